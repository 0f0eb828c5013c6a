/*
 * Concrete binding for act_splash. It maps only the root view, casts it into llBg, clears its tag,
 * registers the binding on the root and queues a first rebind. The layout has no variables, so the
 * dirty-flag methods only track that one pending pass.
 */
package com.lanrilia.jqztv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * 闪屏页
 */
public class ActSplashBindingImpl extends ActSplashBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
        static {
            sIncludes = null;
            // Null because no view other than the root needs lookup by id.
            sViewsWithIds = null;
        }
    private long mDirtyFlags = -1L;
    public ActSplashBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A single slot holds the root view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ActSplashBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            );
        // Clears the tag from inflation before setRootTag stores this binding on the root.
        this.llBg.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit suffices, as there is nothing to track beyond the single all-bindings
                // flag.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true only between invalidateAll and the next executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id and keeps nothing, because the layout declares no variables.
        boolean variableSet = true;
            return variableSet;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        // Only clears the flag; no view values are written.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
