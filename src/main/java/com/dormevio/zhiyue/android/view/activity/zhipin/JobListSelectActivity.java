/*
 * Lets the user pick job categories from a two-level list fetched from the server. It either
 * returns one item at once or collects up to maxSelect picks as removable tags. onActivityCreate
 * first reads the extras: selectType, plus any preselected items, falling back to a static
 * per-user SelectionStore. It then configures the views for that type, wires up search, starts
 * loading the categories and redraws the tags. In browse mode the top list shows parent categories
 * and fills the sub list; while searching, the top list shows matching children and a tap picks
 * them directly. All picks flow through onItemPicked, and confirmSelection returns or stores the
 * result, or for type 3 submits the ids through updateResumeCategories before finishing.
 */
package com.dormevio.zhiyue.android.view.activity.zhipin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.api.model.meta.zhipin.JobActionResult;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.job.CategoryBean;
import com.dormevio.zhiyue.android.model.meta.job.CategoryItemBean;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.taianquan.R;

import com.wellatro.utils.DensityUtil;
import app.common.base.core.util.Logger;
import app.common.base.core.util.StringUtils;
import app.common.base.core.util.ToastUtil;
import app.shared.client.base.view.helper.AsyncQuery;
import lib.app.core.base.view.link.LinkJumper;
import lib.net.Response;
import lib.net.callback.ResponseCallback;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直聘：职位选择类
 */
public class JobListSelectActivity extends ZhiyueSlideActivity {

    /**
     * Right-hand list showing one parent's children; taps on it reach onItemPicked through the
     * listener set in initView.
     */
    public SubCategoryAdapter subAdapter;
    /**
     * Left-hand list: parent categories while browsing, matched children while searching.
     */
    public TopCategoryAdapter topAdapter;

    public TextView headerTitle;
    public EditText searchInput;
    public TextView searchCountView;
    public ListView topListView;
    public ListView subListView;
    public TextView achieveView;
    public RelativeLayout warningLayout;
    public LinearLayout multipleLayout;
    public TextView multipleNumView;
    public LinearLayout multipleContainer;
    public ZhiyueModel zhiyueModel;

    /**
     * Cap on multi-select picks, checked in onItemPicked before each add and shown in the counter
     * text; initView sets it again to 8 for types 2, 3 and 5.
     */
    public int maxSelect = 8;
    /**
     * Character limit applied to the search box only when selectType is 0, where the typed text
     * can itself become the result.
     */
    public int maxInputLength = 15;

    // 0: 职位名称，1: 职位类型，2/3/5: 多选
    public int selectType;
    /**
     * Picks for the multi-select types. readIntentExtras sets it from the extras, from the store
     * or to a new empty list; onItemPicked and tag clicks then change it.
     */
    public List<CategoryItemBean> selectedItems;
    /**
     * Children whose name contains the current keyword. The same list is cleared and refilled on
     * each filter pass and shown in the top list while searching.
     */
    public List<CategoryItemBean> searchResults = new ArrayList<>();
    /**
     * Parent categories from the server, each holding its children; null until loadData succeeds.
     */
    public List<CategoryItemBean> categories;
    /**
     * True while the top list shows search results; the back button reads it to leave search
     * instead of finishing.
     */
    public boolean searching = false;

    /**
     * Static, so it outlives this activity and keeps picks across launches in the same process;
     * readIntentExtras creates it lazily.
     */
    public static SelectionStore selectionStore;

    /**
     * Keyed first by user id, then by selectType, so each user keeps separate picks for each
     * multi-select mode.
     */
    public static class SelectionStore {
        public Map<String, Map<Integer, List<CategoryItemBean>>> selections = new HashMap<>();

        /**
         * Returns null when the user or the type has no entry; readIntentExtras replaces that null
         * with an empty list.
         */
        public List<CategoryItemBean> getSelected(String userId, int selectType) {
            Map<Integer, List<CategoryItemBean>> map = selections.get(userId);
            return map != null ? map.get(selectType) : null;
        }


        /**
         * Creates the inner map on the user's first save, then replaces any list already held for
         * that type with the list object passed in.
         */
        public void saveSelected(String userId, int selectType, List<CategoryItemBean> selected) {
            Map<Integer, List<CategoryItemBean>> map = selections.get(userId);
            if (null == map) {
                map = new HashMap<>();
                selections.put(userId, map);
            }
            map.put(selectType, selected);

        }
    }

    /**
     * Starts the picker with only a type, so readIntentExtras falls back to the store for earlier
     * picks.
     */
    public static void startSelectForResult(Activity activity, int selectType, int requestCode) {
        Intent intent = new Intent(activity, JobListSelectActivity.class);
        intent.putExtra("request_select_type", selectType);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The list travels as a Serializable extra, so its runtime type must be serializable, such as
     * ArrayList; a non-empty list here takes precedence over the store.
     */
    public static void startSelectWithSelection(Activity activity, int selectType, List<CategoryItemBean> selected, int requestCode) {
        Intent intent = new Intent(activity, JobListSelectActivity.class);
        intent.putExtra("request_select_type", selectType);
        intent.putExtra("request_selecteds", (Serializable) selected);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Order matters here. readIntentExtras must set selectType before initView and
     * setupSearchInput branch on it, and selectedItems must exist before refreshSelectedTags draws
     * tags. loadData's response arrives later and fills the adapters that initView created.
     */
    @Override
    public void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_job_list_select);
        onContentViewSet();

        // readIntentExtras needs the model for the user id, so the model is fetched before the
        // extras are read.
        zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
        readIntentExtras();

        initView();

        setupSearchInput();

        loadData();
        refreshSelectedTags();
    }


    public final void initView() {
        try {
            findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While search results are shown, back clears the query and restores the
                    // category view instead of closing.
                    if (searching) {
                        searchInput.setText("");
                        searchResults.clear();
                        showTopCategories();
                    } else {
                        finish();
                    }
                }
            });
            headerTitle = findViewById(R.id.header_title);
            searchInput = findViewById(R.id.jls_ev_search);
            searchCountView = findViewById(R.id.jls_ev_search_num);
            topListView = findViewById(R.id.jls_flst);
            subListView = findViewById(R.id.jls_llst);
            achieveView = findViewById(R.id.jls_tv_achieve);
            achieveView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmSelection();
                }
            });
            warningLayout = findViewById(R.id.jls_rl_warning);
            multipleLayout = findViewById(R.id.jls_ll_multiple);
            multipleNumView = findViewById(R.id.jls_tv_multiple_num);
            multipleContainer = findViewById(R.id.jls_ll_multiple_container);

            // selectType picks the title, the confirm button and whether the tag row shows. Type 0
            // shows a confirm button for free text, and 2, 3 and 5 show the tag row. Any other
            // value, such as 1, hides both, so picking an item is the only way to return a result.
            if (selectType == 0) {
                headerTitle.setText("\u9009\u62e9\u804c\u4f4d\u540d\u79f0");
                achieveView.setText("\u4fdd\u5b58");
                achieveView.setVisibility(View.VISIBLE);
                multipleLayout.setVisibility(View.GONE);
            } else if (selectType == 2) {
                headerTitle.setText("\u9009\u62e9\u671f\u671b\u804c\u4f4d");
                maxSelect = 8;
                achieveView.setVisibility(View.VISIBLE);
                multipleLayout.setVisibility(View.VISIBLE);
            } else if (selectType == 3) {
                maxSelect = 8;
                headerTitle.setText("\u9009\u62e9\u60f3\u770b\u7684\u804c\u4f4d");
                achieveView.setText("\u5b8c\u6210");
                achieveView.setVisibility(View.VISIBLE);
                multipleLayout.setVisibility(View.VISIBLE);
            } else if (selectType == 5) {
                maxSelect = 8;
                headerTitle.setText("\u9009\u62e9\u6c42\u804c\u610f\u5411");
                achieveView.setText("\u5b8c\u6210");
                achieveView.setVisibility(View.VISIBLE);
                multipleLayout.setVisibility(View.VISIBLE);
            } else {
                headerTitle.setText("\u9009\u62e9\u804c\u4f4d\u7c7b\u578b");
                multipleLayout.setVisibility(View.GONE);
                achieveView.setVisibility(View.GONE);
            }

            // Both adapters use this activity as the context for inflating rows.
            topAdapter = new TopCategoryAdapter(this);
            topListView.setAdapter(topAdapter);
            subAdapter = new SubCategoryAdapter(this);
            subListView.setAdapter(subAdapter);

            // The top adapter holds the sub adapter so that tapping a parent swaps the sub list's
            // children; sub list taps go to onItemPicked.
            topAdapter.setSubAdapter(subAdapter);
            subAdapter.setListener(new OnItemSelectListener() {
                @Override
                public void onSelect(CategoryItemBean item) {
                    onItemPicked(item);
                }
            });
        } catch (Exception e) {
            Logger.error("JobListSelectActivity", "initView error : ", e);
        }
    }

    public final void setupSearchInput() {
        // Only type 0 shows the counter and limits input length, because its typed text can be
        // returned as is.
        if (selectType == 0) {
            searchCountView.setVisibility(View.VISIBLE);
            InputFilter[] filters = {new InputFilter.LengthFilter(maxInputLength)};
            searchInput.setFilters(filters);
            searchInput.setHint("\u8f93\u5165\u804c\u4f4d\u540d\u79f0");
        } else if (selectType == 1) {
            searchCountView.setVisibility(View.GONE);
            searchInput.setHint("\u8bf7\u9009\u62e9\u804c\u4f4d\u540d\u79f0\u5bf9\u5e94\u7684\u7c7b\u578b");
        } else if (selectType == 2 ||
                selectType == 3 ||
                selectType == 5) {
            searchCountView.setVisibility(View.GONE);
            searchInput.setHint("\u8f93\u5165\u804c\u4f4d\u540d\u79f0");
        }
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length over the limit, e.g. 7/15; it is updated
                // only while visible, which means only for type 0.
                if (searchCountView.getVisibility() == View.VISIBLE)
                    searchCountView.setText(searchInput.getText().length() + "/" + maxInputLength);
                // Every edit filters again; an empty query brings back the normal category view.
                filterCategories(searchInput.getText().toString());
            }
        });
    }

    /**
     * Searches only the second level: for each parent, the children whose name contains the
     * keyword as a case-sensitive substring. Duplicates are skipped by equals, so a child listed
     * under two parents appears once.
     */
    public final void filterCategories(String keyword) {
        if (StringUtils.isEmpty(keyword)) {
            showTopCategories();
            return;
        }
        searchResults.clear();
        // Before loadData succeeds, categories is null and the search finds nothing.
        if (categories != null) {
            for (CategoryItemBean parent : categories) {
                for (CategoryItemBean child : parent.getChildren()) {
                    if (child.getName().contains(keyword) && !searchResults.contains(child)) {
                        searchResults.add(child);
                    }
                }
            }
        }
        // On a hit, the sub list hides and the top list switches to search mode, where a tap picks
        // a child directly through the listener set here.
        if (searchResults.size() > 0) {
            warningLayout.setVisibility(View.GONE);
            subListView.setVisibility(View.GONE);
            searching = true;
            topAdapter.setItems(searchResults, true);
            topAdapter.notifyDataSetChanged();
            topAdapter.setListener(new OnItemSelectListener() {
                @Override
                public void onSelect(CategoryItemBean item) {
                    onItemPicked(item);
                }
            });
        } else {
            // When nothing matches, the top list is told of the emptied results it may be showing;
            // the warning shows for every type except 0, where the typed text can still be
            // confirmed as is.
            topAdapter.notifyDataSetChanged();
            if (selectType != 0) {
                warningLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fetches categories asynchronously. Only a successful response with code 0 and non-null data
     * fills the lists: parents go to the top list and the first parent's children to the sub list.
     * Other responses leave the lists as they were and show no message.
     */
    public final void loadData() {
        zhiyueModel.jobCategory(this, new ResponseCallback() {
            @Override
            public Class parserResultBean() {
                return CategoryBean.class;
            }

            @Override
            public void onResponse(Response response) throws IOException {
                super.onResponse(response);
                if (response.isSuccess()) {
                    CategoryBean categoryBean = (CategoryBean) response.getBody();
                    if (categoryBean.getCode() == 0 && categoryBean.getData() != null) {
                        categories = categoryBean.getData();


                        searching = false;
                        topAdapter.setItems(categories, false);
                        topAdapter.notifyDataSetChanged();
                        // An empty category list leaves the sub list unchanged.
                        if (categories.size() > 0) {
                            subAdapter.setItems(categories.get(0).getChildren());
                            subAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns to browse mode: hides the warning, shows the sub list, puts the parents back in the
     * top list with the first one highlighted and loads its children. With categories still null,
     * the top list becomes empty.
     */
    public final void showTopCategories() {
        warningLayout.setVisibility(View.GONE);
        subListView.setVisibility(View.VISIBLE);
        searching = false;
        topAdapter.setItems(categories, false);
        topAdapter.selectedPosition = 0;
        topAdapter.notifyDataSetChanged();
        if (categories != null && categories.size() > 0) {
            subAdapter.setItems(categories.get(0).getChildren());
            subAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Callback both adapters use to hand a tapped item to the activity.
     */
    public interface OnItemSelectListener {
        void onSelect(CategoryItemBean item);
    }

    /**
     * Shows the children of one parent; every row gets the same colours, and a tap forwards the
     * item to the listener.
     */
    public class SubCategoryAdapter extends BaseAdapter {

        public List<CategoryItemBean> items;
        public OnItemSelectListener listener;
        public Activity activity;

        public SubCategoryAdapter(Activity activity) {
            this.activity = activity;
        }

        public void setListener(OnItemSelectListener listener) {
            this.listener = listener;
        }

        /**
         * Notifies on its own, unlike TopCategoryAdapter.setItems, which leaves notifying to the
         * caller.
         */
        public void setItems(List<CategoryItemBean> items) {
            this.items = items;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup container) {
            SubViewHolder holder;
            // Rows are recycled: a row is inflated, and its views cached in a holder tag, only
            // when there is no view to reuse.
            if (view == null) {
                view = LayoutInflater.from(activity).inflate(R.layout.layout_job_list_select_item, null);
                holder = new SubViewHolder();
                holder.nameView = view.findViewById(R.id.ljlsi_tv_name);
                holder.rootView = view.findViewById(R.id.ljlsi_rl_root);
                holder.lineView = view.findViewById(R.id.ljlsi_lin);
                view.setTag(holder);
            } else {
                holder = (SubViewHolder) view.getTag();
            }
            final CategoryItemBean item = items.get(position);
            holder.nameView.setText(item.getName());
            holder.rootView.setBackgroundColor(Color.parseColor("#F9F9FB"));
            holder.nameView.setTextColor(Color.parseColor("#333333"));
            // The click listener is set again on every bind, so a recycled row reports its current
            // item.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSelect(item);
                    }
                }
            });
            return view;
        }

        public class SubViewHolder {
            public RelativeLayout rootView;
            public TextView nameView;
            public View lineView;
        }
    }


    /**
     * Shows parents in browse mode or matched children in search mode; its own searching flag, set
     * through setItems, decides what a tap does.
     */
    public class TopCategoryAdapter extends BaseAdapter {

        public SubCategoryAdapter subAdapter;
        public List<CategoryItemBean> items;
        public OnItemSelectListener listener;
        /**
         * Index of the highlighted parent; it starts at 0 to match the first parent's children
         * shown after loading.
         */
        public int selectedPosition = 0;
        public boolean searching = false;
        public Activity activity;

        public TopCategoryAdapter(Activity activity) {
            this.activity = activity;
        }

        public void setListener(OnItemSelectListener listener) {
            this.listener = listener;
        }

        public void setSubAdapter(SubCategoryAdapter subAdapter) {
            this.subAdapter = subAdapter;
        }

        /**
         * Does not notify; the activity calls notifyDataSetChanged right after.
         */
        public void setItems(List<CategoryItemBean> items, boolean searching) {
            this.items = items;
            this.searching = searching;
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup vg) {
            TopViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(activity).inflate(R.layout.layout_job_list_select_item, null);
                holder = new TopViewHolder();
                holder.nameView = view.findViewById(R.id.ljlsi_tv_name);
                holder.lineView = view.findViewById(R.id.ljlsi_lin);
                holder.rootView = view.findViewById(R.id.ljlsi_rl_root);
                view.setTag(holder);
            } else {
                holder = (TopViewHolder) view.getTag();
            }
            final CategoryItemBean item = items.get(position);
            holder.nameView.setText(item.getName());
            // The selected row takes the sub list's background and hides its divider, so it looks
            // joined to the sub list.
            if (selectedPosition == position) {
                holder.nameView.setTextColor(Color.parseColor("#1283FF"));
                holder.rootView.setBackgroundColor(Color.parseColor("#F9F9FB"));
                holder.lineView.setVisibility(View.GONE);
            } else {
                holder.nameView.setTextColor(Color.parseColor("#333333"));
                holder.rootView.setBackgroundColor(Color.parseColor("#ffffff"));
                holder.lineView.setVisibility(View.VISIBLE);
            }
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In search mode a tap is a pick; in browse mode it moves the highlight and
                    // loads that parent's children into the sub list. In both cases the list
                    // redraws to reflect the change.
                    if (searching) {
                        if (listener != null) {
                            listener.onSelect(item);
                        }
                    } else {
                        selectedPosition = position;
                        if (subAdapter != null) {
                            subAdapter.setItems(item.getChildren());
                        }
                        subListView.setVisibility(View.VISIBLE);
                    }
                    notifyDataSetChanged();
                }
            });
            return view;
        }

        public class TopViewHolder {
            public RelativeLayout rootView;
            public TextView nameView;
            public View lineView;
        }
    }

    /**
     * Copies only id, name and type into a new bean, so the result carries no children. Types 0
     * and 1 return that single item at once. Types 2, 3 and 5 add it to selectedItems, but refuse
     * when the cap is reached or when an equal item is already held, as judged by
     * CategoryItemBean's equals.
     */
    public final void onItemPicked(CategoryItemBean item) {
        try {
            CategoryItemBean selected = new CategoryItemBean();
            selected.setCategoryId(item.getCategoryId());
            selected.setName(item.getName());
            selected.setType(item.getType());

            if (selectType == 0 ||
                    selectType == 1) {
                Intent intent = new Intent();
                intent.putExtra("result_code_select_item", selected);
                setResult(RESULT_OK, intent);
                finish();
            } else if (selectType == 2 ||
                    selectType == 3 ||
                    selectType == 5) {
                // Example: with maxSelect 8 and 8 items already held, a ninth pick shows a toast
                // and returns without adding.
                if (selectedItems.size() >= maxSelect) {
                    ToastUtil.show(this, "\u6700\u591a\u53ea\u53ef\u9009\u62e9" + maxSelect + "\u4e2a\u54e6");
                    return;
                }
                if (selectedItems.contains(selected)) {
                    ToastUtil.show(this, "\u5df2\u7ecf\u9009\u8fc7 " + selected.getName() + " \u4e86\u54e6");
                    return;
                }
                selectedItems.add(selected);
                if (multipleNumView != null) {
                    // The counter reads picked over maximum, e.g. 3/8.
                    multipleNumView.setText(String.format("\u5df2\u9009(%s/%s)", selectedItems.size() + "", maxSelect + ""));
                }
                addSelectedTag(selected);
            }
        } catch (Exception e) {
            Logger.error("JobListSelectActivity", "onItemOnClick error ", e);
        }

    }

    /**
     * Type 0 returns the typed text as a bean holding only a name, so it needs no match in the
     * category list. Types 2 and 5 store the list under the current user and return it. Type 3
     * submits the ids to the server and returns only after the server accepts them. Type 1 does
     * nothing here, as its button is hidden.
     */
    public final void confirmSelection() {
        if (selectType == 0) {
            if (StringUtils.isNotEmpty(searchInput.getText().toString())) {
                Intent intent = new Intent();
                CategoryItemBean select = new CategoryItemBean();
                select.setName(searchInput.getText().toString());
                intent.putExtra("result_code_select_item", select);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                Toast.makeText(this, "\u8bf7\u8f93\u5165\u804c\u4f4d\u540d\u79f0", Toast.LENGTH_SHORT).show();
            }
        } else if (selectType == 2
                || selectType == 5) {
            if (selectedItems != null && selectedItems.size() > 0) {
                if (selectedItems.size() > maxSelect) {
                    multipleNumView.setText("\u6700\u591a\u53ea\u53ef\u9009\u62e9" + maxSelect + "\u4e2a\u54e6\uff0c\u8bf7\u5220\u9664\u8d85\u51fa\u804c\u4f4d");
                }

                // Saved before finishing, so a later launch without a preselection restores these
                // picks.
                selectionStore.saveSelected(zhiyueModel.getUserId(), selectType, selectedItems);

                Intent intent = new Intent();
                intent.putExtra("result_code_select_items", (Serializable) selectedItems);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                Toast.makeText(this, "\u8bf7\u9009\u62e9\u671f\u671b\u804c\u4f4d", Toast.LENGTH_SHORT).show();
            }

        } else if (selectType == 3) {
            // 想看的职位需提交到服务器
            if (selectedItems != null && selectedItems.size() > 0) {
                if (selectedItems.size() > maxSelect) {
                    multipleNumView.setText("\u6700\u591a\u53ea\u53ef\u9009\u62e9" + maxSelect + "\u4e2a\u54e6\uff0c\u8bf7\u5220\u9664\u8d85\u51fa\u804c\u4f4d");
                }
                // Disabled to block repeat submissions while the request runs; the callback
                // enables it again on any failure.
                achieveView.setEnabled(false);
                // Each id is followed by a semicolon, e.g. ids 12 and 34 give "12;34;".
                String categoryIds = "";
                for (CategoryItemBean categoryItemBean : selectedItems) {
                    categoryIds = categoryIds + categoryItemBean.getCategoryId() + ";";
                }

                updateResumeCategories(categoryIds);
            } else {
                Toast.makeText(this, "\u8bf7\u9009\u62e9\u60f3\u770b\u7684\u804c\u4f4d", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Runs the update off the main thread through AsyncQuery; exceptions are caught into
     * result.error so that the callback handles them. On code 0 the callback finishes with the
     * selected items; otherwise it enables the button again and either opens the returned jsapi
     * link or shows the server message. Unlike types 2 and 5, this path does not write to the
     * SelectionStore.
     */
    public final void updateResumeCategories(final String categoryIds) {
        Logger.debug("JobListSelectActivity", " ResumeUpdateCate  categoryIds : " + categoryIds);
        new AsyncQuery<JobActionResult>() {
            @Override
            public void query(AsyncQuery<JobActionResult>.Result result) throws Exception {
                try {
                    result.data = zhiyueModel.zhipinResumeUpdateCate(categoryIds);
                } catch (Exception e) {
                    result.error = e;
                    Logger.error("JobListSelectActivity", "JobRefresh error ", e);
                }
            }
        }.setCallback(new AsyncQuery.QueryCallback<JobActionResult>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception error, JobActionResult result, int what) {
                // A thrown error and a null result both count as failure; the toast appends the
                // exception message when there is one.
                if (error != null || result == null) {
                    Logger.info("JobListSelectActivity", "\u4fee\u6539\u5931\u8d25" + (error != null ? error.getMessage() : ""));
                    ToastUtil.show(JobListSelectActivity.this, "\u4fee\u6539\u5931\u8d25" + (error != null ? error.getMessage() : ""));
                    achieveView.setEnabled(true);
                    return;
                }
                if (result.getCode() == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("result_code_select_items", (Serializable) selectedItems);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    achieveView.setEnabled(true);
                    // jsapi wins over the message when both are present; when neither is set, the
                    // user sees nothing beyond the button becoming enabled again.
                    if (StringUtils.isNotEmpty(result.getJsapi())) {
                        Logger.info("JobListSelectActivity", "op result jsapi : " + result.getJsapi());
                        LinkJumper.open(JobListSelectActivity.this, new LinkBvo("url", result.getJsapi()));
                    } else if (StringUtils.isNotEmpty(result.getMessage())) {
                        ToastUtil.show(JobListSelectActivity.this, result.getMessage());
                    }
                }
            }
        }).execute();
    }

    /**
     * Builds a tag TextView for one pick, with an icon on the right, and appends it to the
     * container. Tapping the tag removes the item from selectedItems, removes the tag itself and
     * refreshes the counter. Adding a tag never adds to selectedItems, so callers add first or,
     * like refreshSelectedTags, draw items already held.
     */
    public final void addSelectedTag(final CategoryItemBean item) {

        try {
            TextView view = new TextView(this);
            view.setText(item.getName());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, DensityUtil.dp2px(this, 10f), 0);
            view.setBackgroundResource(R.drawable.shape_bg_job_position_type);
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.icon_job_position_type);
            int iconWidth = DensityUtil.dp2px(this, 12f);
            int iconHeight = DensityUtil.dp2px(this, 12f);
            // setCompoundDrawables draws with the drawable's own bounds, so they must be set
            // explicitly: here 12dp wide, from y 3 down to 12dp.
            drawable.setBounds(0, 3, iconWidth, iconHeight);
            view.setCompoundDrawables(null, null, drawable, null);
            view.setCompoundDrawablePadding(DensityUtil.dp2px(this, 4f));
            int left = DensityUtil.dp2px(this, 10f);
            int top = DensityUtil.dp2px(this, 4f);
            int right = DensityUtil.dp2px(this, 6f);
            int bottom = DensityUtil.dp2px(this, 4f);
            view.setPadding(left, top, right, bottom);
            view.setTextColor(Color.parseColor("#1283FF"));
            view.setTextSize(14);
            view.setLayoutParams(layoutParams);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // remove uses equals and drops the first equal item; v is the tapped tag
                    // itself, so exactly that view leaves the container.
                    selectedItems.remove(item);
                    multipleContainer.removeView(v);
                    multipleNumView.setText(String.format("\u5df2\u9009(%s/%s)", selectedItems.size() + "", maxSelect + ""));
                }
            });
            multipleContainer.addView(view);
            multipleNumView.setText(String.format("\u5df2\u9009(%s/%s)", selectedItems.size() + "", maxSelect + ""));
        } catch (Exception e) {
            Logger.error("JobListSelectActivity", "addMultipleContainerView error ", e);
        }
    }

    /**
     * Reads selectType, which defaults to 0, the single-name mode, and the preselection. A
     * non-empty extra list wins; otherwise the list saved for this user and type is used, and
     * failing that a new empty list.
     */
    public final void readIntentExtras() {
        try {
            if (selectionStore == null)
                selectionStore = new SelectionStore();

            selectType = getIntent().getIntExtra("request_select_type", 0);
            List<CategoryItemBean> items =  (List<CategoryItemBean>) getIntent().getSerializableExtra("request_selecteds");
            if (items != null && items.size() > 0) {

                selectedItems = items;
            } else {
                // A copy of the list the static store holds, so picks changed here reach the store
                // only when confirmSelection saves them.
                selectedItems = selectionStore.getSelected(zhiyueModel.getUserId(), selectType);
                selectedItems = selectedItems == null ? new ArrayList<>() : new ArrayList<>(selectedItems);
            }
        } catch (Exception e) {
            Logger.error("JobListSelectActivity", "getIntentExtra error ", e);
        }
    }

    /**
     * Clears and redraws every tag from selectedItems; onActivityCreate calls it once so that
     * preselected items appear. For single-select types the container still exists, but its parent
     * layout is hidden.
     */
    public final void refreshSelectedTags() {
        multipleContainer.removeAllViews();
        if (selectedItems != null && selectedItems.size() > 0) {
            for (CategoryItemBean item : selectedItems) {
                addSelectedTag(item);
            }
        }
    }
}
