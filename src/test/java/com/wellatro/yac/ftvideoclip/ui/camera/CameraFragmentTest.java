/*
 * Runs the camera recording screen under Robolectric's camera shadows. start() launches
 * CameraActivity from a bare activity with a two-scene config. surfaceReady() hands the preview a
 * texture so the camera can open, and each test registers the camera ids it needs before starting.
 * Recording is driven by tapping the record button after a real 600 ms sleep, then advancing the
 * main looper by the scene's length. The tests cover the hand-off to the preview screen, switching
 * camera, freeing the camera on pause and reopening it on resume, and the toast shown when no
 * camera exists.
 */
package com.wellatro.yac.ftvideoclip.ui.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;

import com.taianquan.AppTestBase;
import com.wellatro.yac.ftvideoclip.R;
import com.wellatro.yac.ftvideoclip.template.SceneConfig;
import com.wellatro.yac.ftvideoclip.ui.video.PreviewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class CameraFragmentTest extends AppTestBase {
    private ActivityController<CameraActivity> start() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The two scenes carry 2 and 3 as their last argument, matching the 2 and 3 seconds that
        // recordsOneTakePerSceneThenPreviewsThem idles after each tap.
        CameraActivity.Companion.start(from, new SceneConfig(9, 16, Arrays.asList(
                new SceneConfig.Scene("开场", "笑一笑", null, 2), new SceneConfig.Scene("结尾", null, null, 3))));
        // Returns the controller rather than the activity, so the lifecycle test can pause and
        // resume the screen.
        return Robolectric.buildActivity(CameraActivity.class, shadowOf(from).getNextStartedActivity()).setup();
    }

    /** How many of the cameras the system opened for the app are still open. */
    private static long openCameras() {
        // Reads ShadowCameraManager's private static set of created devices by reflection. Only
        // devices whose mClosing flag is false are counted, so a closed device drops out of the
        // count. Both field names must match the shadow and device classes in use.
        Set<Object> opened = ReflectionHelpers.getStaticField(ShadowCameraManager.class, "createdCameras");
        return opened.stream().filter(d -> !((AtomicBoolean) ReflectionHelpers.getField(d, "mClosing")).get()).count();
    }

    /** The device gives the preview its surface. */
    private static void surfaceReady(TextureView view) {
        // The listener is called directly with a 720×1280 size, as the device would call it. One
        // second of looper time then lets the work it posts run.
        SurfaceTexture texture = new SurfaceTexture(0);
        view.setSurfaceTexture(texture);
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 720, 1280);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void recordsOneTakePerSceneThenPreviewsThem() throws Exception {
        CameraManager cameras = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        // Only camera "0" exists, so the screen must open it without any switch.
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        CameraActivity a = start().get();
        surfaceReady(a.findViewById(R.id.texture_view));

        // One tap per scene, each followed by that scene's length in looper time. After the second
        // take the screen must have started PreviewActivity.
        for (int seconds : new int[]{2, 3}) {
            Thread.sleep(600); // the record button ignores taps closer than 500 ms of wall time
            a.findViewById(R.id.iv_record_start).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        }
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The extra holds one VideoSlice per scene; the second take, at index 1, must be written
        // to a file ending in record1.mp4.
        ArrayList<?> takes = (ArrayList<?>) preview.getSerializableExtra("PREVIEW_VIDEO_LIST");
        assertEquals(2, takes.size());
        assertTrue(((VideoSlice) takes.get(1)).getVideoList().get(0).endsWith("record1.mp4"));
    }

    @Test
    public void afterSwitchingTheCameraATakeRecords() throws Exception {
        CameraManager cameras = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        shadowOf(cameras).addCamera("1", ShadowCameraCharacteristics.newCameraCharacteristics());
        CameraActivity a = start().get();
        surfaceReady(a.findViewById(R.id.texture_view));
        // Two cameras are registered so the switch has a second id to open. The idle lets the
        // switch's posted work finish before recording starts.
        a.findViewById(R.id.tv_switch_camera).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(600);
        a.findViewById(R.id.iv_record_start).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // No toast and a visible delete button show that a take was recorded after the switch.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_delete).getVisibility());
    }

    @Test
    public void leavingTheScreenFreesTheCameraAndComingBackOpensIt() throws Exception {
        CameraManager cameras = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        ActivityController<CameraActivity> c = start();
        surfaceReady(c.get().findViewById(R.id.texture_view));
        // Pausing must close the open device, and resuming must open exactly one again rather than
        // a second beside it.
        assertEquals(1, openCameras());
        c.pause();
        assertEquals(0, openCameras());
        c.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, openCameras());
        Thread.sleep(600);
        c.get().findViewById(R.id.iv_record_start).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.tv_delete).getVisibility());
    }

    @Test
    public void withoutACameraATakeDoesNotStart() {
        // No camera is registered here, so the record tap must show the camera-not-ready toast
        // instead of starting a take.
        CameraActivity a = start().get();
        surfaceReady(a.findViewById(R.id.texture_view));
        a.findViewById(R.id.iv_record_start).performClick();
        assertEquals("相机准备中，请稍后重试...", ShadowToast.getTextOfLatestToast());
    }
}
