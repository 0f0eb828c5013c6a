/*
 * Holds the one data-binding id, 0 for _all.
 */
package com.lanrilia.lib_common;

public class BR {
  public static final int _all = 0;
}
