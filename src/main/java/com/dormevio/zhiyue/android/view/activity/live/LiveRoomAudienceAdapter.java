/*
 * ListView adapter for a live room's audience. Each row shows a viewer's avatar, nickname and
 * "age岁 | profession". The room owner also gets an invite button on every viewer who is not
 * already in the mic set. setData swaps in a new list and mic set together and redraws, and the
 * invite callback is read only when a button is tapped.
 */
package com.dormevio.zhiyue.android.view.activity.live;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.view.activity.live.model.EnterRoomModel;
import com.taianquan.R;

import app.common.base.core.image.ImageLoaderHelper;

import java.util.List;
import java.util.Set;

public class LiveRoomAudienceAdapter extends BaseAdapter {

    public Context context;
    /**
     * Null until setData is called, in which case getCount returns 0.
     */
    public List<EnterRoomModel.LiveUserInfo> data;
    /**
     * User ids already on the mic. Null means nobody is, so every viewer can be invited.
     */
    public Set<String> micUsers;
    public OnInviteBtnClick click;

    /**
     * Fixed at construction; when false no row ever shows the invite button.
     */
    public boolean isHomeOwner;
    public String id;


    public LiveRoomAudienceAdapter(Context context, boolean isHomeOwner, String userId) {
        this.context = context;
        this.isHomeOwner = isHomeOwner;
        this.id = userId;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows are inflated once and their views cached in a ViewHolder stored as the tag;
        // recycled rows reuse it.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_live_audience_list, null);
            holder.img = convertView.findViewById(R.id.img);
            holder.name = convertView.findViewById(R.id.name);
            holder.desc = convertView.findViewById(R.id.desc);
            holder.btn = convertView.findViewById(R.id.btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        EnterRoomModel.LiveUserInfo userInfo = data.get(position);
        if (userInfo.headImg != null) {
            ImageLoaderHelper.getInstance().displayImage(holder.img, Uri.parse(userInfo.headImg), ImageLoaderHelper.getAvatarOptions());
        } else {
            holder.img.setImageResource(R.drawable.default_avatar_ios7);
        }
        holder.name.setText(userInfo.nickname);
        // For age 25 and profession "designer" this shows "25岁 | designer".
        holder.desc.setText(userInfo.age + "岁 | " + userInfo.profession);

        // For the owner, with micUsers {"a"}, the row for user "a" hides the button and the row
        // for user "b" shows it.
        if (isHomeOwner && (micUsers == null || !micUsers.contains(userInfo.userId))) {
            holder.btn.setVisibility(View.VISIBLE);
            // The listener is set again on every bind because recycled rows would otherwise invite
            // the previous user. click is read at tap time, so a callback set after binding still
            // works.
            holder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (click != null) {
                        click.onInviteBtnClick(userInfo);
                    }
                }
            });
        } else {
            // Hidden explicitly so a recycled row does not keep a button that was shown for an
            // earlier user.
            holder.btn.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * The list and the mic set are replaced together, and notifyDataSetChanged redraws every row.
     */
    public void setData(List<EnterRoomModel.LiveUserInfo> data, Set<String> micUsers) {
        this.data = data;
        this.micUsers = micUsers;
        notifyDataSetChanged();
    }

    public void setOnInviteBtnClick(OnInviteBtnClick click) {
        this.click = click;
    }

    /**
     * Cached child views of one row, kept in the row view's tag.
     */
    public static class ViewHolder {
        public ImageView img;
        public TextView name;
        public TextView desc;
        public Button btn;
    }

    /**
     * Called with the user of the row whose invite button was tapped.
     */
    public interface OnInviteBtnClick {
        void onInviteBtnClick(EnterRoomModel.LiveUserInfo user);
    }
}
