/*
 * Tests the showcase editor. It receives the user's current cards as a ShowCase list extra and
 * fills goods slots from the signed-in user's services. open() parses the JSON array through a
 * TypeToken so Gson returns an ArrayList<ShowCase> to pass as the extra. A card with positionType
 * 1 fills the shop area, and positionType 2 with a position fills a goods slot.
 */
package com.dormevio.zhiyue.android.view.activity.homepage.showcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ShowCase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taianquan.AppTestBase;
import com.taianquan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditShowCaseInfoActivityTest extends AppTestBase {
    private EditShowCaseInfoActivity open(String showCasesJson) {
        ArrayList<ShowCase> mine = new Gson().fromJson(showCasesJson, new TypeToken<ArrayList<ShowCase>>() {}.getType());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditShowCaseInfoActivity.class)
                .putExtra("myShopList", mine);
        return Robolectric.buildActivity(EditShowCaseInfoActivity.class, intent).setup().get();
    }

    /** The signed-in user's two services: Repairs, then Moving. */
    private void addMyServices() {
        // The services belong to the model's current user, so the goods picker offers them.
        String me = ZhiyueApplication.getInstance().getZhiyueModel().getUserId();
        for (String title : new String[]{"Repairs", "Moving"}) {
            Map<String, Object> service = new HashMap<>();
            service.put("userId", me);
            service.put("title", title);
            server.insert("service", service);
        }
    }

    @Test
    public void picksGoodsForASlotAndSavesTheShowcase() throws Exception {
        addMyServices();
        // The positionType 1 card becomes the shop: its title fills textShopName and the add-shop
        // row is hidden.
        EditShowCaseInfoActivity page = open("[{\"itemId\":\"s1\",\"positionType\":1,\"title\":\"My shop\",\"address\":\"Main St\"}]");
        assertEquals("My shop", page.textShopName.getText().toString());
        assertEquals(View.GONE, page.relaToAddShop.getVisibility());

        page.findViewById(R.id.rela_add_goods_2).performClick();
        settle();
        // Item 1 is Moving, the second service inserted, so the picker lists services in insert
        // order.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(View.VISIBLE, page.relaGoods2.getVisibility());
        assertEquals("Moving", page.textGoodsTitle2.getText().toString());

        page.findViewById(R.id.text_save_showcase).performClick();
        settle();
        assertTrue(page.isFinishing());
        // The save writes two cards, the shop and Moving.
        List<?> cards = (List<?>) server.table("showcase").get(0).get("cards");
        assertEquals(2, cards.size());
        // Slot 2 saves as position 1. The expected value is written as 1.0 because assertEquals
        // compares boxed objects, and the stored number is a Double.
        assertEquals(1.0, ((Map<?, ?>) cards.get(1)).get("position"));
    }

    @Test
    public void goodsTheShowcaseHoldsAreNotOfferedAgain() throws Exception {
        addMyServices();
        // Repairs' id is read back from the server because insert assigned it.
        String repairs = (String) server.table("service").get(0).get("id");
        EditShowCaseInfoActivity page = open("[{\"itemId\":\"" + repairs + "\",\"positionType\":2,\"position\":0,\"title\":\"Repairs\"}]");
        page.findViewById(R.id.rela_add_goods_2).performClick();
        settle();
        AlertDialog offered = ShadowAlertDialog.getLatestAlertDialog();
        // The showcase already holds Repairs, so the picker offers only Moving.
        assertEquals(1, offered.getListView().getCount());
        assertEquals("Moving", offered.getListView().getAdapter().getItem(0));
    }

    @Test
    public void aCardWithoutItsItemIsRefusedAndTheScreenStays() throws Exception {
        // The goods card has no itemId but still shows its title in the first slot.
        EditShowCaseInfoActivity page = open("[{\"positionType\":2,\"position\":0,\"title\":\"Old goods\",\"price\":\"9\"}]");
        assertEquals("Old goods", page.textGoodsTitle.getText().toString());
        page.findViewById(R.id.text_save_showcase).performClick();
        settle();
        assertEquals("请选择要展示的内容", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        // Save is refused with "请选择要展示的内容", the screen stays open and no showcase row is written.
        assertTrue(server.table("showcase").isEmpty());
    }
}
