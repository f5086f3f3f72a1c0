/*
 * Finds the title, address and picture views inside a given bar layout and fills them from the
 * setters. setLinkUrl stores the address that a tap on the bar hands to the listener for editing.
 * The listener is called directly on a tap, so it must not be null.
 */
package app.client.common.core.ui.widget;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taianquan.R;

import app.client.common.core.image.ImageLoader;

/** The preview of a reposted link (picture, title, address); a tap asks to edit the link. */
public class LinkBar {
    public interface OnEditListener {
        void onEdit(String link);
    }

    private final TextView title;
    private final TextView url;
    private final ImageView image;
    /**
     * The last address set; it is null until setLinkUrl runs, and a tap then hands over null.
     */
    private String link;

    public LinkBar(Activity activity, ViewGroup bar, OnEditListener listener) {
        title = bar.findViewById(R.id.lb_tv_title);
        url = bar.findViewById(R.id.lb_tv_url);
        image = bar.findViewById(R.id.lb_iv_image);
        // Reads the link field at tap time, so later address changes are what the listener gets.
        bar.setOnClickListener(v -> listener.onEdit(link));
    }

    public void setLinkInfo(String title, String url) {
        this.title.setText(title);
        // A null address keeps both the earlier address text and the link that a tap reports.
        if (url != null) {
            setLinkUrl(url);
        }
    }

    public void setLinkUrl(String url) {
        // Stores the link for tap reporting and shows the same text.
        link = url;
        this.url.setText(url);
    }

    public void setLinkImage(String imageUrl) {
        if (imageUrl == null) {
            // A null address clears any earlier picture instead of leaving it shown.
            image.setImageDrawable(null);
        } else {
            ImageLoader.getInstance().display(imageUrl, image);
        }
    }

    /** The link's type changes nothing this plain bar shows. */
    public void setLinkType(int type) {
    }
}
