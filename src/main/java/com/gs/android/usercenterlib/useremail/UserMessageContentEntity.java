/*
 * A Gson holder for a message's detail: message_id and send_time are renamed through
 * SerializedName, title and content map by field name, and sendTime stays the server's text,
 * unparsed.
 */
package com.gs.android.usercenterlib.useremail;

import com.google.gson.annotations.SerializedName;

/**
 * One message's content, from /sdk/message/query_message_content. The content is HTML.
 */
public class UserMessageContentEntity {

    @SerializedName("message_id")
    private String messageId;

    private String title;

    @SerializedName("send_time")
    private String sendTime;

    private String content;

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getContent() {
        return content;
    }
}
