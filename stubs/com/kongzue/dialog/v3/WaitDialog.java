// Small working replacement for Kongzue DialogV3 (not the library's code), written from this project's calls.
package com.kongzue.dialog.v3;

import androidx.appcompat.app.AppCompatActivity;

/** A TipDialog with a spinner; TipDialog.dismiss() closes it. */
public class WaitDialog extends TipDialog {

    private WaitDialog(AppCompatActivity activity, CharSequence message) {
        super(activity, message);
        withProgress = true;
    }

    public static WaitDialog show(AppCompatActivity activity, CharSequence message) {
        WaitDialog d = new WaitDialog(activity, message);
        d.showTip();
        return d;
    }
}
