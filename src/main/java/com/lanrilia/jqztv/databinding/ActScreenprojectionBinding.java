/*
 * Gives typed access to the views of the act_screenprojection layout, along with static entry
 * points that inflate that layout or attach a binding to a view already inflated from it. The
 * abstract class holds two view fields, which its constructor fills from whatever the concrete
 * subclass locates. The short bind and inflate overloads pass DataBindingUtil's default component
 * to the longer overloads. Those longer overloads hand the fixed layout id to ViewDataBinding's
 * bind or inflateInternal, which construct the concrete binding.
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

public abstract class ActScreenprojectionBinding extends ViewDataBinding {
    /**
     * Root LinearLayout of the layout; the concrete binding fills it from slot 0 of its mapped
     * view array.
     */
    @NonNull
    public final LinearLayout llBg;
    /**
     * Container found through the id main_page_fragment_replace_layout rather than by position.
     */
    @NonNull
    public final LinearLayout mainPageFragmentReplaceLayout;
    /**
     * The two view arguments must come in this order, because the subclass passes them
     * positionally from its mapped array.
     */
    protected ActScreenprojectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout llBg, LinearLayout mainPageFragmentReplaceLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llBg = llBg;
        this.mainPageFragmentReplaceLayout = mainPageFragmentReplaceLayout;
    }
    public static ActScreenprojectionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActScreenprojectionBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActScreenprojectionBinding bind(@NonNull View view,
        @Nullable Object component) {
        // The layout id tells the library which binding class to build, so the view must come from
        // act_screenprojection.
        return ViewDataBinding.<ActScreenprojectionBinding>bind(component, view, R.layout.act_screenprojection);
    }
    @Deprecated
    @NonNull
    public static ActScreenprojectionBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, a non-null root only supplies layout parameters and the view is
        // not added to it.
        return ViewDataBinding.<ActScreenprojectionBinding>inflateInternal(inflater, R.layout.act_screenprojection, root, attachToRoot, component);
    }
    @NonNull
    public static ActScreenprojectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ActScreenprojectionBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Passes no parent and no attaching, so the returned root has no layout parameters from a
        // container.
        return ViewDataBinding.<ActScreenprojectionBinding>inflateInternal(inflater, R.layout.act_screenprojection, null, false, component);
    }
}
