/*
 * Flash settings, stored as constant names, so renaming a constant makes saved values unreadable.
 */
package com.dorlavia.android.util.camera.flash;

public enum FlashMode {
    FLASH,
    DISABLED,
    NOT_AUTHORIZED
}
