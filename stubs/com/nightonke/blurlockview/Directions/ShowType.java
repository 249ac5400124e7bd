// Stand-in for BlurLockView's show directions (library not served here).
package com.nightonke.blurlockview.Directions;

public enum ShowType {
    FROM_TOP_TO_BOTTOM
}
