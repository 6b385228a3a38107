/*
 * A fallback OAID source that reports no support and answers each request with an "Unsupported"
 * error through the callback.
 */
package com.zenvono.libx.oaid.impl;

import com.zenvono.libx.oaid.IGetter;
import com.zenvono.libx.oaid.IOAID;
import com.zenvono.libx.oaid.OAIDException;

class DefaultImpl implements IOAID {

    @Override
    public boolean supported() {
        return false;
    }

    @Override
    public void doGet(IGetter getter) {
        // A null getter makes the call do nothing, so no error is reported.
        if (getter != null) {
            getter.onOAIDGetError(new OAIDException("Unsupported"));
        }
    }
}
