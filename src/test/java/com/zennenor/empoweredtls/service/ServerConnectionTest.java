/*
 * Checks the networking layer. Retrofit calls go to whatever RetrofitClient.baseUrl holds when
 * getClient is called, and the given path and Authorization header reach the server unchanged.
 * NetworkUtils reports offline when there is no active network.
 */
package com.zennenor.empoweredtls.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpServer;
import com.zennenor.empoweredtls.model.ModelCourseDetails;

import java.net.InetSocketAddress;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ServerConnectionTest {

    @Test
    public void coursesComeFromTheCurrentBaseUrlWithTheAuthHeader() throws Exception {
        String[] seen = new String[2];
        // Port 0 lets the system pick a free port. The handler records the request path and
        // Authorization header in seen and answers with a single course.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            seen[0] = exchange.getRequestURI().toString();
            seen[1] = exchange.getRequestHeaders().getFirst("Authorization");
            byte[] body = "[{\"courseId\":7}]".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // A client is first built for an address nothing serves, then the base URL changes.
            // The second getClient must follow the new URL, otherwise the call goes to port 1 and
            // fails.
            RetrofitClient.baseUrl = "http://127.0.0.1:1/";
            RetrofitClient.getClient();
            RetrofitClient.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            APIInterface api = RetrofitClient.getClient().create(APIInterface.class);
            // The path is passed in whole, with its empty segment and the text "null", and the
            // check on seen[0] shows it arrives unchanged.
            Response<List<ModelCourseDetails>> response = api.getCourses("Bearer abc", "api/v1/mycourses//1/10/null").execute();
            assertEquals(7, response.body().get(0).getCourseId());
            assertEquals("/api/v1/mycourses//1/10/null", seen[0]);
            assertEquals("Bearer abc", seen[1]);
        } finally {
            // Stopped in finally, so a failing assertion does not leave the port bound.
            server.stop(0);
        }
    }

    @Test
    public void noActiveNetworkMeansOffline() {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network info is how the check is made to see no connection.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(NetworkUtils.isNetworkAvailable(context));
    }
}
