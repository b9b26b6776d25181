/*
 * Holds one user message as a Gson-mapped record, where message_id, is_read and time_difference
 * are read from snake_case JSON keys and title maps by its own name. The constructor fills all
 * four fields, and setters let callers change any of them afterwards, for example marking a
 * message read.
 */
package com.gs.android.usercenterlib.useremail;

import com.google.gson.annotations.SerializedName;

public class UserMessageEntity {
    @SerializedName("message_id")
    private String messageId;
    private String title;
    @SerializedName("is_read")
    private boolean isRead;
    /**
     * Kept as the string the JSON carries, with no parsing or unit conversion here.
     */
    @SerializedName("time_difference")
    private String timeDifference;

    public UserMessageEntity(String msgId, String title, boolean isRead, String timeDifference) {
        this.messageId = msgId;
        this.title = title;
        this.isRead = isRead;
        this.timeDifference = timeDifference;
    }

    public String getTitle() {

        return title;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String msgId) {
        this.messageId = msgId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public String getTimeDifference() {
        return timeDifference;
    }

    public void setTimeDifference(String timeDifference) {
        this.timeDifference = timeDifference;
    }
}
