/*
 * Serializable wrapper that holds a single integer pay_type code.
 */
package com.zenvono.sdk.entity.close;

import java.io.Serializable;

public class ZenvonoPayMethod implements Serializable
{
    public int pay_type;
}
