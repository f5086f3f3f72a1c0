/*
 * A room-type option row that shows a name and a description, with a selection area beside them.
 * Only the text has a setter. The row container, the select frame and the select icon are public
 * fields, so callers change the selected look and handle clicks directly.
 */
package com.dormevio.zhiyue.android.view.activity.live2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.taianquan.R;

public class LiveRoomTypeView extends ConstraintLayout {

    /**
     * Final, so each constructor must assign it. It must be set before initViews, which inflates
     * the layout with it.
     */
    public final Context context;

    public ConstraintLayout roomTypeLayout;
    public TextView nameView;
    public TextView descriptionView;
    public FrameLayout selectLayout;
    public ImageView selectIcon;

    /**
     * The three constructors do not chain. Each calls its own super variant and then repeats the
     * same two steps.
     */
    public LiveRoomTypeView(@NonNull Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public LiveRoomTypeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public LiveRoomTypeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public final void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_live_room_type_view, this);
        roomTypeLayout = view.findViewById(R.id.cl_room_type);
        nameView = view.findViewById(R.id.tv_room_type_name);
        descriptionView = view.findViewById(R.id.tv_room_type_description);
        selectLayout = view.findViewById(R.id.fl_room_type_select);
        selectIcon = view.findViewById(R.id.iv_room_type_select);
    }

    /**
     * Sets only the text; the selection views are left as they are.
     */
    public void setContent(String name, String description) {
        nameView.setText(name);
        descriptionView.setText(description);
    }

}
