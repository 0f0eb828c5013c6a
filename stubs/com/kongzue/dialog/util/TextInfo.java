// Small working replacement for Kongzue DialogV3 (not the library's code), written from this project's calls.
package com.kongzue.dialog.util;

import android.graphics.Color;
import android.view.Gravity;

/** Text style for menu items: size in sp, gravity, colour, bold. */
public class TextInfo {
    public int fontSize = 16;
    public int gravity = Gravity.CENTER;
    public int fontColor = Color.BLACK;
    public boolean isBold;
}
