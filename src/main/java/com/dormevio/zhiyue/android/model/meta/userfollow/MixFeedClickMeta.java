package com.dormevio.zhiyue.android.model.meta.userfollow;

/** What a feed item action was about (the jobs feed ignores actions). */
public class MixFeedClickMeta {

}
