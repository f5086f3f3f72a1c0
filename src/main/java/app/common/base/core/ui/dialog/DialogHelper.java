/*
 * Builds the app's small platform dialogs from static methods. Most two-button variants funnel
 * into twoButtons, which puts the first label and listener on the positive button and the second
 * on the negative one. The listener interfaces differ only in name, so the public methods adapt
 * them with method references and pass null through unchanged. showChoice and its two fixed-text
 * callers swap that order so the second label lands on the positive button. Most methods show the
 * dialog before returning it; createProgressDialog and createLoadingDialog only build it and leave
 * showing to the caller.
 */
package app.common.base.core.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.dormevio.zhiyue.android.view.activity.community.ShareInfo;

import java.util.List;

import lib.common.base.core.util.share.ShareItem;

/** The app's small dialogs. */
public final class DialogHelper {
    private DialogHelper() {
    }

    public interface ButtonListener {
        void onClick(View v);
    }

    public interface ButtonClickListener {
        void onClick(View v);
    }

    /** A message with two buttons: first's tap calls firstListener, second's secondListener. */
    public static AlertDialog showConfirmDialog(Activity activity, LayoutInflater inflater, String title, String message,
                                                String first, String second, boolean cancelable,
                                                ButtonListener firstListener, ButtonListener secondListener) {
        // ButtonListener and ButtonClickListener have the same shape, so a method reference
        // converts each; null stays null so twoButtons can skip it.
        return twoButtons(activity, title, message, first, second, cancelable,
                firstListener == null ? null : firstListener::onClick, secondListener == null ? null : secondListener::onClick);
    }

    public static AlertDialog show(Activity activity, LayoutInflater inflater, String title, String message,
                                   String first, String second, boolean cancelable,
                                   ButtonClickListener firstListener, ButtonClickListener secondListener) {
        return twoButtons(activity, title, message, first, second, cancelable,
                firstListener == null ? null : firstListener::onClick, secondListener == null ? null : secondListener::onClick);
    }

    private static AlertDialog twoButtons(Activity activity, String title, String message, String first, String second,
                                          boolean cancelable, ButtonClickListener firstListener, ButtonClickListener secondListener) {
        // A one-slot array lets the click lambda, made before the dialog exists, reach it once
        // show() has stored it; taps come only after show(), so dialog[0] is set by then.
        AlertDialog[] dialog = new AlertDialog[1];
        DialogInterface.OnClickListener click = (d, which) -> {
            // Only the two buttons set below reach this listener: positive picks the first
            // listener, anything else the second. A back press or a cancel by touch calls neither.
            ButtonClickListener l = which == DialogInterface.BUTTON_POSITIVE ? firstListener : secondListener;
            if (l != null) {
                // The listener gets the tapped Button, looked up by which; with a null listener
                // the tap only closes the dialog, as AlertDialog buttons do by default.
                l.onClick(dialog[0].getButton(which));
            }
        };
        dialog[0] = new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(first, click).setNegativeButton(second, click).show();
        return dialog[0];
    }

    // posting: confirms, the link input, progress, a choice and an alert
    public interface OnConfirmListener {
        void onClick(View v);
    }

    public interface OnInputListener {
        void onInput(View v, String text);
    }

    public static AlertDialog showClearConfirm(Activity activity, OnConfirmListener ok, OnConfirmListener cancel) {
        return showChoice(activity, null, "提示", "将清空已输入的内容，确定吗？", "取消", "确定", true, cancel, ok);
    }

    public static AlertDialog showExitConfirm(Activity activity, OnConfirmListener ok, OnConfirmListener cancel) {
        return showChoice(activity, null, "提示", "退出后已输入的内容将不保存，确定退出吗？", "取消", "退出", true, cancel, ok);
    }

    /** Text entry prefilled with text; OK hands the entered text to listener. */
    public static AlertDialog showLinkInput(Activity activity, String text, OnInputListener listener, OnConfirmListener cancel) {
        EditText edit = new EditText(activity);
        edit.setHint("请输入链接地址");
        edit.setText(text);
        // OK passes the EditText and its trimmed text, so surrounding spaces are dropped; the
        // negative button only closes. listener must not be null.
        return new AlertDialog.Builder(activity).setTitle("转载链接").setView(edit)
                .setPositiveButton("确定", (d, w) -> listener.onInput(edit, edit.getText().toString().trim()))
                .setNegativeButton("取消", null).show();
    }

    public static Dialog createProgressDialog(Activity activity, LayoutInflater inflater, int messageRes,
                                                          View.OnClickListener cancel) {
        // Built but not shown; the negative button calls cancel with a null view, so cancel must
        // not be null and must not rely on its argument.
        return new AlertDialog.Builder(activity).setMessage(messageRes)
                .setNegativeButton("取消", (d, w) -> cancel.onClick(null)).create();
    }

    /** first is the left (negative) button, second the right (positive) one. */
    public static AlertDialog showChoice(Activity activity, LayoutInflater inflater, String title, String message,
                                         String first, String second, boolean cancelable,
                                         OnConfirmListener firstListener, OnConfirmListener secondListener) {
        // Labels and listeners swap here: showClearConfirm passes cancel first and ok second, so
        // ok ends up on the positive button and cancel on the negative.
        return twoButtons(activity, title, message, second, first, cancelable,
                secondListener == null ? null : secondListener::onClick, firstListener == null ? null : firstListener::onClick);
    }

    public static AlertDialog showAlert(Activity activity, LayoutInflater inflater, String title, String message,
                                        String ok, boolean cancelable, boolean cancelOnTouchOutside, OnConfirmListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(ok, (d, w) -> {
                    if (listener != null) {
                        listener.onClick(null);
                    }
                }).show();
        // Applied to the dialog after show(); the positive button calls listener with a null view.
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        return dialog;
    }
    // coupons (tickets)
    public interface DialogClickListener {
        void onClick(View v);
    }

    /** A message with a confirm button (ok) and a cancel button. */
    public static AlertDialog showConfirmDialog(Activity activity, LayoutInflater inflater, String title, String message,
                                                String ok, DialogClickListener okListener, DialogClickListener cancelListener) {
        // The cancel label is fixed; ok is the positive button, so okListener receives the
        // positive tap.
        return twoButtons(activity, title, message, ok, "取消", true,
                okListener == null ? null : okListener::onClick, cancelListener == null ? null : cancelListener::onClick);
    }

    /** The picture guide, closed by a tap. */
    public static Dialog showGuideDialog(Activity activity, Drawable guide) {
        Dialog dialog = new Dialog(activity);
        ImageView image = new ImageView(activity);
        image.setImageDrawable(guide);
        // The whole picture is the tap target, so a tap anywhere on it dismisses the dialog.
        image.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(image);
        dialog.show();
        return dialog;
    }

    /** A spinner with the text of messageId; shown by the caller. */
    public static Dialog createLoadingDialog(Activity activity, LayoutInflater inflater, int messageId) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(activity.getString(messageId));
        // Not cancelable, so back does not close the spinner; the caller must dismiss it when the
        // work ends.
        dialog.setCancelable(false);
        return dialog;
    }
    /** The share dialog: one row per item; the first opens the system share sheet, the second copies the link. */
    public static AlertDialog showShareDialog(Application app, Activity activity, LayoutInflater inflater,
                                              List<ShareItem> items,
                                              ShareInfo info,
                                              int type, Object a, Object b, int c, boolean d, String e, String weiboDesc) {
        // Row labels come from the items in order; which in the click handler is that row's index.
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = items.get(i).getName();
        }
        return new AlertDialog.Builder(activity).setItems(names, (dialog, which) -> {
            // Row 0 sends title, a space and url as plain text through the system chooser, titled
            // with the first item's name; every other row copies only url to the clipboard under
            // the label "url".
            if (which == 0) {
                activity.startActivity(android.content.Intent.createChooser(new android.content.Intent(android.content.Intent.ACTION_SEND)
                        .setType("text/plain").putExtra(android.content.Intent.EXTRA_TEXT, info.getTitle() + " " + info.getUrl()), names[0]));
            } else {
                ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                        .setPrimaryClip(ClipData.newPlainText("url", info.getUrl()));
            }
        }).show();
    }
}
