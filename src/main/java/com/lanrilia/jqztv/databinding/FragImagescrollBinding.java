/*
 * Base class that callers use for the frag_imagescroll binding. It holds the two view fields and
 * offers static bind and inflate entry points, each funnelling into ViewDataBinding with this
 * layout's id. The generated FragImagescrollBindingImpl fills the fields when the mapper builds it
 * from a root tagged for this layout.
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
import com.lanrilia.lib_common.widget.SlidingRelativeLayout;

/**
 * Binding for frag_imagescroll. It exposes the root layout as llBg and the image view as ivImg.
 */
public abstract class FragImagescrollBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivImg;

  @NonNull
  public final SlidingRelativeLayout llBg;

  /**
   * _localFieldCount is the number of observed fields; the Impl passes 0.
   */
  protected FragImagescrollBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivImg, SlidingRelativeLayout llBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivImg = ivImg;
    this.llBg = llBg;
  }

  /**
   * Uses the default DataBindingComponent. The view must be the root of a frag_imagescroll layout.
   */
  public static FragImagescrollBinding bind(@NonNull View view) {
    // Ends in ViewDataBinding.bind with R.layout.frag_imagescroll, which goes through the mapper.
    // A root from another layout throws there because its tag does not match.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragImagescrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The no-component overloads pass the default component and reach the deprecated ones below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragImagescrollBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragImagescrollBinding>bind(bindingComponent, view, R.layout.frag_imagescroll);
  }

  @Deprecated
  @NonNull
  public static FragImagescrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragImagescrollBinding>inflateInternal(inflater, R.layout.frag_imagescroll, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragImagescrollBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragImagescrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent and does not attach, so the caller adds the root itself.
    return ViewDataBinding.<FragImagescrollBinding>inflateInternal(inflater, R.layout.frag_imagescroll, null, false, bindingComponent);
  }
}
