/*
 * Callback with two argument-free outcomes that callers use to signal success or failure.
 */
package unnamed;

public interface ActionCallback {
    public void onSuccess();

    public void onFailure();
}
