/*
 * Row for a system notice in the chat room, showing only the message's text content and taking no
 * clicks.
 */
package com.dormevio.zhiyue.android.view.activity.live;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.jzvd.R;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class ChatRoomSysNotiViewHolder extends ChatRoomBaseViewHolder {

    public TextView text;

    public ChatRoomSysNotiViewHolder(@NonNull View itemView) {
        super(itemView);
        // The id comes from cn.jzvd.R, which this file imports as R.
        text = itemView.findViewById(R.id.text);
    }

    @Override
    public void onBindViewHolder(Message msg) {
        // Content must be a TextMessage, or the cast throws.
        text.setText(((TextMessage) msg.getContent()).getContent());
    }

    /**
     * Left empty, so system rows never react to taps.
     */
    @Override
    public void onClickListener(ClickListener listener) {

    }
}
