package lib.common.base.core.util.share;

import android.app.Activity;

import java.util.Arrays;
import java.util.List;

/** The ways to share: here, the system's share sheet and copying the link. */
public class ShareItemProvider {
    public ShareItemProvider(Activity activity) {
    }

    public List<ShareItem> getItems() {
        return Arrays.asList(new ShareItem("分享到..."), new ShareItem("复制链接"));
    }
}
