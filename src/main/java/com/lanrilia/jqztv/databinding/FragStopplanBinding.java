/*
 * Gives typed access to an inflated or existing frag_stopplan layout through static factories. The
 * overloads without a component fetch DataBindingUtil's default component and hand it to the
 * deprecated overloads. Those pass R.layout.frag_stopplan to ViewDataBinding.bind or
 * inflateInternal, which create the concrete subclass, FragStopplanBindingImpl.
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
 * Binding for frag_stopplan. The layout has no views with ids, so only the root is bound.
 */
public abstract class FragStopplanBinding extends ViewDataBinding {
  /**
   * The count of observed local fields is forwarded unchanged; FragStopplanBindingImpl passes 0
   * because it observes none.
   */
  protected FragStopplanBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Uses the default DataBindingComponent. The view must be the root of a frag_stopplan layout.
   */
  public static FragStopplanBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragStopplanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragStopplanBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The layout id selects which binding class is created for the view.
    return ViewDataBinding.<FragStopplanBinding>bind(bindingComponent, view, R.layout.frag_stopplan);
  }

  @Deprecated
  @NonNull
  public static FragStopplanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragStopplanBinding>inflateInternal(inflater, R.layout.frag_stopplan, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragStopplanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragStopplanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // With no parent and attachToRoot false, the inflated root is returned unattached, so the
    // caller must add it to a parent itself.
    return ViewDataBinding.<FragStopplanBinding>inflateInternal(inflater, R.layout.frag_stopplan, null, false, bindingComponent);
  }
}
