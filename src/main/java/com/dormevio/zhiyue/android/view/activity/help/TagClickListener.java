/*
 * Toggles one tag in the tag selector, keeping the tag view's activated state, the selector's
 * selection fields and its confirm state in step. Multi-select mode tracks the selection in three
 * parallel collections of ids, names and a view-to-itself map, capped at three tags; single-select
 * mode uses only singleSelectedView and tagId.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import android.view.View;

import com.dormevio.zhiyue.android.model.meta.clip.ClipTagFilterMeta;
import com.dormevio.zhiyue.android.utils.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class TagClickListener implements View.OnClickListener {
    final HelpTagSelectorActivity.TagAdapter adapter;
    final HelpTagSelectorActivity.TagAdapter.TagViewHolder holder;
    final ClipTagFilterMeta tagMeta;

    TagClickListener(HelpTagSelectorActivity.TagAdapter adapter, HelpTagSelectorActivity.TagAdapter.TagViewHolder holder,
                     ClipTagFilterMeta tagMeta) {
        this.adapter = adapter;
        this.holder = holder;
        this.tagMeta = tagMeta;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (!adapter.selectorActivity.singleSelectMode) {
            // A tag counts as selected when the map returns the clicked view itself for it.
            View view = adapter.selectorActivity.selectedViewMap.get(v);
            // size is read before any change, so with three selected 3 > 2 rejects a fourth, while
            // with two the third is accepted.
            int size = adapter.selectorActivity.selectedTagIds.size();
            if (view == v) {
                holder.tagView.setActivated(false);
                adapter.selectorActivity.selectedTagIds.remove(tagMeta.getTagId());
                adapter.selectorActivity.selectedTagNames.remove(tagMeta.getName());
                adapter.selectorActivity.selectedViewMap.remove(v);
                // Confirm stays enabled only while some id remains.
                if (adapter.selectorActivity.selectedTagIds.size() == 0) {
                    adapter.selectorActivity.updateConfirmState(false);
                } else {
                    adapter.selectorActivity.updateConfirmState(true);
                }
            } else if (size > 2) {
                // Rejected clicks change no state, including the confirm state.
                ToastUtil.showToast(adapter.selectorActivity, "最多只能选三个标签");
            } else {
                holder.tagView.setActivated(true);
                // Removing before adding keeps this tag's id, name and map entry from being stored
                // twice.
                adapter.selectorActivity.selectedViewMap.remove(v);
                adapter.selectorActivity.selectedTagIds.remove(tagMeta.getTagId());
                adapter.selectorActivity.selectedTagNames.remove(tagMeta.getName());
                adapter.selectorActivity.selectedViewMap.put(v, v);
                adapter.selectorActivity.selectedTagIds.add(tagMeta.getTagId());
                adapter.selectorActivity.selectedTagNames.add(tagMeta.getName());
                adapter.selectorActivity.updateConfirmState(true);
            }
        } else {
            // Single-select with nothing chosen: this tag becomes the selection.
            if (adapter.selectorActivity.singleSelectedView == null) {
                adapter.selectorActivity.singleSelectedView = holder.tagView;
                holder.tagView.setActivated(true);
                adapter.selectorActivity.tagId = tagMeta.getTagId();
                adapter.selectorActivity.updateConfirmState(true);
            } else {
                // A different tag takes over; the old view is deactivated so only one shows as
                // activated.
                if (adapter.selectorActivity.singleSelectedView != holder.tagView) {
                    adapter.selectorActivity.singleSelectedView.setActivated(false);
                    holder.tagView.setActivated(true);
                    adapter.selectorActivity.singleSelectedView = holder.tagView;
                    adapter.selectorActivity.tagId = tagMeta.getTagId();
                    adapter.selectorActivity.updateConfirmState(true);
                } else {
                    // Tapping the chosen tag again clears it, resetting tagId to an empty string
                    // and disabling confirm.
                    holder.tagView.setActivated(false);
                    adapter.selectorActivity.singleSelectedView = null;
                    adapter.selectorActivity.tagId = "";
                    adapter.selectorActivity.updateConfirmState(false);
                }
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
