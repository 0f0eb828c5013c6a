/*
 * Concrete binding for act_screenprojection. Its public constructor walks the root once with
 * mapBindings, casts the found views into the parent's fields, tags the root and queues a first
 * rebind. The layout declares no variables or observed fields, so the dirty-flag methods only
 * record whether that single pending pass has run.
 */
package com.lanrilia.jqztv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanrilia.jqztv.R;

public class ActScreenprojectionBindingImpl extends ActScreenprojectionBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
        static {
            sIncludes = null;
            // Only the container needs an entry; the root is always slot 0 and has no id mapping
            // here.
            sViewsWithIds = new SparseIntArray();
            sViewsWithIds.put(R.id.main_page_fragment_replace_layout, 1);
        }
    private long mDirtyFlags = -1L;
    public ActScreenprojectionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 2 covers slot 0 for the root and slot 1 for the container.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ActScreenprojectionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            , (LinearLayout) bindings[1]
            );
        // Clears the tag left on the root by inflation before setRootTag stores this binding on
        // the view.
        this.llBg.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because there is nothing to invalidate beyond the single
                // all-bindings flag.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        // Only clears the flag; with no expressions to evaluate, this makes hasPendingBindings
        // false until invalidateAll runs again.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
