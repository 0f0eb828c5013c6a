/*
 * Fills FragTplBinding from a frag_tpl view tree: mapBindings collects the root ScrollView into
 * slot 0 and the view with id ll_bg into slot 1, and the constructor hands both to the base class.
 * With no variables, a rebind only clears the dirty flag.
 */
package com.lanrilia.jqztv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanrilia.jqztv.R;

/**
 * Binding for frag_tpl. It has no variables, so it only maps views and clears its dirty
 * flag.
 */
public class FragTplBindingImpl extends FragTplBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 1 must match the bindings[1] cast in the constructor, and the array size of 2 given
        // to mapBindings covers slots 0 and 1.
        sViewsWithIds.put(R.id.ll_bg, 1);
    }

    public FragTplBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragTplBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.ScrollView) bindings[0]
            );
        // The root's tag is cleared here, and setRootTag then attaches this binding to the root.
        this.scMain.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0x1 marks the only pending bind, so hasPendingBindings stays true until
                // executeBindings resets it.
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
