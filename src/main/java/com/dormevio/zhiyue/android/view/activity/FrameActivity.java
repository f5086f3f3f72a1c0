package com.dormevio.zhiyue.android.view.activity;

/**
 * Base of the framed screens that add their own title area.
 */
public class FrameActivity extends FrameActivityBase {
}
