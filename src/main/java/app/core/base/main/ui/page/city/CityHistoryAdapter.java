/*
 * Reads the stored city history from the page. Once region data is set, it keeps only entries
 * whose app id the page still has. It reverses the stored order, so the last stored entry is shown
 * first. CityDistrictAdapter puts these rows at the top of its list. Each refresh clears items and
 * notifies the listener with null. Tapping a row saves the city again and switches to it, as the
 * city rows do.
 */
package app.core.base.main.ui.page.city;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormevio.zhiyue.android.model.meta.selectApp.AppListAndRegionMeta;
import com.dormevio.zhiyue.android.view.activity.selectapp.SelectCityDistrictActivity;

import java.util.List;

import app.shared.client.base.view.widget.adapter.ItemListAdapter;

/**
 * The cities chosen before (newest first), leaving out those the region data no longer lists;
 * tapping one switches to it.
 */
public class CityHistoryAdapter extends ItemListAdapter<CityHistoryAdapter.CityHistory> {
    public interface OnHistoryChangeListener {
        void onHistoryChange(CityHistory item);
    }

    public static class CityHistory {
        private String appId;
        private String cityName;

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        @Override
        public boolean equals(Object o) {
            // Two entries are equal when their app ids match as text, whatever their city names.
            // String.valueOf turns a null id into "null", so two null ids count as equal without a
            // null error.
            return o instanceof CityHistory && String.valueOf(appId).equals(String.valueOf(((CityHistory) o).appId));
        }

        @Override
        public int hashCode() {
            // Hashes the same text that equals compares, so equal entries share a hash.
            return String.valueOf(appId).hashCode();
        }
    }

    private final Activity context;
    private final SelectCityDistrictActivity page;
    private AppListAndRegionMeta region;
    private OnHistoryChangeListener listener;

    public CityHistoryAdapter(Activity context, SelectCityDistrictActivity page) {
        this.context = context;
        this.page = page;
    }

    public void setOnHistoryChangeListener(OnHistoryChangeListener listener) {
        this.listener = listener;
    }

    public void setRegionData(AppListAndRegionMeta region) {
        // Until region is set, refreshHistory filters out no entry.
        this.region = region;
        refreshHistory();
    }

    /** Reads the stored history again. */
    public void refreshHistory() {
        // items is cleared first, so repeated refreshes do not duplicate entries.
        items.clear();
        List<CityHistory> stored = page.getCityHistory();
        if (stored != null) {
            for (CityHistory h : stored) {
                // With region set, an entry stays only if the page still has a city with its app
                // id.
                if (region == null || page.hasCityWithAppId(h.getAppId())) {
                    // Inserting at index 0 reverses the stored order: stored A, B, C show as C, B,
                    // A.
                    items.add(0, h);
                }
            }
        }
        notifyDataSetChanged();
        if (listener != null) {
            // The listener gets null here, not a particular entry.
            listener.onHistoryChange(null);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityHistory h = getItem(position);
        TextView view = new TextView(context);
        view.setPadding(32, 24, 32, 24);
        view.setText("最近访问: " + h.getCityName());
        view.setOnClickListener(v -> {
            page.saveCityHistory(h.getAppId(), h.getCityName());
            page.changeApp(h.getAppId(), "", false);
        });
        return view;
    }
}
