/*
 * Ad placement names, with PREFERENCE_BACK as the only constant.
 */
package com.dorlavia.android.util.gps;

public enum AdPlacement {
    PREFERENCE_BACK
}
