/*
 * Reports a call as a fast double click when it comes within 800 ms of the last accepted call,
 * using one static timestamp shared by all callers.
 */
package com.lanrilia.lib_common.util;

public class DoubleUtils {
    // 两次点击按钮之间的点击间隔不能少于800毫秒
    private static final long TIME = 800;
    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < TIME) {// 快速点击屏蔽
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

}
