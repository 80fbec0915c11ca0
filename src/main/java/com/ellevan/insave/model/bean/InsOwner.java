/*
 * Holds the five text fields of a post's owner. They are filled either through the five-argument
 * constructor or one by one through the no-argument constructor and the setters.
 */
package com.ellevan.insave.model.bean;

/** The owner of a post or story: id, user name, full name, avatar URL and type name. */
public class InsOwner {
    private String id;
    private String userName;
    private String fullName;
    /**
     * HtmlTypedMediaParser copies this value into both profilePicUrl and avatar of each item.
     */
    private String profileUrl;
    private String typeName;

    public InsOwner() {
    }

    /**
     * Arguments come in the order id, user name, full name, profile URL, type name.
     * SuperSaveCallback passes five empty strings as a placeholder owner.
     */
    public InsOwner(String id, String userName, String fullName, String profileUrl, String typeName) {
        this.id = id;
        this.userName = userName;
        this.fullName = fullName;
        this.profileUrl = profileUrl;
        this.typeName = typeName;
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getFullName() { return fullName; }
    public void setFullName(String fullName) { this.fullName = fullName; }
    public String getProfileUrl() { return profileUrl; }
    public void setProfileUrl(String profileUrl) { this.profileUrl = profileUrl; }
    public String getTypeName() { return typeName; }
    public void setTypeName(String typeName) { this.typeName = typeName; }
}
