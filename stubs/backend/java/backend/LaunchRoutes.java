package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Part of the backend stand-in (see BackendServer): the paths of the launch and login screens.
 */
public class LaunchRoutes implements BackendServer.Routes {

    @Override
    public void register(BackendServer server) {
        // The latest version of the app: the seeded version with the highest code. The app asks
        // before login, so no token is needed.
        server.route("GET", "api/v1/version/Latest", request -> {
            JsonObject latest = null;
            for (JsonElement version : server.list("versions")) {
                if (latest == null || version.getAsJsonObject().get("versionCode").getAsInt() > latest.get("versionCode").getAsInt()) {
                    latest = version.getAsJsonObject();
                }
            }
            return latest == null ? BackendServer.Reply.status(204) : BackendServer.Reply.json(latest);
        });
    }
}
