package com.dormevio.zhiyue.android.view.activity;

/**
 * Base of the screens that slide in over another.
 */
public class ZhiyueSlideActivity extends ZhiyueActivity {
}
