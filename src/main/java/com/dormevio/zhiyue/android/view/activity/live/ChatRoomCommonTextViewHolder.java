/*
 * Row for an ordinary chat message: the sender's avatar plus one text line in which "name:
 * content" is shown with the name part highlighted and tappable. onBindViewHolder stores the
 * message and loads the avatar. onClickListener, which the adapter calls right after it, wires the
 * taps and builds the text from that stored message.
 */
package com.dormevio.zhiyue.android.view.activity.live;

import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dormevio.zhiyue.android.view.activity.live.model.EnterRoomModel;
import com.taianquan.R;

import app.common.base.core.image.ImageLoaderHelper;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class ChatRoomCommonTextViewHolder extends ChatRoomBaseViewHolder {

    public EnterRoomModel.LiveUserInfo user;
    public ImageView img;
    public TextView text;

    /**
     * Set by the last bind; the click handlers read it when tapped, so they always use the row's
     * current message.
     */
    public Message msg;

    public ChatRoomCommonTextViewHolder(@NonNull View itemView) {
        super(itemView);
        img = itemView.findViewById(R.id.img);
        // The text view id comes from cn.jzvd.R and not from the app's R.
        text = itemView.findViewById(cn.jzvd.R.id.text);
    }


    @Override
    public void onBindViewHolder(Message msg) {
        this.msg = msg;
        Uri uri = getSendUserAvar(msg);
        if (uri != null) {
            ImageLoaderHelper.getInstance().displayImage(img, uri, ImageLoaderHelper.getAvatarOptions());
        } else {
            // A default avatar is set when no Uri is found, so a recycled row never keeps the
            // previous sender's picture.
            img.setImageResource(R.drawable.default_avatar_ios7);
        }
    }

    @Override
    public void onClickListener(ClickListener listener) {
        // The message text is only built below, so with a null listener the text view keeps
        // whatever it showed before.
        if (listener == null) {
            return;
        }
        img.setOnClickListener(v -> listener.onClick(EnterRoomModel.LiveUserInfo.from(msg)));

        // The span covers the name plus the ": " separator: for name "Tom" and content "hi" the
        // text is "Tom: hi" and the span runs from 0 to 5.
        int nameLen = getSendUserName(msg).length();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(getSendUserName(msg) + ": " + ((TextMessage) msg.getContent()).getContent());
        // Taps on the name reach the same listener as taps on the avatar, and the underline is
        // turned off.
        ClickableSpan userSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                listener.onClick(EnterRoomModel.LiveUserInfo.from(msg));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        spannableStringBuilder.setSpan(userSpan, 0, nameLen + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置高亮
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#3EC3FF"));
        spannableStringBuilder.setSpan(colorSpan, 0, nameLen + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        text.setMovementMethod(LinkMovementMethod.getInstance());
        text.setText(spannableStringBuilder);
    }
}
