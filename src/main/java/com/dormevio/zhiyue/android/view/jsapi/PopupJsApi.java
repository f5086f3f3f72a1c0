/*
 * Shows a native dialog when a web page calls the "popup" JsApi. doJsApi reads icon, title,
 * message and a JSON actions array from the call parameters and passes them to showPopupDialog.
 * showPopupDialog fills the layout and binds the first two actions to the cancel and confirm
 * buttons. A tapped button goes through onButtonClick, which opens an http link in the activity or
 * sends the value to the WebView through callJs.
 */
package com.dormevio.zhiyue.android.view.jsapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.gyf.barlibrary.ImmersionBar;
import com.taianquan.R;

import app.base.common.core.feature.event.EventReporter;
import app.base.common.core.feature.jsapi.BaseJsApi;
import app.base.common.core.feature.link.LinkHandler;
import app.base.common.core.image.ImageLoader;
import app.base.common.core.util.ContextUtils;
import app.base.common.core.util.DisplayUtils;
import app.base.common.core.util.Logger;
import app.base.common.core.util.StringUtils;
import app.base.common.core.util.json.JsonParser;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 弹窗 JsApi
 */

public class PopupJsApi extends BaseJsApi {

	/**
	 * Passed with the name "popup" to the BaseJsApi constructor, so a change here only affects
	 * instances built afterwards.
	 */
	public static int jsApiVersion = 0;
	private Activity activity;
	private WebView webView;


	public PopupJsApi(Activity activity, WebView webView) {
		super("popup", jsApiVersion);
		this.activity = activity;
		this.webView = webView;
	}

	/**
	 * Returns true because doJsApi inflates views and shows a Dialog, which Android allows only on
	 * the UI thread.
	 */
	@Override
	public boolean needsUiThread() {
		return true;
	}

	@Override
	public void doJsApi() {
		Logger.debug("PopupJsApi", "doJsApi");
		try {
			// With no params nothing is shown. A missing key just yields null: a null title or
			// message leaves that view empty, and a null icon hides the image.
			HashMap<String, String> params = getParams();
			if (params == null) {
				Logger.debug("PopupJsApi", "doJsApi  params is null");
				return;
			}

			String icon = params.get("icon");
			String title = params.get("title");
			String message = params.get("message");
			String actionsStr = params.get("actions");

			List<ActionsBvo> actions = null;
			if (StringUtils.isNotBlank(actionsStr)) {
				try {
					// If the actions JSON fails to parse, the error is logged and the dialog still
					// appears, but without wired buttons.
					actions = JsonParser.getArrayEx(actionsStr, ActionsBvo.class);
				} catch (Exception e) {
					Logger.error("PopupJsApi", "doJsApi  JsonParser.getArrayEx error ", e);
				}
			}
			showPopupDialog(activity, icon, title, message, actions);
		} catch (Exception e) {
			Logger.error("PopupJsApi", "doJsApi error ", e);
		}
	}

	/**
	 * A value starting with "http" (so also "https") opens as a url link; any other non-blank
	 * value goes to callJs and is dropped when there is no WebView. A blank value does nothing,
	 * yet the caller still dismisses the dialog.
	 */
	private void onButtonClick(String btnUrl) {
		try {
			Logger.debug("PopupJsApi", "btnOnClick  btnUrl: " + btnUrl);
			if (StringUtils.isBlank(btnUrl)) {
				return;
			}
			if (btnUrl.startsWith("http")) {
				LinkHandler.open(activity,new LinkBvo("url",btnUrl));
			} else {
				if (webView != null) {
					callJs(webView, btnUrl);
				}
			}
		} catch (Exception e) {
			Logger.error("PopupJsApi", "btnOnClick error ", e);
		}
	}

	public void showPopupDialog(Context context, String icon, String title, String message, final List<ActionsBvo> actions) {
		try {
			final Dialog dialog = new Dialog(context, R.style.normal_dialog);
			@SuppressLint("InflateParams") View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_cutt_style_popup, null);

			TextView titleView = (TextView) dialogView.findViewById(butterknife.R.id.title);
			TextView messageView = (TextView) dialogView.findViewById(cn.jzvd.R.id.text);
			ImageView iconView = (ImageView) dialogView.findViewById(cn.jzvd.R.id.image);
			View btnCancel = dialogView.findViewById(R.id.cancel);
			View btnConfirm = dialogView.findViewById(R.id.confirm);
			TextView tvCancel = dialogView.findViewById(R.id.text_cancel);
			TextView tvConfirm = dialogView.findViewById(R.id.text_confirm);

			titleView.setText(title);
			messageView.setText(message);
			if (StringUtils.isNotBlank(icon)) {
				iconView.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(icon, iconView);
			} else {
				iconView.setVisibility(View.GONE);
			}

			// Buttons are wired only when there are at least two actions: the first drives cancel,
			// the second drives confirm, and later entries are ignored. With zero or one action,
			// both buttons keep their layout text and get no click listener.
			if (actions != null && actions.size() > 1) {
				final ActionsBvo action1 = actions.get(0);
				if (StringUtils.isNotBlank(action1.getText())) {
					tvCancel.setText(action1.getText());
				}
				if (StringUtils.isNotBlank(action1.getColor())) {
					// color has the form "background_text", so "FF0000_FFFFFF" gives a #FF0000
					// button with #FFFFFF text. A value without an underscore is ignored. A part
					// that cannot be parsed makes parseColor throw; the outer catch logs it and
					// the dialog is never shown.
					String[] color = action1.getColor().split("_");
					if (color != null && color.length > 1) {
						btnCancel.setBackgroundColor(Color.parseColor(toColorHex(color[0])));
						tvCancel.setTextColor(Color.parseColor(toColorHex(color[1])));
					}
				}
				btnCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Each click runs the url, reports a non-blank trackId and then dismisses,
						// so the dialog closes even when the url is blank.
						PopupJsApi.this.onButtonClick(action1.getUrl());
						if (StringUtils.isNotBlank(action1.getTrackId())) {
							new EventReporter().report(action1.getTrackId());
						}
						dialog.dismiss();
					}
				});

				final ActionsBvo action2 = actions.get(1);
				if (StringUtils.isNotBlank(action2.getText())) {
					tvConfirm.setText(action2.getText());
				}
				if (StringUtils.isNotBlank(action2.getColor())) {
					String[] color = action2.getColor().split("_");
					if (color != null && color.length > 1) {
						btnConfirm.setBackgroundColor(Color.parseColor(toColorHex(color[0])));
						tvConfirm.setTextColor(Color.parseColor(toColorHex(color[1])));
					}
				}
				btnConfirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PopupJsApi.this.onButtonClick(action2.getUrl());
						if (StringUtils.isNotBlank(action2.getTrackId())) {
							new EventReporter().report(action2.getTrackId());
						}
						dialog.dismiss();
					}
				});
			}

			dialog.setContentView(dialogView);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();

			dialog.getWindow().setLayout(DisplayUtils.screenWidth, DisplayUtils.screenHeight - ImmersionBar.getStatusBarHeight(ContextUtils.getActivity(context)));
		} catch (Exception e) {
			Logger.error("PopupJsApi", "createPopupDialog error ", e);
		}
	}

	/**
	 * Adds "#" only when it is missing, so "FF0000" and "#FF0000" both become "#FF0000".
	 */
	private String toColorHex(String color) {
		if (!color.startsWith("#")) {
			return "#" + color;
		}
		return color;
	}

	/**
	 * One button parsed from the actions JSON: its label, a "background_text" colour pair, a url
	 * or value for onButtonClick, and an id reported on click.
	 */
	public static class ActionsBvo implements Serializable {
		private String text;
		private String color;
		private String url;
		private String trackId;
		public String getText() {
			return text;
		}

		public String getUrl() { return url; }

		public String getColor() {
			return color;
		}

		public String getTrackId() {
			return trackId;
		}
	}
}
