/*
 * Stand-in for the carrier one-click login SDK (GeeTest OneLogin): click handler of a custom view
 * registered on the auth page.
 */
package com.geetest.onelogin.listener;

import android.content.Context;

public interface CustomInterface {

    void onClick(Context context);
}
