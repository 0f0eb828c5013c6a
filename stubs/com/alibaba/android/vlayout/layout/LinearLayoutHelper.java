// A small working replacement for vlayout (com.alibaba.android:vlayout), not the library's code: written from
// this project's calls (new LinearLayoutHelper()).
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

/** A linear (one item per row) section. */
public class LinearLayoutHelper extends LayoutHelper {
    public LinearLayoutHelper() {
    }
}
