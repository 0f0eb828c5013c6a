/*
 * Concrete binding for act_setting. The constructor finds seventeen views by id in a single
 * mapBindings walk of the root and places each one at its slot. It then casts each slot into the
 * matching parent field, clears the root's tag, registers itself on the root and requests one
 * rebind. The layout has no variables or observed fields, so binding execution only clears the
 * dirty flag.
 */
package com.lanrilia.jqztv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanrilia.jqztv.R;

/**
 * 设置
 */
public class ActSettingBindingImpl extends ActSettingBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
        static {
            sIncludes = null;
            // Keys are view ids and values are slots 1 to 17; the root llBg occupies slot 0
            // without an entry here.
            sViewsWithIds = new SparseIntArray();
            sViewsWithIds.put(R.id.sv_main, 1);
            sViewsWithIds.put(R.id.layout_main, 2);
            sViewsWithIds.put(R.id.layout_setting, 3);
            sViewsWithIds.put(R.id.btn_back, 4);
            sViewsWithIds.put(R.id.stlayout_deviceid, 5);
            sViewsWithIds.put(R.id.stlayout_qdmryy, 6);
            sViewsWithIds.put(R.id.stlayout_pmxz, 7);
            sViewsWithIds.put(R.id.stlayout_bcsz, 8);
            sViewsWithIds.put(R.id.stlayout_epnumber, 9);
            sViewsWithIds.put(R.id.stlayout_screennumber, 10);
            sViewsWithIds.put(R.id.stlayout_updatecode, 11);
            sViewsWithIds.put(R.id.stlayout_updatetime, 12);
            sViewsWithIds.put(R.id.stlayout_loginfo, 13);
            sViewsWithIds.put(R.id.stlayout_cleancache, 14);
            sViewsWithIds.put(R.id.stlayout_updateapp, 15);
            sViewsWithIds.put(R.id.stlayout_loginout, 16);
            sViewsWithIds.put(R.id.btn_exitlogin, 17);
        }
    private long mDirtyFlags = -1L;
    public ActSettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 18 is the seventeen id-mapped views plus the root at slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ActSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots follow the id table, not the parameter order. For example, btnBack is the first
        // argument but reads slot 4, and stlayoutBcsz reads slot 8 because stlayout_bcsz was put
        // at 8.
        super(bindingComponent, root, 0
            , (Button) bindings[4]
            , (Button) bindings[17]
            , (LinearLayout) bindings[2]
            , (RelativeLayout) bindings[3]
            , (LinearLayout) bindings[0]
            , (com.lanrilia.lib_common.widget.ScreenTitleLayout) bindings[8]
            , (com.lanrilia.lib_common.widget.ScreenTitleLayout) bindings[14]
            , (com.lanrilia.lib_common.widget.ScreenTitleLayout) bindings[5]
            , (com.lanrilia.lib_common.widget.ScreenTitleLayout) bindings[9]
            , (com.lanrilia.lib_common.widget.ScreenTitleLayout) bindings[13]
            , (com.lanrilia.lib_common.widget.ScreenTitleLayout) bindings[16]
            , (com.lanrilia.lib_common.widget.ScreenTitleLayout) bindings[7]
            , (com.lanrilia.lib_common.widget.ScreenTitleLayout) bindings[6]
            , (com.lanrilia.lib_common.widget.ScreenTitleLayout) bindings[10]
            , (com.lanrilia.lib_common.widget.ScreenTitleLayout) bindings[15]
            , (com.lanrilia.lib_common.widget.ScreenTitleLayout) bindings[11]
            , (com.lanrilia.lib_common.widget.ScreenTitleLayout) bindings[12]
            , (ScrollView) bindings[1]
            );
        // Removes the tag left on the root by inflation before setRootTag attaches this binding to
        // it.
        this.llBg.setTag(null);
        setRootTag(root);
        // Marks everything dirty so a first executeBindings pass is scheduled.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because the layout has no per-variable flags.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Non-zero means invalidateAll ran and executeBindings has not cleared the flag yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variable id and ignores the value, since nothing in the layout consumes one.
        boolean variableSet = true;
            return variableSet;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so changes never request a rebind.
        return false;
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the flag; no view properties are set by this binding.
            mDirtyFlags = 0;
        }
    }
}
