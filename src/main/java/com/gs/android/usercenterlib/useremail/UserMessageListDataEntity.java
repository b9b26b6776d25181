package com.gs.android.usercenterlib.useremail;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A page of user messages with its read and unread counters. The server's max_id and has_more
 * values are stored as given.
 */
public class UserMessageListDataEntity {

    @SerializedName("message_list")
    private ArrayList<UserMessageEntity> messageList;

    private int total;
    @SerializedName("read_total")
    private int readTotal;

    @SerializedName("unread_total")
    private int unreadTotal;

    @SerializedName("max_id")
    private String maxId;

    @SerializedName("has_more")
    private Boolean hasMore;

    /**
     * The constructor does not set this. Only JSON mapping or the setter fills it, so it may be
     * null.
     */
    @SerializedName("first_content")
    UserMessageContentEntity userMessageContentEntity;


    /**
     * Sets neither userMessageContentEntity nor validityDays. validityDays keeps its field default
     * of 90.
     */
    public UserMessageListDataEntity(ArrayList<UserMessageEntity> messageList, int total, int read_total, int unread_total, String max_id, Boolean hasMore) {

        this.messageList = messageList;
        this.total = total;
        this.readTotal = read_total;
        this.unreadTotal = unread_total;
        this.maxId = max_id;
        this.hasMore = hasMore;

    }

    public ArrayList<UserMessageEntity> getMessageList() {
        return messageList;
    }

    public void setMessageList(ArrayList<UserMessageEntity> messageList) {
        this.messageList = messageList;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getReadTotal() {
        return readTotal;
    }

    public void setReadTotal(int readTotal) {
        this.readTotal = readTotal;
    }

    public int getUnreadTotal() {
        return unreadTotal;
    }

    public void setUnreadTotal(int unreadTotal) {
        this.unreadTotal = unreadTotal;
    }

    public String getMaxId() {
        return maxId;
    }

    public void setMaxId(String maxId) {
        this.maxId = maxId;
    }

    public boolean getHasMore() {
        return hasMore;
    }

    public void setHasMore(Boolean hasMore) {
        this.hasMore = hasMore;
    }

    public UserMessageContentEntity getUserMessageContentEntity() {
        return userMessageContentEntity;
    }

    public void setUserMessageContentEntity(UserMessageContentEntity userMessageContentEntity) {
        this.userMessageContentEntity = userMessageContentEntity;
    }

    @Override
    public String toString() {
        return "UserMessageListDataEntity{" +
                "messageList=" + messageList +
                ", total='" + total + '\'' +
                ", readTotal='" + readTotal + '\'' +
                ", unreadTotal='" + unreadTotal + '\'' +
                ", maxId='" + maxId + '\'' +
                ", hasMore=" + hasMore +
                ", userMessageContentEntity=" + userMessageContentEntity +
                '}';
    }

    @SerializedName("validity_days")
    private int validityDays = 90;

    /**
     * Stores any value, including 0 or negatives. The getter applies the fallback.
     */
    public void setValidityDays(int days) {

        validityDays = days;

    }

    /**
     * Never returns zero or less. Any non-positive value, such as 0 or -5, reads back as 90, and
     * so does an absent validity_days.
     */
    public int getValidityDays() {

        if(validityDays > 0){
            return validityDays;
        }else{
            return 90;
        }

    }

}
