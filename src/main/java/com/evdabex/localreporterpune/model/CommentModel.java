package com.evdabex.localreporterpune.model;

/**
 * A user row: a commenter, a supporter or a follower, with the comment text when there is one.
 */
public class CommentModel {
    /**
     * Stays "" on rows with no comment text, so an empty string, not null, marks a row without
     * one.
     */
    private String comment = "";
    private String userId = "";
    private String fullName = "";
    private String userImage = "";

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }
}
