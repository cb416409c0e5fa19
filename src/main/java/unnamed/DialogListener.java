/*
 * Callback that gets an integer result from dialogs and list taps.
 */
package unnamed;

public interface DialogListener {
    public void onResult(int res);
}
