/*
 * Gives typed access to the splash screen layout. That layout exposes one view, its root
 * LinearLayout. The short bind and inflate overloads pass DataBindingUtil's default component to
 * the longer overloads. The longer overloads hand R.layout.act_splash to ViewDataBinding, which
 * constructs the concrete binding.
 */
package com.lanrilia.jqztv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrilia.jqztv.R;

/**
 * 闪屏页
 */
public abstract class ActSplashBinding extends ViewDataBinding {
    /**
     * Root of the layout, the only view this binding exposes.
     */
    @NonNull
    public final LinearLayout llBg;
    /**
     * Receives the root from the subclass, which takes it from slot 0 of its mapped array.
     */
    protected ActSplashBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout llBg) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llBg = llBg;
    }
    public static ActSplashBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActSplashBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActSplashBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must come from act_splash, since the layout id selects the binding class.
        return ViewDataBinding.<ActSplashBinding>bind(component, view, R.layout.act_splash);
    }
    @Deprecated
    @NonNull
    public static ActSplashBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, a non-null root only supplies layout parameters.
        return ViewDataBinding.<ActSplashBinding>inflateInternal(inflater, R.layout.act_splash, root, attachToRoot, component);
    }
    @NonNull
    public static ActSplashBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ActSplashBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates with no parent and no attaching, so the returned root has no container layout
        // parameters.
        return ViewDataBinding.<ActSplashBinding>inflateInternal(inflater, R.layout.act_splash, null, false, component);
    }
}
