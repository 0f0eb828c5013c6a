/*
 * Concrete act_login binding: a static table assigns each named view a slot, mapBindings fills a
 * seventeen-slot array from the root view, and the constructor casts those slots into the parent's
 * fields. No variables or observed fields exist, so the only state is a dirty flag that a rebind
 * just clears.
 */
package com.lanrilia.jqztv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanrilia.jqztv.R;

public class ActLoginBindingImpl extends ActLoginBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slots 1 to 16 follow the view ids below; slot 0 is left out and is cast to llBg, the
        // root, in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_loginlogo, 1);
        sViewsWithIds.put(R.id.et_enterprisenumber, 2);
        sViewsWithIds.put(R.id.et_screenno, 3);
        sViewsWithIds.put(R.id.et_screenpwd, 4);
        sViewsWithIds.put(R.id.layout_xz, 5);
        sViewsWithIds.put(R.id.tv_xztitle, 6);
        sViewsWithIds.put(R.id.tv_rotage, 7);
        sViewsWithIds.put(R.id.iv_xzicon, 8);
        sViewsWithIds.put(R.id.privacy_layout, 9);
        sViewsWithIds.put(R.id.cb_xyandys, 10);
        sViewsWithIds.put(R.id.tv_xy1, 11);
        sViewsWithIds.put(R.id.tv_xy2, 12);
        sViewsWithIds.put(R.id.tv_xy3, 13);
        sViewsWithIds.put(R.id.tv_xy4, 14);
        sViewsWithIds.put(R.id.btn_login, 15);
        sViewsWithIds.put(R.id.tv_jszc, 16);
    }

    public ActLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 slots, one past the highest index, 16.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ActLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order: btnLogin comes first but
        // takes slot 15, and llBg takes slot 0. A wrong index here would throw ClassCastException
        // or tie a field to the wrong view.
        super(bindingComponent, root, 0
            , (Button) bindings[15]
            , (CheckBox) bindings[10]
            , (EditText) bindings[2]
            , (EditText) bindings[3]
            , (EditText) bindings[4]
            , (ImageView) bindings[1]
            , (ImageView) bindings[8]
            , (LinearLayout) bindings[5]
            , (RelativeLayout) bindings[0]
            , (LinearLayout) bindings[9]
            , (TextView) bindings[16]
            , (TextView) bindings[7]
            , (TextView) bindings[11]
            , (TextView) bindings[12]
            , (TextView) bindings[13]
            , (TextView) bindings[14]
            , (TextView) bindings[6]
            );
        // The root's tag is cleared after lookup, and setRootTag stores this binding on the root
        // view.
        this.llBg.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value means pending; 0x1 replaces the all-ones starting value, and
                // requestRebind then schedules executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Read under the same lock that invalidateAll and executeBindings write under.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id and stores nothing, since act_login declares no variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields are registered, so a change never calls for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only the flag reset remains, after which hasPendingBindings reports false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
