/*
 * Lets the user pick a company name, either by typing it freely or by choosing one of the server's
 * search results, and hands it back to the caller through setResult. Typing in searchEdit is
 * debounced: the watcher posts a what=1 message holding the text to searchHandler one second
 * later, cancelling any pending one. The handler then calls searchCompany, whose HTTP callback
 * stores the results in companies and passes them to CompanyAdapter. Tapping a result row returns
 * both name and id, while the submit button returns only the typed text. onCreateActivity runs
 * initView before addSearchWatcher because the watcher uses searchEdit and companyAdapter.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.SearchCompanyResult;
import com.dormevio.zhiyue.android.api.model.meta.VoSearchCompany;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.taianquan.R;

import app.http.HttpResponse;
import app.http.callback.HttpCallback;
import app.common.base.core.util.Logger;
import app.common.base.core.util.StringUtils;
import app.common.base.core.util.ToastUtil;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 公司选择页面
 */
public class CorporateNameSelectActivity extends ZhiyueSlideActivity {
    public EditText searchEdit;
    public TextView searchCountView;
    public ListView resultListView;
    public TextView submitView;
    public CompanyAdapter companyAdapter;
    public List<VoSearchCompany> companies;
    public ZhiyueModel zhiyueModel;
    /**
     * The handler acts only on what 1 with a non-blank keyword. Exceptions thrown while starting a
     * search are logged here rather than propagated.
     */
    public Handler searchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (msg.what == 1) {
                    String keyword = msg.getData().getString("search_Key");
                    if (StringUtils.isNotBlank(keyword)) {
                        searchCompany(keyword);
                    }
                }
            } catch (Exception e) {
                Logger.d("CorporateNameSelectActivity", "handleMessage error ", e);
            }
        }
    };

    /**
     * The caller receives the name under "result_code_select_item" and, when a result row was
     * tapped, the company id as a string under "result_code_select_item_companyId".
     */
    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CorporateNameSelectActivity.class), requestCode);
    }

    public final void submitSelection() {
        // The free-text path returns the text exactly as typed. Input that StringUtils treats as
        // blank keeps the screen open and shows a toast instead.
        if (StringUtils.isNotBlank(searchEdit.getText().toString())) {
            Intent it = new Intent();
            it.putExtra("result_code_select_item", searchEdit.getText().toString());
            setResult(RESULT_OK, it);
            finish();
        } else {
            Toast.makeText(this, "请输入公司名称", Toast.LENGTH_SHORT).show();
        }
    }

    public final void searchCompany(final String keyword) {
        zhiyueModel.searchCompany(this, keyword, new HttpCallback() {
            @Override
            public void onResponse(HttpResponse response) throws IOException {
                super.onResponse(response);
                // Only a successful response with parsed data is used. Result 0 replaces
                // companies; any other code shows the server message when it is non-blank. An
                // unsuccessful HTTP response leaves the current list unchanged.
                if (response.isSuccess() && response.getData() != null) {
                    SearchCompanyResult result = (SearchCompanyResult) response.getData();
                    if (result != null && result.getResult() == 0) {
                        // companies now refers to the server's list, which the text watcher later
                        // clears in place.
                        companies = result.getData();
                        companyAdapter.setCompanies(companies);
                    } else {
                        if (result != null && StringUtils.isNotBlank(result.getMessage())) {
                            ToastUtil.show(CorporateNameSelectActivity.this, result.getMessage());
                        }
                    }
                }
            }

            @Override
            public Class<SearchCompanyResult> parserResultBean() {
                return SearchCompanyResult.class;
            }
        });
    }

    public final void addSearchWatcher() {
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A search is scheduled only for non-blank text of at least two characters. For
                // example, "a" clears the results, while "ab" schedules a search 1000 ms later;
                // typing "abc" within that second replaces the pending message, so only "abc" is
                // searched.
                if (StringUtils.isNotBlank(editable.toString()) && editable.length() > 1) {
                    Message msg = new Message();
                    msg.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putString("search_Key", editable.toString());
                    msg.setData(bundle);
                    // Removing the pending what=1 message before posting the new one is what turns
                    // the delay into a debounce.
                    searchHandler.removeMessages(1);
                    searchHandler.sendMessageDelayed(msg, 1000);
                } else {//清除搜索结果
                    // A pending search is dropped. Clearing the shared list in place and passing
                    // the same reference makes the adapter show zero rows. A null list also works,
                    // because getCount treats null as empty.
                    searchHandler.removeMessages(1);
                    if (companies != null) {
                        companies.clear();
                    }
                    companyAdapter.setCompanies(companies);
                }
            }
        });
    }

    public final void initView() {
        try {
            findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            searchEdit = findViewById(R.id.cns_ev_search);
            searchCountView = findViewById(R.id.cns_ev_search_num);
            resultListView = findViewById(R.id.cns_lst);
            submitView = findViewById(R.id.cns_tv_achieve);
            submitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitSelection();
                }
            });

            companyAdapter = new CompanyAdapter(this);
            resultListView.setAdapter(companyAdapter);

            // Focus is requested at once, but the soft keyboard is shown from a java.util.Timer
            // task 200 ms later, which runs on the timer's thread rather than the UI thread.
            searchEdit.setFocusable(true);
            searchEdit.setFocusableInTouchMode(true);
            searchEdit.requestFocus();

            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    InputMethodManager inputMethodManager = (InputMethodManager) CorporateNameSelectActivity.this
                            .getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(searchEdit, 0);
                }
            }, 200L);
        } catch (Exception e) {
            // Any failure while wiring the views is logged and the screen stays open.
            Logger.d("CorporateNameSelectActivity", "initView error : ", e);
        }
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        setContentView(R.layout.activity_corporate_name_select);
        applyImmersionBar();
        zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
        initView();
        addSearchWatcher();
    }

    /**
     * Holds whatever list setCompanies gives it, possibly null. getItem and getView index that
     * list directly, and every row reports id 0.
     */
    public class CompanyAdapter extends BaseAdapter {
        public Activity context;
        public List<VoSearchCompany> companyList;

        public CompanyAdapter(Activity context) {
            this.context = context;
        }

        public void setCompanies(List<VoSearchCompany> companies) {
            this.companyList = companies;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return companyList != null ? companyList.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return companyList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // Row views are recycled through the ViewHolder stored as the tag, so inflation and
            // findViewById happen only once per row view. The click listener is set again on every
            // bind, so it always refers to the company currently shown in that row.
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_corporate_name_select_item,
                        null);
                holder = new ViewHolder();
                holder.nameView = convertView.findViewById(R.id.cnsi_tv_name);
                holder.lineView = convertView.findViewById(R.id.cnsi_lin);
                holder.rootLayout = convertView.findViewById(R.id.cnsi_rl_root);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final VoSearchCompany company = companyList.get(i);
            holder.nameView.setText(company.getName());
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent it = new Intent();
                    it.putExtra("result_code_select_item", company.getName());
                    // The numeric id is turned into a string by concatenation, so the caller must
                    // read it as a String extra.
                    it.putExtra("result_code_select_item_companyId",""+company.getId());
                    setResult(RESULT_OK, it);
                    finish();
                }
            });

            return convertView;
        }

        public class ViewHolder {
            public TextView nameView;
            public RelativeLayout rootLayout;
            public View lineView;
        }
    }

}
