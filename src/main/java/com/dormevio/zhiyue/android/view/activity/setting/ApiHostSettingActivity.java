/*
 * Debug screen for choosing the API host environment and a few feature switches, all kept in
 * Preferences. Controls start from stored values and from the static ApiSettings.currentHost. A
 * radio click updates currentHost in memory at once, stores the host value and records whether the
 * test host was chosen. The remaining controls store booleans, open a typed page address or start
 * ServiceTestActivity.
 */
package com.dormevio.zhiyue.android.view.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dormevio.zhiyue.android.api.ApiHost;
import com.dormevio.zhiyue.android.view.widget.SwitchButton;
import com.taianquan.R;
import com.app.router.RouterManager;

import shared.client.core.app.api.host.config.ApiSettings;
import shared.client.core.app.util.Preferences;
import app.common.base.core.util.ToastUtil;
import shared.client.core.app.PrefKeys;
import shared.client.core.app.ConfigUtils;

import java.util.HashMap;

public class ApiHostSettingActivity extends Activity {

	public Preferences prefs;

	/**
	 * Clickability depends only on debug mode. The switch listener calls this in both branches, so
	 * toggling the API switch never changes it outside debug mode.
	 */
	public final void setGroupClickable(RadioGroup group) {
		if (ConfigUtils.isDebugMode()) {
			group.setClickable(true);
		} else {
			group.setClickable(false);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apihost_setting);

		prefs = new Preferences(this);

		SwitchButton btnSwitch = findViewById(R.id.btn_switch);
		SwitchButton btnSwitchRemote = findViewById(R.id.btn_switch_remote);
		// The two remote switches only display their stored values, which default to true when
		// unset, and cannot be toggled here.
		btnSwitchRemote.setEnabled(false);
		final RadioGroup radioGroup = findViewById(R.id.radioGroup1);
		RadioButton btnTest = findViewById(R.id.btn_test);
		RadioButton btnPre = findViewById(R.id.btn_pre);
		RadioButton btnRelease = findViewById(R.id.btn_release);
		SwitchButton btnSwitchXbrid = findViewById(R.id.btn_switch_xbrid);
		SwitchButton btnSwitchXbridRemote = findViewById(R.id.btn_switch_xbrid_remote);
		btnSwitchRemote.setChecked(prefs.getBoolean(PrefKeys.KEY_API_SWITCH_REMOTE, true));
		btnSwitchXbridRemote.setChecked(prefs.getBoolean(PrefKeys.KEY_XBRID_SWITCH_REMOTE, true));
		btnSwitchXbridRemote.setEnabled(false);
		btnSwitch.setChecked(prefs.getBoolean(PrefKeys.KEY_API_SWITCH, false));
		// Stored inverted: a checked switch means KEY_XBRID_SWITCH is false. With no stored value,
		// the default of true leaves the switch unchecked.
		btnSwitchXbrid.setChecked(!prefs.getBoolean(PrefKeys.KEY_XBRID_SWITCH, true));
		setGroupClickable(radioGroup);
		TextView tvMappingTagVer = findViewById(R.id.tv_mapping_tag_ver);
		final EditText xbridUrlEt = findViewById(R.id.xbrid_url_et);
		final Button xbridUrlBtn = findViewById(R.id.xbrid_url_btn);

		// Marks the radio button for the host already in memory; with no default case, any other
		// value leaves all three unchecked.
		switch (ApiSettings.currentHost) {
			case Release:
				btnRelease.setChecked(true);
				break;
			case Pre:
				btnPre.setChecked(true);
				break;
			case Test:
				btnTest.setChecked(true);
				break;
		}

		btnSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
			if (isChecked) {
				prefs.putBoolean(PrefKeys.KEY_API_SWITCH, true);
				setGroupClickable(radioGroup);
			} else {
				prefs.putBoolean(PrefKeys.KEY_API_SWITCH, false);
				setGroupClickable(radioGroup);
			}
		});

		// Only Test stores true for KEY_TEST_HOST; Pre and Release store false. The host value is
		// stored under KEY_API_HOST alongside.
		btnTest.setOnClickListener(v -> {
			ApiSettings.currentHost = ApiHost.Test;
			prefs.put(PrefKeys.KEY_API_HOST, ApiHost.Test.getValue());
			saveSwitchState(true);
		});
		btnPre.setOnClickListener(v -> {
			ApiSettings.currentHost = ApiHost.Pre;
			prefs.put(PrefKeys.KEY_API_HOST, ApiHost.Pre.getValue());
			saveSwitchState(false);
		});
		btnRelease.setOnClickListener(v -> {
			ApiSettings.currentHost = ApiHost.Release;
			prefs.put(PrefKeys.KEY_API_HOST, ApiHost.Release.getValue());
			saveSwitchState(false);
		});

		xbridUrlBtn.setOnClickListener(v -> {
			// The text is trimmed first, so input made only of spaces shows the toast instead of
			// opening a page.
			String pageUrl = xbridUrlEt.getText().toString().trim();
			if (!TextUtils.isEmpty(pageUrl)) {
				HashMap paramsMap = new HashMap<>();
				paramsMap.put("page_url", pageUrl);
				RouterManager.getInstance().navigate("/b/xbird_business/common_web_view", paramsMap);
			} else {
				ToastUtil.show(ApiHostSettingActivity.this, "请输入页面地址及参数，才能进入");
			}
		});

		// Keeps the same inversion used at start-up: checking stores false and unchecking stores
		// true.
		btnSwitchXbrid.setOnCheckedChangeListener((buttonView, isChecked) -> {
			if (isChecked) {
				prefs.putBoolean(PrefKeys.KEY_XBRID_SWITCH, false);
			} else {
				prefs.putBoolean(PrefKeys.KEY_XBRID_SWITCH, true);
			}
		});

		findViewById(R.id.service_test_btn).setOnClickListener(v -> {
			startActivity(new Intent(ApiHostSettingActivity.this, ServiceTestActivity.class));
		});
	}

	/**
	 * Records only whether the test host was chosen; the host itself is stored separately under
	 * KEY_API_HOST.
	 */
	public final void saveSwitchState(boolean isTest) {
		prefs.putBoolean(PrefKeys.KEY_TEST_HOST, isTest);
	}
}
