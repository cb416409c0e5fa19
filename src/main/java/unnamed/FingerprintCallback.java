package unnamed;

/** Result of FingerprintDialog: a recognised finger, or the dialog cancelled. */
public interface FingerprintCallback {
    /** A recognised fingerprint. */
    void onFingerprintRecognised();

    /** The dialog was cancelled. */
    void onFingerprintCancelled();
}
