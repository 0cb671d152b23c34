package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Part of the backend stand-in (see BackendServer): the paths of the course lists. A user's
 * courses are his "enrolments" (when, whether assigned, and the status of a course without
 * modules; a course's status is that of its details); the
 * catalogue is the "courses" marked "catalogue", which the organisation's entry in
 * "enrollConfigurations" lets him enrol in ("SelfEnroll") or ask for ("TrainingApproval", kept in
 * "courseRequests"). The courses' list fields: categoryId, catalogue, createdOn, rating and the
 * jobRoles they are for (the users' jobRole, with their dreamRoles, and careerRole: the role tabs).
 */
public class ListRoutes implements BackendServer.Routes {

    @Override
    public void register(BackendServer server) {
        // api/v1/mycourses//{index}/{pageSize}/{category}/{search}/{status}/{courseType}/{subcategory}/{isShowCatalogue}/{sortBy},
        // or without the empty segment and followed by /null/{tab}/null (the tabbed screen);
        // "null" is no filter.
        server.route("GET", "api/v1/mycourses/*", request -> {
            JsonObject user = server.user(request);
            List<String> segments = new ArrayList<>();
            for (String segment : request.path.substring("api/v1/mycourses/".length()).split("/", -1)) {
                segments.add(URLDecoder.decode(segment.replace("+", "%2B"), StandardCharsets.UTF_8));
            }
            if (segments.get(0).isEmpty()) {
                segments.remove(0);
            }
            if (segments.size() < 9) {
                return BackendServer.Reply.status(404);
            }
            boolean catalogue = segments.get(7).equalsIgnoreCase("true");
            String tab = segments.size() > 10 ? segments.get(10) : "All";
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement element : server.list("courses")) {
                JsonObject course = element.getAsJsonObject();
                JsonObject enrolment = enrolment(server, user, course.get("courseId").getAsInt());
                String status = CourseRoutes.details(server, user, course).get("status").getAsString();
                if ((catalogue ? has(course, "catalogue", "true") : enrolment != null)
                        && matches(segments.get(2), course, "categoryId")
                        && (segments.get(3).equals("null") || (course.get("courseTitle").getAsString() + " "
                        + course.get("description").getAsString()).toLowerCase().contains(segments.get(3).toLowerCase()))
                        && (segments.get(4).equals("null") || segments.get(4).equalsIgnoreCase(status.replace(" ", "")))
                        && matches(segments.get(5), course, "courseType")
                        && matches(segments.get(6), course, "subcategoryId")
                        && (tab.equals("All") || tab.equals("Assigned") && enrolment != null && has(enrolment, "assigned", "true")
                        || tab.equals("YourJobRole") && (forRole(course, user.get("jobRole")) || forDreamRole(server, user, course))
                        || tab.equals("CareerAdvancement") && forRole(course, user.get("careerRole")))) {
                    JsonObject row = course.deepCopy();
                    row.remove("sections");
                    row.addProperty("status", status);
                    row.addProperty("courseApplicable", enrolment != null);
                    row.addProperty("courseApprovalStatus", request(server, user, course) == null ? "" : "Requested");
                    row.add("enrolledOn", enrolment == null ? null : enrolment.get("enrolledOn"));
                    found.add(row);
                }
            }
            Comparator<JsonObject> order = order(server, segments.get(8));
            if (order != null) {
                found.sort(order);
            }
            return BackendServer.Reply.json(BackendServer.page(found, Integer.parseInt(segments.get(0)),
                    Integer.parseInt(segments.get(1))));
        });

        server.route("GET", "api/v1/course/Categories", request -> {
            server.user(request);
            return BackendServer.Reply.json(server.list("categories"));
        });

        server.route("GET", "api/v1/course/EnrollConfiguration", request -> {
            JsonObject config = server.find("enrollConfigurations", "orgCode", server.user(request).get("orgCode").getAsString());
            return config == null ? BackendServer.Reply.status(404) : BackendServer.Reply.json(config);
        });

        // Enrols the user in a catalogue course, where his organisation lets users enrol themselves.
        server.route("POST", "api/v1/course/Enroll", request -> {
            JsonObject user = server.user(request);
            JsonObject course = server.find("courses", "courseId", request.param("courseId"));
            int refused = refusal(server, user, course, "SelfEnroll");
            if (refused != 0) {
                return BackendServer.Reply.status(refused);
            }
            JsonObject enrolment = new JsonObject();
            enrolment.add("userId", user.get("userId"));
            enrolment.add("courseId", course.get("courseId"));
            enrolment.addProperty("status", "notstarted");
            enrolment.addProperty("assigned", false);
            enrolment.addProperty("enrolledOn", LocalDate.now().toString());
            server.list("enrolments").add(enrolment);
            return BackendServer.Reply.json(course.get("courseId"));
        });

        // Records the user's request for a catalogue course, where his organisation approves them.
        server.route("POST", "api/v1/course/Request", request -> {
            JsonObject user = server.user(request);
            JsonObject course = server.find("courses", "courseId", request.param("courseId"));
            int refused = refusal(server, user, course, "TrainingApproval");
            if (refused != 0 || request(server, user, course) != null) {
                return BackendServer.Reply.status(refused != 0 ? refused : 409);
            }
            JsonObject asked = new JsonObject();
            asked.add("userId", user.get("userId"));
            asked.add("courseId", course.get("courseId"));
            server.list("courseRequests").add(asked);
            return BackendServer.Reply.json(course.get("courseId"));
        });
    }

    /** 0 when the user may take the catalogue course in this way, else the answer's status. */
    private static int refusal(BackendServer server, JsonObject user, JsonObject course, String way) {
        if (course == null || !has(course, "catalogue", "true")) {
            return 404;
        }
        JsonObject config = server.find("enrollConfigurations", "orgCode", user.get("orgCode").getAsString());
        if (config == null || !config.get("value").getAsString().equals(way)) {
            return 403;
        }
        return enrolment(server, user, course.get("courseId").getAsInt()) == null ? 0 : 409;
    }

    private static boolean has(JsonObject object, String field, String value) {
        return object.has(field) && object.get(field).getAsString().equalsIgnoreCase(value);
    }

    /** True for the filter "null", or when the course's field has the filter's value. */
    private static boolean matches(String filter, JsonObject course, String field) {
        return filter.equals("null") || has(course, field, filter);
    }

    private static boolean forRole(JsonObject course, JsonElement role) {
        return course.has("jobRoles") && course.getAsJsonArray("jobRoles").contains(role);
    }

    /** Whether the course is for one of the user's dream roles, each naming a jobRoles entry by id. */
    private static boolean forDreamRole(BackendServer server, JsonObject user, JsonObject course) {
        for (JsonObject dreamRole : server.findAll("dreamRoles", "userId", user.get("userId").getAsString())) {
            JsonObject role = server.find("jobRoles", "id", dreamRole.get("jobRoleId").getAsString());
            if (role != null && forRole(course, role.get("title"))) {
                return true;
            }
        }
        return false;
    }

    /** The user's enrolment in the course, or null (enrolments have no module). */
    private static JsonObject enrolment(BackendServer server, JsonObject user, int courseId) {
        return CourseRoutes.record(server, "enrolments", user, courseId, 0);
    }

    /** The user's request for the course, or null (requests have no module). */
    private static JsonObject request(BackendServer server, JsonObject user, JsonObject course) {
        return CourseRoutes.record(server, "courseRequests", user, course.get("courseId").getAsInt(), 0);
    }

    /**
     * The list's order: recently (enrolled last first), toprated, new (created last first), a-z,
     * z-a, expiringsoon (the nearest end of the completion period first) and trending (the most
     * enrolled first); any other sort keeps the seed's order.
     */
    private static Comparator<JsonObject> order(BackendServer server, String sortBy) {
        Comparator<JsonObject> title = Comparator.comparing(course -> course.get("courseTitle").getAsString().toLowerCase());
        switch (sortBy) {
            case "recently":
                return Comparator.comparing((JsonObject course) -> text(course, "enrolledOn")).reversed();
            case "toprated":
                return Comparator.comparing((JsonObject course) -> course.get("rating").getAsDouble()).reversed();
            case "new":
                return Comparator.comparing((JsonObject course) -> text(course, "createdOn")).reversed();
            case "a-z":
                return title;
            case "z-a":
                return title.reversed();
            case "expiringsoon":
                return Comparator.comparing((JsonObject course) -> text(course, "enrolledOn").isEmpty()
                        || course.get("completionPeriodDays").getAsInt() <= 0 ? LocalDate.MAX
                        : LocalDate.parse(text(course, "enrolledOn")).plusDays(course.get("completionPeriodDays").getAsInt()));
            case "trending":
                return Comparator.comparing((JsonObject course) -> learners(server, course)).reversed();
            default:
                return null;
        }
    }

    private static int learners(BackendServer server, JsonObject course) {
        int learners = 0;
        for (JsonElement enrolment : server.list("enrolments")) {
            learners += enrolment.getAsJsonObject().get("courseId").equals(course.get("courseId")) ? 1 : 0;
        }
        return learners;
    }

    private static String text(JsonObject object, String field) {
        return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsString() : "";
    }
}
