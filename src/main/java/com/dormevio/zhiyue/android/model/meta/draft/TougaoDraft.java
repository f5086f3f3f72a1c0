/*
 * Holds the state of an article draft as mutable, serializable fields. These cover title and body
 * text, attached pictures or a reposted link, contact details, mentioned users and posting options
 * such as anonymity, issue and tag. Every getter and setter reads or writes the field directly
 * with no checks. Lists are stored as passed, so the draft and its caller share them.
 */
package com.dormevio.zhiyue.android.model.meta.draft;

import com.dormevio.zhiyue.android.model.meta.article.AtUser;
import com.dormevio.zhiyue.android.model.meta.user.Contact;

import java.io.Serializable;
import java.util.List;

/** An article being written for a clip (target): text, pictures or a link, contact and options. */
public class TougaoDraft implements Serializable {
    private String itemId;
    private String title;
    private String postText;
    /**
     * Each entry is either a file on the device or a picture the server already has, told apart by
     * ImageDraftImpl.isLocal.
     */
    private List<ImageDraftImpl> images;
    private ItemLink itemLink;
    private Contact contact;
    /**
     * The anonymity option is kept as a String rather than a boolean, and the setter stores
     * whatever value it is given.
     */
    private String isAnonymity;
    /**
     * Mentions are kept twice, as one string of ids here and as AtUser objects below. Their
     * setters are independent, so nothing here keeps the two in step.
     */
    private String atUserIds;
    private List<AtUser> atUsers;
    private boolean savedDB;
    private boolean fromArticleDetailEdit;
    private String identify;
    private String target;
    private String issueId;
    private String tagId;

    public String getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPostText() {
        return postText;
    }

    public void setPostText(String postText) {
        this.postText = postText;
    }

    public List<ImageDraftImpl> getImages() {
        return images;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to it show up in the
     * draft.
     */
    public void setImages(List<ImageDraftImpl> images) {
        this.images = images;
    }

    public ItemLink getItemLink() {
        return itemLink;
    }

    public void setItemLink(ItemLink itemLink) {
        this.itemLink = itemLink;
    }

    public Contact getContact() {
        return contact;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public String getIsAnonymity() {
        return isAnonymity;
    }

    public void setIsAnonymity(String isAnonymity) {
        this.isAnonymity = isAnonymity;
    }

    public String getAtUserIds() {
        return atUserIds;
    }

    public void setAtUserIds(String atUserIds) {
        this.atUserIds = atUserIds;
    }

    public List<AtUser> getAtUsers() {
        return atUsers;
    }

    public void setAtUsers(List<AtUser> atUsers) {
        this.atUsers = atUsers;
    }

    public void setSavedDB(boolean savedDB) {
        this.savedDB = savedDB;
    }

    public boolean isFromArticleDetailEdit() {
        return fromArticleDetailEdit;
    }

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getIssueId() {
        return issueId;
    }

    public void setIssueId(String issueId) {
        this.issueId = issueId;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }
}
