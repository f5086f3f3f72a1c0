/*
 * Builds its screen in code, without a layout: a text of media paths and a done button. The text
 * is the path of the grid item named by "imagePosition" when that index falls inside DataUtil's
 * media list. Otherwise it shows the selected paths, one per line.
 */
package com.imagepicker.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import modules.picker.entity.MediaItem;
import modules.picker.manager.SelectionManager;
import modules.picker.utils.DataUtil;

/** Preview of the picked items, or of the grid item at "imagePosition"; done answers RESULT_OK. */
public class ImagePreEditActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        List<MediaItem> list = DataUtil.getInstance().getMediaList();
        // Defaults to -1 when the extra is absent, which falls through to the selection. With five
        // items, 2 shows item 2's path and 5 shows the selection.
        int pos = getIntent().getIntExtra("imagePosition", -1);
        text.setText(pos >= 0 && pos < list.size() ? list.get(pos).getPath()
                : String.join("\n", SelectionManager.getInstance().getSelectedPaths()));
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(v -> {
            // Sets only RESULT_OK, with no data; leaving by back gives the Activity default
            // RESULT_CANCELED.
            setResult(RESULT_OK);
            finish();
        });
        root.addView(text);
        root.addView(done);
        setContentView(root);
    }
}
