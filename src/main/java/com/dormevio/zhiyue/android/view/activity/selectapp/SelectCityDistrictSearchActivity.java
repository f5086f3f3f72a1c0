/*
 * Receives region data through the intent. On each edit of the search box it rebuilds the matches
 * from every province's cities whose name contains the trimmed key. The found list and the shown
 * names are built together in the same order, so a tapped row position picks the matching city. A
 * tap returns the city's app id as text and its name with RESULT_OK.
 */
package com.dormevio.zhiyue.android.view.activity.selectapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.dormevio.zhiyue.android.model.meta.selectApp.AppListAndRegionMeta;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.taianquan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds a city of the given region data by name; a tap returns its app id ("selectAppId") and
 * name ("selectCityName").
 */
public class SelectCityDistrictSearchActivity extends ZhiyueActivity {
    /**
     * Index-aligned with the shown rows; it is cleared and refilled on every text change.
     */
    private final List<AppListAndRegionMeta.CityBvo> found = new ArrayList<>();

    public static void startForResult(Activity activity, AppListAndRegionMeta region, int requestCode) {
        activity.startActivityForResult(new Intent(activity, SelectCityDistrictSearchActivity.class).putExtra("region", region), requestCode);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_city_search);
        AppListAndRegionMeta region = (AppListAndRegionMeta) getIntent().getSerializableExtra("region");
        ListView list = findViewById(R.id.scs_list);
        list.setOnItemClickListener((parent, view, position, id) -> {
            AppListAndRegionMeta.CityBvo city = found.get(position);
            // The app id is sent as text via String.valueOf.
            setResult(RESULT_OK, new Intent().putExtra("selectAppId", String.valueOf(city.getAppId()))
                    .putExtra("selectCityName", city.getCityName()));
            finish();
        });
        ((EditText) findViewById(R.id.scs_et_key)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                found.clear();
                List<String> names = new ArrayList<>();
                String key = s.toString().trim();
                for (AppListAndRegionMeta.ProvinceBvo p : region.getProvinceBvo()) {
                    for (AppListAndRegionMeta.CityBvo c : p.getCityList()) {
                        // An empty key matches nothing, so clearing the box empties the list.
                        // Matching is a case-sensitive substring test; for example, key "ing"
                        // matches both "Beijing" and "Nanjing".
                        if (!key.isEmpty() && c.getCityName().contains(key)) {
                            found.add(c);
                            names.add(c.getCityName());
                        }
                    }
                }
                // A new adapter each time replaces the previous rows.
                list.setAdapter(new ArrayAdapter<>(SelectCityDistrictSearchActivity.this, android.R.layout.simple_list_item_1, names));
            }
        });
    }
}
