/*
 * Holds typed, final references to the six views of the act_mainmenu layout: two LinearLayouts,
 * two RecyclerViews and two TextViews. It also provides static factories that inflate that layout
 * or wrap an existing tree of it. All factories end in a ViewDataBinding helper keyed by
 * R.layout.act_mainmenu, and the ones without a component pass DataBindingUtil's default
 * component. The protected constructor is the only place the fields are set.
 */
package com.lanrilia.jqztv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrilia.jqztv.R;

public abstract class ActMainmenuBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout layoutMm;

    @NonNull
    public final LinearLayout llBg;

    /**
     * Nothing in these binding classes sets an adapter or layout manager on either list.
     */
    @NonNull
    public final RecyclerView rvApp;

    @NonNull
    public final RecyclerView rvMore;

    @NonNull
    public final TextView tvApptitle;

    @NonNull
    public final TextView tvMoretitle;

    /**
     * Views arrive in alphabetical field order and are stored as passed.
     */
    protected ActMainmenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout layoutMm,
        LinearLayout llBg,
        RecyclerView rvApp,
        RecyclerView rvMore,
        TextView tvApptitle,
        TextView tvMoretitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutMm = layoutMm;
        this.llBg = llBg;
        this.rvApp = rvApp;
        this.rvMore = rvMore;
        this.tvApptitle = tvApptitle;
        this.tvMoretitle = tvMoretitle;
    }

    @NonNull
    public static ActMainmenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActMainmenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates act_mainmenu under the given parent; attachToRoot decides whether it is added.
        return ViewDataBinding.<ActMainmenuBinding>inflateInternal(inflater, R.layout.act_mainmenu, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActMainmenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActMainmenuBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object bindingComponent) {
        // No parent: the caller adds the returned root itself.
        return ViewDataBinding.<ActMainmenuBinding>inflateInternal(inflater, R.layout.act_mainmenu, null, false, bindingComponent);
    }

    public static ActMainmenuBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActMainmenuBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Wraps a view tree already inflated from act_mainmenu.
        return ViewDataBinding.<ActMainmenuBinding>bind(bindingComponent, view, R.layout.act_mainmenu);
    }
}
