package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Part of the backend stand-in (see BackendServer): the paths of the course screens. A course's
 * details as the signed-in user sees them (each module's status from the user's recorded
 * completions, the progress and status made of them, the module addresses whole and encoded as
 * the app decodes them), content completion (checked and recorded), the feedback flags, the
 * authoring master id and page count of a microlearning module, and the files under content/:
 * those in stubs/backend/data/content, or a module's SCORM package or PDF made on the spot from
 * the module.
 */
public class CourseRoutes implements BackendServer.Routes {

    @Override
    public void register(BackendServer server) {
        server.route("GET", "api/v1/course/Modules", request -> {
            JsonObject user = server.user(request);
            JsonObject course = server.find("courses", "courseId", request.param("courseId"));
            return course == null ? BackendServer.Reply.status(404) : BackendServer.Reply.json(details(server, user, course));
        });

        // The completion's status must be the course id followed by "completed", encoded as the
        // app encodes: anything else is refused with 400. A completion is recorded once (the list
        // is locked while it grows, for those who read it meanwhile).
        server.route("POST", "api/v1/course/ContentCompletion", request -> {
            JsonObject user = server.user(request);
            JsonObject content = request.json(JsonObject.class);
            int courseId = content.get("courseId").getAsInt();
            int moduleId = content.get("moduleId").getAsInt();
            if (module(server, courseId, moduleId) == null) {
                return BackendServer.Reply.status(404);
            }
            try {
                if (!(courseId + "completed").equals(BackendServer.decode(content.get("status").getAsString()))) {
                    return BackendServer.Reply.status(400);
                }
            } catch (GeneralSecurityException | IllegalArgumentException e) {
                return BackendServer.Reply.status(400);
            }
            if (!isCompleted(server, user, courseId, moduleId)) {
                JsonObject completion = new JsonObject();
                completion.addProperty("userId", user.get("userId").getAsString());
                completion.addProperty("courseId", courseId);
                completion.addProperty("moduleId", moduleId);
                JsonArray completions = server.list("contentCompletions");
                synchronized (completions) {
                    completions.add(completion);
                }
            }
            return BackendServer.Reply.json(content);
        });

        // Whether the user's feedback on the course (a record without a module) or on one of its
        // modules has been received.
        server.route("GET", "api/v1/feedback/IsCourseFeedbackSubmitted", request ->
                BackendServer.Reply.json(hasRecord(server, "feedbacks", server.user(request),
                        Integer.parseInt(request.param("courseId")), 0)));
        server.route("GET", "api/v1/feedback/IsFeedbackSubmitted", request ->
                BackendServer.Reply.json(hasRecord(server, "feedbacks", server.user(request),
                        Integer.parseInt(request.param("courseId")), Integer.parseInt(request.param("moduleId")))));

        // The authoring (microlearning) content of a module, and the number of its pages.
        server.route("GET", "api/v1/authoring/MasterId", request -> {
            server.user(request);
            for (JsonElement course : server.list("courses")) {
                for (JsonObject module : modules(course.getAsJsonObject())) {
                    if (module.get("moduleId").getAsString().equals(request.param("moduleId")) && module.has("authoringId")) {
                        return BackendServer.Reply.json(module.get("authoringId").getAsInt());
                    }
                }
            }
            return BackendServer.Reply.status(404);
        });
        server.route("GET", "api/v1/authoring/PageCount", request -> {
            server.user(request);
            JsonObject authoring = server.find("authoring", "authoringId", request.param("authoringId"));
            return authoring == null ? BackendServer.Reply.status(404)
                    : BackendServer.Reply.json(authoring.getAsJsonArray("pages").size());
        });

        // The files of the modules and the thumbnails. The player, the media screens and the
        // downloads fetch them without a token, as a browser would.
        server.route("GET", "content/*", request -> {
            String path = URLDecoder.decode(request.path.replace("+", "%2B"), StandardCharsets.UTF_8);
            try (InputStream in = CourseRoutes.class.getResourceAsStream("/" + path)) {
                if (in != null && !path.contains("..")) {
                    String type = URLConnection.guessContentTypeFromName(path);
                    return BackendServer.Reply.bytes(type == null ? "application/octet-stream" : type, in.readAllBytes());
                }
            }
            for (JsonElement course : server.list("courses")) {
                for (JsonObject module : modules(course.getAsJsonObject())) {
                    String zipPath = module.get("zipPath").getAsString();
                    if (path.equals(zipPath)) {
                        return BackendServer.Reply.bytes("application/zip", scormPackage(module));
                    } else if (!zipPath.isEmpty() && path.equals(module.get("path").getAsString())) {
                        return BackendServer.Reply.bytes("text/html", startPage(module));
                    } else if (path.equals(module.get("path").getAsString()) && path.endsWith(".pdf")) {
                        return BackendServer.Reply.bytes("application/pdf", pdf(module.get("moduleName").getAsString()));
                    }
                }
            }
            return BackendServer.Reply.status(404);
        });
    }

    /**
     * The course as the user sees it: a copy whose modules carry the user's status ("Completed"
     * once recorded), their addresses whole and encoded, all of them also in modulesList, with
     * the progress (the percentage of completed modules, or, for a course without modules, as
     * the user's enrolment records it) and the status it makes. The lists and the dashboard read
     * a course's status from here.
     */
    public static JsonObject details(BackendServer server, JsonObject user, JsonObject seeded) throws GeneralSecurityException {
        JsonObject course = seeded.deepCopy();
        int courseId = course.get("courseId").getAsInt();
        JsonArray all = new JsonArray();
        int completed = 0;
        for (JsonObject module : modules(course)) {
            if (isCompleted(server, user, courseId, module.get("moduleId").getAsInt())) {
                module.addProperty("status", "Completed");
                completed++;
            }
            for (String field : new String[]{"path", "zipPath"}) {
                String path = module.get(field).getAsString();
                if (!path.isEmpty()) {
                    module.addProperty(field, BackendServer.encode(path.startsWith("http") ? path : server.baseUrl() + path));
                }
            }
            all.add(module);
        }
        // Without modules, the enrolment's status gives the progress: completed is 100, in progress half.
        JsonObject enrolment = record(server, "enrolments", user, courseId, 0);
        String enrolled = enrolment == null ? "" : enrolment.get("status").getAsString();
        int progress = all.size() > 0 ? completed * 100 / all.size() : enrolled.equals("completed") ? 100 : enrolled.equals("inprogress") ? 50 : 0;
        course.add("modulesList", all);
        course.addProperty("progressPercentage", progress);
        course.addProperty("status", progress == 0 ? "Not Started" : progress < 100 ? "In Progress" : "Completed");
        course.addProperty("thumbnailPath", server.baseUrl() + course.get("thumbnailPath").getAsString());
        return course;
    }

    /** The modules of every section of the course, in order. */
    private static Iterable<JsonObject> modules(JsonObject course) {
        List<JsonObject> modules = new ArrayList<>();
        for (JsonElement section : course.getAsJsonArray("sections")) {
            for (JsonElement module : section.getAsJsonObject().getAsJsonArray("modulesList")) {
                modules.add(module.getAsJsonObject());
            }
        }
        return modules;
    }

    private static JsonObject module(BackendServer server, int courseId, int moduleId) {
        JsonObject course = server.find("courses", "courseId", String.valueOf(courseId));
        if (course != null) {
            for (JsonObject module : modules(course)) {
                if (module.get("moduleId").getAsInt() == moduleId) {
                    return module;
                }
            }
        }
        return null;
    }

    private static boolean isCompleted(BackendServer server, JsonObject user, int courseId, int moduleId) {
        return hasRecord(server, "contentCompletions", user, courseId, moduleId);
    }

    /** Whether the list holds a record of the user for the course and module (0: none). */
    private static boolean hasRecord(BackendServer server, String list, JsonObject user, int courseId, int moduleId) {
        return record(server, list, user, courseId, moduleId) != null;
    }

    /**
     * The list's first record of the user for the course and module, or null. A record without
     * a moduleId is for module 0: none.
     */
    static JsonObject record(BackendServer server, String list, JsonObject user, int courseId, int moduleId) {
        for (JsonElement element : server.list(list)) {
            JsonObject record = element.getAsJsonObject();
            if (record.get("userId").getAsString().equals(user.get("userId").getAsString())
                    && record.get("courseId").getAsInt() == courseId
                    && (record.has("moduleId") ? record.get("moduleId").getAsInt() : 0) == moduleId) {
                return record;
            }
        }
        return null;
    }

    /** The module's start page: its name and description. */
    private static byte[] startPage(JsonObject module) {
        return ("<html><body><h1>" + module.get("moduleName").getAsString() + "</h1><p>"
                + module.get("description").getAsString() + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /** A SCORM package: its manifest, naming the start page, and the start page. */
    private static byte[] scormPackage(JsonObject module) throws Exception {
        String path = module.get("path").getAsString();
        String start = path.substring(path.lastIndexOf('/') + 1);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("imsmanifest.xml"));
            zip.write(("<manifest identifier=\"module" + module.get("moduleId").getAsString() + "\"><resources>"
                    + "<resource identifier=\"start\" type=\"webcontent\" adlcp:scormType=\"sco\" href=\"" + start
                    + "\"/></resources></manifest>").getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry(start));
            zip.write(startPage(module));
        }
        return bytes.toByteArray();
    }

    /** A one-page PDF showing the text in Helvetica. */
    private static byte[] pdf(String text) {
        String stream = "BT /F1 18 Tf 40 760 Td (" + text.replaceAll("([()\\\\])", "\\\\$1") + ") Tj ET";
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
