package modules.host.base.core.storage;

import android.content.Context;

import java.io.File;

/** The app's folders for captured media and temporary files (made on first use). */
public class StoragePaths {
    private final Context context;

    public StoragePaths(Context context) {
        this.context = context;
    }

    public String getMediaDir() {
        return dir("media");
    }

    public String getTempDir() {
        return dir("temp");
    }

    private String dir(String name) {
        File f = new File(context.getExternalFilesDir(null), name);
        f.mkdirs();
        return f.getAbsolutePath();
    }
}
