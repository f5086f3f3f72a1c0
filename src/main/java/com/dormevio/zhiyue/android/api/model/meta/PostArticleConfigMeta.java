/*
 * Read-only description of one clip's compose form. It has no setters or constructor, so its
 * fields get values only from whatever fills them reflectively, such as a JSON parser. Any row the
 * data leaves out stays null, so callers must check a Row getter's result before reading its
 * flags. showPhoneNumber is a plain int flag kept beside the rows.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.util.List;

/**
 * How a clip's compose form looks (clipId -1: the default for all clips). Each row: off (0 shown),
 * its text, word limit and mustSelect; the photo row also its media type and count.
 */
public class PostArticleConfigMeta {
    private long clipId;
    private int showPhoneNumber;
    private Row topName;
    private Row link;
    private Row title;
    private Row content;
    private Row photo;
    private Row position;
    private Row anonymous;
    private Row tel;
    private Row topic;
    private Row identify;

    /**
     * Its int fields default to 0 when absent. A missing off therefore reads as shown, and missing
     * mustSelect, numWords and picCounts read as 0.
     */
    public static class Row {
        private int off;
        private String copyWriting;
        private int numWords;
        private int mustSelect;
        private int type;
        private int picCounts;
        private int showMoreTopic;
        /**
         * items stays null, not empty, when absent, and is returned as stored.
         */
        private List<String> items;

        public int getOff() {
            return off;
        }

        public String getCopyWriting() {
            return copyWriting;
        }

        public int getNumWords() {
            return numWords;
        }

        public int getMustSelect() {
            return mustSelect;
        }

        public int getType() {
            return type;
        }

        public int getPicCounts() {
            return picCounts;
        }

        public int getShowMoreTopic() {
            return showMoreTopic;
        }

        public List<String> getItems() {
            return items;
        }
    }

    public long getClipId() {
        return clipId;
    }

    public int getShowPhoneNumber() {
        return showPhoneNumber;
    }

    public Row getTopName() {
        return topName;
    }

    public Row getLink() {
        return link;
    }

    public Row getTitle() {
        return title;
    }

    public Row getContent() {
        return content;
    }

    public Row getPhoto() {
        return photo;
    }

    public Row getPosition() {
        return position;
    }

    public Row getAnonymous() {
        return anonymous;
    }

    public Row getTel() {
        return tel;
    }

    public Row getTopic() {
        return topic;
    }

    public Row getIdentify() {
        return identify;
    }
}
