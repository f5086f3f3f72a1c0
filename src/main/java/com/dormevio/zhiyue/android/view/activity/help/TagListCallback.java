/*
 * Callback for the tag-list request of HelpTagSelectorActivity: super.onResponse runs first, then,
 * when aud() is true, the data is read as a list of ClipTagFilterMeta, matching the List.class and
 * ClipTagFilterMeta.class the two parser methods return.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.meta.clip.ClipTagFilterMeta;
import com.dormevio.zhiyue.android.utils.ToastUtil;

import java.io.IOException;
import java.util.List;

class TagListCallback extends  com.okhttplib.a.e<ClipTagFilterMeta> {
    final HelpTagSelectorActivity selectorActivity;

    TagListCallback(HelpTagSelectorActivity activity) {
        selectorActivity = activity;
    }

    @Override
    public void onResponse(com.okhttplib.a_2 response) throws IOException {
        super.onResponse(response);
        if (response.aud()) {
            List<ClipTagFilterMeta> tags = (List<ClipTagFilterMeta>) response.getData();
            // A null or empty list shows the error_get_fail toast and leaves the selector
            // unchanged.
            if (tags == null || (tags != null && tags.size() <= 0)) {
                ToastUtil.showToast(selectorActivity.getActivity(), selectorActivity.getString(R.string.error_get_fail));
            } else {
                // Only the first entry's children are used, feeding both the tag data and the tag
                // views.
                selectorActivity.updateTagList(tags.get(0).getChildren());
                selectorActivity.updateTagViews(tags.get(0).getChildren());
            }
        }
    }

    @Override
    public Class parserResultListOrMap() {
        return List.class;
    }

    @Override
    public Class<ClipTagFilterMeta> parserResultBean() {
        return ClipTagFilterMeta.class;
    }
}
