/*
 * Wraps a response as a numeric status plus a typed data payload; fastjson fills T when a
 * TypeReference names it, as in BaseEntity<List<AppointmentDTO2>>.
 */
package com.sec.secangle.ui.beans;

public class BaseEntity<T> {
    private int status;
    private T data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
