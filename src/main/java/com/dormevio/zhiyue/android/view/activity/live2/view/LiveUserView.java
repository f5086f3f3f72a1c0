/*
 * A compact user card showing an avatar, a nickname, a region and a sex label, filled from one
 * LiveUserBean. LiveRoomTitleView uses it for the host and routes taps on it through its own click
 * handling.
 */
package com.dormevio.zhiyue.android.view.activity.live2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveUserBean;
import com.taianquan.R;

import lib.core.base.app.view.live.room.image.LiveImageLoader;

public class LiveUserView extends ConstraintLayout {

    public ImageView headImage;
    public TextView nickNameView;
    public TextView regionView;
    public TextView sexView;

    public LiveUserView(@NonNull Context context) {
        this(context, null);
    }

    public LiveUserView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain into this one, so the layout is inflated exactly once.
     */
    public LiveUserView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_live_user_view, this);
        headImage = view.findViewById(R.id.iv_user_head_image);
        nickNameView = view.findViewById(R.id.tv_user_nick_name);
        regionView = view.findViewById(R.id.tv_user_region);
        sexView = view.findViewById(R.id.tv_user_sex);
    }

    public void setUserInfo(LiveUserBean bean) {
        // A null bean returns early and leaves whatever user was shown before.
        if (bean == null) {
            return;
        }

        // Avatar loading goes through the shared LiveImageLoader instance, not directly through
        // the ImageView.
        LiveImageLoader.getInstance().loadImage(headImage, bean.getHeadImg());
        nickNameView.setText(bean.getNickname());
        regionView.setText(bean.getRegion());
        // Only the value 2 gives the first label; any other value, including 0 or an unset value,
        // shows the second.
        sexView.setText(bean.getSex() == 2 ? "女" : "男");
    }
}
