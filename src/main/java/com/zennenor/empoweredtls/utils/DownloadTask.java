package com.zennenor.empoweredtls.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.zennenor.empoweredtls.model.ModelCourseDetails;
import com.zennenor.empoweredtls.model.ModelCourseModules;
import com.zennenor.empoweredtls.service.RetrofitClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.common.core.data.db.BookmarkStore;

/**
 * Downloads a module's file into the app's Document folder on a background thread. While it runs,
 * AppConfig.downloadingModules marks the module, so its row shows the progress instead of the
 * buttons. A SCORM package is also unpacked into the folder named like the file without its
 * extension. A finished download is recorded in the BookmarkStore, with its course for the
 * offline course list, and "download_file_refresh" is broadcast, so the lists redraw the row.
 */
public class DownloadTask {
    private final Context context;
    private final String localFilePath;
    private final String downloadUrl;
    private final ModelCourseModules module;
    private final ModelCourseDetails courseDetails;
    private final int courseId;
    private final String moduleType;

    /**
     * @param localFilePath where the file is saved: filesDir/Document/courseId_moduleId.ext.
     * @param downloadUrl   the file's address, either whole or relative to RetrofitClient.baseUrl.
     */
    public DownloadTask(Context context, String localFilePath, String downloadUrl, ModelCourseModules module,
                        ModelCourseDetails courseDetails, int courseId, String moduleType) {
        this.context = context.getApplicationContext();
        this.localFilePath = localFilePath;
        this.downloadUrl = downloadUrl;
        this.module = module;
        this.courseDetails = courseDetails;
        this.courseId = courseId;
        this.moduleType = moduleType;
    }

    /**
     * Marks the module as downloading and starts the download. The end of it, whether the file
     * came or not, is handled on the main thread, where the lists read the mark.
     */
    public void start() {
        AppConfig.downloadingModules.put(module.getModuleId(), true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean downloaded = download();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        finish(downloaded);
                    }
                });
            }
        }).start();
    }

    /**
     * Saves the file, and unpacks a SCORM package. On any failure the partial file is removed.
     */
    private boolean download() {
        File file = new File(localFilePath);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(new URL(RetrofitClient.baseUrl), downloadUrl).openConnection();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                copy(in, out);
            }
            if ("SCORM".equalsIgnoreCase(moduleType)) {
                unzip(file, new File(localFilePath.substring(0, localFilePath.lastIndexOf('.'))));
            }
            return true;
        } catch (Exception e) {
            ErrorLogger.log(e);
            file.delete();
            return false;
        }
    }

    private void finish(boolean downloaded) {
        if (downloaded) {
            BookmarkStore store = new BookmarkStore(context);
            store.saveCourse(UserSession.userId, UserSession.orgCode, courseDetails);
            store.updateDownloadStatus(courseId, module.getModuleId(), 1);
        }
        AppConfig.downloadingModules.remove(module.getModuleId());
        context.sendBroadcast(new Intent("download_file_refresh").setPackage(context.getPackageName()));
    }

    /**
     * Unpacks every entry of the package below the folder; an entry naming a place outside it is
     * refused.
     */
    private static void unzip(File zip, File folder) throws Exception {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File target = new File(folder, entry.getName());
                if (!target.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
                    throw new SecurityException("Entry outside the package: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    target.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(target)) {
                        copy(in, out);
                    }
                }
            }
        }
    }

    public static void copy(InputStream in, OutputStream out) throws Exception {
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, read);
        }
    }
}
