/*
 * Gson model of the template-list response: a numeric code, which HotTemplateActivity accepts only
 * when it is 0, and a list of DataDTO templates read from JSON keys such as img and video.
 */
package com.dormevio.zhiyue.android.view.template;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 视频模版基础数据
 */
public class VideoTemplateBvo {
    @SerializedName("data")
    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    @SerializedName("code")
    private Integer code;

    public Integer getCode() {
        return code;
    }

    /**
     * Serializable so that a template can travel as the "template_data" intent extra. Every number
     * is an Integer and stays null when the key is missing from the JSON.
     */
    public static class DataDTO implements Serializable {
        /**
         * 模版id
         */
        @SerializedName("id")
        private Integer id;

        /**
         * 模版文件fileUrl
         */
        @SerializedName("fileUrl")
        private String fileUrl;

        public String getFileUrl() {
            return fileUrl;
        }

        /**
         * Compared against int ids in onActivityResult, and turned into a string for
         * PhotoAlbumManager and the stats.
         */
        public Integer getId() {
            return id;
        }


        /**
         * 模版图片
         */
        @SerializedName("img")
        private String imageUrl;
        /**
         * 模版名称
         */
        @SerializedName("name")
        private String name;
        /**
         * 使用人数（万）
         */
        @SerializedName("userNumber")
        private Integer userNumber;
        /**
         * 最大素材数
         */
        @SerializedName("maxNum")
        private Integer maxNum;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getName() {
            return name;
        }

        public Integer getUserNumber() {
            return userNumber;
        }

        /**
         * 模版视频地址
         */
        @SerializedName("video")
        private String videoUrl;

        public String getVideoUrl() {
            return videoUrl;
        }

        /**
         * 模版提示文案
         */
        @SerializedName("text")
        private String text;

        public String getText() {
            return text;
        }

        /**
         * maxNum sets both the one-key picker limit and the count registered with TemplateMatcher.
         */
        public Integer getMaxNum() {
            return maxNum;
        }
    }
}
