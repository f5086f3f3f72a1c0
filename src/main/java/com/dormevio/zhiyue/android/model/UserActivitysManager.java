package com.dormevio.zhiyue.android.model;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.ItemTypeMetas;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;

import org.apache.http.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A user's activities of a kind (such as "offerJobs"), paged from the server and kept: a new load
 * starts over, a load of more appends the next page, getActivities is all loaded so far.
 */
public class UserActivitysManager {
    private final ZhiyueModel model;
    private final Map<String, ItemTypeMetas> loaded = new HashMap<>();

    UserActivitysManager(ZhiyueModel model) {
        this.model = model;
    }

    private static class Page {
        List<MixFeedItemBvo> items;
        long next;
    }

    public synchronized ItemTypeMetas loadUserActivitiesNew(String userId, String type, int size) throws HttpException, DataParserException {
        Page page = model.call(Page.class, "user/activities", "userId", userId, "type", type, "offset", "0", "size", String.valueOf(size));
        ItemTypeMetas metas = new ItemTypeMetas(page.items == null ? new ArrayList<>() : new ArrayList<>(page.items), page.next);
        loaded.put(userId + "/" + type, metas);
        return metas;
    }

    /** Loads the next page after those loaded; returns how many items it had. */
    public synchronized int loadUserActivitiesMore(String userId, String type, int size) throws HttpException, DataParserException {
        ItemTypeMetas old = getActivities(userId, type);
        if (old == null) {
            return loadUserActivitiesNew(userId, type, size).size();
        }
        if (old.getLongNext() <= 0) {
            return 0;
        }
        Page page = model.call(Page.class, "user/activities", "userId", userId, "type", type,
                "offset", String.valueOf(old.getLongNext()), "size", String.valueOf(size));
        List<MixFeedItemBvo> all = new ArrayList<>(old.getItems());
        if (page.items != null) {
            all.addAll(page.items);
        }
        loaded.put(userId + "/" + type, new ItemTypeMetas(all, page.next));
        return page.items == null ? 0 : page.items.size();
    }

    public synchronized ItemTypeMetas getActivities(String userId, String type) {
        return loaded.get(userId + "/" + type);
    }
}
