/*
 * Generic server reply: payload, numeric code and message, named as NetResponseCode keys.
 */
package com.zenvono.sdk.entity;

public class ApiResult<T> {
    public T data;
    public int code;
    public String message;
}
