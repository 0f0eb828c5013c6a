// Small working replacement for Kongzue DialogV3 (not the library's code), written from this project's calls.
package com.kongzue.dialog.v3;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.util.BaseDialog;

/** A small dark box with a message (and a spinner for WaitDialog); one at a time. */
public class TipDialog extends BaseDialog {

    static TipDialog current;

    protected final CharSequence message;
    protected boolean withProgress;

    protected TipDialog(AppCompatActivity activity, CharSequence message) {
        super(activity);
        this.message = message;
        dimAmount = 0f;
    }

    @Override
    protected View createContent(RelativeLayout box) {
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setPadding(dp(20), dp(20), dp(20), dp(20));
        panel.setMinimumWidth(dp(140));
        panel.setBackground(panel(0xCC000000));
        if (withProgress) panel.addView(new ProgressBar(activity));
        TextView tv = new TextView(activity);
        tv.setText(message);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(15);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, withProgress ? dp(12) : 0, 0, 0);
        panel.addView(tv);
        return panel;
    }

    protected void showTip() {
        dismiss();
        current = this;
        showDialog();
    }

    /** Closes the tip or wait dialog that is showing (or waiting to show), if any. */
    public static void dismiss() {
        if (current != null) {
            current.doDismiss();
            current = null;
        }
    }
}
