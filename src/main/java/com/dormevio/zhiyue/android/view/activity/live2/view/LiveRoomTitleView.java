/*
 * A title bar for a live room that shows the host's profile, a horizontal strip of audience
 * members and an exit button, and forwards taps on these three parts to a single
 * LiveRoomTitleListener. The constructor inflates the layout, sets up the list and then attaches
 * listeners, in that order. setTitleData fills all three parts and stores the host so later taps
 * can report the host's id. updateAudienceList refreshes only the strip. Touches on the strip are
 * turned into clicks, so the strip reports through the same onClick path as the other two parts.
 */
package com.dormevio.zhiyue.android.view.activity.live2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveMicUserBean;
import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveUserBean;
import com.dormevio.zhiyue.android.view.activity.livebase.user.UserConsole;
import com.taianquan.R;

import lib.core.base.app.view.live.room.adapter.LiveAudienceAdapter;

import java.util.List;

public class LiveRoomTitleView extends ConstraintLayout implements View.OnClickListener, View.OnTouchListener {

    public interface LiveRoomTitleListener {
        void onMasterInfoClick(String uid);

        void onAudienceListClick();

        void onExitClick();
    }

    public LiveUserBean master;
    public LiveUserView masterInfoView;
    public RecyclerView audienceList;
    public LiveAudienceAdapter adapter;
    public Button exitButton;

    public LiveRoomTitleListener listener;

    public LiveRoomTitleView(@NonNull Context context) {
        this(context, null);
    }

    public LiveRoomTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters: initRecyclerView and bindListeners use the child views that initViews
     * looks up, so running them first would throw a NullPointerException. All three are final, so
     * a subclass cannot override them while this constructor runs.
     */
    public LiveRoomTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        initRecyclerView();
        bindListeners();
    }

    public void setOnLiveRoomTitleViewListener(LiveRoomTitleListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, every tap is dropped here.
        if (listener == null) {
            return;
        }

        int id = v.getId();
        if (id == R.id.luv_live_master_info) {
            // If setTitleData has not run yet, or was given a null host, the listener gets an
            // empty string rather than null.
            listener.onMasterInfoClick(master == null ? "" : master.getUserId());
        } else if (id == R.id.rv_live_audience_list) {
            listener.onAudienceListClick();
        } else if (id == R.id.btn_exit_room) {
            listener.onExitClick();
        }
    }

    /**
     * Every ACTION_UP on the strip calls performClick, which leads to onClick and then
     * onAudienceListClick. This happens whether the touch was a tap or the end of a scroll.
     * Returning false leaves the event unconsumed, so the list still handles its own scrolling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A touch released on the audience list counts as a click on it
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (audienceList != null) {
                audienceList.performClick();
            }
        }
        return false;
    }

    public final void bindListeners() {
        masterInfoView.setOnClickListener(this);
        audienceList.setOnClickListener(this);
        audienceList.setOnTouchListener(this);
        exitButton.setOnClickListener(this);
    }

    public final void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        audienceList.setLayoutManager(layoutManager);

        // Callers fill the adapter later through setData.
        adapter = new LiveAudienceAdapter(null, 1);
        audienceList.setAdapter(adapter);
    }

    public final void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_live_room_title_view, this);
        masterInfoView = view.findViewById(R.id.luv_live_master_info);
        audienceList = view.findViewById(R.id.rv_live_audience_list);
        exitButton = view.findViewById(R.id.btn_exit_room);
    }

    public void setTitleData(LiveUserBean master, List<LiveMicUserBean> audiences, UserConsole.RoleEnum role) {
        // The host is stored even when it is null, but setUserInfo ignores null. In that case the
        // view keeps showing the previous host, while clicks report an empty id.
        this.master = master;
        masterInfoView.setUserInfo(master);
        adapter.setData(audiences);
        // Only the MASTER role gets the first label; every other role, including null, gets the
        // second.
        exitButton.setText(role == UserConsole.RoleEnum.MASTER ? "关闭" : "离开");
    }

    /**
     * Leaves the host view and the exit label unchanged.
     */
    public void updateAudienceList(List<LiveMicUserBean> audiences) {
        adapter.setData(audiences);
    }

}
