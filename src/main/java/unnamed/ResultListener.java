/*
 * Single callback reporting whether an ad or promo action succeeded.
 */
package unnamed;

public interface ResultListener {
    public void onResult(boolean isSuccess);
}
