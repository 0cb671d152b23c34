/*
 * Runs DownloadTask against a local HTTP server that serves a PDF and a zip. It checks where the
 * file lands, what is bookmarked and broadcast, how a SCORM zip is unpacked, and that a failed
 * download leaves no file. AppConfig.downloadingModules is shared state: the task marks the module
 * on start and removes it at the end, and download polls it to know when the background work is
 * over.
 */
package com.zennenor.empoweredtls.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.zennenor.empoweredtls.model.ModelCourseDetails;
import com.zennenor.empoweredtls.model.ModelCourseModules;
import com.zennenor.empoweredtls.service.RetrofitClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.common.core.data.db.BookmarkStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @Before
    public void serveFiles() throws Exception {
        // A zip with one entry, res/index.html, is built in memory and served as the SCORM
        // package.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("res/index.html"));
            out.write("<p>SCORM</p>".getBytes());
        }
        // Port 0 lets the system pick a free port. A path with no registered context gets
        // HttpServer's 404.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serve("/files/guide.pdf", "PDF bytes".getBytes());
        serve("/files/pack.zip", zip.toByteArray());
        server.start();
        // Downloads resolve their relative URLs against this base, so it must point at the port
        // the server got.
        RetrofitClient.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Each registered path answers 200 with its fixed bytes and then closes the exchange.
     */
    private void serve(String path, byte[] bytes) {
        server.createContext(path, exchange -> {
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * Builds the module and course from JSON, with course id 12, and starts the task. It then
     * waits for the end and returns the target file, which a test checks whether or not it exists.
     */
    private File download(int moduleId, String url, String ext, String type) throws Exception {
        ModelCourseModules module = new Gson().fromJson("{moduleId:" + moduleId + "}", ModelCourseModules.class);
        File folder = new File(app.getFilesDir(), "Document");
        folder.mkdirs();
        // The target is named course id, underscore, module id plus the extension, for example
        // 12_7.pdf, in a Document folder under the app's files.
        File file = new File(folder, "12_" + moduleId + ext);
        ModelCourseDetails course = new Gson().fromJson("{courseId:12,courseTitle:'Safety'}", ModelCourseDetails.class);
        new DownloadTask(app, file.getPath(), url, module, course, 12, type).start();
        // The module is already marked as downloading when start returns.
        assertTrue(AppConfig.downloadingModules.get(moduleId));
        // Polls up to 500 times with a 10 ms sleep, about 5 s in all. Each pass idles the main
        // looper so results posted to it run, and removal of the key marks the end.
        for (int i = 0; i < 500 && AppConfig.downloadingModules.containsKey(moduleId); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(!AppConfig.downloadingModules.containsKey(moduleId));
        return file;
    }

    @Test
    public void savesTheFileUnderItsIdsAndTellsTheLists() throws Exception {
        // The bookmark store is read back below under these session values.
        UserSession.userId = "u1";
        UserSession.orgCode = "org";
        File file = download(7, "files/guide.pdf", ".pdf", "Document");
        assertArrayEquals("PDF bytes".getBytes(), Files.readAllBytes(file.toPath()));
        // A finished download stores its course by title under the session's user and org.
        assertEquals("Safety", new BookmarkStore(app).getCourses("u1", "org").get(0).getTitle());
        // The first broadcast is the refresh that download lists listen for.
        assertEquals("download_file_refresh", shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void unpacksAScormPackageBesideIt() throws Exception {
        download(8, "files/pack.zip", ".zip", "SCORM");
        // The zip unpacks into a folder named like the file without .zip, 12_8, and keeps the
        // paths of its entries.
        File page = new File(app.getFilesDir(), "Document/12_8/res/index.html");
        assertEquals("<p>SCORM</p>", new String(Files.readAllBytes(page.toPath())));
    }

    @Test
    public void aFailedDownloadLeavesNoFile() throws Exception {
        // The 404 for the unserved path must leave no partial file behind.
        assertTrue(!download(9, "files/missing.pdf", ".pdf", "Document").exists());
    }
}
