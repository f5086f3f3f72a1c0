package com.dormevio.zhiyue.android.view.activity.article.topic.bean;

/** A topic (subject) posts can be filed under. */
public class TopicListBean {
    private String subjectId;
    private String title;
    private String typeIconId;

    public String getSubjectId() {
        return subjectId;
    }

    public String getTitle() {
        return title;
    }

    public String getTypeIconId() {
        return typeIconId;
    }
}
