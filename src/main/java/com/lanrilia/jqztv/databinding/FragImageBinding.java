/*
 * Gives typed access to the frag_image layout's views: an AppCompatImageView and a
 * SlidingRelativeLayout from the common library. The abstract class holds both as final fields set
 * by its constructor. The short bind and inflate overloads pass DataBindingUtil's default
 * component to the longer overloads. The longer overloads resolve R.layout.frag_image through
 * ViewDataBinding, which builds the concrete binding.
 */
package com.lanrilia.jqztv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrilia.jqztv.R;

public abstract class FragImageBinding extends ViewDataBinding {
    /**
     * Image view of the layout, exposed for the caller to fill.
     */
    @NonNull
    public final AppCompatImageView ivImg;
    /**
     * Background container, typed as the library's SlidingRelativeLayout rather than a plain
     * layout.
     */
    @NonNull
    public final com.lanrilia.lib_common.widget.SlidingRelativeLayout llBg;
    /**
     * View arguments are positional: the image view first, then the container.
     */
    protected FragImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppCompatImageView ivImg, com.lanrilia.lib_common.widget.SlidingRelativeLayout llBg) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivImg = ivImg;
        this.llBg = llBg;
    }
    public static FragImageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragImageBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragImageBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id selects the binding class, so the view must come from frag_image.
        return ViewDataBinding.<FragImageBinding>bind(component, view, R.layout.frag_image);
    }
    @Deprecated
    @NonNull
    public static FragImageBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, a non-null root only supplies layout parameters to the inflated
        // view.
        return ViewDataBinding.<FragImageBinding>inflateInternal(inflater, R.layout.frag_image, root, attachToRoot, component);
    }
    @NonNull
    public static FragImageBinding inflate(@NonNull LayoutInflater inflater) {
        // Forwards to the parentless overload with the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragImageBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates with no parent and no attaching, so the returned root gets no container layout
        // parameters.
        return ViewDataBinding.<FragImageBinding>inflateInternal(inflater, R.layout.frag_image, null, false, component);
    }
}
