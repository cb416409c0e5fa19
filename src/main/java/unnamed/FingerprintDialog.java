/*
 * Setup runs builder-style (with, title, message, callback) and ends in show, which starts a
 * fingerprint scan and a cancel-only dialog together. One CancellationSignal ties them. Whichever
 * outcome comes first cancels it, and the other path checks it, so each outcome reports once.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

/**
 * Asks for a fingerprint through the platform's FingerprintManager while a dialog with the given
 * title and message is shown. Offered only where the device has fingerprint hardware with at
 * least one enrolled finger.
 */
public class FingerprintDialog {
    private final Activity activity;
    private int titleRes;
    private int messageRes;
    private FingerprintCallback callback;

    private FingerprintDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * The fingerprint API needs API 23. A missing permission makes the manager throw
     * SecurityException, and that is read here as unavailable.
     */
    public static boolean isAvailable(Context context) {
        if (Build.VERSION.SDK_INT < 23) {
            return false;
        }
        FingerprintManager manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        try {
            return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
        } catch (SecurityException e) {
            return false;
        }
    }

    public static FingerprintDialog with(Activity activity) {
        return new FingerprintDialog(activity);
    }

    public FingerprintDialog title(int resId) {
        this.titleRes = resId;
        return this;
    }

    public FingerprintDialog message(int resId) {
        this.messageRes = resId;
        return this;
    }

    /**
     * Must be set before show, since both outcomes call it without a null check.
     */
    public FingerprintDialog callback(FingerprintCallback callback) {
        this.callback = callback;
        return this;
    }

    @TargetApi(23)
    public void show() {
        final CancellationSignal cancel = new CancellationSignal();
        // The negative button has no listener of its own; a tap only dismisses the dialog, and the
        // dismiss listener reports the cancel.
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(titleRes)
                .setMessage(messageRes)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Dismissed without a recognised finger: stop listening and report a cancel.
                if (!cancel.isCanceled()) {
                    cancel.cancel();
                    callback.onFingerprintCancelled();
                }
            }
        });
        FingerprintManager manager = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
        // Called with no crypto object and flags 0; a null handler delivers the callbacks on the
        // main thread.
        manager.authenticate(null, cancel, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                // Cancelling first marks the signal, so the dismiss listener that dismiss triggers
                // reports no cancel.
                cancel.cancel();
                dialog.dismiss();
                callback.onFingerprintRecognised();
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // Dismissing runs the dismiss listener, which stops the scan and reports a cancel
                // unless a success already cancelled the signal.
                dialog.dismiss();
            }
        }, null);
        dialog.show();
    }
}
