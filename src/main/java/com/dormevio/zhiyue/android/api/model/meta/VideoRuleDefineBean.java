package com.dormevio.zhiyue.android.api.model.meta;

/** One rule a posted video must keep (its name and value). */
public class VideoRuleDefineBean {
    private String name;
    private String value;
}
