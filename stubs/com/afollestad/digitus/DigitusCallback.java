// Stand-in for Digitus's DigitusCallback (library not served here).
package com.afollestad.digitus;

public interface DigitusCallback {
    void onDigitusReady(Digitus digitus);

    void onDigitusListening(boolean newFingerprint);

    void onDigitusAuthenticated(Digitus digitus);

    void onDigitusError(Digitus digitus, DigitusErrorType errorType, Exception e);
}
