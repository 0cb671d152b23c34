package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the backend stand-in (see BackendServer): the paths of the home page and its
 * dashboard. Each answers for the user whose token the call carries (401 without one): the
 * user's details, notifications and their read flags, the organisation's dashboard settings
 * ("dashboards"), the progress of the user's courses, the organisation's leader board by points,
 * the bookmarks the app uploads (kept in "bookmarks"), and the logout, which ends the token.
 */
public class HomeRoutes implements BackendServer.Routes {

    @Override
    public void register(BackendServer server) {
        server.route("GET", "api/v1/user/Configuration", request -> {
            JsonObject user = server.user(request);
            JsonObject details = new JsonObject();
            details.add("userName", user.get("userName"));
            details.add("emailId", user.get("emailId"));
            return BackendServer.Reply.json(details);
        });
        server.route("POST", "api/v1/user/Logout", request -> {
            server.user(request);
            server.revokeToken(request);
            return BackendServer.Reply.status(200);
        });

        // The user's notifications, a page at a time (page from 1).
        server.route("GET", "api/v1/notification/List", request -> {
            List<JsonObject> mine = notifications(server, server.user(request));
            return BackendServer.Reply.json(BackendServer.page(mine, Integer.parseInt(request.param("page")),
                    Integer.parseInt(request.param("pageSize"))));
        });
        server.route("GET", "api/v1/notification/Count", request -> {
            int unread = 0;
            for (JsonObject notification : notifications(server, server.user(request))) {
                unread += notification.get("read").getAsBoolean() ? 0 : 1;
            }
            return BackendServer.Reply.json(unread);
        });
        server.route("POST", "api/v1/notification/Read", request -> {
            String id = request.param("notificationId");
            for (JsonObject notification : notifications(server, server.user(request))) {
                if (notification.get("id").getAsString().equals(id)) {
                    notification.addProperty("read", true);
                    return BackendServer.Reply.json(true);
                }
            }
            return BackendServer.Reply.status(404);
        });

        server.route("GET", "api/v1/dashboard/Configuration", request -> {
            JsonObject dashboard = dashboard(server, server.user(request));
            return dashboard == null ? BackendServer.Reply.status(404) : BackendServer.Reply.json(dashboard);
        });
        server.route("GET", "api/v1/dashboard/ShowTabCourses", request -> {
            JsonObject dashboard = dashboard(server, server.user(request));
            JsonObject showTab = new JsonObject();
            showTab.add("value", dashboard == null ? null : dashboard.get("showTab"));
            return BackendServer.Reply.json(showTab);
        });
        // The user's courses counted by their status, as their details and the lists give it.
        server.route("GET", "api/v1/dashboard/ProgressStatus", request -> {
            int inprogress = 0;
            int completed = 0;
            int notStarted = 0;
            JsonObject user = server.user(request);
            for (JsonObject enrolment : server.findAll("enrolments", "userId", user.get("userId").getAsString())) {
                JsonObject course = server.find("courses", "courseId", enrolment.get("courseId").getAsString());
                String status = CourseRoutes.details(server, user, course).get("status").getAsString();
                inprogress += status.equals("In Progress") ? 1 : 0;
                completed += status.equals("Completed") ? 1 : 0;
                notStarted += status.equals("Not Started") ? 1 : 0;
            }
            JsonObject progress = new JsonObject();
            progress.addProperty("inprogressCount", inprogress);
            progress.addProperty("completedCount", completed);
            progress.addProperty("notStartedCount", notStarted);
            return BackendServer.Reply.json(progress);
        });

        // The organisation's users with the most points, best first: all of them, or, with a
        // configured column ("null" for none), those whose value in it is the caller's, or, with
        // a house code, the house's.
        server.route("POST", "api/v1/leaderboard/TopRanks", request -> {
            JsonObject user = server.user(request);
            JsonObject filter = request.json(JsonObject.class);
            String column = filter.has("configuredColumnName") ? filter.get("configuredColumnName").getAsString() : "";
            String house = filter.has("houseCode") ? filter.get("houseCode").getAsString() : "";
            List<JsonObject> leaders = new ArrayList<>();
            for (JsonElement element : server.list("users")) {
                JsonObject other = element.getAsJsonObject();
                if (other.has("points") && other.get("orgCode").equals(user.get("orgCode"))
                        && (column.isEmpty() || column.equals("null") || other.has(column) && other.get(column).equals(user.get(column)))
                        && (house.isEmpty() || other.has("houseCode") && other.get("houseCode").getAsString().equals(house))) {
                    leaders.add(other);
                }
            }
            leaders.sort((a, b) -> b.get("points").getAsInt() - a.get("points").getAsInt());
            JsonArray ranks = new JsonArray();
            for (int i = 0; i < Math.min(leaders.size(), filter.get("ranks").getAsInt()); i++) {
                JsonObject rank = new JsonObject();
                rank.addProperty("rank", i + 1);
                rank.add("userName", leaders.get(i).get("userName"));
                rank.add("points", leaders.get(i).get("points"));
                ranks.add(rank);
            }
            return BackendServer.Reply.json(ranks);
        });

        // The bookmarks made offline, kept with the user who posts them.
        server.route("POST", "api/v1/bookmark/Sync", request -> {
            JsonObject user = server.user(request);
            for (JsonElement element : request.json(JsonArray.class)) {
                JsonObject bookmark = element.getAsJsonObject();
                bookmark.add("userId", user.get("userId"));
                server.list("bookmarks").add(bookmark);
            }
            return BackendServer.Reply.status(200);
        });
    }

    /** The user's notifications, in the seed's order. */
    private static List<JsonObject> notifications(BackendServer server, JsonObject user) {
        return server.findAll("notifications", "userId", user.get("userId").getAsString());
    }

    /** The dashboard settings of the user's organisation, or null. */
    private static JsonObject dashboard(BackendServer server, JsonObject user) {
        return server.find("dashboards", "orgCode", user.get("orgCode").getAsString());
    }
}
