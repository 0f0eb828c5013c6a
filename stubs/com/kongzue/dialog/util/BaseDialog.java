// Small working replacement for Kongzue DialogV3 (not the library's code), written from this project's calls.
package com.kongzue.dialog.util;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/** A platform Dialog whose window holds a full-size RelativeLayout; the content sits in it by align. */
public abstract class BaseDialog {

    public enum ALIGN { DEFAULT, TOP, BOTTOM }

    // With DialogSettings.modalDialog only one dialog shows at a time; the rest wait their turn.
    private static BaseDialog showing;
    private static final List<BaseDialog> waiting = new ArrayList<>();

    protected final AppCompatActivity activity;
    protected Dialog dialog;
    protected ALIGN align = ALIGN.DEFAULT;
    protected boolean cancelable = true;
    protected boolean fullScreen;
    protected int styleId;
    protected float dimAmount = 0.5f;
    protected RelativeLayout.LayoutParams contentParams;

    protected BaseDialog(AppCompatActivity activity) {
        this.activity = activity;
    }

    /** Builds the content view; box is its parent. */
    protected abstract View createContent(RelativeLayout box);

    protected void showDialog() {
        if (DialogSettings.modalDialog && showing != null && showing != this && showing.isShowing()
                && !showing.activity.isDestroyed()) {
            if (!waiting.contains(this)) waiting.add(this);
            return;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            showNext();
            return;
        }
        dialog = new Dialog(activity, styleId);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final RelativeLayout box = new RelativeLayout(activity);
        final View content = createContent(box);
        ViewGroup.LayoutParams p = contentParams != null ? contentParams : content.getLayoutParams();
        RelativeLayout.LayoutParams lp = p instanceof RelativeLayout.LayoutParams
                ? new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) p)
                : p != null ? new RelativeLayout.LayoutParams(p)
                : new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (align == ALIGN.DEFAULT) {
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            lp.addRule(align == ALIGN.TOP ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        box.addView(content, lp);
        // A tap that no view inside takes and that lands outside the content closes a cancelable dialog.
        box.setOnTouchListener((v, e) -> {
            if (e.getAction() == MotionEvent.ACTION_UP && cancelable
                    && (e.getX() < content.getLeft() || e.getX() > content.getRight()
                    || e.getY() < content.getTop() || e.getY() > content.getBottom())) {
                doDismiss();
            }
            return true;
        });
        dialog.setContentView(box, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setCancelable(cancelable);
        Window w = dialog.getWindow();
        w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (styleId == 0) w.setDimAmount(dimAmount);
        if (fullScreen) w.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setOnDismissListener(d -> {
            if (showing == this) showing = null;
            showNext();
        });
        showing = this;
        dialog.show();
    }

    static void reset() {
        showing = null;
        waiting.clear();
    }

    private static void showNext() {
        if (!waiting.isEmpty()) waiting.remove(0).showDialog();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void doDismiss() {
        waiting.remove(this);
        if (isShowing()) dialog.dismiss();
    }

    protected int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.getResources().getDisplayMetrics());
    }

    /** Rounded panel background; the iOS style has the rounder corners. */
    protected GradientDrawable panel(int color) {
        GradientDrawable g = new GradientDrawable();
        g.setColor(color);
        g.setCornerRadius(dp(DialogSettings.style == DialogSettings.STYLE.STYLE_IOS ? 12 : 2));
        return g;
    }
}
