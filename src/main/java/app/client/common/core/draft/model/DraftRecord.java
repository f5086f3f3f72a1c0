package app.client.common.core.draft.model;

/** A draft as the local store keeps it, one per clip and user. */
public class DraftRecord {
    public String clipId;
    public String userId;
    public String title;
    public String content;
    public String imagesJson;
    public String contactName;
    public String contactAddress;
    public String contactPhone;
    public int hasContact;
    public String linkUrl;
    public String linkTitle;
    public String linkDesc;
    public String linkImage;
    public int linkType;
    public String updateTime;
    public String status;
}
