package com.dormevio.zhiyue.android.api.model.meta;

import com.dormevio.zhiyue.android.api.model.meta.zhipin.JobBvo;

import java.util.List;

/** One feed item: a job or an article, with where it was shown (set by the list). */
public class MixFeedItemBvo {
    private JobBvo job;
    private Article article;
    private String dsExt;
    private transient int postion;
    private transient String fromPage, fromClipId, channel;

    public JobBvo getJob() {
        return job;
    }

    public Article getArticle() {
        return article;
    }

    /** The recommendation data of the item, as the server gave it with the item id. */
    public String getDsExt(String itemId) {
        return dsExt;
    }

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    public void setFromClipId(String fromClipId) {
        this.fromClipId = fromClipId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public static class Article {
        private String itemId;
        private String title;
        private JobBvo jobInfo;
        private List<VideoBvo> videos;
        private List<String> imageIds;

        public String getItemId() {
            return itemId;
        }

        public String getTitle() {
            return title;
        }

        public JobBvo getJobInfo() {
            return jobInfo;
        }

        public List<VideoBvo> getVideos() {
            return videos;
        }

        public List<String> getImageIds() {
            return imageIds;
        }
    }
}
