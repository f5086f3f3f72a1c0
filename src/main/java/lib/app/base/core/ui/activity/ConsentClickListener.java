/*
 * Handles a tap on the privacy policy's agree button. It stores the MD5 of the policy text shown
 * in the dialog through AppSettings, under the settings name from R.string.app. It then calls the
 * activity's hideGuideIfFits with the text, scroll view, shadows and tapped view.
 */
package lib.app.base.core.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.view.activity.DialogWithBgActivity;
import com.dormevio.zhiyue.android.view.widget.VerticalScrollView;
import com.taianquan.R;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import lib.app.base.core.util.AppSettings;

/**
 * The privacy policy's agree button: records the digest of the policy agreed to, then lets the
 * dialog close and the start go on.
 */
public class ConsentClickListener implements View.OnClickListener {
    private final DialogWithBgActivity activity;
    private final TextView content;
    private final VerticalScrollView scrollView;
    private final View topShadow;
    private final View bottomShadow;

    public ConsentClickListener(DialogWithBgActivity activity, TextView content, VerticalScrollView scrollView,
                                View topShadow, View bottomShadow) {
        this.activity = activity;
        this.content = content;
        this.scrollView = scrollView;
        this.topShadow = topShadow;
        this.bottomShadow = bottomShadow;
    }

    @Override
    public void onClick(View v) {
        // The digest is taken from the text as displayed, so any change to that text stores a
        // different value.
        new AppSettings(activity, activity.getString(R.string.app)).setPrivacyPolicyMd5(md5(content.getText().toString()));
        activity.hideGuideIfFits(content, scrollView, topShadow, bottomShadow, v);
    }

    private static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // Sign 1 reads the digest as a positive number, and %032x pads it to 32 hex digits, so
            // leading zeros are kept.
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
