package com.wellatro.framework.mobile.photoalbum;

import android.app.Application;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Photo templates stored as {id}.json files (with "recommendPics") in the template folder, and
 * the photo album made from picked pictures with the loaded template. The album renderer is a
 * device part: here it writes the album file (the picture list) and reports it made.
 */
public class PhotoAlbumManager {
    private static final PhotoAlbumManager INSTANCE = new PhotoAlbumManager();
    private String dir;
    private JsonObject template;

    public static PhotoAlbumManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app, boolean debug, String templateDir) {
        dir = templateDir;
    }

    public File templateFile(String id) {
        if (dir == null) {
            dir = new File(ZhiyueApplication.getInstance().getFilesDir(), "photoTemplate").getPath();
        }
        new File(dir).mkdirs();
        return new File(dir, id + ".json");
    }

    public boolean localHasTemplate(String id) {
        return templateFile(id).exists();
    }

    public void loadTemplate(String id) {
        try {
            template = new Gson().fromJson(new String(Files.readAllBytes(templateFile(id).toPath()), StandardCharsets.UTF_8), JsonObject.class);
        } catch (Exception e) {
            template = null;
        }
    }

    public int getRecommendPics() {
        return template == null || !template.has("recommendPics") ? 0 : template.get("recommendPics").getAsInt();
    }

    public void startMake(String[] pictures, ResultCallback callback) {
        File out = new File(templateFile("album").getParentFile(), "album_" + System.currentTimeMillis() + ".mp4");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            fos.write(String.join("\n", pictures).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            callback.fail(e.getMessage());
            return;
        }
        callback.progress(1f);
        callback.success(out.getAbsolutePath());
    }
}
