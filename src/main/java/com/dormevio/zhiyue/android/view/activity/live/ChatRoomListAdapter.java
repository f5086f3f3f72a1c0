/*
 * Adapts a list of chat room messages for a RecyclerView. Each message's view type is taken from
 * the "type" field of the JSON in its TextMessage extra: type 1 gives a system-notice row and
 * every other value gives a common text row. On bind, the holder first gets the message and then
 * the shared click listener.
 */
package com.dormevio.zhiyue.android.view.activity.live;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taianquan.R;

import app.common.base.core.view.activity.live.JsonUtils;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天室消息列表适配器
 */
public class ChatRoomListAdapter extends RecyclerView.Adapter<ChatRoomBaseViewHolder> {

    public static final int CHATROOM_ITEM_TYPE_COMMON_TEXT = 1;
    public static final int CHATROOM_ITEM_TYPE_SYSTEM_TEXT = 2;


    /**
     * The caller's list is held as given; getItemCount treats null as empty.
     */
    public List<Message> data;
    /**
     * Handed to every holder on each bind; the system holder ignores it.
     */
    public ChatRoomBaseViewHolder.ClickListener mCommonTextClickListener;


    public ChatRoomListAdapter(List<Message> data) {
        this.data = data;
    }

    /**
     * 根据extra里面的type获取viewType
     */
    private int parseViewType(Message msg) throws JSONException {
        // Content is cast to TextMessage, so other message types throw here. A missing or empty
        // extra, or one without "type", counts as 0.
        TextMessage textMessage = (TextMessage) msg.getContent();
        String extra = textMessage.getExtra();
        int type = 0;
        if (JsonUtils.isNotEmpty(extra)) {
            JSONObject jsonObject = new JSONObject(extra);
            type = jsonObject.optInt("type", 0);
        }

        // For example {"type":1} gives a system row, while {"type":3} or {} gives a common row.
        if (type == 1) {
            return CHATROOM_ITEM_TYPE_SYSTEM_TEXT;
        } else {
            return CHATROOM_ITEM_TYPE_COMMON_TEXT;
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        //通过解析消息获取类型
        try {
            // The extra is parsed again on every call. Malformed JSON falls through to the common
            // text type.
            return parseViewType(data.get(position));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return CHATROOM_ITEM_TYPE_COMMON_TEXT;
    }

    public void setCommonTextClickListener(ChatRoomBaseViewHolder.ClickListener listener) {
        mCommonTextClickListener = listener;
    }


    @Override
    public void onBindViewHolder(@NonNull ChatRoomBaseViewHolder holder, int position) {
        holder.onBindViewHolder(data.get(position));
        // This must follow the bind, because the common holder's onClickListener reads the message
        // stored during the bind.
        holder.onClickListener(mCommonTextClickListener);
    }

    @NonNull
    @Override
    public ChatRoomBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case CHATROOM_ITEM_TYPE_COMMON_TEXT:
                // Inflated with a null parent, so layout_* attributes on the item's root are not
                // applied.
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chatroom_common_text, null);
                return new ChatRoomCommonTextViewHolder(itemView);
            case CHATROOM_ITEM_TYPE_SYSTEM_TEXT:
            // Any unknown view type also gets a system-notice row.
            default:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chatroom_notification, null);
                return new ChatRoomSysNotiViewHolder(itemView);
        }
    }
}
