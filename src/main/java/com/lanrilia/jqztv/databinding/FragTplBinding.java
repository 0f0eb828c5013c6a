/*
 * Holds typed references to the two views of a frag_tpl layout and creates that binding through
 * static factories. The plain overloads look up DataBindingUtil's default component and pass it to
 * the deprecated ones. Those give R.layout.frag_tpl to ViewDataBinding.bind or inflateInternal,
 * and FragTplBindingImpl then fills llBg and scMain from the views it maps.
 */
package com.lanrilia.jqztv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrilia.jqztv.R;

/**
 * Binding for frag_tpl. scMain is the root ScrollView and llBg the template canvas inside it.
 */
public abstract class FragTplBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout llBg;

  @NonNull
  public final ScrollView scMain;

  /**
   * The subclass supplies llBg from its id-mapped slot 1 and scMain from slot 0, the root, so both
   * final fields are set once here.
   */
  protected FragTplBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout llBg, ScrollView scMain) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llBg = llBg;
    this.scMain = scMain;
  }

  /**
   * Uses the default DataBindingComponent. The view must be the root of a frag_tpl layout.
   */
  public static FragTplBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragTplBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragTplBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragTplBinding>bind(bindingComponent, view, R.layout.frag_tpl);
  }

  @Deprecated
  @NonNull
  public static FragTplBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // When root is given, its layout params apply to the inflated ScrollView; attachToRoot decides
    // whether the ScrollView is also added to root.
    return ViewDataBinding.<FragTplBinding>inflateInternal(inflater, R.layout.frag_tpl, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragTplBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragTplBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragTplBinding>inflateInternal(inflater, R.layout.frag_tpl, null, false, bindingComponent);
  }
}
