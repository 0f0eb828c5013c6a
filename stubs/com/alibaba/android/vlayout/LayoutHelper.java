// A small working replacement for vlayout (com.alibaba.android:vlayout), not the library's code: written from
// this project's calls. Here a layout helper only describes a section; the RecyclerView's own LayoutManager lays it out.
package com.alibaba.android.vlayout;

public abstract class LayoutHelper {
}
