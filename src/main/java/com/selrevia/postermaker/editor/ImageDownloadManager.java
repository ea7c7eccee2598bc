/*
 * One shared instance runs download tasks on a single background thread, so tasks run one at a
 * time in the order they are added. Each task saves its addresses in order into its folder and
 * stops at the first failure. The callback then gets either the absolute paths, index for index
 * with the addresses, or a failure reason, always on the main thread.
 */
package com.selrevia.postermaker.editor;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads the images of a task one after another into the task's folder, off the main thread,
 * and answers on the main thread: the local paths in the order of the addresses, or why it failed.
 */
public class ImageDownloadManager {
    private static ImageDownloadManager instance;
    /**
     * A single thread also keeps two tasks from writing into the same folder at once.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public enum Task {
        DOWNLOAD
    }

    public enum ImageSaveFailureReason {
        /**
         * The connection, a read or a write failed after the file was opened.
         */
        NETWORK,
        /**
         * The file could not be opened for writing.
         */
        STORAGE
    }

    public interface Callback {
        void onSuccess(ImageDownloadTask task, ArrayList<String> imagesSet);

        void onFailure(ImageSaveFailureReason reason);
    }

    public static class ImageDownloadTask {
        final ArrayList<String> urls;
        final String path;
        final Callback callback;

        public ImageDownloadTask(Object owner, Task task, ArrayList<String> urls, String path, Callback callback) {
            this.urls = urls;
            this.path = path;
            this.callback = callback;
        }
    }

    private ImageDownloadManager() {
    }

    public static synchronized ImageDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new ImageDownloadManager();
        }
        return instance;
    }

    public void addTask(ImageDownloadTask task) {
        executor.execute(() -> {
            ArrayList<String> imagesSet = new ArrayList<>();
            for (int i = 0; i < task.urls.size(); i++) {
                String url = task.urls.get(i);
                // The position goes into the name, so two images of the same name do not collide.
                File file = new File(task.path, i + "_" + Uri.parse(url).getLastPathSegment());
                ImageSaveFailureReason reason = save(url, file);
                if (reason != null) {
                    // Files saved earlier in the task stay on disk; only the failed one is removed
                    // in save. onSuccess is never called for this task.
                    new Handler(Looper.getMainLooper()).post(() -> task.callback.onFailure(reason));
                    return;
                }
                imagesSet.add(file.getAbsolutePath());
            }
            // An empty address list reaches this line at once and succeeds with an empty list.
            new Handler(Looper.getMainLooper()).post(() -> task.callback.onSuccess(task, imagesSet));
        });
    }

    private static ImageSaveFailureReason save(String url, File file) {
        OutputStream out;
        try {
            // Opening the file first, apart from the download, is what lets the two failure
            // reasons be told apart.
            out = new FileOutputStream(file);
        } catch (IOException e) {
            return ImageSaveFailureReason.STORAGE;
        }
        // Both streams are closed whether the copy ends or throws, and out is closed too if
        // openStream fails.
        try (OutputStream o = out; InputStream in = new URL(url).openStream()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                o.write(buffer, 0, n);
            }
            return null;
        } catch (IOException e) {
            // A partly written file is deleted, and its path is never added to the list.
            file.delete();
            return ImageSaveFailureReason.NETWORK;
        }
    }
}
