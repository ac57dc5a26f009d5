/*
 * One comment in a ticket thread: the author's numeric role, the text, the user name and the
 * creation time.
 */
package com.sec.secangle.DTO;

public class TicketCommentDTO {
    private int role;
    private String comment;
    private String userName;
    private String created_at;

    public int getRole() {
        return role;
    }

    public String getComment() {
        return comment;
    }

    public String getUserName() {
        return userName;
    }

    public String getCreated_at() {
        return created_at;
    }
}
