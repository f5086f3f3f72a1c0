/*
 * Loads or updates the user's contact through ZhiyueModel inside an AsyncQuery, with both paths
 * sharing run. The caller's Callback gets onBegin when the query starts and onResult with either
 * an error or the contact the model returned.
 */
package app.client.common.core.ui.task;

import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.Contact;

import app.shared.client.base.view.helper.AsyncQuery;

/** Reads or changes the user's contact on the server, off the main thread. */
public class ContactTask {
    /**
     * Receives onBegin before the query and onResult with the query's outcome.
     */
    public interface Callback {
        void onResult(Exception e, Contact contact);

        void onBegin();
    }

    private final ZhiyueModel model;

    public ContactTask(ZhiyueModel model) {
        this.model = model;
    }

    public void loadContact(Callback callback) {
        // No fields are passed, and the false flag chooses getContact.
        run(callback, null, null, null, false);
    }

    /** A null field is left as it is. */
    public void updateContact(String name, String address, String phone, Callback callback) {
        run(callback, name, address, phone, true);
    }

    /**
     * The update flag decides which model call the query makes; the other arguments matter only
     * when it is true.
     */
    private void run(Callback callback, String name, String address, String phone, boolean update) {
        new AsyncQuery<Contact>() {
            @Override
            public void query(Result r) throws Exception {
                // The contact the model returns, not the arguments, is what reaches the callback.
                r.data = update ? model.updateContact(name, address, phone) : model.getContact();
            }
        }.setCallback(new AsyncQuery.QueryCallback<Contact>() {
            @Override
            public void onBegin() {
                callback.onBegin();
            }

            @Override
            public void handle(Exception error, Contact data, int source) {
                // The source value is dropped; only the error and the contact go on.
                callback.onResult(error, data);
            }
        }).execute();
    }
}
