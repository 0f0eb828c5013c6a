/*
 * Declares the typed view fields for the video-scroll layout and the static factories that create
 * its binding. Every bind and inflate overload ends in ViewDataBinding.bind or inflateInternal
 * with R.layout.frag_videoscroll. The overloads without a component pass DataBindingUtil's default
 * one. The layout's concrete subclass fills the two fields through the protected constructor.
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
import com.lanrilia.lib_common.widget.MultiSampleVideo;
import com.lanrilia.lib_common.widget.SlidingRelativeLayout;

public abstract class FragVideoscrollBinding extends ViewDataBinding {
  @NonNull
  public final SlidingRelativeLayout llBg;

  @NonNull
  public final MultiSampleVideo videoPlayer;

  /**
   * _localFieldCount is the number of observable fields the binding watches; the subclass passes
   * 0.
   */
  protected FragVideoscrollBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SlidingRelativeLayout llBg, MultiSampleVideo videoPlayer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llBg = llBg;
    this.videoPlayer = videoPlayer;
  }

  public static FragVideoscrollBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragVideoscrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragVideoscrollBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Wraps an already inflated view instead of creating one.
    return ViewDataBinding.<FragVideoscrollBinding>bind(bindingComponent, view, R.layout.frag_videoscroll);
  }

  @Deprecated
  @NonNull
  public static FragVideoscrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // With attachToRoot false, root only supplies layout parameters and the view is returned
    // unattached.
    return ViewDataBinding.<FragVideoscrollBinding>inflateInternal(inflater, R.layout.frag_videoscroll, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragVideoscrollBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragVideoscrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // No parent is given, so the root view gets no layout parameters from a container and stays
    // detached.
    return ViewDataBinding.<FragVideoscrollBinding>inflateInternal(inflater, R.layout.frag_videoscroll, null, false, bindingComponent);
  }
}
