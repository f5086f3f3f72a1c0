/*
 * Binds a personal home page to its root view. The name comes from the given User and, after
 * refreshUserInfo, from a UserInfoTask result. The services list pages through getMyServiceList by
 * cursor. loadData runs the query through AsyncQuery, appends the result to services and hands the
 * whole list to the adapter. A next cursor above zero arms the list's load-more with that cursor,
 * and zero or less marks the end. A pull calls reload, which resets the adapter and loads from
 * cursor 0.
 */
package app.core.base.shared.ui.page.homepage;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.LocalServiceResultBean;
import com.dormevio.zhiyue.android.api.model.meta.ServiceList;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.taianquan.R;

import java.util.ArrayList;
import java.util.List;

import app.core.base.shared.ui.task.UserInfoTask;
import app.shared.client.base.view.helper.AsyncQuery;
import shared.app.base.core.ui.feature.homepage.ServiceListAdapter;

/**
 * A personal home page over its root view: the user's name (text_name) and what the user has
 * released, their services (personal_home_page_list), twenty a page: the next page loads when the
 * list's end shows, and a pull reloads the page.
 */
public class PersonalController {
    /**
     * The model is fetched once from the application when the controller is made.
     */
    private final ZhiyueModel model = ZhiyueApplication.getInstance().getZhiyueModel();
    private final View root;
    private final String userId;
    private final ServiceListAdapter adapter;
    private final LoadMoreListView list;
    private final List<LocalServiceResultBean> services = new ArrayList<>();
    public int sourceType;

    public PersonalController(Activity activity, View root, String userId, String tab, User user,
                              boolean isSelf, String sourceTag) {
        this.root = root;
        this.userId = userId;
        showUser(user);
        adapter = new ServiceListAdapter(activity, new ArrayList<>(), isSelf);
        list = root.findViewById(R.id.personal_home_page_list);
        list.setAdapter(adapter);
        // A pull starts a load from cursor 0 with refresh set.
        list.setOnRefreshListener(refreshView -> reload());
    }

    private void showUser(User user) {
        ((TextView) root.findViewById(R.id.text_name)).setText(user.getName());
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /** Loads the services from cursor next; refresh empties the list first. */
    public void loadData(long next, boolean refresh) {
        if (refresh) {
            // The adapter is emptied at once, before the query returns; services is cleared only
            // when a response for cursor 0 arrives.
            adapter.reset();
        }
        new AsyncQuery<ServiceList>() {
            @Override
            public void query(Result result) throws Exception {
                // The cursor is passed as text and the page size as "20".
                result.data = model.getMyServiceList(userId, 0, String.valueOf(next), "20", null, null);
            }
        }.setCallback((error, data, source) -> {
            // finishLoadMore runs on every response, failed or not, so the list's loading state
            // ends either way.
            list.finishLoadMore();
            // On an error, or if any level of the response is missing, services stays as it was
            // and load-more is not armed again.
            if (error == null && data != null && data.getData() != null && data.getData().getArticles() != null) {
                // Clearing on cursor 0 keeps a reload from stacking the first page on earlier
                // pages; later pages are appended.
                if (next == 0) {
                    services.clear();
                }
                services.addAll(data.getData().getArticles());
                // The adapter receives the whole accumulated list, not only the new page.
                adapter.setData(services);
                long more = data.getData().getNext();
                // A next cursor of 40 sets a load-more that calls loadData(40, false) and returns
                // true; 0 or below calls setNoMoreData instead.
                if (more > 0) {
                    list.setMore(() -> {
                        loadData(more, false);
                        return true;
                    });
                } else {
                    list.setNoMoreData();
                }
            }
        }).execute();
    }

    public void reload() {
        loadData(0, true);
    }

    public void refreshUserInfo(String userId) {
        // A new task is made for each call.
        UserInfoTask task = new UserInfoTask(model, userId);
        task.setCallback(new UserInfoTask.UserInfoCallback() {
            @Override
            public void onBeginLoad() {
            }

            @Override
            public void handle(Exception error, User user) {
                // On an error or a null user, the shown name stays as it was.
                if (error == null && user != null) {
                    showUser(user);
                }
            }
        });
        task.execute();
    }
}
