/*
 * Base row holder for the chat room list. Subclasses bind a message and attach a click listener,
 * and the shared helpers read the sender's avatar and name from JSON kept in the TextMessage
 * extra.
 */
package com.dormevio.zhiyue.android.view.activity.live;

import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.zhiyue.android.view.activity.live.model.EnterRoomModel;

import app.common.base.core.view.activity.live.JsonUtils;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public abstract class ChatRoomBaseViewHolder extends RecyclerView.ViewHolder {

    public ChatRoomBaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void onBindViewHolder(Message msg);

    public abstract void onClickListener(ClickListener listener);

    /**
     * 获取发送消息的用户头像
     */
    public Uri getSendUserAvar(Message msg) {
        // A null message yields null. Otherwise the content is cast to TextMessage, so any other
        // content type throws.
        if (msg == null) {
            return null;
        }
        TextMessage textMessage = (TextMessage) msg.getContent();
        String textJson = textMessage.getExtra();
        EnterRoomModel.LiveUserInfo liveUserInfo = JsonUtils.fromJson(textJson, EnterRoomModel.LiveUserInfo.class);
        // A Uri is returned only when the extra parses and carries a headImg; a missing or
        // unparsable extra gives null.
        if (liveUserInfo != null && liveUserInfo.headImg != null) {
            return Uri.parse(liveUserInfo.headImg);
        }
        return null;
    }


    /**
     * 获取发送消息的用户名
     */
    public String getSendUserName(Message msg) {
        // Fallback order: a null message gives the fixed placeholder name, a parsed extra gives
        // its nickname, and an extra that does not parse or has no nickname gives the sender's
        // user id.
        if (msg == null) {
            return "未知用户";
        }
        TextMessage textMessage = (TextMessage) msg.getContent();
        String textJson = textMessage.getExtra();
        EnterRoomModel.LiveUserInfo liveUserInfo = JsonUtils.fromJson(textJson, EnterRoomModel.LiveUserInfo.class);
        if (liveUserInfo != null && liveUserInfo.nickname != null) {
            return liveUserInfo.nickname;
        }
        return msg.getSenderUserId();
    }


    /**
     * Receives the user of the tapped row, as rebuilt from the message.
     */
    public interface ClickListener {
        void onClick(EnterRoomModel.LiveUserInfo user);
    }
}
