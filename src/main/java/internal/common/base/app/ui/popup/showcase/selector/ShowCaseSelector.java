package internal.common.base.app.ui.popup.showcase.selector;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ShowCase;

import java.util.ArrayList;
import java.util.List;

import app.common.base.core.util.ToastUtil;
import app.shared.client.base.view.helper.AsyncQuery;

/**
 * Lets the user pick one of their shops ("shop") or goods ("goods") for a showcase card: a list
 * of the server's candidates, less those the showcase already holds (current); the pick is added
 * to selectedList, which goes to the listener.
 */
public class ShowCaseSelector {
    public interface OnShowCaseSelectedListener {
        void onSelected(List<ShowCase> selected);
    }

    public final List<ShowCase> selectedList = new ArrayList<>();
    private final Activity activity;
    private final String type;
    private final List<ShowCase> current;
    private final OnShowCaseSelectedListener listener;

    public ShowCaseSelector(Activity activity, View anchor, String type, List<ShowCase> current,
                            OnShowCaseSelectedListener listener) {
        this.activity = activity;
        this.type = type;
        this.current = current;
        this.listener = listener;
    }

    /** Loads the candidates and shows them; cancelable says whether a tap outside closes it. */
    public void show(boolean cancelable) {
        new AsyncQuery<List<ShowCase>>() {
            @Override
            public void query(Result result) throws Exception {
                List<ShowCase> candidates = ZhiyueApplication.getInstance().getZhiyueModel().showCaseCandidates(type);
                if (candidates != null && current != null) {
                    for (ShowCase held : current) {
                        candidates.removeIf(c -> c.getItemId() != null && c.getItemId().equals(held.getItemId()));
                    }
                }
                result.data = candidates;
            }
        }.setCallback((error, items, source) -> {
            if (error != null || items == null || items.isEmpty()) {
                ToastUtil.show(activity, "没有可选的内容");
                return;
            }
            String[] titles = new String[items.size()];
            for (int i = 0; i < titles.length; i++) {
                titles[i] = items.get(i).getTitle();
            }
            new AlertDialog.Builder(activity).setCancelable(cancelable).setItems(titles, (dialog, which) -> {
                selectedList.add(items.get(which));
                listener.onSelected(selectedList);
            }).show();
        }).execute();
    }
}
