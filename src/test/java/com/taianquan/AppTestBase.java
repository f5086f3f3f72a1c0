package com.taianquan;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.shared.client.base.view.helper.AsyncQuery;
import stub.server.StubServer;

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
}
