/*
 * Gives typed access to a frag_video layout: the constructor stores the SlidingRelativeLayout as
 * llBg and the MultiSampleVideo as videoPlayer, both final. Static factories either bind an
 * existing root view or inflate the layout. The overloads without a component fetch
 * DataBindingUtil's default component and forward to the deprecated overloads, which pass
 * R.layout.frag_video to ViewDataBinding.bind or inflateInternal.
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

/**
 * Binding for frag_video. It exposes the root layout as llBg and the video widget as
 * videoPlayer.
 */
public abstract class FragVideoBinding extends ViewDataBinding {
  @NonNull
  public final SlidingRelativeLayout llBg;

  @NonNull
  public final MultiSampleVideo videoPlayer;

  /**
   * Both views arrive from the concrete subclass after it maps the layout, and they are stored as
   * given.
   */
  protected FragVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SlidingRelativeLayout llBg, MultiSampleVideo videoPlayer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llBg = llBg;
    this.videoPlayer = videoPlayer;
  }

  /**
   * Uses the default DataBindingComponent. The view must be the root of a frag_video layout.
   */
  public static FragVideoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragVideoBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The layout id selects which binding class the library builds for this view.
    return ViewDataBinding.<FragVideoBinding>bind(bindingComponent, view, R.layout.frag_video);
  }

  @Deprecated
  @NonNull
  public static FragVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragVideoBinding>inflateInternal(inflater, R.layout.frag_video, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // The inflated root is returned unattached and without parent layout params, so the caller
    // must place it.
    return ViewDataBinding.<FragVideoBinding>inflateInternal(inflater, R.layout.frag_video, null, false, bindingComponent);
  }
}
