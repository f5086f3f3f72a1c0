package com.dormevio.zhiyue.android.model;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.wellatro.bcommon.http.ApiSaveCookiesInterceptor;
import com.wellatro.bcommon.http.ApiSetCookiesInterceptor;

import org.apache.http.HttpException;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import shared.client.core.app.api.host.config.ApiSettings;

/**
 * The app's data: each call is a form POST to /api/{name} on the current host, and its JSON
 * answer is read with Gson. Failures to reach the server are HttpException, answers that do not
 * read as the expected type are DataParserException.
 */
public class ZhiyueModel {
    private final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new ApiSetCookiesInterceptor())
            .addInterceptor(new ApiSaveCookiesInterceptor())
            .build();
    private final Gson gson = new Gson();
    private User user;
    private int mABtest;

    /** Posts the name/value pairs in params to /api/{name} and returns the answer's text. */
    public String call(String name, String... params) throws HttpException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i + 1 < params.length; i += 2) {
            if (params[i + 1] != null) {
                form.add(params[i], params[i + 1]);
            }
        }
        Request request = new Request.Builder()
                .url(ApiSettings.currentHost.getValue() + "/api/" + name)
                .post(form.build())
                .build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new HttpException("HTTP " + response.code() + " for " + name);
            }
            return response.body().string();
        } catch (IOException e) {
            throw new HttpException(e.getMessage(), e);
        }
    }

    /** As call, with the answer read as type. */
    public <T> T call(Type type, String name, String... params) throws HttpException, DataParserException {
        String text = call(name, params);
        try {
            return gson.fromJson(text, type);
        } catch (JsonParseException e) {
            throw new DataParserException("unreadable answer for " + name, e);
        }
    }

    /** The current user; the server makes an anonymous one for a new device. */
    public User getUser() {
        if (user == null) {
            try {
                queryUser();
            } catch (Exception e) {
                return null;
            }
        }
        return user;
    }

    public User queryUser() throws HttpException, DataParserException {
        user = call(User.class, "user/me");
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getUserId() {
        User u = getUser();
        return u == null ? null : u.getId();
    }

    public boolean isUserAnonymous() {
        User u = getUser();
        return u == null || u.isAnonymous();
    }

    public boolean isMe(String userId) {
        String me = getUserId();
        return me != null && me.equals(userId);
    }

    /** 1 when the user is in the UX test group, as the app's start-up data sets it. */
    public int isUxAbtest() {
        return mABtest;
    }

    public void setmABtest(int abTest) {
        mABtest = abTest;
    }
}
