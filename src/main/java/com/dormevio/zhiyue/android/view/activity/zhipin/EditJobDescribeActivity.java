/*
 * Lets the user edit one free-text description and hands it back to the screen that opened it.
 * Callers launch it through start or startWithMaxNumber, which always use startActivityForResult
 * and pack title, des, desHint, desRemind and an optional maxNumber as intent extras. initData
 * copies those extras into the public fields and then calls initView, which binds the views,
 * applies the non-blank values and wires the back, clear and save buttons. A non-blank save
 * returns RESULT_OK with the text under the "des" extra; back returns nothing.
 */
package com.dormevio.zhiyue.android.view.activity.zhipin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.gyf.barlibrary.ImmersionBar;
import com.taianquan.R;

import app.common.base.core.util.StringUtils;
import app.common.base.core.util.ToastUtil;
import app.common.base.core.ui.dialog.DialogHelper;

import java.util.Timer;
import java.util.TimerTask;

public class EditJobDescribeActivity extends ZhiyueSlideActivity {

    /**
     * Must run after setContentView and after the fields are read from the intent, because every
     * findViewById and every title, des, desHint, desRemind and maxNumber check below depends on
     * them.
     */
    public final void initView() {
        backButton = findViewById(R.id.btn_back);
        descEdit = findViewById(R.id.ejd_tv_des);
        headerTitle = findViewById(R.id.header_title);
        saveButton = findViewById(R.id.ejd_tv_save);
        clearButton = findViewById(R.id.ejd_tv_clear);
        numView = findViewById(R.id.ejd_tv_num);
        remindView = findViewById(R.id.ejd_tv_des_remind);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the positive button clears the text; the negative listener does nothing, so
                // the dialog just closes. Clearing fires the text watcher, which resets the
                // counter to 0 and the remind colour to the darker grey.
                DialogHelper.showConfirmDialog(getActivity(), LayoutInflater.from(getActivity()), "提示",
                        "确定要清空您填写的信息吗?", "确定", "取消",
                        false, new DialogHelper.ButtonListener() {
                            @Override
                            public void onClick(View v) {
                                descEdit.setText("");
                            }
                        }, new DialogHelper.ButtonListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
            }
        });
        descEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the raw length, spaces included. With maxNumber 300 the length filter
                // stops input at 300, so the counter never goes past 300.
                numView.setText(s.length()+"");
                // The remind text turns the lighter grey once anything is typed and goes back to
                // the darker grey when the field is empty.
                if(s.length()>0){
                    remindView.setTextColor(Color.parseColor("#999999"));
                }else{
                    remindView.setTextColor(Color.parseColor("#666666"));
                }
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isNotBlank rejects both empty and whitespace-only text, but the value sent back
                // is the untrimmed text.
                String des = descEdit.getText().toString();
                if (StringUtils.isNotBlank(des)) {
                    setResult(RESULT_OK, new Intent().putExtra("des", des));
                    finish();
                } else {
                    ToastUtil.show(getActivity(), title + "不能为空");
                }
            }
        });
        // Each extra is applied only when it is non-blank, so the layout defaults stay otherwise.
        // Setting des here fires the watcher, so prefilled text updates the counter and remind
        // colour at once.
        if (StringUtils.isNotBlank(title))
            headerTitle.setText(title);
        if (StringUtils.isNotBlank(des))
            descEdit.setText(des);
        if (StringUtils.isNotBlank(desHint))
            descEdit.setHint(desHint);
        if (StringUtils.isNotBlank(desRemind))
            remindView.setText(desRemind);
        // maxNumber is 0 when start() was used, because the extra is missing, and 0 means no
        // length filter is installed.
        if (maxNumber > 0)
            descEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxNumber)});
        // Focus is requested first so the delayed showSoftInput targets a view that already has
        // focus.
        descEdit.requestFocus();
        // open the soft keyboard after a short delay so the view is ready for input
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread about 500 ms after initView, not on the UI
                // thread.
                Context context = descEdit.getContext();
                InputMethodManager imm = (InputMethodManager) context.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(descEdit, 0);
            }
        }, 500);
    }

    public TextView saveButton, clearButton, numView;
    public TextView headerTitle;
    public View backButton;
    public EditText descEdit;
    public TextView remindView;
    public String title;
    public String des;
    public String desHint,desRemind;
    /**
     * Zero or below means unlimited length; only a positive value adds a LengthFilter.
     */
    public int maxNumber;

    @Override
    public void initStatusBar() {
        if(!ImmersionBar.isSupportStatusBarDarkFont())
            return;
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor("#FFFFFF")
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The layout has to be set before initView's view lookups, and the extras have to be read
        // before initView applies them.
        setContentView(R.layout.activity_edit_job_describe);
        title = getIntent().getStringExtra("title");
        des = getIntent().getStringExtra("des");
        desHint = getIntent().getStringExtra("desHint");
        desRemind = getIntent().getStringExtra("desRemind");
        maxNumber = getIntent().getIntExtra("maxNumber", 0);
        initSlideBack();
        initView();
    }

    /**
     * Note the argument order: des comes before title. No maxNumber extra is written, so the
     * editor has no length limit.
     */
    public static void start(Activity activity, int requestCode, String des, String title, String desHint,String desRemind){
        Intent intent = new Intent(activity,EditJobDescribeActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("des",des);
        intent.putExtra("desHint",desHint);
        intent.putExtra("desRemind",desRemind);
        activity.startActivityForResult(intent,requestCode);
    }

    public static void startWithMaxNumber(Activity activity, int requestCode, String des, String title, String desHint,String desRemind,int maxNumber){
        Intent intent = new Intent(activity,EditJobDescribeActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("des",des);
        intent.putExtra("desHint",desHint);
        intent.putExtra("desRemind",desRemind);
        intent.putExtra("maxNumber",maxNumber);
        activity.startActivityForResult(intent,requestCode);
    }

}
