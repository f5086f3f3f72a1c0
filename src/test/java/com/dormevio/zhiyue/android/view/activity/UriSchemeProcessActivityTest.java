package com.dormevio.zhiyue.android.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.taianquan.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class UriSchemeProcessActivityTest extends AppTestBase {
    @Test
    public void relaunchesTheAppAndFinishesWhenBroughtToFront() {
        Intent link = new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityController<UriSchemeProcessActivity> controller = Robolectric.buildActivity(UriSchemeProcessActivity.class, link).setup();
        Intent launched = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(SplashActivityBase.class.getName(), launched.getComponent().getClassName());
        assertEquals("1", launched.getStringExtra("LinkedME_opened"));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, launched.getFlags());
        assertFalse(controller.get().isFinishing());

        controller.pause().newIntent(new Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)).resume();
        assertTrue(controller.get().isFinishing());
    }
}
