package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Part of the backend stand-in (see BackendServer): the paths of the team screens, the manager's
 * evaluation and its review, the job roles and the social quiz. A user's team is the seeded users
 * whose "managerId" is that user's "id".
 */
public class TeamRoutes implements BackendServer.Routes {

    @Override
    public void register(BackendServer server) {
        // The caller's team members, as profiles.
        server.route("GET", "api/v1/team/MyTeam", request -> {
            JsonArray team = new JsonArray();
            for (JsonObject member : team(server, server.user(request).get("id").getAsInt())) {
                team.add(ProfileRoutes.profile(member));
            }
            return BackendServer.Reply.json(team);
        });

        // One page of the competencies of the team of body.userId, who must be the caller.
        server.route("POST", "api/v1/competency/Master", request -> {
            JsonObject body = request.json(JsonObject.class);
            int managerId = server.user(request).get("id").getAsInt();
            if (body.get("userId").getAsInt() != managerId) {
                return BackendServer.Reply.status(403);
            }
            Set<Integer> team = new HashSet<>();
            for (JsonObject member : team(server, managerId)) {
                team.add(member.get("id").getAsInt());
            }
            List<JsonElement> rows = new ArrayList<>();
            for (JsonElement row : server.list("competencies")) {
                if (team.contains(row.getAsJsonObject().get("userId").getAsInt())) {
                    rows.add(row);
                }
            }
            return BackendServer.Reply.json(BackendServer.page(rows, body.get("page").getAsInt(), body.get("pageSize").getAsInt()));
        });

        // The manager assessment's questions, without their answers.
        server.route("GET", "api/v1/assessment/ManagerQuestions", request -> {
            server.user(request);
            JsonObject assessment = assessment(server, request.param("courseId"), request.param("moduleId"));
            if (assessment == null) {
                return BackendServer.Reply.status(404);
            }
            JsonArray questions = new JsonArray();
            for (JsonElement element : assessment.getAsJsonArray("questions")) {
                JsonObject question = withoutAnswers(element.getAsJsonObject());
                question.add("duration", assessment.get("duration"));
                questions.add(question);
            }
            return BackendServer.Reply.json(questions);
        });

        // Marks the manager's answers for a member of the team, records them and updates the
        // member's competency row.
        server.route("POST", "api/v1/assessment/ManagerEvaluation", request -> {
            JsonObject manager = server.user(request);
            JsonObject body = request.json(JsonObject.class);
            int userId = body.get("userId").getAsInt();
            String courseId = body.get("courseID").getAsString();
            String moduleId = body.get("moduleID").getAsString();
            JsonObject assessment = assessment(server, courseId, moduleId);
            if (assessment == null) {
                return BackendServer.Reply.status(404);
            }
            boolean inTeam = false;
            for (JsonObject member : team(server, manager.get("id").getAsInt())) {
                inTeam |= member.get("id").getAsInt() == userId;
            }
            if (!inTeam) {
                return BackendServer.Reply.status(403);
            }
            JsonArray answers = body.getAsJsonArray("aPIPostQuestionDetails");
            int marks = 0;
            int total = 0;
            for (JsonElement question : assessment.getAsJsonArray("questions")) {
                total++;
                if (isRight(question.getAsJsonObject(), answer(answers, question.getAsJsonObject().get("id").getAsInt()))) {
                    marks++;
                }
            }
            double percentage = total == 0 ? 0 : Math.round(marks * 1000.0 / total) / 10.0;
            String result = percentage >= assessment.get("passPercentage").getAsDouble() ? "Pass" : "Fail";
            JsonArray evaluations = server.list("evaluations");
            JsonObject evaluation = new JsonObject();
            evaluation.addProperty("id", evaluations.size() + 1);
            evaluation.add("managerId", manager.get("id"));
            evaluation.addProperty("userId", userId);
            evaluation.addProperty("courseId", courseId);
            evaluation.addProperty("moduleId", moduleId);
            evaluation.add("answers", answers);
            evaluations.add(evaluation);
            for (JsonElement element : server.list("competencies")) {
                JsonObject row = element.getAsJsonObject();
                if (row.get("userId").getAsInt() == userId && row.get("courseId").getAsString().equals(courseId)
                        && row.get("moduleId").getAsString().equals(moduleId)) {
                    row.addProperty("assessmentStatus", "Completed");
                    row.addProperty("assessmentResult", result);
                    row.addProperty("assessmentPercentage", String.valueOf(Math.round(percentage)));
                    row.addProperty("evaluationToManager", false);
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("assessmentResult", result);
            reply.addProperty("postAssessmentStatus", "Completed");
            reply.addProperty("marksObtained", marks);
            reply.addProperty("totalMarks", total);
            reply.addProperty("percentage", percentage);
            reply.add("insertedID", evaluation.get("id"));
            return BackendServer.Reply.json(reply);
        });

        // The review of the caller's latest evaluation of the course's module: one row per
        // option. Only manager evaluations are recorded here, so a pre-assessment, content
        // assessment or adaptive review finds nothing (204).
        server.route("GET", "api/v1/assessment/Review", request -> {
            JsonObject user = server.user(request);
            JsonObject latest = null;
            for (JsonElement element : server.list("evaluations")) {
                JsonObject evaluation = element.getAsJsonObject();
                if (evaluation.get("managerId").equals(user.get("id"))
                        && evaluation.get("courseId").getAsString().equals(request.param("courseId"))
                        && evaluation.get("moduleId").getAsString().equals(request.param("moduleId"))) {
                    latest = evaluation;
                }
            }
            if (latest == null || Boolean.parseBoolean(request.param("isPreAssessment"))
                    || Boolean.parseBoolean(request.param("isContentAssessment")) || Boolean.parseBoolean(request.param("isAdaptive"))) {
                return BackendServer.Reply.status(204);
            }
            JsonObject assessment = assessment(server, request.param("courseId"), request.param("moduleId"));
            return BackendServer.Reply.json(reviewRows(assessment.getAsJsonArray("questions"), latest.getAsJsonArray("answers")));
        });

        // Job roles whose title holds the keywords, ignoring case.
        server.route("GET", "api/v1/jobrole/Search", request -> {
            server.user(request);
            String keywords = request.param("keywords") == null ? "" : request.param("keywords").trim().toLowerCase();
            JsonArray found = new JsonArray();
            for (JsonElement role : server.list("jobRoles")) {
                if (role.getAsJsonObject().get("title").getAsString().toLowerCase().contains(keywords)) {
                    found.add(role);
                }
            }
            return BackendServer.Reply.json(found);
        });

        // Adds the job roles to the caller's dream roles; an unknown role is refused (400).
        server.route("POST", "api/v1/jobrole/Add", request -> {
            JsonObject user = server.user(request);
            JsonObject body = request.json(JsonObject.class);
            for (JsonElement id : body.getAsJsonArray("jobRoleId")) {
                if (server.find("jobRoles", "id", id.getAsString()) == null) {
                    return BackendServer.Reply.status(400);
                }
            }
            for (JsonElement id : body.getAsJsonArray("jobRoleId")) {
                JsonObject dreamRole = new JsonObject();
                dreamRole.add("userId", user.get("userId"));
                dreamRole.add("jobRoleId", id);
                server.list("dreamRoles").add(dreamRole);
            }
            return BackendServer.Reply.json(body);
        });

        // The questions of the latest social quiz, without their answers.
        server.route("GET", "api/v1/quiz/SocialQuiz", request -> {
            server.user(request);
            JsonArray questions = new JsonArray();
            for (JsonElement question : latestQuiz(server).getAsJsonArray("questions")) {
                questions.add(withoutAnswers(question.getAsJsonObject()));
            }
            return BackendServer.Reply.json(questions);
        });

        // Records the caller's answers to the latest social quiz; the answer is its review.
        server.route("POST", "api/v1/quiz/SocialQuiz", request -> {
            JsonObject user = server.user(request);
            JsonObject quiz = latestQuiz(server);
            JsonArray answers = request.json(JsonArray.class);
            JsonObject record = new JsonObject();
            record.add("userId", user.get("userId"));
            record.add("quizId", quiz.get("id"));
            record.add("answers", answers);
            server.list("socialQuizAnswers").add(record);
            return BackendServer.Reply.json(reviewRows(quiz.getAsJsonArray("questions"), answers));
        });
    }

    private static List<JsonObject> team(BackendServer server, int managerId) {
        return server.findAll("users", "managerId", String.valueOf(managerId));
    }

    private static JsonObject assessment(BackendServer server, String courseId, String moduleId) {
        for (JsonElement element : server.list("managerAssessments")) {
            JsonObject assessment = element.getAsJsonObject();
            if (assessment.get("courseId").getAsString().equals(courseId) && assessment.get("moduleId").getAsString().equals(moduleId)) {
                return assessment;
            }
        }
        return null;
    }

    private static JsonObject latestQuiz(BackendServer server) {
        JsonArray quizzes = server.list("socialQuizzes");
        return quizzes.get(quizzes.size() - 1).getAsJsonObject();
    }

    /** A copy of the question whose options do not tell which are correct. */
    private static JsonObject withoutAnswers(JsonObject question) {
        JsonObject copy = question.deepCopy();
        for (JsonElement option : copy.getAsJsonArray("optionsList")) {
            option.getAsJsonObject().remove("correct");
        }
        return copy;
    }

    /** The posted answer to the question, or null. */
    private static JsonObject answer(JsonArray answers, int questionId) {
        for (JsonElement answer : answers) {
            if (answer.getAsJsonObject().get("referenceQuestionID").getAsInt() == questionId) {
                return answer.getAsJsonObject();
            }
        }
        return null;
    }

    private static Set<Integer> chosen(JsonObject answer) {
        Set<Integer> ids = new HashSet<>();
        if (answer != null && answer.has("optionAnswerId")) {
            for (JsonElement id : answer.getAsJsonArray("optionAnswerId")) {
                ids.add(id.getAsInt());
            }
        }
        return ids;
    }

    /**
     * A question with options is right when exactly its correct options are chosen; one without
     * options (subjective) when it has a written answer.
     */
    private static boolean isRight(JsonObject question, JsonObject answer) {
        JsonArray options = question.getAsJsonArray("optionsList");
        if (options.size() == 0) {
            return answer != null && answer.has("selectedAnswer") && !answer.get("selectedAnswer").getAsString().trim().isEmpty();
        }
        Set<Integer> correct = new HashSet<>();
        for (JsonElement option : options) {
            if (option.getAsJsonObject().has("correct")) {
                correct.add(option.getAsJsonObject().get("assessmentOptionID").getAsInt());
            }
        }
        return correct.equals(chosen(answer));
    }

    /**
     * One row per option of each question, with the question's fields, whether the option is
     * correct and "Yes" where it was chosen; a question without options gets one row holding
     * the written answer.
     */
    private static JsonArray reviewRows(JsonArray questions, JsonArray answers) {
        JsonArray rows = new JsonArray();
        for (JsonElement element : questions) {
            JsonObject question = element.getAsJsonObject();
            JsonObject answer = answer(answers, question.get("id").getAsInt());
            Set<Integer> chosen = chosen(answer);
            JsonArray options = question.getAsJsonArray("optionsList");
            if (options.size() == 0) {
                JsonObject written = new JsonObject();
                written.addProperty("optionText", answer != null && answer.has("selectedAnswer") ? answer.get("selectedAnswer").getAsString() : "");
                options = new JsonArray();
                options.add(written);
            }
            for (JsonElement optionElement : options) {
                JsonObject option = optionElement.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.add("questionId", question.get("id"));
                row.add("questionText", question.get("questionText"));
                row.add("contentType", question.get("contentType"));
                row.add("contentPath", question.get("contentPath"));
                row.add("optionText", option.get("optionText"));
                row.addProperty("correctAnswer", option.has("correct"));
                row.addProperty("optionContentPath", "");
                row.addProperty("selectedAnswer", option.has("assessmentOptionID")
                        && chosen.contains(option.get("assessmentOptionID").getAsInt()) ? "Yes" : "No");
                rows.add(row);
            }
        }
        return rows;
    }
}
