/*
 * Holds one sign-in message as a list row shows it: the sender's avatar URL, nickname, an optional
 * display name, a subtitle, the send time, an emoji face and the text.
 */
package com.ixrinix;

public class SignInMessage {
    /**
     * The adapter reads this field directly; there is no getter.
     */
    String avatarUrl;
    String nickname;
    String displayName;//如果有设置备注，把备注放在这里
    /**
     * Only the longer constructor sets the subtitle, and it has no accessor.
     */
    String subtitle;
    String sendTime;// 发送时间
    FaceInfo emoji;//如果是有表情，把表情放在这里
    String message;

    public SignInMessage(String avatarUrl,String nickname, String displayName, String subtitle, String time, FaceInfo emoji, String message) {
        this.avatarUrl=avatarUrl;
        this.nickname = nickname;
        this.displayName = displayName;
        this.subtitle = subtitle;
        this.sendTime = time;
        this.emoji = emoji;
        this.message = message;
    }

    /**
     * This constructor leaves the display name and subtitle null, so a list row shows the nickname
     * instead.
     */
    public SignInMessage(String avatarUrl,String nickname, String time, FaceInfo emoji, String message) {
        this.avatarUrl=avatarUrl;
        this.nickname = nickname;
        this.sendTime = time;
        this.emoji = emoji;
        this.message = message;
    }

    /**
     * The empty constructor leaves every field null.
     */
    public SignInMessage() {
    }

    public String getNickname() {
        return nickname;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String time) {
        this.sendTime = time;
    }

    public FaceInfo getEmoji() {
        return emoji;
    }

    public void setEmoji(FaceInfo emoji) {
        this.emoji = emoji;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
