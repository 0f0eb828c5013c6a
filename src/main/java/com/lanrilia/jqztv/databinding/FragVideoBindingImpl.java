/*
 * Binds the video fragment layout, whose root is a SlidingRelativeLayout holding one
 * MultiSampleVideo, and tracks whether a rebind is pending. The layout has no variables or
 * expressions, so a rebind only clears the dirty flag. The constructor maps the views once,
 * attaches the binding to the root and schedules the first pass.
 */
package com.lanrilia.jqztv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanrilia.jqztv.R;

public class FragVideoBindingImpl extends FragVideoBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Index 1 in the bindings array; index 0 is the root, so mapBindings is asked for 2 slots.
        sViewsWithIds.put(R.id.videoPlayer, 1);
    }

    public FragVideoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragVideoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.lanrilia.lib_common.widget.SlidingRelativeLayout) bindings[0]
            , (com.lanrilia.lib_common.widget.MultiSampleVideo) bindings[1]
            );
        // Clears the root's tag before setRootTag stores this binding on it.
        this.llBg.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single bit stands for all bindings; executeBindings resets it to 0.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
