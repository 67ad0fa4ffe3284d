package com.ixvonix.lib;

/**
 * Attribute sets read with obtainStyledAttributes, in ascending id order as it requires.
 * TextAppearance: index 2 is textStyle, index 10 is fontFamily.
 */
public final class Styleable {
    public static final int[] TextAppearance = {
            android.R.attr.textSize, android.R.attr.typeface, android.R.attr.textStyle, android.R.attr.textColor,
            android.R.attr.textColorHint, android.R.attr.textColorLink, android.R.attr.shadowColor,
            android.R.attr.shadowDx, android.R.attr.shadowDy, android.R.attr.shadowRadius, android.R.attr.fontFamily
    };

    private Styleable() {
    }
}
