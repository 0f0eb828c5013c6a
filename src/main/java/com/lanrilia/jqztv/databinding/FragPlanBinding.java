/*
 * Base class for the frag_plan binding, holding no view fields. The bind and inflate overloads
 * route to ViewDataBinding with R.layout.frag_plan, and the short forms supply the default
 * component. Given that id and a root tagged for frag_plan, the mapper constructs the concrete
 * FragPlanBindingImpl.
 */
package com.lanrilia.jqztv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrilia.jqztv.R;

/**
 * Binding for frag_plan. Only the root is bound; the child container is found by id when the
 * item fragments are swapped in.
 */
public abstract class FragPlanBinding extends ViewDataBinding {
  protected FragPlanBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Uses the default DataBindingComponent. The view must be the root of a frag_plan layout.
   */
  public static FragPlanBinding bind(@NonNull View view) {
    // A view whose root tag is missing makes the mapper throw RuntimeException; a tag from another
    // layout makes it throw IllegalArgumentException.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragPlanBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragPlanBinding>bind(bindingComponent, view, R.layout.frag_plan);
  }

  @Deprecated
  @NonNull
  public static FragPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // When root is given, the inflater takes layout params from it, even if attachToRoot is false.
    return ViewDataBinding.<FragPlanBinding>inflateInternal(inflater, R.layout.frag_plan, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Without a parent, the inflated root gets no layout params from one.
    return ViewDataBinding.<FragPlanBinding>inflateInternal(inflater, R.layout.frag_plan, null, false, bindingComponent);
  }
}
