package com.dormevio.zhiyue.android.view.activity.live.model;

import app.common.base.core.view.activity.live.JsonUtils;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** A live room as the user enters it: here only its people. */
public class EnterRoomModel {
    /** A user in the room, as chat messages carry it in their JSON extra. */
    public static class LiveUserInfo {
        public String userId;
        public String nickname;
        public String headImg;
        public int age;
        public String profession;

        /** The sender of a text message: from its extra, else just the sender's id. */
        public static LiveUserInfo from(Message msg) {
            String extra = ((TextMessage) msg.getContent()).getExtra();
            LiveUserInfo user = JsonUtils.isNotEmpty(extra) ? JsonUtils.fromJson(extra, LiveUserInfo.class) : null;
            if (user == null) {
                user = new LiveUserInfo();
                user.userId = msg.getSenderUserId();
            }
            return user;
        }
    }
}
