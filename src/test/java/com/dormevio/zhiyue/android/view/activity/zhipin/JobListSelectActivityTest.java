/*
 * Tests the two-list job category picker: rows of jls_flst choose a parent and rows of jls_llst
 * pick its children. With type 1 a single item comes back, with type 2 a list comes back and is
 * kept for the next visit, and with type 3 the picks are sent to the server. The static
 * selectionStore carries choices across visits, so freshStore nulls it before every test.
 */
package com.dormevio.zhiyue.android.view.activity.zhipin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.dormevio.zhiyue.android.model.meta.job.CategoryItemBean;
import com.taianquan.AppTestBase;
import com.taianquan.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

public class JobListSelectActivityTest extends AppTestBase {
    @Before
    public void freshStore() {
        JobListSelectActivity.selectionStore = null;
    }

    private JobListSelectActivity open(int type) throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        JobListSelectActivity.startSelectForResult(caller, type, 3);
        JobListSelectActivity page = Robolectric.buildActivity(JobListSelectActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        settle();
        return page;
    }

    private static void tap(JobListSelectActivity page, int list, int row) {
        ListView lv = page.findViewById(list);
        // Rows are clicked through the ljlsi_rl_root child of a view newly made by the adapter,
        // not through the list's laid-out children.
        lv.getAdapter().getView(row, null, lv).findViewById(R.id.ljlsi_rl_root).performClick();
    }

    @Test
    public void browsingAParentAndPickingAChildReturnsIt() throws Exception {
        JobListSelectActivity page = open(1);
        // Four parents are listed once open() has settled, and parent row 1, child row 2 is
        // expected to be '收银员' with category id '203'.
        assertEquals(4, page.topAdapter.getCount());
        tap(page, R.id.jls_flst, 1);
        tap(page, R.id.jls_llst, 2);
        CategoryItemBean picked = (CategoryItemBean) shadowOf(page).getResultIntent().getSerializableExtra("result_code_select_item");
        assertEquals("收银员", picked.getName());
        assertEquals("203", picked.getCategoryId());
    }

    @Test
    public void searchShowsMatchingChildrenToPick() throws Exception {
        JobListSelectActivity page = open(1);
        ((EditText) page.findViewById(R.id.jls_ev_search)).setText("销售");
        // Typing '销售' leaves the parent list at four rows; row 3 of jls_flst is then a matching
        // child that can be picked directly, returning '销售技术支持'.
        assertEquals(4, page.topAdapter.getCount());
        tap(page, R.id.jls_flst, 3);
        assertEquals("销售技术支持", ((CategoryItemBean) shadowOf(page).getResultIntent().getSerializableExtra("result_code_select_item")).getName());
    }

    @Test
    public void aSearchExtendedPastEveryMatchShowsNoRows() throws Exception {
        JobListSelectActivity page = open(0);
        EditText search = page.findViewById(R.id.jls_ev_search);
        search.setText("销售");
        // Each edit is followed by 100 ms of main-looper time; once '销售' is extended to '销售总监',
        // the first list has no child views at all.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        search.append("总监");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, ((ListView) page.findViewById(R.id.jls_flst)).getChildCount());
    }

    @Test
    public void wantedJobsAreSentToTheServer() throws Exception {
        JobListSelectActivity page = open(3);
        tap(page, R.id.jls_llst, 0);
        tap(page, R.id.jls_llst, 1);
        // Tapping child row 1 a second time does not add it again and shows the '已经选过 电话销售 了哦'
        // toast naming it.
        tap(page, R.id.jls_llst, 1);
        assertEquals("已经选过 电话销售 了哦", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.jls_tv_achieve).performClick();
        settle();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The picked ids are sent with a ';' after each, here '101;102;' for rows 0 and 1, and end
        // up on the user's server row as wantCategoryIds.
        assertEquals("101;102;", server.find("user", page.zhiyueModel.getUserId()).get("wantCategoryIds"));
    }

    @Test
    public void expectedJobsAreKeptForTheNextVisitUpToEight() throws Exception {
        JobListSelectActivity page = open(2);
        // Three parents times three children attempts nine picks; the ninth is refused with the
        // '最多只可选择8个哦' toast, so eight come back.
        for (int parent = 0; parent < 3; parent++) {
            tap(page, R.id.jls_flst, parent);
            for (int row = 0; row < 3; row++) {
                tap(page, R.id.jls_llst, row);
            }
        }
        assertEquals("最多只可选择8个哦", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.jls_tv_achieve).performClick();
        List<?> chosen = (List<?>) shadowOf(page).getResultIntent().getSerializableExtra("result_code_select_items");
        assertEquals(8, chosen.size());
        // A second visit with type 2 shows the eight kept picks as children of multipleContainer.
        assertEquals(8, open(2).multipleContainer.getChildCount());
    }
}
