package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch. A tap does not change it: it asks the listener (toggleToOn / toggleToOff),
 * which sets the state. getState() is 4 when on, 1 when off.
 */
public class SwitchView extends View {
    public static final int STATE_SWITCH_OFF = 1;
    public static final int STATE_SWITCH_ON = 4;

    public interface OnStateChangedListener {
        default void toggleToOn() {
        }

        default void toggleToOff() {
        }

        // résumé form: the same two asks under the names it uses
        default void onStateOn() {
        }

        default void onStateOff() {
        }
    }

    private int state = STATE_SWITCH_OFF;
    private OnStateChangedListener listener;

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (listener != null) {
                if (state == STATE_SWITCH_ON) {
                    listener.toggleToOff();
                    listener.onStateOff();
                } else {
                    listener.toggleToOn();
                    listener.onStateOn();
                }
            }
        });
        show();
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    public int getState() {
        return state;
    }

    public void setState(boolean on) {
        state = on ? STATE_SWITCH_ON : STATE_SWITCH_OFF;
        show();
    }

    private void show() {
        setBackgroundColor(state == STATE_SWITCH_ON ? Color.rgb(0x4c, 0xd9, 0x64) : Color.LTGRAY);
    }
}
