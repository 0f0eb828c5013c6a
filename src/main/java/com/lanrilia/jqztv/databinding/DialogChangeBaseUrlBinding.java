/*
 * Gives typed access to the base-URL choice dialog's views: four option texts, a cancel text and a
 * divider. The abstract class keeps them as final fields set by its constructor from arguments the
 * concrete subclass supplies. The short bind and inflate overloads pass DataBindingUtil's default
 * component to the longer overloads. The longer overloads resolve R.layout.dialog_change_base_url
 * through ViewDataBinding.
 */
package com.lanrilia.jqztv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrilia.jqztv.R;

/**
 * 选择域名
 */
public abstract class DialogChangeBaseUrlBinding extends ViewDataBinding {
    /**
     * Plain View used as a divider, mapped by the id line.
     */
    @NonNull
    public final View line;
    /**
     * Cancel option, the last view mapped by the subclass.
     */
    @NonNull
    public final TextView tvCancel;
    /**
     * Each of these four TextViews is one selectable option found by its own id. They are listed
     * alphabetically, while the subclass slots them online, uat, test, dev.
     */
    @NonNull
    public final TextView tvDev;
    @NonNull
    public final TextView tvOnline;
    @NonNull
    public final TextView tvTest;
    @NonNull
    public final TextView tvUat;
    /**
     * Five arguments share the TextView type, so their order must match what the subclass passes
     * or fields get the wrong views.
     */
    protected DialogChangeBaseUrlBinding(Object _bindingComponent, View _root, int _localFieldCount,
        View line, TextView tvCancel, TextView tvDev, TextView tvOnline, TextView tvTest,
        TextView tvUat) {
        super(_bindingComponent, _root, _localFieldCount);
        this.line = line;
        this.tvCancel = tvCancel;
        this.tvDev = tvDev;
        this.tvOnline = tvOnline;
        this.tvTest = tvTest;
        this.tvUat = tvUat;
    }
    public static DialogChangeBaseUrlBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogChangeBaseUrlBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static DialogChangeBaseUrlBinding bind(@NonNull View view,
        @Nullable Object component) {
        // The view must be inflated from dialog_change_base_url, as the layout id chooses the
        // binding class.
        return ViewDataBinding.<DialogChangeBaseUrlBinding>bind(component, view, R.layout.dialog_change_base_url);
    }
    @Deprecated
    @NonNull
    public static DialogChangeBaseUrlBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // A non-null root with attachToRoot false only lends layout parameters.
        return ViewDataBinding.<DialogChangeBaseUrlBinding>inflateInternal(inflater, R.layout.dialog_change_base_url, root, attachToRoot, component);
    }
    @NonNull
    public static DialogChangeBaseUrlBinding inflate(@NonNull LayoutInflater inflater) {
        // Forwards to the parentless overload with the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static DialogChangeBaseUrlBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates with no parent and no attaching, so the dialog root has no container layout
        // parameters.
        return ViewDataBinding.<DialogChangeBaseUrlBinding>inflateInternal(inflater, R.layout.dialog_change_base_url, null, false, component);
    }
}
