package com.dormevio.zhiyue.android.model.meta.clip;

import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;

/** One clip (channel) of the app: its kind (type, sub type, template), its plugin and its post tip. */
public class ClipMeta {
    private String id;
    private String name;
    private int type;
    private int sub;
    private int template;
    private int jobHelper;
    private String plugin;
    private PostTip postTip;

    /** A hint shown above the compose form, with optional icons and a link. */
    public static class PostTip {
        private String text;
        private String frontIcon;
        private String rearIcon;
        private LinkBvo link;

        public String getText() {
            return text;
        }

        public String getFrontIcon() {
            return frontIcon;
        }

        public String getRearIcon() {
            return rearIcon;
        }

        public LinkBvo getLink() {
            return link;
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getSub() {
        return sub;
    }

    public int getTemplate() {
        return template;
    }

    public int getJobHelper() {
        return jobHelper;
    }

    public String getPlugin() {
        return plugin;
    }

    public PostTip getPostTip() {
        return postTip;
    }
}
