// A small working replacement for vlayout (com.alibaba.android:vlayout), not the library's code: written from
// this project's calls. Only the nested Adapter is used: an androidx RecyclerView.Adapter that names its LayoutHelper.
package com.alibaba.android.vlayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Empty here; the library's DelegateAdapter is itself a RecyclerView adapter that holds
 * sub-adapters.
 */
public class DelegateAdapter {

    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        public abstract LayoutHelper onCreateLayoutHelper();
    }
}
