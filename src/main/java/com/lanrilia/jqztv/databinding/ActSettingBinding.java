/*
 * Gives typed access to the settings screen's views: two buttons, the scroll container and its
 * inner layouts, and twelve ScreenTitleLayout rows. The abstract class keeps these as final
 * fields, filled once by its constructor from the arguments the concrete subclass supplies. The
 * short bind and inflate overloads pass DataBindingUtil's default component to the longer
 * overloads. The longer overloads resolve R.layout.act_setting through ViewDataBinding.
 */
package com.lanrilia.jqztv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrilia.jqztv.R;

/**
 * 设置
 */
public abstract class ActSettingBinding extends ViewDataBinding {
    /**
     * Back button, mapped by the id btn_back.
     */
    @NonNull
    public final Button btnBack;
    /**
     * Exit-login button, the last view the subclass maps.
     */
    @NonNull
    public final Button btnExitlogin;
    @NonNull
    public final LinearLayout layoutMain;
    @NonNull
    public final RelativeLayout layoutSetting;
    /**
     * Root LinearLayout, taken from slot 0 rather than from an id.
     */
    @NonNull
    public final LinearLayout llBg;
    /**
     * This and the following eleven ScreenTitleLayout fields each hold one row found by its own
     * stlayout_ id. They are listed alphabetically, not in slot order: the subclass gives
     * stlayout_deviceid the first row slot, 5.
     */
    @NonNull
    public final com.lanrilia.lib_common.widget.ScreenTitleLayout stlayoutBcsz;
    @NonNull
    public final com.lanrilia.lib_common.widget.ScreenTitleLayout stlayoutCleancache;
    @NonNull
    public final com.lanrilia.lib_common.widget.ScreenTitleLayout stlayoutDeviceid;
    @NonNull
    public final com.lanrilia.lib_common.widget.ScreenTitleLayout stlayoutEpnumber;
    @NonNull
    public final com.lanrilia.lib_common.widget.ScreenTitleLayout stlayoutLoginfo;
    @NonNull
    public final com.lanrilia.lib_common.widget.ScreenTitleLayout stlayoutLoginout;
    @NonNull
    public final com.lanrilia.lib_common.widget.ScreenTitleLayout stlayoutPmxz;
    @NonNull
    public final com.lanrilia.lib_common.widget.ScreenTitleLayout stlayoutQdmryy;
    @NonNull
    public final com.lanrilia.lib_common.widget.ScreenTitleLayout stlayoutScreennumber;
    @NonNull
    public final com.lanrilia.lib_common.widget.ScreenTitleLayout stlayoutUpdateapp;
    @NonNull
    public final com.lanrilia.lib_common.widget.ScreenTitleLayout stlayoutUpdatecode;
    @NonNull
    public final com.lanrilia.lib_common.widget.ScreenTitleLayout stlayoutUpdatetime;
    /**
     * ScrollView holding the page, mapped to slot 1 directly after the root.
     */
    @NonNull
    public final ScrollView svMain;
    /**
     * Arguments are positional and mostly share a type, so swapping two ScreenTitleLayout
     * parameters would still compile but wire the wrong row to the field.
     */
    protected ActSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button btnBack, Button btnExitlogin, LinearLayout layoutMain,
        RelativeLayout layoutSetting, LinearLayout llBg,
        com.lanrilia.lib_common.widget.ScreenTitleLayout stlayoutBcsz,
        com.lanrilia.lib_common.widget.ScreenTitleLayout stlayoutCleancache,
        com.lanrilia.lib_common.widget.ScreenTitleLayout stlayoutDeviceid,
        com.lanrilia.lib_common.widget.ScreenTitleLayout stlayoutEpnumber,
        com.lanrilia.lib_common.widget.ScreenTitleLayout stlayoutLoginfo,
        com.lanrilia.lib_common.widget.ScreenTitleLayout stlayoutLoginout,
        com.lanrilia.lib_common.widget.ScreenTitleLayout stlayoutPmxz,
        com.lanrilia.lib_common.widget.ScreenTitleLayout stlayoutQdmryy,
        com.lanrilia.lib_common.widget.ScreenTitleLayout stlayoutScreennumber,
        com.lanrilia.lib_common.widget.ScreenTitleLayout stlayoutUpdateapp,
        com.lanrilia.lib_common.widget.ScreenTitleLayout stlayoutUpdatecode,
        com.lanrilia.lib_common.widget.ScreenTitleLayout stlayoutUpdatetime,
        ScrollView svMain) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnBack = btnBack;
        this.btnExitlogin = btnExitlogin;
        this.layoutMain = layoutMain;
        this.layoutSetting = layoutSetting;
        this.llBg = llBg;
        this.stlayoutBcsz = stlayoutBcsz;
        this.stlayoutCleancache = stlayoutCleancache;
        this.stlayoutDeviceid = stlayoutDeviceid;
        this.stlayoutEpnumber = stlayoutEpnumber;
        this.stlayoutLoginfo = stlayoutLoginfo;
        this.stlayoutLoginout = stlayoutLoginout;
        this.stlayoutPmxz = stlayoutPmxz;
        this.stlayoutQdmryy = stlayoutQdmryy;
        this.stlayoutScreennumber = stlayoutScreennumber;
        this.stlayoutUpdateapp = stlayoutUpdateapp;
        this.stlayoutUpdatecode = stlayoutUpdatecode;
        this.stlayoutUpdatetime = stlayoutUpdatetime;
        this.svMain = svMain;
    }
    /**
     * Uses the default component; the view must have been inflated from act_setting.
     */
    public static ActSettingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActSettingBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // A non-null root with attachToRoot false only lends layout parameters to the inflated
        // view.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActSettingBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id selects the binding class the library creates for the view.
        return ViewDataBinding.<ActSettingBinding>bind(component, view, R.layout.act_setting);
    }
    @Deprecated
    @NonNull
    public static ActSettingBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Delegates inflation and binding construction to ViewDataBinding in one call.
        return ViewDataBinding.<ActSettingBinding>inflateInternal(inflater, R.layout.act_setting, root, attachToRoot, component);
    }
    @NonNull
    public static ActSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // Forwards to the parentless overload with the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ActSettingBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates with no parent and no attaching, so no container layout parameters are applied.
        return ViewDataBinding.<ActSettingBinding>inflateInternal(inflater, R.layout.act_setting, null, false, component);
    }
}
