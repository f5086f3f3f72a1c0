/*
 * Keeps a list of mentioned users beside the text, reset by setText(text, users). It reports back
 * only the users whose @name still occurs in the current text, so a mention removed by editing
 * drops out.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.dormevio.zhiyue.android.model.meta.article.AtUser;

import java.util.ArrayList;
import java.util.List;

/** A text field that keeps the users mentioned (@name) in its text. */
public class MentionEditText extends AppCompatEditText {
    private final List<AtUser> atUsers = new ArrayList<>();

    public MentionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Copies the users into its own list, so later changes to the caller's list do not reach it;
     * null means no mentions.
     */
    public void setText(String text, List<AtUser> users) {
        atUsers.clear();
        if (users != null) {
            atUsers.addAll(users);
        }
        setText(text);
    }

    /** The mentioned users whose @name is still in the text. */
    public List<AtUser> getAtUsers() {
        List<AtUser> kept = new ArrayList<>();
        for (AtUser user : atUsers) {
            // A plain substring test: a name also counts when it is part of a longer @name, and a
            // duplicate user is kept twice.
            if (getText().toString().contains("@" + user.getName())) {
                kept.add(user);
            }
        }
        return kept;
    }

    public String getAtUserIds() {
        List<String> ids = new ArrayList<>();
        for (AtUser user : getAtUsers()) {
            ids.add(user.getUserId());
        }
        // Joins the ids with commas, e.g. ids 7 and 9 give "7,9"; with no users left the result is
        // an empty string.
        return String.join(",", ids);
    }
}
