/*
 * Concrete binding for the base-URL dialog. The constructor finds six views by id in one
 * mapBindings walk of the root and casts them into the parent's fields. It keeps the root
 * ConstraintLayout in a private field, clears the root's tag, registers the binding on the root
 * and queues a rebind. The layout has no variables or observed fields, so binding execution only
 * clears the dirty flag.
 */
package com.lanrilia.jqztv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanrilia.jqztv.R;

/**
 * 选择域名
 */
public class DialogChangeBaseUrlBindingImpl extends DialogChangeBaseUrlBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
        static {
            sIncludes = null;
            sViewsWithIds = new SparseIntArray();
            // Keys are view ids and values are slots 1 to 6; the root ConstraintLayout is slot 0
            // without an entry.
            sViewsWithIds.put(R.id.tv_online, 1);
            sViewsWithIds.put(R.id.tv_uat, 2);
            sViewsWithIds.put(R.id.tv_test, 3);
            sViewsWithIds.put(R.id.tv_dev, 4);
            sViewsWithIds.put(R.id.line, 5);
            sViewsWithIds.put(R.id.tv_cancel, 6);
        }
    /**
     * Root of the layout, kept only inside this class because the parent exposes no field for it.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    private long mDirtyFlags = -1L;
    public DialogChangeBaseUrlBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 7 is the six id-mapped views plus the root at slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private DialogChangeBaseUrlBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order while slots follow the id table. For
        // example, tvOnline is the fourth argument but reads slot 1.
        super(bindingComponent, root, 0
            , (View) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[4]
            , (TextView) bindings[1]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Removes the inflation tag from the root before setRootTag attaches this binding to it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit marks the only flag there is, covering all bindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from invalidateAll until executeBindings resets the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id without storing the value, since nothing reads it.
        boolean variableSet = true;
            return variableSet;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields are registered, so a change never triggers a rebind.
        return false;
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the flag; this binding writes no view properties.
            mDirtyFlags = 0;
        }
    }
}
