/*
 * Checks that the vote-picture screen loads the image it receives under the "imgSource" extra into
 * its scalable image view.
 */
package com.dormevio.zhiyue.android.view.activity.article;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.taianquan.AppTestBase;
import com.taianquan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PicAboutVoteActivityTest extends AppTestBase {
    @Test
    public void showsTheVoteImageItIsGiven() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PicAboutVoteActivity.class)
                .putExtra("imgSource", "file:///sdcard/vote.png");
        PicAboutVoteActivity page = Robolectric.buildActivity(PicAboutVoteActivity.class, intent).setup().get();
        // `hasImage()` turns true once the view has been given an image source.
        assertTrue(((SubsamplingScaleImageView) page.findViewById(R.id.img_vote)).hasImage());
    }
}
