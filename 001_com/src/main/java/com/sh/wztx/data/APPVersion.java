package com.sh.wztx.data;

import android.content.Context;

/**
 * The app's version. MainActivity initialises it at start; nothing in the shell reads a version,
 * so there is nothing to keep.
 */
public class APPVersion {

    public static final APPVersion ins = new APPVersion();

    public void init(Context context) {
    }
}
