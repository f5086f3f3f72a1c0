/*
 * Shows each local service as one row holding its title, using TitleListAdapter's rows. It also
 * carries a reload listener, set either directly or through setOnReloadListener.
 */
package shared.app.base.core.ui.feature.homepage;

import android.app.Activity;

import com.dormevio.zhiyue.android.api.model.meta.LocalServiceResultBean;

import java.util.List;

/** A user's services by title. */
public class ServiceListAdapter extends TitleListAdapter<LocalServiceResultBean> {
    public interface OnReloadListener {
        void onReload();
    }

    public OnReloadListener onReloadListener;

    public ServiceListAdapter(Activity activity, List<LocalServiceResultBean> items, boolean isSelf) {
        super(activity, items, isSelf);
    }

    public void setOnReloadListener(OnReloadListener listener) {
        onReloadListener = listener;
    }

    @Override
    protected String titleOf(LocalServiceResultBean item) {
        // A null title leaves the row blank, because TextView treats null text as empty.
        return item.getTitle();
    }
}
