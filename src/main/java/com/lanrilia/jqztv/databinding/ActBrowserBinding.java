/*
 * Gives typed, final references to the three views of the act_browser layout (a close button, a
 * root container and a WebView). It also offers static factories that either inflate that layout
 * or wrap a view tree already inflated from it. Each factory ends in a ViewDataBinding helper
 * keyed by R.layout.act_browser, and the overloads without a component argument pass on
 * DataBindingUtil's default component. A concrete subclass sets the fields once, through the
 * protected constructor.
 */
package com.lanrilia.jqztv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrilia.jqztv.R;

public abstract class ActBrowserBinding extends ViewDataBinding {

    @NonNull
    public final Button btnClose;

    @NonNull
    public final LinearLayoutCompat llBg;

    @NonNull
    public final WebView wvMain;

    /**
     * Called by a subclass with views it has already found in the tree; the local field count goes
     * straight to ViewDataBinding and each view is stored as passed.
     */
    protected ActBrowserBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button btnClose,
        LinearLayoutCompat llBg,
        WebView wvMain) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnClose = btnClose;
        this.llBg = llBg;
        this.wvMain = wvMain;
    }

    @NonNull
    public static ActBrowserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActBrowserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot, @Nullable Object bindingComponent) {
        // With a null root, attachToRoot has no effect and the returned binding's root stays
        // detached.
        return ViewDataBinding.<ActBrowserBinding>inflateInternal(inflater, R.layout.act_browser, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActBrowserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActBrowserBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object bindingComponent) {
        return ViewDataBinding.<ActBrowserBinding>inflateInternal(inflater, R.layout.act_browser, null, false, bindingComponent);
    }

    public static ActBrowserBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActBrowserBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Wraps an existing act_browser view tree instead of inflating a new one.
        return ViewDataBinding.<ActBrowserBinding>bind(bindingComponent, view, R.layout.act_browser);
    }
}
