package com.galravel.insurance.module.base.bean;

/**
 * Envelope of every server answer: {"code": 0, "msg": "...", "data": ...}. Code 0 means success;
 * any other code is a server-side error whose text is in msg, and data may still carry details
 * (for example the id of an existing customer).
 */
public class BaseResponse<T> {

    public static final int CODE_SUCCESS = 0;

    private int code;
    private String msg;
    private T data;

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
