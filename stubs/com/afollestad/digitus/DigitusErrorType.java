// Stand-in for Digitus's DigitusErrorType (library not served here).
package com.afollestad.digitus;

public enum DigitusErrorType {
    FINGERPRINTS_UNSUPPORTED,
    PERMISSION_DENIED,
    REGISTRATION_NEEDED,
    FINGERPRINT_NOT_RECOGNIZED,
    HELP_ERROR,
    UNRECOVERABLE_ERROR
}
