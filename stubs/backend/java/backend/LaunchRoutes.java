package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Part of the backend stand-in (see BackendServer): the paths of the launch and login screens.
 * The login checks the credentials as the app encodes them and answers 400 for a wrong user id
 * or password, 401 for an organisation that is not served here, 413 for a user marked "locked"
 * and 412 for one whose "validTill" date has passed; otherwise it issues a token and records the
 * device's IMEI and push token and the time of the login. A user marked "termsAccepted" or
 * "passwordModified" false has not yet accepted the terms or changed the first password.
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

        server.route("GET", "api/v1/account/OnPremiseFlag", request -> {
            JsonObject org = server.find("organizations", "customerCode", String.valueOf(request.param("orgCode")));
            if (org == null) {
                return BackendServer.Reply.status(404);
            }
            JsonObject flag = new JsonObject();
            flag.add("onPremise", org.get("onPremise"));
            return BackendServer.Reply.json(flag);
        });

        server.route("POST", "api/v1/account/Token", request -> {
            String userId = request.param("user_id");
            String password = request.param("password");
            String orgCode = request.param("org_code");
            if (orgCode == null || server.find("organizations", "customerCode", orgCode) == null) {
                return BackendServer.Reply.status(401);
            }
            JsonObject user = userId == null || password == null || !"implicit".equals(request.param("grant_type"))
                    ? null : server.checkCredentials(userId, password, orgCode);
            if (user == null) {
                return BackendServer.Reply.status(400);
            }
            if (flag(user, "locked", false)) {
                return BackendServer.Reply.status(413);
            }
            if (user.has("validTill") && LocalDate.parse(user.get("validTill").getAsString()).isBefore(LocalDate.now())) {
                return BackendServer.Reply.status(412);
            }
            JsonObject token = new JsonObject();
            token.addProperty("access_token", server.issueToken(user));
            token.addProperty("token_type", "Bearer");
            token.add("lastLoggedInTime", user.get("lastLoggedInTime"));
            user.addProperty("lastLoggedInTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd MMM yyyy, HH:mm")));
            user.addProperty("imeiNo", request.param("imei_no"));
            user.addProperty("deviceToken", request.param("device_token"));
            return BackendServer.Reply.json(token);
        });

        // The organisation of the user whose token the call carries.
        server.route("GET", "api/v1/account/OrganizationDetail", request -> {
            JsonObject org = server.find("organizations", "customerCode", server.user(request).get("orgCode").getAsString());
            JsonObject details = new JsonObject();
            details.add("customerCode", org.get("customerCode"));
            details.add("subOrgValue", org.get("subOrgValue"));
            return BackendServer.Reply.json(details);
        });

        // A good token answers with its user's id; a bad one gets 401.
        server.route("GET", "api/v1/user/CheckToken", request -> BackendServer.Reply.json(server.user(request).get("id")));

        // The features of the mobile app that the user's organisation allows or refuses.
        server.route("GET", "api/v1/user/MobilePermissions", request -> {
            String orgCode = server.user(request).get("orgCode").getAsString();
            JsonArray permissions = new JsonArray();
            for (JsonObject permission : server.findAll("mobilePermissions", "orgCode", orgCode)) {
                JsonObject entry = new JsonObject();
                entry.add("code", permission.get("code"));
                entry.add("access", permission.get("access"));
                permissions.add(entry);
            }
            return BackendServer.Reply.json(permissions);
        });

        server.route("GET", "api/v1/user/TermsConditionPasswordFlag", request -> {
            JsonObject user = server.user(request);
            JsonObject flags = new JsonObject();
            flags.addProperty("termsConditionsAccepted", flag(user, "termsAccepted", true));
            flags.addProperty("passwordModified", flag(user, "passwordModified", true));
            return BackendServer.Reply.json(flags);
        });
    }

    /** The user's boolean field, or the default when the user has none. */
    private static boolean flag(JsonObject user, String field, boolean absent) {
        return user.has(field) ? user.get(field).getAsBoolean() : absent;
    }
}
