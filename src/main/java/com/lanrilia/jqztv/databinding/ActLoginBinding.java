/*
 * Holds typed, final references to the seventeen views of the act_login layout, among them three
 * EditTexts, a CheckBox, a Button and a RelativeLayout root. It also offers static factories that
 * inflate that layout or wrap a view tree built from it. Every inflate and bind call ends in a
 * ViewDataBinding helper keyed by R.layout.act_login, and the overloads without a component pass
 * DataBindingUtil's default component. A concrete subclass fills all fields once through the
 * protected constructor, so callers reach the views directly instead of looking them up by id.
 */
package com.lanrilia.jqztv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrilia.jqztv.R;

public abstract class ActLoginBinding extends ViewDataBinding {

    @NonNull
    public final Button btnLogin;

    @NonNull
    public final CheckBox cbXyandys;

    @NonNull
    public final EditText etEnterprisenumber;

    @NonNull
    public final EditText etScreenno;

    @NonNull
    public final EditText etScreenpwd;

    @NonNull
    public final ImageView ivLoginlogo;

    @NonNull
    public final ImageView ivXzicon;

    @NonNull
    public final LinearLayout layoutXz;

    /**
     * Root of the layout; unlike the other containers it is a RelativeLayout, and the subclass
     * fills it from slot 0.
     */
    @NonNull
    public final RelativeLayout llBg;

    @NonNull
    public final LinearLayout privacyLayout;

    @NonNull
    public final TextView tvJszc;

    @NonNull
    public final TextView tvRotage;

    @NonNull
    public final TextView tvXy1;

    @NonNull
    public final TextView tvXy2;

    @NonNull
    public final TextView tvXy3;

    @NonNull
    public final TextView tvXy4;

    @NonNull
    public final TextView tvXztitle;

    /**
     * Parameters arrive in alphabetical field order, not slot order, so a subclass must pass the
     * seventeen views in exactly this sequence; each is stored as given.
     */
    protected ActLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button btnLogin,
        CheckBox cbXyandys,
        EditText etEnterprisenumber,
        EditText etScreenno,
        EditText etScreenpwd,
        ImageView ivLoginlogo,
        ImageView ivXzicon,
        LinearLayout layoutXz,
        RelativeLayout llBg,
        LinearLayout privacyLayout,
        TextView tvJszc,
        TextView tvRotage,
        TextView tvXy1,
        TextView tvXy2,
        TextView tvXy3,
        TextView tvXy4,
        TextView tvXztitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnLogin = btnLogin;
        this.cbXyandys = cbXyandys;
        this.etEnterprisenumber = etEnterprisenumber;
        this.etScreenno = etScreenno;
        this.etScreenpwd = etScreenpwd;
        this.ivLoginlogo = ivLoginlogo;
        this.ivXzicon = ivXzicon;
        this.layoutXz = layoutXz;
        this.llBg = llBg;
        this.privacyLayout = privacyLayout;
        this.tvJszc = tvJszc;
        this.tvRotage = tvRotage;
        this.tvXy1 = tvXy1;
        this.tvXy2 = tvXy2;
        this.tvXy3 = tvXy3;
        this.tvXy4 = tvXy4;
        this.tvXztitle = tvXztitle;
    }

    @NonNull
    public static ActLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates act_login under the given parent; with attachToRoot false the parent only
        // supplies layout params.
        return ViewDataBinding.<ActLoginBinding>inflateInternal(inflater, R.layout.act_login, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActLoginBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object bindingComponent) {
        // No parent and no attaching, so the caller must add the returned root view to a hierarchy
        // itself.
        return ViewDataBinding.<ActLoginBinding>inflateInternal(inflater, R.layout.act_login, null, false, bindingComponent);
    }

    public static ActLoginBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActLoginBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Wraps an act_login view tree that is already inflated instead of creating one.
        return ViewDataBinding.<ActLoginBinding>bind(bindingComponent, view, R.layout.act_login);
    }
}
