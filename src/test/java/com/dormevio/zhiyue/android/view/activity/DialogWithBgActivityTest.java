/*
 * Starts the dialog screen with a given type and title, clicks its button and checks the outcome.
 * Message types close, the guide type opens a web page, and the permission type hands the answer
 * to a callback registered with the application beforehand.
 */
package com.dormevio.zhiyue.android.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.taianquan.AppTestBase;
import com.taianquan.R;
import com.wellatro.bcommon.webview.PublicWebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import lib.permission.request.PermissionCallback;

/** The dialog screen's other types: each its own layout and buttons. */
public class DialogWithBgActivityTest extends AppTestBase {

    private static DialogWithBgActivity start(String type, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DialogWithBgActivity.class)
                .putExtra("type", type).putExtra("title", title);
        // setup() runs the lifecycle through to resumed, so findViewById works right after.
        return Robolectric.buildActivity(DialogWithBgActivity.class, intent).setup().get();
    }

    @Test
    public void messageTypesCloseOnTheirButton() {
        // The three message types share one close button, text_sure, and each must finish when it
        // is clicked. The type name labels a failing assert.
        for (String type : new String[]{"phoneNumError", "phoneOrPsdError", "genderRemind"}) {
            DialogWithBgActivity d = start(type, "手机号或密码错误");
            d.findViewById(R.id.text_sure).performClick();
            assertTrue(type, d.isFinishing());
        }
        // A fresh screen checks that the title extra reaches dialog_title2.
        assertEquals("手机号或密码错误",
                ((TextView) start("phoneOrPsdError", "手机号或密码错误").findViewById(R.id.dialog_title2)).getText().toString());
    }

    @Test
    public void expertGuideOpensTheAppletPage() {
        DialogWithBgActivity d = start("showExpertGuide", "成为达人");
        assertEquals("成为达人", ((TextView) d.findViewById(R.id.btn_title)).getText().toString());
        d.findViewById(R.id.btn_expert_go).performClick();
        assertTrue(d.isFinishing());
        // The started intent is read from the application shadow's queue. It must target the
        // public web screen and carry a url ending in the applet index path.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PublicWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("/applet/index.html"));
    }

    @Test
    public void permissionAnswerReachesTheWaitingCallback() {
        List<String> granted = new ArrayList<>();
        // Granting first lets the request succeed without a prompt, so the callback below receives
        // hasPermission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The callback is filed under the permission's name, and the dialog's permission extra
        // must match that name for the answer to reach it.
        ZhiyueApplication.getApp().putPermissionCallback(Manifest.permission.CAMERA, new PermissionCallback() {
            @Override
            public void hasPermission(List<String> names, boolean all) {
                granted.addAll(names);
            }

            @Override
            public void noPermission(List<String> names, boolean all) {
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DialogWithBgActivity.class)
                .putExtra("type", "permission").putExtra("title", "相机").putExtra("explanation", "用于拍照")
                .putExtra("permission", Manifest.permission.CAMERA);
        DialogWithBgActivity d = Robolectric.buildActivity(DialogWithBgActivity.class, intent).setup().get();
        assertEquals("用于拍照", ((TextView) d.findViewById(R.id.tv_permission_explanation)).getText().toString());
        d.findViewById(R.id.btn_ok).performClick();
        // Exactly the one granted name must arrive, and the screen must close after answering.
        assertEquals(List.of(Manifest.permission.CAMERA), granted);
        assertTrue(d.isFinishing());
    }
}
