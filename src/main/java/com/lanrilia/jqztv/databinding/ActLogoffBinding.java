/*
 * Holds typed, final references to the nine views of the act_logoff layout: two Buttons, an
 * EditText, two ScreenTitleLayout views, a RelativeLayout and three LinearLayouts, one of them the
 * root. It also offers static factories that inflate that layout or wrap an existing tree of it.
 * Each factory ends in a ViewDataBinding helper keyed by R.layout.act_logoff, and the overloads
 * without a component pass DataBindingUtil's default component. A concrete subclass fills every
 * field once through the protected constructor.
 */
package com.lanrilia.jqztv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrilia.jqztv.R;
import com.lanrilia.lib_common.widget.ScreenTitleLayout;

public abstract class ActLogoffBinding extends ViewDataBinding {

    @NonNull
    public final Button btnBack;

    @NonNull
    public final Button btnLogoff;

    @NonNull
    public final EditText etScreenpwd;

    @NonNull
    public final LinearLayout layoutMain;

    @NonNull
    public final LinearLayout layoutPwd;

    @NonNull
    public final RelativeLayout layoutSetting;

    @NonNull
    public final LinearLayout llBg;

    @NonNull
    public final ScreenTitleLayout stlayoutEnterprisenumber;

    @NonNull
    public final ScreenTitleLayout stlayoutScreennumber;

    /**
     * Nine views in alphabetical field order; a subclass must pass them in exactly this sequence,
     * whatever their slot indexes.
     */
    protected ActLogoffBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button btnBack,
        Button btnLogoff,
        EditText etScreenpwd,
        LinearLayout layoutMain,
        LinearLayout layoutPwd,
        RelativeLayout layoutSetting,
        LinearLayout llBg,
        ScreenTitleLayout stlayoutEnterprisenumber,
        ScreenTitleLayout stlayoutScreennumber) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnBack = btnBack;
        this.btnLogoff = btnLogoff;
        this.etScreenpwd = etScreenpwd;
        this.layoutMain = layoutMain;
        this.layoutPwd = layoutPwd;
        this.layoutSetting = layoutSetting;
        this.llBg = llBg;
        this.stlayoutEnterprisenumber = stlayoutEnterprisenumber;
        this.stlayoutScreennumber = stlayoutScreennumber;
    }

    @NonNull
    public static ActLogoffBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActLogoffBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates act_logoff under the given parent, attaching only when attachToRoot is true.
        return ViewDataBinding.<ActLogoffBinding>inflateInternal(inflater, R.layout.act_logoff, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActLogoffBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActLogoffBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object bindingComponent) {
        // Parentless inflate: the returned root is not in any hierarchy until the caller adds it.
        return ViewDataBinding.<ActLogoffBinding>inflateInternal(inflater, R.layout.act_logoff, null, false, bindingComponent);
    }

    public static ActLogoffBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActLogoffBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Binds an act_logoff tree that was inflated elsewhere.
        return ViewDataBinding.<ActLogoffBinding>bind(bindingComponent, view, R.layout.act_logoff);
    }
}
