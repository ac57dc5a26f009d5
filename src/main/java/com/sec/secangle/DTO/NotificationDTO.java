/*
 * One notification with an id, title, message text and its creation time as a string, exposed only
 * through getters.
 */
package com.sec.secangle.DTO;

public class NotificationDTO {
    private String id;
    private String title;
    private String msg;
    private String created_at;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }

    public String getCreated_at() {
        return created_at;
    }
}
