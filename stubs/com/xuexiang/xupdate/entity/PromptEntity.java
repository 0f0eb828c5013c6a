// Small working replacement for XUpdate (not the library's code), written from this project's calls.
package com.xuexiang.xupdate.entity;

/** Options handed to the prompter. */
public class PromptEntity {
    private boolean supportBackgroundUpdate;

    public PromptEntity setSupportBackgroundUpdate(boolean supportBackgroundUpdate) {
        this.supportBackgroundUpdate = supportBackgroundUpdate;
        return this;
    }
}
