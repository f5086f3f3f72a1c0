/*
 * Builds one list from two sources. The first positions belong to CityHistoryAdapter and are drawn
 * by it; the rest come from rows, a flat list that setRegionData fills with header strings and
 * city objects. getView tells rows apart by type: a String becomes a bold header, and anything
 * else is taken as a city, marked "（当前）" when its app id matches the current one. Tapping a city
 * saves it to the page's history and then asks the page to switch to that app.
 */
package app.core.base.main.ui.page.city;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dormevio.zhiyue.android.model.meta.selectApp.AppListAndRegionMeta;
import com.dormevio.zhiyue.android.view.activity.selectapp.SelectCityDistrictActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The city list: the history rows first, then the recommended city, then each province with its
 * cities. Tapping a city (not the current one's label) switches to it.
 */
public class CityDistrictAdapter extends BaseAdapter {
    private final SelectCityDistrictActivity page;
    private final CityHistoryAdapter history;
    private final String currAppId;
    /** Each row: a province name (String) or a city. */
    private final List<Object> rows = new ArrayList<>();

    public CityDistrictAdapter(SelectCityDistrictActivity page, CityHistoryAdapter history, String currAppId, int source) {
        this.page = page;
        this.history = history;
        this.currAppId = currAppId;
    }

    public void setRegionData(AppListAndRegionMeta region) {
        rows.clear();
        // A recommended city with app id 0 is left out together with its header.
        if (region.getRecommendCity() != null && region.getRecommendCity().getAppId() != 0) {
            rows.add("推荐城市");
            rows.add(region.getRecommendCity());
        }
        if (region.getProvinceBvo() != null) {
            // Each province puts its name row before its cities; a province with no city list
            // still shows its name.
            for (AppListAndRegionMeta.ProvinceBvo p : region.getProvinceBvo()) {
                rows.add(p.getProvinceName());
                if (p.getCityList() != null) {
                    rows.addAll(p.getCityList());
                }
            }
        }
        // The history adapter is not touched here; its count is read again on every getCount,
        // getItem and getView call.
        refresh();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With 2 history rows and 5 region rows there are 7 positions: 0 and 1 are history, and 2
        // to 6 map to rows 0 to 4.
        return history.getCount() + rows.size();
    }

    @Override
    public Object getItem(int position) {
        return position < history.getCount() ? history.getItem(position) : rows.get(position - history.getCount());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position < history.getCount()) {
            // History rows are drawn by the history adapter, with no view to reuse.
            return history.getView(position, null, parent);
        }
        Object row = getItem(position);
        TextView view = new TextView(page);
        view.setPadding(32, 24, 32, 24);
        if (row instanceof String) {
            view.setText((String) row);
            view.setTypeface(Typeface.DEFAULT_BOLD);
            return view;
        }
        AppListAndRegionMeta.CityBvo city = (AppListAndRegionMeta.CityBvo) row;
        // The numeric app id is compared as text with currAppId, so the current marker appears
        // only if currAppId has the same decimal form.
        String appId = String.valueOf(city.getAppId());
        view.setText(appId.equals(currAppId) ? city.getCityName() + "（当前）" : city.getCityName());
        view.setOnClickListener(v -> {
            // The city is saved to history before the switch, so it is recorded even if changeApp
            // leaves the page.
            page.saveCityHistory(appId, city.getCityName());
            page.changeApp(appId, "", false);
        });
        return view;
    }
}
