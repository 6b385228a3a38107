package com.ixrorix.sdk.model;

/**
 * 融合接口的返回结构
 */
public class ApiResult<T> {
    public int code;
    public String message;
    public T data;
}
