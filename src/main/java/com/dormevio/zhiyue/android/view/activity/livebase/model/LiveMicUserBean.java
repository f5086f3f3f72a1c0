package com.dormevio.zhiyue.android.view.activity.livebase.model;

/** A user on a live room's microphone. */
public class LiveMicUserBean extends LiveUserBean {
}
