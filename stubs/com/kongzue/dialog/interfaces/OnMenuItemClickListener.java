// Small working replacement for Kongzue DialogV3 (not the library's code), written from this project's calls.
package com.kongzue.dialog.interfaces;

public interface OnMenuItemClickListener {
    void onClick(String text, int index);
}
