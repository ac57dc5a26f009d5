package com.sec.secangle.interfacess;

import org.json.JSONObject;

/**
 * One-method interface, so a caller can pass a lambda or anonymous class.
 */
public interface Helper {

    /**
     * Callback delivering the result of a request.
     *
     * @param isSuccess whether the response was successful
     * @param message   a short message describing the result
     * @param object    the received response JSON data
     */

    void backResponse(boolean isSuccess, String message, JSONObject object);
}
