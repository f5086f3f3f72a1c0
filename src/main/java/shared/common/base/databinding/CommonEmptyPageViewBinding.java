/*
 * Holds the empty page's placeholder image, content text and tips text, each looked up once by id
 * when bound. bind is the only way in, and getRoot returns the view it was bound to. If an id is
 * missing from that view, its field stays null.
 */
package shared.common.base.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.wellatro.bcommon.R;

/** Binding of view_common_empty_page. */
public class CommonEmptyPageViewBinding implements ViewBinding {
    private final View root;
    public final ImageView ivPlaceHolderImg;
    public final TextView tvEmptyContent;
    public final TextView tvEmptyTips;

    private CommonEmptyPageViewBinding(View root) {
        this.root = root;
        ivPlaceHolderImg = root.findViewById(R.id.iv_place_holder_img);
        tvEmptyContent = root.findViewById(R.id.tv_empty_content);
        tvEmptyTips = root.findViewById(R.id.tv_empty_tips);
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static CommonEmptyPageViewBinding bind(View root) {
        return new CommonEmptyPageViewBinding(root);
    }
}
