// Stand-in for BlurLockView's easings (library not served here).
package com.nightonke.blurlockview.Eases;

public enum EaseType {
    Linear
}
