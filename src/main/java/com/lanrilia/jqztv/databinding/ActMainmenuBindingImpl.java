/*
 * Concrete act_mainmenu binding: mapBindings fills six slots from the root tree using a static id
 * table, the constructor casts them into the parent's fields, and a dirty flag tracks pending
 * work. The layout has no variables or observed fields, so executing bindings only clears that
 * flag.
 */
package com.lanrilia.jqztv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrilia.jqztv.R;

public class ActMainmenuBindingImpl extends ActMainmenuBinding{

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slots 1 to 5 are keyed by view id; slot 0 is not listed and becomes llBg.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_mm, 1);
        sViewsWithIds.put(R.id.tv_apptitle, 2);
        sViewsWithIds.put(R.id.rv_app, 3);
        sViewsWithIds.put(R.id.tv_moretitle, 4);
        sViewsWithIds.put(R.id.rv_more, 5);
    }

    public ActMainmenuBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots, one past the highest index, 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActMainmenuBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example, rvApp is looked up as R.id.rv_app, stored in slot 3 and cast as the third
        // view argument.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[1]
            , (LinearLayout) bindings[0]
            , (RecyclerView) bindings[3]
            , (RecyclerView) bindings[5]
            , (TextView) bindings[2]
            , (TextView) bindings[4]
            );
        // The root tag is cleared once mapped; setRootTag then ties this binding to the root view.
        this.llBg.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Nonzero means pending; 0x1 overwrites the all-ones start before a rebind is
                // requested.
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
        // Nothing is observed, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting the flag is all executeBindings needs to do here.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
