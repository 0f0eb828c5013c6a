// Small working replacement for Kongzue DialogV3 (not the library's code), written from this project's calls.
package com.kongzue.dialog.v3;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;

/** Title, message and an OK button; the OK listener returning true keeps the dialog open. */
public class MessageDialog extends BaseDialog {

    private final String title;
    private final String message;
    private final String okText;
    private OnDialogButtonClickListener okListener;

    private MessageDialog(AppCompatActivity activity, String title, String message, String okText) {
        super(activity);
        this.title = title;
        this.message = message;
        this.okText = okText;
    }

    public static MessageDialog show(AppCompatActivity activity, String title, String message, String okText) {
        MessageDialog d = new MessageDialog(activity, title, message, okText);
        d.showDialog();
        return d;
    }

    public MessageDialog setOnOkButtonClickListener(OnDialogButtonClickListener listener) {
        okListener = listener;
        return this;
    }

    @Override
    protected View createContent(RelativeLayout box) {
        boolean ios = DialogSettings.style == DialogSettings.STYLE.STYLE_IOS;
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setPadding(dp(20), dp(20), dp(20), dp(8));
        panel.setBackground(panel(Color.WHITE));
        panel.setLayoutParams(new RelativeLayout.LayoutParams(dp(300), RelativeLayout.LayoutParams.WRAP_CONTENT));
        TextView tvTitle = text(title, 17, Color.BLACK, ios ? Gravity.CENTER : Gravity.START);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        panel.addView(tvTitle);
        TextView tvMessage = text(message, 15, 0xFF555555, ios ? Gravity.CENTER : Gravity.START);
        tvMessage.setPadding(0, dp(10), 0, dp(14));
        panel.addView(tvMessage);
        TextView ok = text(okText, 16, ios ? 0xFF007AFF : 0xFF3F51B5, ios ? Gravity.CENTER : Gravity.END | Gravity.CENTER_VERTICAL);
        ok.setPadding(dp(8), dp(10), dp(8), dp(10));
        ok.setFocusable(true);
        ok.setOnClickListener(v -> {
            if (okListener == null || !okListener.onClick(this, v)) doDismiss();
        });
        panel.addView(ok, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return panel;
    }

    private TextView text(String s, int sp, int color, int gravity) {
        TextView tv = new TextView(activity);
        tv.setText(s);
        tv.setTextSize(sp);
        tv.setTextColor(color);
        tv.setGravity(gravity);
        return tv;
    }
}
