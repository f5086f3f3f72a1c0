/*
 * Tests publishing and editing a local service: a new service with a photo, items and a newly
 * created shop; the photo grid's sizing; loading and saving an existing service; and the
 * whole-number price rule. Each test starts the screen with a static starter on the caller
 * activity, and open() builds PublishServiceActivity from the intent the caller recorded for
 * result, then settles. Results from the photo picker and the create-shop screen are delivered by
 * calling onActivityResult or receiveResult directly.
 */
package com.dormevio.zhiyue.android.view.activity.localservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.SimpleBorwser;
import com.taianquan.AppTestBase;
import com.taianquan.R;
import com.wellatro.utils.DensityUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PublishServiceActivityTest extends AppTestBase {
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh caller whose next
     * started intent is its own.
     */
    private final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

    private PublishServiceActivity open() throws Exception {
        // open needs a startWithClip or startWithServiceId call on caller first, since it reads
        // the intent that call recorded.
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        PublishServiceActivity activity = Robolectric.buildActivity(PublishServiceActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    @Test
    public void newServiceWithPhotoItemsAndNewShopIsPublished() throws Exception {
        PublishServiceActivity.startWithClip(caller, 1, "5", 1, 2);
        PublishServiceActivity a = open();
        type(a.getWindow().getDecorView(), R.id.aps_et_title, "上门保洁服务");
        type(a.getWindow().getDecorView(), R.id.aps_et_des, "专业保洁团队上门服务十年");
        // After one add click both container rows 0 and 1 exist, so the form starts with one item
        // row and the click adds a second.
        a.findViewById(R.id.aps_ll_service_project_add).performClick();
        LinearLayout rows = a.findViewById(R.id.aps_ll_service_project_container);
        type(rows.getChildAt(0), R.id.aps_et_sp_name, "日常保洁");
        type(rows.getChildAt(0), R.id.aps_et_sp_price, "80");
        type(rows.getChildAt(1), R.id.aps_et_sp_name, "深度保洁");
        type(rows.getChildAt(1), R.id.aps_et_sp_price, "200");

        a.findViewById(R.id.aps_tv_post).performClick();
        // Posting with no photo is refused with "请选择照片", even though the title, description and
        // items are filled in.
        assertEquals("请选择照片", ShadowToast.getTextOfLatestToast());

        File photo = new File(a.getCacheDir(), "photo.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // The photo comes back under request code 10. Once one photo is set, the separate
        // add-photo row is hidden.
        a.onActivityResult(10, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(View.GONE, a.findViewById(R.id.aps_ll_imgs_add).getVisibility());

        // no shop yet: the shop row opens the create-shop screen
        a.findViewById(R.id.aps_ll_shop).performClick();
        // Clicking the shop row started the create-shop screen for result, and this builds it from
        // that intent.
        CreateShopActivity create = Robolectric.buildActivity(CreateShopActivity.class,
                shadowOf(a).getNextStartedActivityForResult().intent).setup().get();
        type(create.getWindow().getDecorView(), R.id.cs_et_title, "城东店");
        type(create.getWindow().getDecorView(), R.id.cs_et_area, "城东");
        create.findViewById(R.id.cs_tv_save).performClick();
        settle();
        // The create screen's result intent is delivered under request code 10974, and the shop
        // label then shows the new shop's title.
        a.onActivityResult(10974, Activity.RESULT_OK, shadowOf(create).getResultIntent());
        assertEquals("城东店", ((TextView) a.findViewById(R.id.aps_tv_shop_selected)).getText().toString());

        a.findViewById(R.id.aps_tv_preview).performClick();
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals(SimpleBorwser.class.getName(), preview.getComponent().getClassName());
        // Preview opens SimpleBorwser with a detail URL ending in flag=2&view=1P.
        assertTrue(preview.getStringExtra("url").endsWith("localService/detail.html?flag=2&view=1P"));

        a.findViewById(R.id.aps_tv_post).performClick();
        settle();
        assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        // The saved row carries the title, both items, the new shop's area as serviceArea, and in
        // images the id of the uploaded image row.
        Map<String, Object> service = server.table("service").get(0);
        assertEquals("上门保洁服务", service.get("title"));
        assertEquals(2, ((List<?>) service.get("serviceProjects")).size());
        assertEquals("城东", service.get("serviceArea"));
        assertEquals(server.table("image").get(0).get("id"), service.get("images"));
    }

    /** Answers the photo picker the screen opened with a new photo file. */
    private static void pickPhoto(PublishServiceActivity a, String name) throws Exception {
        File photo = new File(a.getCacheDir(), name);
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // pickPhoto answers whatever the screen last started for result, so it must follow a click
        // that opens the picker. receiveResult reuses that intent's request code.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        settle();
    }

    @Test
    public void twoPhotosAndTheAddCellShowAtFullSize() throws Exception {
        PublishServiceActivity.startWithClip(caller, 1, "5", 1, 2);
        PublishServiceActivity a = open();
        a.findViewById(R.id.aps_ll_imgs_add).performClick();
        pickPhoto(a, "first.jpg");
        GridView grid = a.findViewById(R.id.aps_grid_post_img);
        // With one photo the grid holds the photo at index 0 and the add cell at index 1.
        grid.getChildAt(1).performClick(); // the add cell after the first photo
        pickPhoto(a, "second.jpg");

        int cell = DensityUtil.dp2px(a, 80);
        // Two photos plus the add cell make three children.
        assertEquals(3, grid.getChildCount());
        // The width is three cells of 80dp plus 4dp each; at a density of 1 that is 3 × 84 = 252
        // pixels.
        assertEquals(3 * (cell + DensityUtil.dp2px(a, 4)), grid.getWidth());
        assertEquals(cell, grid.getChildAt(2).getWidth());
        assertEquals(2, a.imageGridController.getImages().size());
    }

    /** Seeds the user's service 7 with two items and two shops and opens it for editing. */
    private PublishServiceActivity openEdit() throws Exception {
        String me = ZhiyueApplication.getInstance().getZhiyueModel().getUserId();
        Map<String, Object> service = new LinkedHashMap<>();
        service.put("userId", me);
        // Both serviceId 7 and id "7" are set: startWithServiceId passes 7, and server.find later
        // looks the row up by "7".
        service.put("serviceId", 7);
        service.put("title", "家电维修");
        service.put("memo", "空调、冰箱、洗衣机上门维修");
        service.put("qaStatus", 0);
        service.put("images", "img/1,img/2");
        service.put("serviceProjects", List.of(Map.of("name", "空调", "price", 50), Map.of("name", "冰箱", "price", 60)));
        // Two shops on the service make the shop label read "已选2个".
        service.put("shopInfoList", List.of(Map.of("itemId", "1", "name", "甲店"), Map.of("itemId", "2", "name", "乙店")));
        service.put("id", "7");
        server.insert("service", service);

        PublishServiceActivity.startWithServiceId(caller, 1, 7);
        return open();
    }

    @Test
    public void editLoadsTheServiceWithItsShops() throws Exception {
        PublishServiceActivity a = openEdit();
        assertEquals("家电维修", ((EditText) a.findViewById(R.id.aps_et_title)).getText().toString());
        assertEquals(2, ((LinearLayout) a.findViewById(R.id.aps_ll_service_project_container)).getChildCount());
        assertEquals("已选2个", ((TextView) a.findViewById(R.id.aps_tv_shop_selected)).getText().toString());

        type(a.getWindow().getDecorView(), R.id.aps_et_title, "家电上门维修");
        a.findViewById(R.id.aps_tv_post).performClick();
        settle();
        assertEquals("家电上门维修", server.find("service", "7").get("title"));
        // The edit saves over row 7 instead of adding a row, so the table still has one service.
        assertEquals(1, server.table("service").size());
    }

    @Test
    public void aPriceWithDecimalsIsRefusedWithAMessage() throws Exception {
        PublishServiceActivity a = openEdit();
        type(a.getWindow().getDecorView(), R.id.aps_et_title, "家电上门维修");
        LinearLayout rows = a.findViewById(R.id.aps_ll_service_project_container);
        // A decimal price is refused with "服务价格请填写整数". The title on the server stays unchanged
        // although it was edited, so nothing was saved.
        type(rows.getChildAt(0), R.id.aps_et_sp_price, "49.5");
        a.findViewById(R.id.aps_tv_post).performClick();
        settle();
        assertEquals("服务价格请填写整数", ShadowToast.getTextOfLatestToast());
        assertEquals("家电维修", server.find("service", "7").get("title"));
    }
}
