/*
 * A StringCallback whose only addition is a constructor taking a Context, which it passes straight
 * to the parent.
 */
package com.qualatra.nihttpsdk.callback;

import android.content.Context;

/**
 * 带Context的字符串回调
 */
public abstract class ContextCallBack extends StringCallback {

    public ContextCallBack(Context context) {
        super(context);
    }
}
