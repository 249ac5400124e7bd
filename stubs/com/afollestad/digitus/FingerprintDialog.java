// Stand-in for Digitus's FingerprintDialog (library not served here). The app never shows this
// dialog; it only implements the callback, so the type holds just that callback and its stages.
package com.afollestad.digitus;

public class FingerprintDialog {
    public enum Stage {
        FINGERPRINT,
        PASSWORD
    }

    public interface Callback {
        void onFingerprintDialogVerifyPassword(FingerprintDialog dialog, String password);

        void onFingerprintDialogStageUpdated(FingerprintDialog dialog, Stage stage);

        void onFingerprintDialogAuthenticated();

        void onFingerprintDialogCancelled();
    }
}
