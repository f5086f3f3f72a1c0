/*
 * Checks the image picker against a fake media store. Media answers any query whose path contains
 * "images" with the shared IMAGES cursor, and makePictures adds three empty jpg files to that
 * cursor and registers the provider under the "media" authority. open() configures the ImagePicker
 * singleton, starts the picker from a host activity and waits for it to load. The tests cover the
 * selection limit and the returned paths, and the two ways the picker closes when it may not read
 * storage: after the user refuses the rationale dialog, or straight away when a rationale is
 * already due.
 */
package com.imagepicker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.imagepicker.ImagePicker;
import com.taianquan.AppTestBase;
import com.taianquan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

public class ImagePickerActivityTest extends AppTestBase {
    /** The device's media store, with the pictures a test made. */
    public static class Media extends ContentProvider {
        /**
         * Shared by every query for images: columns are file path, modification time in seconds
         * and bucket name.
         */
        static final MatrixCursor IMAGES = new MatrixCursor(new String[]{"_data", "date_modified", "bucket_display_name"});

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Any other uri, such as a video query, gets an empty cursor with the requested
            // columns, so the picker finds nothing there instead of failing.
            return uri.getPath().contains("images") ? IMAGES : new MatrixCursor(projection);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Three pictures on the device, in the store. */
    public static void makePictures() throws Exception {
        // Each file must exist on disk, because the rows point at real paths; the first goes in
        // the "Camera" bucket and the rest in "Download".
        for (int i = 0; i < 3; i++) {
            File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "p" + i + ".jpg");
            f.createNewFile();
            Media.IMAGES.addRow(new Object[]{f.getPath(), 1700000000L + i, i == 0 ? "Camera" : "Download"});
        }
        // Registers the provider under the "media" authority, which makes it answer the picker's
        // media-store queries.
        Robolectric.setupContentProvider(Media.class, "media");
    }

    private ImagePickerActivity open(int max) throws Exception {
        // Camera off, images only and videos off, so the grid holds just the three stored
        // pictures; max is the selection limit the tests expect.
        ImagePicker.getInstance().setTitle("相册").showCamera(false).showImage(true).showVideo(false).setMaxCount(max);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ImagePicker.getInstance().start(from, null, 9, "c1");
        ImagePickerActivity a = Robolectric.buildActivity(ImagePickerActivity.class,
                shadowOf(from).getNextStartedActivityForResult().intent).setup().get();
        settle();
        return a;
    }

    @Test
    public void picksUpToTheLimitAndReturnsThePaths() throws Exception {
        makePictures();
        // Granting read access first lets the picker load straight away, without the rationale
        // dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ImagePickerActivity a = open(2);
        RecyclerView grid = a.findViewById(R.id.rv_main_images);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("相册", ((TextView) a.findViewById(R.id.tv_actionBar_title)).getText().toString());

        for (int i = 0; i < 3; i++) {
            // Measuring and laying out again before each lookup makes sure a view holder exists
            // for position i; without a layout findViewHolderForAdapterPosition returns null.
            grid.measure(1080, 1920);
            grid.layout(0, 0, 1080, 1920);
            grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.iv_item_check).performClick();
        }
        // With a limit of 2, the third check is refused with "最多只能选择2项" (at most 2 items can be
        // chosen).
        assertEquals("最多只能选择2项", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.tv_actionBar_complete).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        ArrayList<String> picked = shadowOf(a).getResultIntent().getStringArrayListExtra("selectItems");
        assertEquals(2, picked.size());
        assertTrue(picked.get(0).endsWith(".jpg"));
    }

    @Test
    public void withoutStorageAccessRefusingClosesThePicker() throws Exception {
        makePictures();
        // No permission is granted here, so opening leads to a dialog; pressing its negative
        // button is the user refusing.
        ImagePickerActivity a = open(2);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // "没有读取照片的权限" means there is no permission to read photos.
        assertEquals("没有读取照片的权限", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void storageAccessDeniedOnceClosesThePicker() throws Exception {
        // Making a rationale due at start is enough for the picker to give up at once, so this
        // test makes no pictures and shows no dialog.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        ImagePickerActivity a = open(2);
        assertEquals("没有读取照片的权限", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
