/*
 * Checks the template detail screen, which gets its video path, template id, name, usage count,
 * material tips and clip id from its launch intent. The first test writes a saved template file
 * for id 7 before launching, then checks the texts shown and what the start button hands to the
 * image picker. The picker's maximum count is expected to come from that file's recommendPics
 * value of 4, not from the count of 3 passed at launch. The second test checks that a missing
 * video path closes the screen.
 */
package com.dormevio.zhiyue.android.view.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.imagepicker.activity.ImagePickerActivity;
import com.taianquan.AppTestBase;
import com.taianquan.R;
import com.wellatro.framework.mobile.photoalbum.PhotoAlbumManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.file.Files;

import modules.picker.manager.ConfigManager;

public class TemplateDetailActivityTest extends AppTestBase {
    /**
     * Passes id "7", the name, a usage count of 3, the material tip and clip id "c1", and varies
     * only the video path so the null case can reuse it.
     */
    private TemplateDetailActivity launch(String video) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TemplateDetailActivity.launch(from, video, "7", "旅行相册", 3, "需要3张照片", "c1");
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(TemplateDetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheTemplateAndStartsThePickerWithItsCount() throws Exception {
        // This must be written before launch, because the maximum count read later is taken from
        // the file stored for template "7".
        Files.write(PhotoAlbumManager.getInstance().templateFile("7").toPath(), "{\"recommendPics\":4}".getBytes());
        TemplateDetailActivity a = launch("template/7.mp4");
        assertEquals("旅行相册", ((TextView) a.findViewById(R.id.template_name)).getText().toString());
        // The count of 3 passed at launch is shown as "3万人使用" (30 thousand people have used it).
        assertEquals("3万人使用", ((TextView) a.findViewById(R.id.user_count_tips)).getText().toString());
        assertEquals("需要3张照片", ((TextView) a.findViewById(R.id.material_count_tips)).getText().toString());

        a.findViewById(R.id.btn_start).performClick();
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(ImagePickerActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("photoTemplate", picker.getStringExtra("chooseType"));
        assertEquals("7", picker.getStringExtra("templateId"));
        // 4 comes from recommendPics in the file written above, not from the 3 passed at launch.
        assertEquals(4, ConfigManager.getInstance().getMaxCount());
    }

    @Test
    public void withoutAVideoThePageCloses() {
        // With a null video path the screen finishes itself during setup, before any view is used.
        assertTrue(launch(null).isFinishing());
    }
}
