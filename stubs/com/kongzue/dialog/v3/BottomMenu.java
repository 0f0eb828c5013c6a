// Small working replacement for Kongzue DialogV3 (not the library's code), written from this project's calls.
package com.kongzue.dialog.v3;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.TextInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A list of menu items at the bottom of the screen; a tap reports (text, index) and closes it. */
public class BottomMenu extends BaseDialog {

    private final List<String> items = new ArrayList<>();
    private TextInfo menuTextInfo;
    private OnMenuItemClickListener listener;
    private String title;

    private BottomMenu(AppCompatActivity activity) {
        super(activity);
        align = ALIGN.BOTTOM;
    }

    public static BottomMenu build(AppCompatActivity activity) {
        return new BottomMenu(activity);
    }

    public BottomMenu setMenuTextList(List<String> list) {
        items.clear();
        if (list != null) items.addAll(list);
        return this;
    }

    public BottomMenu setMenuTextList(String[] list) {
        return setMenuTextList(list == null ? null : Arrays.asList(list));
    }

    public BottomMenu setMenuTextInfo(TextInfo textInfo) {
        menuTextInfo = textInfo;
        return this;
    }

    public BottomMenu setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public BottomMenu setTitle(String title) {
        this.title = title;
        return this;
    }

    public BottomMenu show() {
        showDialog();
        return this;
    }

    @Override
    protected View createContent(RelativeLayout box) {
        TextInfo info = menuTextInfo != null ? menuTextInfo : new TextInfo();
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackground(panel(Color.WHITE));
        if (!TextUtils.isEmpty(title)) {
            TextView tv = new TextView(activity);
            tv.setText(title);
            tv.setTextSize(13);
            tv.setTextColor(0xFF888888);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(dp(16), dp(12), dp(16), dp(12));
            list.addView(tv);
        }
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            TextView tv = new TextView(activity);
            tv.setText(items.get(i));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, info.fontSize);
            tv.setGravity(info.gravity);
            tv.setTextColor(info.fontColor);
            tv.setTypeface(info.isBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            tv.setPadding(dp(16), dp(14), dp(16), dp(14));
            tv.setFocusable(true);
            tv.setOnClickListener(v -> {
                doDismiss();
                if (listener != null) listener.onClick(items.get(index), index);
            });
            list.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        // The menu holds only the given items and an optional title, with no cancel button, unlike
        // Kongzue's BottomMenu, which adds a cancel button below the items by default.
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(list);
        scroll.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        return scroll;
    }
}
