package com.dormevio.zhiyue.android.view.activity;

/**
 * Base of the app's framed screens.
 */
public class FrameActivityBase extends ZhiyueActivity {
}
