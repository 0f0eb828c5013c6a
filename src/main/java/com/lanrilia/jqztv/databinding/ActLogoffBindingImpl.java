/*
 * Concrete act_logoff binding: a static id-to-slot table lets mapBindings collect nine views from
 * the root tree, and the constructor casts them into the parent's fields. With no variables or
 * observed fields, the binding's only state is a dirty flag that executeBindings clears.
 */
package com.lanrilia.jqztv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanrilia.jqztv.R;
import com.lanrilia.lib_common.widget.ScreenTitleLayout;

public class ActLogoffBindingImpl extends ActLogoffBinding{

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slots 1 to 8 are keyed by view id; slot 0 is not listed and ends up as llBg.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_main, 1);
        sViewsWithIds.put(R.id.layout_setting, 2);
        sViewsWithIds.put(R.id.btn_back, 3);
        sViewsWithIds.put(R.id.stlayout_enterprisenumber, 4);
        sViewsWithIds.put(R.id.stlayout_screennumber, 5);
        sViewsWithIds.put(R.id.layout_pwd, 6);
        sViewsWithIds.put(R.id.et_screenpwd, 7);
        sViewsWithIds.put(R.id.btn_logoff, 8);
    }

    public ActLogoffBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots, covering indexes 0 through 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActLogoffBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the parent's parameters: btnBack comes first with slot 3, llBg is seventh
        // with slot 0, and the two ScreenTitleLayout fields take slots 4 and 5.
        super(bindingComponent, root, 0
            , (Button) bindings[3]
            , (Button) bindings[8]
            , (EditText) bindings[7]
            , (LinearLayout) bindings[1]
            , (LinearLayout) bindings[6]
            , (RelativeLayout) bindings[2]
            , (LinearLayout) bindings[0]
            , (ScreenTitleLayout) bindings[4]
            , (ScreenTitleLayout) bindings[5]
            );
        // Clears the root container's tag after mapping, then records this binding on the root.
        this.llBg.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Moves the flag from all ones to the single bit in use before requesting a
                // rebind.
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
            // No variables exist, so any id counts as set.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole rebind for this layout.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
