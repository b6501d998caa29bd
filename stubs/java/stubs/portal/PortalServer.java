// Stand-in for the portal API server, which can't be had here: serves on 127.0.0.1 the paths the
// app calls (OAuth token, registration and SMS codes, profile, reports, suggestions, images),
// keeping users, tokens, codes and reports in memory. SMS messages are printed on the console.
// start also starts the chat server stand-in (ChatServer) on the same users and reports.
package stubs.portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PortalServer {

    private static class Token {
        String userId;
        long expiresAt;
    }

    private final HttpServer server;
    private final Users users = new Users();
    private final Reports reports = new Reports();
    private ChatServer chat;
    private final List<Map<String, String>> suggestions = new ArrayList<>();
    private final Map<String, Token> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    private final Map<String, String> lastSms = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private volatile String lastSmsToAnyone;
    private volatile int tokenLifetime = 3600;
    private volatile int codeLifetime = 180;

    private PortalServer(HttpServer server) {
        this.server = server;
    }

    // Starts the server on 127.0.0.1; port 0 picks any free port.
    public static PortalServer start(int port) throws IOException {
        PortalServer portal = new PortalServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
        portal.server.createContext("/", portal::handle);
        portal.server.start();
        portal.chat = new ChatServer(portal.users, portal.reports);
        return portal;
    }

    public static void main(String[] args) throws IOException {
        PortalServer portal = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Portal API stand-in at http://127.0.0.1:" + portal.port());
        System.out.println("Chat server stand-in at http://127.0.0.1:" + portal.chat().port());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        chat.stop();
    }

    public ChatServer chat() {
        return chat;
    }

    // The text of the last SMS sent to this phone number, or null.
    public String lastSms(String phone) {
        return lastSms.get(phone);
    }

    // The text of the last SMS sent to any phone, or null.
    public String lastSms() {
        return lastSmsToAnyone;
    }

    // Lifetime of access tokens issued from now on.
    public void setTokenLifetime(int seconds) {
        tokenLifetime = seconds;
    }

    // How long an SMS code stays valid; a new one is not sent before it runs out.
    public void setCodeLifetime(int seconds) {
        codeLifetime = seconds;
    }

    public Users users() {
        return users;
    }

    public Reports reports() {
        return reports;
    }

    public List<Map<String, String>> suggestions() {
        return suggestions;
    }

    // The user an access token belongs to, or null when it is unknown or expired.
    public Users.User userForToken(String accessToken) {
        Token token = accessToken == null ? null : accessTokens.get(accessToken);
        return token == null || token.expiresAt < System.currentTimeMillis() ? null : users.byId(token.userId);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            route(exchange);
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, error("server_error"));
        }
    }

    private void route(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String route = exchange.getRequestMethod() + " " + path;
        if (route.startsWith("GET /api/v1/get_resource/")) {
            resource(exchange, path.split("/"));
            return;
        }

        // Fields come from the query string and from a url-encoded or multipart body.
        Map<String, String> params = new HashMap<>();
        Map<String, Multipart.Part> files = new HashMap<>();
        decodeForm(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            for (Multipart.Part part : Multipart.parse(body, contentType)) {
                if (part.fileName == null) {
                    params.put(part.name, part.text());
                } else {
                    files.put(part.name, part);
                }
            }
        } else {
            decodeForm(new String(body, StandardCharsets.UTF_8), params);
        }

        Users.User user = null;
        if (path.startsWith("/api/")) {
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            if (authorization != null && authorization.startsWith("Bearer ")) {
                user = userForToken(authorization.substring(7));
            }
            if (user == null) {
                send(exchange, 401, error("invalid_token"));
                return;
            }
        }

        switch (route) {
            case "POST /oauth/v2/token":
                token(exchange, params);
                break;
            case "POST /usermanagement/register":
                send(exchange, 200, register(params));
                break;
            case "PUT /usermanagement/activate":
                send(exchange, 200, activate(params));
                break;
            case "PUT /usermanagement/resend-sms":
                send(exchange, 200, resendSms(params));
                break;
            case "PUT /usermanagement/forgot-password-step1":
                send(exchange, 200, forgotPasswordStepOne(params));
                break;
            case "PUT /usermanagement/forgot-password-step2":
                send(exchange, 200, forgotPasswordStepTwo(params));
                break;
            case "GET /api/v1/profile":
                send(exchange, 200, userJson(user));
                break;
            case "GET /api/v1/my-reports":
                send(exchange, 200, myReports(user, params));
                break;
            case "POST /api/v1/report":
                send(exchange, 200, report(user, params, files));
                break;
            case "POST /api/v1/suggestion":
                send(exchange, 200, suggestion(user, params));
                break;
            default:
                send(exchange, 404, error("not_found"));
        }
    }

    // grant_type "password" (username, password) or "refresh_token" (refresh_token).
    private void token(HttpExchange exchange, Map<String, String> params) throws IOException {
        Users.User user = null;
        if ("password".equals(params.get("grant_type"))) {
            Users.User candidate = users.byCitizenId(params.get("username"));
            if (candidate != null && candidate.active && candidate.password.equals(params.get("password"))) {
                user = candidate;
            }
        } else if ("refresh_token".equals(params.get("grant_type"))) {
            String userId = refreshTokens.remove(params.getOrDefault("refresh_token", ""));
            user = userId == null ? null : users.byId(userId);
        }
        if (user == null) {
            send(exchange, 400, error("invalid_grant"));
            return;
        }

        Token token = new Token();
        token.userId = user.id;
        token.expiresAt = System.currentTimeMillis() + tokenLifetime * 1000L;
        String accessToken = UUID.randomUUID().toString().replace("-", "");
        String refreshToken = UUID.randomUUID().toString().replace("-", "");
        accessTokens.put(accessToken, token);
        refreshTokens.put(refreshToken, user.id);

        JsonObject json = new JsonObject();
        json.addProperty("access_token", accessToken);
        json.addProperty("refresh_token", refreshToken);
        json.addProperty("expires_in", tokenLifetime);
        json.addProperty("token_type", "bearer");
        send(exchange, 200, json);
    }

    // 1 registered (inactive, code sent), 2 identity taken, 3 phone taken, 14 invalid identity.
    private JsonObject register(Map<String, String> params) {
        Users.User user = new Users.User();
        user.citizenId = params.getOrDefault("citizen_id", "");
        user.firstName = params.getOrDefault("firstname", "");
        user.lastName = params.getOrDefault("lastname", "");
        user.phone = params.getOrDefault("phone", "");
        user.password = params.getOrDefault("password", "");
        if (!validCitizenId(user.citizenId)) {
            return status(14);
        }
        if (users.byCitizenId(user.citizenId) != null) {
            return status(2);
        }
        if (users.byPhone(user.phone) != null) {
            return status(3);
        }
        sendCode(users.add(user), "Aktivasyon kodunuz: ");
        return status(1);
    }

    // 8 activated, 7 already active, 5 expired or no code, 9 wrong code, 4 unknown user.
    private JsonObject activate(Map<String, String> params) {
        Users.User user = signUpUser(params);
        if (user == null) {
            return status(4);
        }
        if (user.active) {
            return status(7);
        }
        int status = checkCode(user, params.get("activation_code"));
        if (status == 8) {
            user.active = true;
            user.code = null;
        }
        return status(status);
    }

    // 8 new code sent, 6 the last one is still valid, 7 already active, 4 unknown user.
    private JsonObject resendSms(Map<String, String> params) {
        Users.User user = signUpUser(params);
        if (user == null) {
            return status(4);
        }
        if (user.active) {
            return status(7);
        }
        if (codeFresh(user)) {
            return status(6);
        }
        sendCode(user, "Aktivasyon kodunuz: ");
        return status(8);
    }

    // 8 code sent, 6 the last one is still valid, 4 unknown identity, 14 invalid identity.
    private JsonObject forgotPasswordStepOne(Map<String, String> params) {
        String citizenId = params.getOrDefault("citizen_id", "");
        if (!validCitizenId(citizenId)) {
            return status(14);
        }
        Users.User user = users.byCitizenId(citizenId);
        if (user == null) {
            return status(4);
        }
        if (codeFresh(user)) {
            return status(6);
        }
        sendCode(user, "Sifre yenileme kodunuz: ");
        return status(8);
    }

    // 8 password set, 5 expired or no code, 9 wrong code, 4 unknown identity, 0 passwords differ.
    private JsonObject forgotPasswordStepTwo(Map<String, String> params) {
        Users.User user = users.byCitizenId(params.get("citizen_id"));
        if (user == null) {
            return status(4);
        }
        String password = params.getOrDefault("password", "");
        if (password.isEmpty() || !password.equals(params.get("password_repeat"))) {
            return status(0);
        }
        int status = checkCode(user, params.get("activation_code"));
        if (status == 8) {
            user.password = password;
            user.code = null;
        }
        return status(status);
    }

    private JsonObject myReports(Users.User user, Map<String, String> params) {
        int limit = params.containsKey("limit") ? Integer.parseInt(params.get("limit")) : Integer.MAX_VALUE;
        JsonArray items = new JsonArray();
        for (Reports.Report report : reports.forOwner(user.id, limit)) {
            items.add(reportJson(report));
        }
        JsonObject json = new JsonObject();
        json.add("items", items);
        return json;
    }

    private JsonObject report(Users.User user, Map<String, String> params, Map<String, Multipart.Part> files) {
        Reports.Report report = new Reports.Report();
        report.ownerId = user.id;
        report.infoNote = params.getOrDefault("info_note", "");
        report.battery = params.getOrDefault("battery", "");
        report.reportType = Integer.parseInt(params.getOrDefault("report_type", "0"));
        report.lat = params.getOrDefault("lat", "");
        report.lng = params.getOrDefault("lng", "");
        report.address = report.lat.isEmpty() ? "" : "Konum: " + report.lat + ", " + report.lng;
        report.createdAt = new Date();
        Multipart.Part image = files.get("image");
        if (image != null && image.data.length > 0) {
            report.image = image.data;
            report.imageType = image.contentType;
        }
        JsonArray items = new JsonArray();
        items.add(reportJson(reports.add(report)));
        JsonObject json = new JsonObject();
        json.add("items", items);
        return json;
    }

    private JsonObject suggestion(Users.User user, Map<String, String> params) {
        Map<String, String> suggestion = new HashMap<>();
        suggestion.put("user_id", user.id);
        for (String key : new String[]{"subject", "message", "lat", "lng"}) {
            suggestion.put(key, params.getOrDefault(key, ""));
        }
        synchronized (suggestions) {
            suggestions.add(suggestion);
        }
        return status(8);
    }

    // /api/v1/get_resource/{resource_type}/{image}/{file_path_prefix}/med
    private void resource(HttpExchange exchange, String[] segments) throws IOException {
        byte[] data = null;
        String type = null;
        if (segments.length > 5 && segments[4].equals("report")) {
            Reports.Report report = reports.byId(segments[5]);
            if (report != null) {
                data = report.image;
                type = report.imageType;
            }
        } else if (segments.length > 5 && segments[4].equals("profile")) {
            Users.User user = users.byId(segments[5]);
            if (user != null) {
                data = user.photo;
                type = user.photoType;
            }
        }
        if (data == null) {
            send(exchange, 404, error("not_found"));
            return;
        }
        send(exchange, 200, type == null ? "application/octet-stream" : type, data);
    }

    private Users.User signUpUser(Map<String, String> params) {
        Users.User user = users.byCitizenId(params.get("citizen_id"));
        return user != null ? user : users.byPhone(params.get("phone"));
    }

    private boolean codeFresh(Users.User user) {
        return user.code != null && System.currentTimeMillis() - user.codeSentAt < codeLifetime * 1000L;
    }

    private int checkCode(Users.User user, String code) {
        if (!codeFresh(user)) {
            return 5;
        }
        return user.code.equals(code) ? 8 : 9;
    }

    private void sendCode(Users.User user, String text) {
        user.code = String.format("%06d", random.nextInt(1000000));
        user.codeSentAt = System.currentTimeMillis();
        System.out.println("SMS to " + user.phone + ": " + text + user.code);
        lastSms.put(user.phone, text + user.code);
        lastSmsToAnyone = text + user.code;
    }

    // Turkish identity number: 11 digits, no leading 0, and two check digits.
    private static boolean validCitizenId(String id) {
        if (!id.matches("[1-9][0-9]{10}")) {
            return false;
        }
        int[] d = new int[11];
        for (int i = 0; i < 11; i++) {
            d[i] = id.charAt(i) - '0';
        }
        int odd = d[0] + d[2] + d[4] + d[6] + d[8];
        int even = d[1] + d[3] + d[5] + d[7];
        return Math.floorMod(odd * 7 - even, 10) == d[9] && (odd + even + d[9]) % 10 == d[10];
    }

    private static JsonObject userJson(Users.User user) {
        JsonObject json = new JsonObject();
        json.addProperty("id", user.id);
        json.addProperty("username", user.citizenId);
        json.addProperty("firstname", user.firstName);
        json.addProperty("lastname", user.lastName);
        json.addProperty("fullname", user.firstName + " " + user.lastName);
        json.addProperty("gender", user.gender);
        if (user.photo != null) {
            json.add("profile_image", photoJson("profile", user.id, user.id));
        }
        return json;
    }

    private static JsonObject reportJson(Reports.Report report) {
        JsonObject json = new JsonObject();
        json.addProperty("id", report.id);
        json.addProperty("info_note", report.infoNote);
        json.addProperty("address", report.address);
        json.addProperty("status", report.status);
        json.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(report.createdAt));
        JsonObject reportType = new JsonObject();
        reportType.addProperty("id", report.reportType);
        json.add("report_type", reportType);
        if (report.image != null) {
            json.add("image", photoJson("report", report.id, report.ownerId));
        }
        Users.User operator = report.operator;
        if (operator != null) {
            json.add("operator", userJson(operator));
        }
        Users.User doctor = report.doctor;
        if (doctor != null) {
            JsonObject appointment = new JsonObject();
            appointment.addProperty("id", report.id);
            appointment.addProperty("report_id", report.id);
            appointment.addProperty("hekim", doctor.id);
            appointment.addProperty("hekim_fullname", doctor.firstName + " " + doctor.lastName);
            appointment.addProperty("date", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(report.appointment));
            JsonArray appointments = new JsonArray();
            appointments.add(appointment);
            json.add("appointments", appointments);
        }
        return json;
    }

    private static JsonObject photoJson(String resourceType, String image, String filePathPrefix) {
        JsonObject json = new JsonObject();
        json.addProperty("image", image);
        json.addProperty("resource_type", resourceType);
        json.addProperty("file_path_prefix", filePathPrefix);
        return json;
    }

    private static JsonObject status(int status) {
        JsonObject json = new JsonObject();
        json.addProperty("status", status);
        return json;
    }

    private static JsonObject error(String error) {
        JsonObject json = new JsonObject();
        json.addProperty("error", error);
        return json;
    }

    private static void decodeForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            String[] keyValue = pair.split("=", 2);
            params.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                    keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
    }

    private static void send(HttpExchange exchange, int code, JsonObject json) throws IOException {
        send(exchange, code, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String contentType, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }
}
