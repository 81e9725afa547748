/*
 * Read-only envelope for member API replies: callers check the status, then take the message or
 * the typed data.
 */
package com.lansatec.app.model.entity;

/**
 * Result envelope of the member API: status 0 is success.
 */
public class ApiResult<T> {

    private int status;
    private String message;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

}
