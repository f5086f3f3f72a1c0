package com.taianquan;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.shared.client.base.view.helper.AsyncQuery;
import stub.server.StubServer;

import java.time.Duration;

/** Each test gets its own server stand-in on a free port, with the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer();
        System.setProperty("api.host", server.start(0));
    }

    @After
    public void stopServer() throws InterruptedException {
        settle();
        server.stop();
    }

    /** Runs the main looper until no AsyncQuery is still on its way back. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (AsyncQuery.running() == 0) {
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("background work did not finish");
    }

    /** A finger on view: down at fromY, moving evenly, up at toY ms later (a tap when fromY is toY). */
    public static void touch(View view, float fromY, float toY, long ms) {
        long start = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + ms * i / 10, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + ms, MotionEvent.ACTION_UP, x, toY, 0));
    }

    /** A pull: a finger drags the list down from its top, then the load it starts comes back. */
    public static void pull(View list) throws InterruptedException {
        touch(list, 10, list.getHeight() - 10, 300);
        settle();
    }

    /** A quick swipe up the list, which flings it toward its end, then the page that asks for comes back. */
    public static void swipeUp(View list) throws InterruptedException {
        touch(list, list.getHeight() - 10, 10, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
    }
}
