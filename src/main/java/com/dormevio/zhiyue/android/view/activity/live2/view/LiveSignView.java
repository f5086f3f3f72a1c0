/*
 * A single day's tile in a sign-in row, drawn in one of three states: an earlier day, the current
 * day or a later day. Each show method sets the day text, the reward text, both text colours, the
 * icon and the container's selected flag together. Because every field is written, switching one
 * tile between states leaves nothing over from the last call.
 */
package com.dormevio.zhiyue.android.view.activity.live2.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.taianquan.R;

public class LiveSignView extends ConstraintLayout {

    public ConstraintLayout signLayout;
    public TextView dayView;
    public ImageView signImage;
    public TextView rewardView;

    public LiveSignView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public LiveSignView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LiveSignView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflates with this view as the parent, so the layout's views become its children; the fields
     * below are looked up once here.
     */
    public final void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_live_sign_view, this);
        signLayout = view.findViewById(R.id.cl_sign);
        dayView = view.findViewById(R.id.tv_sign_day);
        signImage = view.findViewById(R.id.iv_sign_img);
        rewardView = view.findViewById(R.id.tv_sign_reward);
    }

    /**
     * In this state the day and the reward share one colour.
     */
    public void showPrevious(String day, String content) {
        signLayout.setSelected(false);
        dayView.setText(day);
        dayView.setTextColor(Color.parseColor("#FFC1C1C1"));
        rewardView.setText(content);
        rewardView.setTextColor(Color.parseColor("#FFC1C1C1"));
        signImage.setImageResource(R.drawable.ic_live_sign_previous);
    }

    public void showCurrent(String day, String content) {
        // Only this state marks the container as selected, which a selector background or
        // foreground in the layout can respond to.
        signLayout.setSelected(true);
        dayView.setText(day);
        dayView.setTextColor(Color.parseColor("#FFFFFFFF"));
        rewardView.setText(content);
        rewardView.setTextColor(Color.parseColor("#FFFFFFFF"));
        signImage.setImageResource(R.drawable.ic_live_sign_cur);
    }

    /**
     * Unlike the earlier-day state, the day and the reward use two different colours here.
     */
    public void showNext(String day, String content) {
        signLayout.setSelected(false);
        dayView.setText(day);
        dayView.setTextColor(Color.parseColor("#FF333333"));
        rewardView.setText(content);
        rewardView.setTextColor(Color.parseColor("#FF666666"));
        signImage.setImageResource(R.drawable.ic_live_sign_next);
    }

}
