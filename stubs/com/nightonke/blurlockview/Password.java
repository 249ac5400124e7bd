// Stand-in for BlurLockView's Password types (library not served here).
package com.nightonke.blurlockview;

public enum Password {
    NUMBER,
    TEXT
}
