package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Part of the backend stand-in (see BackendServer): the paths of the profile and calendar
 * screens, for the user whose token the call carries: the profile, its picture (read and
 * replaced), the organisation's user settings and the calendar events of a month.
 */
public class ProfileRoutes implements BackendServer.Routes {

    @Override
    public void register(BackendServer server) {
        server.route("GET", "api/v1/user/GetMyProfile", request -> BackendServer.Reply.json(profile(server.user(request))));

        // The pictures are kept base64 encoded by user id; a user without one gets 404.
        server.route("GET", "api/v1/user/GetMyProfilePicture", request -> {
            JsonElement picture = server.seed().getAsJsonObject("profilePictures")
                    .get(server.user(request).get("userId").getAsString());
            if (picture == null) {
                return BackendServer.Reply.status(404);
            }
            byte[] bytes = Base64.getDecoder().decode(picture.getAsString());
            return BackendServer.Reply.bytes(bytes[0] == (byte) 0x89 ? "image/png" : "image/jpeg", bytes);
        });

        // The new picture (a JPEG) arrives as the form field "picture", base64 encoded.
        server.route("POST", "api/v1/user/UpdateProfilePicture", request -> {
            JsonObject user = server.user(request);
            String picture = request.param("picture");
            if (picture == null || picture.isEmpty()) {
                return BackendServer.Reply.status(400);
            }
            Base64.getMimeDecoder().decode(picture);
            server.seed().getAsJsonObject("profilePictures").addProperty(user.get("userId").getAsString(),
                    picture.replaceAll("\\s", ""));
            return BackendServer.Reply.json(true);
        });

        // The settings of the user's organisation, one page of them (pages count from 1; a page
        // before the first is the first, and a page size below 0 gives none).
        server.route("GET", "api/v1/user/Settings", request -> {
            String orgCode = server.user(request).get("orgCode").getAsString();
            List<JsonObject> settings = server.findAll("userSettings", "orgCode", orgCode);
            return BackendServer.Reply.json(BackendServer.page(settings, Math.max(1, Integer.parseInt(request.param("page"))),
                    Math.max(0, Integer.parseInt(request.param("pageSize")))));
        });

        // The user's events of the month, one entry per date (yyyy-MM-dd) in date order.
        server.route("GET", "api/v1/calendar/Events", request -> {
            String userId = server.user(request).get("userId").getAsString();
            String month = String.format("%04d-%02d-", Integer.parseInt(request.param("year")),
                    Integer.parseInt(request.param("month")));
            Map<String, JsonArray> byDate = new TreeMap<>();
            for (JsonObject event : server.findAll("calendarEvents", "userId", userId)) {
                String date = event.get("date").getAsString();
                if (date.startsWith(month)) {
                    JsonObject title = new JsonObject();
                    title.add("title", event.get("title"));
                    byDate.computeIfAbsent(date, key -> new JsonArray()).add(title);
                }
            }
            JsonArray days = new JsonArray();
            for (Map.Entry<String, JsonArray> day : byDate.entrySet()) {
                JsonObject sorted = new JsonObject();
                sorted.addProperty("date", day.getKey());
                sorted.add("calenderEventsArrayList", day.getValue());
                days.add(sorted);
            }
            return BackendServer.Reply.json(days);
        });
    }

    /** The user's profile as the app reads it: id (as userId), name and e-mail. */
    static JsonObject profile(JsonObject user) {
        JsonObject profile = new JsonObject();
        profile.add("userId", user.get("id"));
        profile.add("userName", user.get("userName"));
        profile.add("emailId", user.get("emailId"));
        return profile;
    }
}
