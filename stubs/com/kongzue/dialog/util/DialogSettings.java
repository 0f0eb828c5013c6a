// Small working replacement for Kongzue DialogV3 (not the library's code), written from this project's calls.
package com.kongzue.dialog.util;

public final class DialogSettings {

    public enum STYLE { STYLE_MATERIAL, STYLE_IOS }

    /** Look of the built-in dialogs (corner radius, button placement). */
    public static STYLE style = STYLE.STYLE_MATERIAL;
    /** When true, dialogs are shown one at a time: a new one waits until the showing one closes. */
    public static boolean modalDialog = false;

    private DialogSettings() {
    }

    /** Views are built in code when shown; at the app's start no dialog shows or waits yet. */
    public static void init() {
        BaseDialog.reset();
    }
}
