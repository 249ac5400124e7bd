// Stand-in for Digitus (library not served here), a fingerprint device: it drives the platform
// FingerprintManager and reports ready, listening, authenticated and errors to the callback.
package com.afollestad.digitus;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

public class Digitus extends FingerprintManager.AuthenticationCallback {
    private static Digitus instance;
    private final Activity activity;
    private final int requestCode;
    private final DigitusCallback callback;
    private CancellationSignal cancellationSignal;
    private boolean ready, listenRequested;

    private Digitus(Activity activity, int requestCode, DigitusCallback callback) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.callback = callback;
    }

    /** keyName names the key a real device would guard; this stand-in authenticates without one. */
    public static Digitus init(Activity activity, String keyName, int requestCode, DigitusCallback callback) {
        deinit();
        instance = new Digitus(activity, requestCode, callback);
        instance.checkReady();
        return instance;
    }

    public static Digitus get() {
        return instance;
    }

    /** Stops listening. The instance stays, so a permission answer that arrives later still finds it. */
    public static void deinit() {
        if (instance != null && instance.cancellationSignal != null) {
            instance.cancellationSignal.cancel();
        }
    }

    private FingerprintManager manager() {
        return (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    private void checkReady() {
        if (activity.checkSelfPermission(Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.USE_FINGERPRINT}, requestCode);
        } else if (manager() == null || !manager().isHardwareDetected()) {
            error(DigitusErrorType.FINGERPRINTS_UNSUPPORTED, "No fingerprint sensor");
        } else if (!manager().hasEnrolledFingerprints()) {
            error(DigitusErrorType.REGISTRATION_NEEDED, "No fingerprint enrolled");
        } else {
            ready = true;
            callback.onDigitusReady(this);
            if (listenRequested) {
                startListening();
            }
        }
    }

    public void startListening() {
        listenRequested = true;
        if (ready) {
            cancellationSignal = new CancellationSignal();
            // No CryptoObject is passed, so a successful result carries none, unlike the library,
            // which authenticates through a key-backed cipher.
            manager().authenticate(null, cancellationSignal, 0, this, null);
            callback.onDigitusListening(false);
        }
    }

    public void handleResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != this.requestCode) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            checkReady();
        } else {
            error(DigitusErrorType.PERMISSION_DENIED, "Fingerprint permission denied");
        }
    }

    private void error(DigitusErrorType type, CharSequence message) {
        callback.onDigitusError(this, type, new Exception(String.valueOf(message)));
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        callback.onDigitusAuthenticated(this);
    }

    @Override
    public void onAuthenticationFailed() {
        error(DigitusErrorType.FINGERPRINT_NOT_RECOGNIZED, "Fingerprint not recognized");
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        error(DigitusErrorType.HELP_ERROR, helpString);
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        if (!cancellationSignal.isCanceled()) {
            error(DigitusErrorType.UNRECOVERABLE_ERROR, errString);
        }
    }
}
