// Small working replacement for Kongzue DialogV3 (not the library's code), written from this project's calls.
package com.kongzue.dialog.interfaces;

import android.view.View;

import com.kongzue.dialog.util.BaseDialog;

public interface OnDialogButtonClickListener {
    /** Returns true to keep the dialog open, false to let it close. */
    boolean onClick(BaseDialog baseDialog, View v);
}
