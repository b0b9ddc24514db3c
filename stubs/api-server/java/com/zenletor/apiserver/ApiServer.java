/*
 * Stand-in for the app's REST server (tests and local runs only, never built into the app). It
 * serves the endpoints of the app's Retrofit services (auth, api, sync, geo and Paystack hosts) and
 * a DRM licence host that always refuses, on 127.0.0.1, from the JSON data files it ships
 * (stubs/api-server/data). Each answer is computed from the request and that data; what a user
 * changes (PIN, profile, settings, ratings, push token, subscription) is kept while it runs.
 */
package com.zenletor.apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class ApiServer {

    private static final int MAX_DEVICES = 3;
    private static final long TOKEN_SECONDS = 90L * 24 * 3600;

    private final Gson gson = new Gson();
    private final HttpServer http;
    private final byte[] secret = new byte[32];
    private final SecureRandom random = new SecureRandom();
    private final List<Route> routes = new ArrayList<>();

    private final Map<Long, JsonObject> users = new LinkedHashMap<>();
    private final JsonArray countries;
    private final JsonObject config;
    private final JsonObject plans;
    private final JsonObject places;
    private final Catalog catalog;
    private final Media media;
    private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "api-server");
        thread.setDaemon(true);
        return thread;
    });

    private final Set<String> revokedTokens = new HashSet<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> notifications = new HashMap<>();
    private final Map<Long, byte[]> profileImages = new HashMap<>();
    private final Map<String, JsonObject> paystackTransactions = new HashMap<>();
    private long nextUserId;
    private int nextTransaction = 1;

    public ApiServer() throws IOException {
        this(0);
    }

    /**
     * A server on 127.0.0.1 at the given port (0: any free port), not started yet.
     */
    public ApiServer(int port) throws IOException {
        for (JsonElement user : read("users.json").getAsJsonArray()) {
            users.put(user.getAsJsonObject().get("id").getAsLong(), user.getAsJsonObject());
        }
        nextUserId = users.keySet().stream().mapToLong(Long::longValue).max().orElse(100) + 1;
        countries = read("countries.json").getAsJsonArray();
        config = read("config.json").getAsJsonObject();
        plans = read("plans.json").getAsJsonObject();
        places = read("places.json").getAsJsonObject();
        catalog = new Catalog(read("contents.json").getAsJsonArray(), read("series.json").getAsJsonArray(),
                read("actors.json").getAsJsonArray(), read("collections.json").getAsJsonArray());
        media = new Media(catalog);
        random.nextBytes(secret);
        routes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        // the media host answers besides the api, which takes one request at a time
        http.createContext("/media/", media);
        http.setExecutor(executor);
    }

    public ApiServer start() {
        http.start();
        return this;
    }

    public void stop() {
        media.hold(false);
        http.stop(0);
        executor.shutdownNow();
    }

    /** The base url every host of the app is pointed at. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The last PIN texted to a phone number (digits with country code), or null. */
    public synchronized String lastSms(String phone) {
        return smsCodes.get(phone);
    }

    /**
     * Holds the media files after their first chunk until releaseMedia, as a slow network would;
     * a download is then caught half done.
     */
    public void holdMedia() {
        media.hold(true);
    }

    public void releaseMedia() {
        media.hold(false);
    }

    private final AtomicInteger licenceRequests = new AtomicInteger();

    /** How many licence requests the licence host has had (and refused). */
    public int licenceRequests() {
        return licenceRequests.get();
    }

    /** Gives a user a subscription to a plan of the data, running until the given time. */
    public synchronized void setSubscription(long userId, long planId, Date expiry) {
        JsonObject plan = findPlan(planId);
        JsonObject subscription = new JsonObject();
        subscription.addProperty("id", 9000 + userId);
        subscription.addProperty("plan_id", planId);
        subscription.addProperty("plan_name", plan.get("plan_name").getAsString());
        subscription.addProperty("plan_provider", plan.get("provider_name").getAsString());
        subscription.addProperty("plan_duration", plan.get("duration").getAsInt());
        subscription.addProperty("plan_period", plan.get("period").getAsString());
        subscription.addProperty("plan_is_recurring", plan.get("is_recurring").getAsBoolean());
        subscription.addProperty("status", "active");
        subscription.addProperty("start_time", format(new Date()));
        subscription.addProperty("expiry_time", format(expiry));
        users.get(userId).add("subscription", subscription);
    }

    private void routes() {
        // auth host
        route("POST", "/login", r -> token(login(r.body())));
        route("DELETE", "/logout", r -> {
            r.user();
            revokedTokens.add(r.token());
            return object("success", true);
        });
        route("POST", "/token/refresh", r -> {
            long id = r.user();
            revokedTokens.add(r.token());
            return token(id);
        });
        route("POST", "/user/link", r -> token(link(r.user(), r.body())));
        // sync host
        route("GET", "/contents/delta", r -> catalog.contentDelta(r.queryLong("timestamp", 0), r.queryLong("maxId", 0),
                (int) Math.min(100, Math.max(1, r.queryLong("limit", 50)))));
        route("POST", "/delta", r -> {
            JsonObject filter = r.body().getAsJsonObject("filters").getAsJsonObject("lists");
            return object("lists", catalog.listDelta(filter.get("timestamp").getAsLong(), filter.get("page").getAsInt(),
                    Math.max(1, filter.get("limit").getAsInt())));
        });
        // api host
        route("GET", "/geo/locate", r -> data(location(r)));
        route("GET", "/config", r -> data(config));
        route("GET", "/dealers", r -> data(places.get("dealers")));
        route("GET", "/wifi_locations", r -> data(places.get("wifi_locations")));
        route("GET", "/subscriptions/ussd_providers", r -> data(places.get("ussd_providers")));
        route("GET", "/subscriptions/ussd_providers/(\\d+)", r -> data(byId(places.getAsJsonArray("ussd_providers"),
                Long.parseLong(r.group(1)), "USSD::NOT_FOUND")));
        route("GET", "/plans", r -> {
            String country = r.query("_set_country");
            JsonElement collection = plans.get(country != null ? country.toUpperCase(Locale.US) : countryOf(r).get("iso").getAsString());
            JsonArray list = new JsonArray();
            collection = collection != null ? collection : plans.get("default");
            list.add(r.token() == null ? collection : forUser(collection.getAsJsonObject().deepCopy(), r.user()));
            return data(list);
        });
        route("POST", "/v2/user/(\\d+)", r -> data(requestPin(r.group(1), r.body())));
        route("GET", "/user/request_pin_callback/(\\d+)", r -> {
            userByPhone(r.group(1));
            return data(success("You will receive a call with your PIN shortly", "call"));
        });
        route("POST", "/sms/confirm", r -> {
            if (notifications.remove(string(r.body(), "notification_id")) == null) {
                throw new ApiError(404, "SMS::NOT_FOUND", "Unknown notification");
            }
            return data(success("Confirmed", "sms"));
        });
        route("GET", "/contents/(\\d+)/download/([\\w-]+)", r -> data(object("url", downloadUrl(r.user(), Long.parseLong(r.group(1)), r.group(2)))));
        route("POST", "/contents/(\\d+)/rate", r -> data(rate(r.user(), Long.parseLong(r.group(1)), r.body())));
        route("PUT", "/user/push_token", r -> {
            String token = string(r.body(), "token");
            if (token == null || token.isEmpty()) {
                throw invalid("token", "The token field is required.");
            }
            users.get(r.user()).addProperty("push_token", token);
            return object("token", token);
        });
        route("POST", "/user/reset_password", r -> {
            String email = string(r.body(), "email");
            String username = string(r.body(), "username");
            for (JsonObject user : users.values()) {
                if ((email != null && email.equalsIgnoreCase(string(user, "email")))
                        || (username != null && username.equals(string(user, "username")))) {
                    return data(object("success", true));
                }
            }
            throw new ApiError(404, "USER::NOT_FOUND", "No account with this email or username");
        });
        route("GET", "/subscriptions", r -> data(subscription(r.user())));
        route("POST", "/subscriptions", r -> subscribe(r.user(), r.body()));
        route("DELETE", "/subscriptions", r -> {
            JsonObject subscription = subscription(r.user());
            if (!subscription.get("is_active").getAsBoolean()) {
                throw new ApiError(404, "SUBSCRIPTION::NOT_FOUND", "No active subscription");
            }
            users.get(r.user()).getAsJsonObject("subscription").addProperty("status", "cancelling");
            return data(success("Your subscription will end at its expiry", "cancel"));
        });
        route("POST", "/vouchers/redeem", r -> {
            r.user();
            throw new ApiError(404, "VOUCHER::INVALID", "This voucher code is not valid");
        });
        route("GET", "/user/profile", r -> data(profile(r.user())));
        route("PUT", "/user/profile", r -> {
            JsonObject profile = users.get(r.user()).getAsJsonObject("profile");
            for (String key : Arrays.asList("name", "current_survey_question", "survey_answers")) {
                if (r.body().has(key)) {
                    profile.add(key, r.body().get(key));
                }
            }
            return data(object("success", true));
        });
        route("PUT", "/user/profile/image", r -> profileImage(r.user(), string(r.body(), "profile_image")));
        route("GET", "/user/(\\d+)/profile.jpg", r -> {
            byte[] image = profileImages.get(Long.parseLong(r.group(1)));
            if (image == null) {
                throw new ApiError(404, "IMAGE::NOT_FOUND", "No profile image");
            }
            return image;
        });
        route("POST", "/user/update_pin", r -> {
            long id = r.user();
            String pin = string(r.body(), "pin");
            if (pin == null || !pin.matches("\\d{4}")) {
                throw invalid("pin", "The PIN must be 4 digits.");
            }
            users.get(id).addProperty("pin", pin);
            smsCodes.remove(string(users.get(id), "phone"));
            return data(object("success", true));
        });
        route("GET", "/user/profile/ratings", r -> data(object("rated_movies", ratings(r.user()))));
        route("GET", "/user/settings", r -> data(settings(r.user())));
        route("PUT", "/user/settings", r -> {
            JsonObject settings = settings(r.user());
            for (String key : settings.keySet().toArray(new String[0])) {
                if (r.body().has(key)) {
                    settings.add(key, r.body().get(key));
                }
            }
            return data(settings);
        });
        route("POST", "/user/profile/paystack-email", r -> data(data(emailChange(r.user(), r.body(), "paystack_email"))));
        route("POST", "/user/profile/checkout-dot-com-email", r -> data(data(emailChange(r.user(), r.body(), "checkout_email"))));
        route("POST", "/user/link-email", r -> {
            JsonObject answer = emailChange(r.user(), r.body(), "email");
            answer.addProperty("code", "EMAIL::LINKED");
            answer.add("email", r.body().get("email"));
            return data(answer);
        });
        // payment host (Paystack): a transaction opens, and its charge is never paid
        route("POST", "/transaction/initialize", r -> paystackInitialize(r.body()));
        route("GET", "/transaction/verify/([^/]+)", r -> paystackVerify(r.group(1)));
        // DRM licence host: the licence server stand-in refuses every licence
        for (String path : new String[]{"/", "/widevine/", "/cmlaoma/", "/Rightsmanager.asmx",
                "/license-proxy-widevine/cenc/", "/license-proxy-headerauth/drmtoday/RightsManager.asmx"}) {
            route("POST", Pattern.quote(path), r -> {
                licenceRequests.incrementAndGet();
                throw new ApiError(403, "LICENSE::REFUSED", "No licence is issued here");
            });
        }
    }

    // ---- sign-in

    private long login(JsonObject credentials) {
        int type = credentials.has("credential_type") ? credentials.get("credential_type").getAsInt() : 1;
        String[] keys = {null, "phone", "username", "email", "fb_id"};
        if (type < 1 || type > 4) {
            throw invalid("credential_type", "Unknown credential type.");
        }
        String given = string(credentials, keys[type]);
        for (JsonObject user : users.values()) {
            if (given == null || !given.equalsIgnoreCase(string(user, keys[type]))) {
                continue;
            }
            boolean valid;
            if (type == 1) {
                String pin = string(credentials, "pin");
                valid = pin != null && (pin.equals(string(user, "pin")) || pin.equals(smsCodes.get(given)));
            } else if (type == 4) {
                valid = true;
            } else {
                valid = string(credentials, "password") != null && string(credentials, "password").equals(string(user, "password"));
            }
            if (!valid) {
                break;
            }
            addDevice(user, credentials);
            return user.get("id").getAsLong();
        }
        throw new ApiError(401, "AUTH::INVALID_CREDENTIALS", "Invalid credentials");
    }

    private void addDevice(JsonObject user, JsonObject credentials) {
        String id = string(credentials, "device_id");
        String name = string(credentials, "device_name");
        JsonArray devices = user.getAsJsonArray("devices");
        for (JsonElement device : devices) {
            if (id != null && id.equals(string(device.getAsJsonObject(), "id"))) {
                return;
            }
        }
        if (devices.size() >= MAX_DEVICES) {
            if (!credentials.has("force") || !credentials.get("force").getAsBoolean()) {
                ApiError error = new ApiError(401, "AUTH::TOO_MANY_DEVICES", "Too many devices are signed in");
                error.devices = new JsonArray();
                for (JsonElement device : devices) {
                    error.devices.add(device.getAsJsonObject().get("name"));
                }
                throw error;
            }
            devices.remove(0);
        }
        JsonObject device = new JsonObject();
        device.addProperty("id", id);
        device.addProperty("name", name);
        devices.add(device);
    }

    private long link(long id, JsonObject credentials) {
        String email = string(credentials, "email");
        for (JsonObject other : users.values()) {
            if (email != null && email.equalsIgnoreCase(string(other, "email")) && other.get("id").getAsLong() != id) {
                throw invalid("email", "The email has already been taken.");
            }
        }
        for (String key : Arrays.asList("email", "password", "fb_id")) {
            if (credentials.has(key) && !credentials.get(key).isJsonNull()) {
                users.get(id).add(key, credentials.get(key));
            }
        }
        return id;
    }

    private JsonObject requestPin(String phone, JsonObject body) {
        if (phone.length() < 8 || phone.length() > 15) {
            throw invalid("phone", "The phone number is not valid.");
        }
        JsonObject user = null;
        for (JsonObject candidate : users.values()) {
            if (phone.equals(string(candidate, "phone"))) {
                user = candidate;
            }
        }
        boolean force = body.has("force") && body.get("force").getAsBoolean();
        if (user != null && user.has("pin") && !force) {
            return success("Enter your PIN", "existing");
        }
        if (user == null) {
            user = new JsonObject();
            user.addProperty("id", nextUserId++);
            user.addProperty("phone", phone);
            user.add("profile", new JsonObject());
            user.add("devices", new JsonArray());
            users.put(user.get("id").getAsLong(), user);
        }
        smsCodes.put(phone, String.format(Locale.US, "%04d", random.nextInt(10000)));
        String notification = "ntf-" + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        notifications.put(notification, phone);
        JsonObject answer = success("A PIN was sent by SMS", user.has("pin") ? "existing" : "new");
        answer.addProperty("notification_id", notification);
        return answer;
    }

    private JsonObject userByPhone(String phone) {
        for (JsonObject user : users.values()) {
            if (phone.equals(string(user, "phone"))) {
                return user;
            }
        }
        throw new ApiError(404, "USER::NOT_FOUND", "No account with this number");
    }

    // ---- tokens: JWT (HS256) whose subject is the user id

    private JsonObject token(long id) {
        long now = System.currentTimeMillis() / 1000;
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", String.valueOf(id));
        claims.addProperty("iat", now);
        claims.addProperty("exp", now + TOKEN_SECONDS);
        claims.addProperty("jti", Long.toHexString(random.nextLong()));
        String unsigned = base64("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + base64(claims.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject token = new JsonObject();
        token.addProperty("token", unsigned + "." + base64(sign(unsigned)));
        token.addProperty("id", id);
        return data(token);
    }

    private long verify(String token) {
        String[] parts = token == null ? new String[0] : token.split("\\.");
        if (parts.length != 3 || revokedTokens.contains(token)
                || !Arrays.equals(sign(parts[0] + "." + parts[1]), Base64.getUrlDecoder().decode(parts[2]))) {
            throw new ApiError(401, "AUTH::UNAUTHORIZED", "Unauthenticated");
        }
        JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        long id = Long.parseLong(claims.get("sub").getAsString());
        if (claims.get("exp").getAsLong() <= System.currentTimeMillis() / 1000 || !users.containsKey(id)) {
            throw new ApiError(401, "AUTH::TOKEN_EXPIRED", "The session has expired");
        }
        return id;
    }

    private byte[] sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret, "HmacSHA256"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    // ---- the user's things

    private JsonObject location(Request r) {
        JsonObject country = countryOf(r);
        JsonObject location = new JsonObject();
        location.addProperty("ip_address", r.remoteAddress());
        for (String key : Arrays.asList("country", "iso", "continent", "region", "city", "isp", "organization", "latitude", "longitude")) {
            location.add(key, country.get(key));
        }
        return location;
    }

    private JsonObject countryOf(Request r) {
        for (JsonElement country : countries) {
            for (JsonElement ip : country.getAsJsonObject().getAsJsonArray("ips")) {
                if (ip.getAsString().equals(r.remoteAddress())) {
                    return country.getAsJsonObject();
                }
            }
        }
        return countries.get(0).getAsJsonObject();
    }

    private JsonObject subscription(long id) {
        JsonObject stored = users.get(id).getAsJsonObject("subscription");
        if (stored == null) {
            throw new ApiError(404, "SUBSCRIPTION::NOT_FOUND", "The user has no subscription");
        }
        JsonObject subscription = stored.deepCopy();
        String status = string(subscription, "status");
        Date expiry = parse(string(subscription, "expiry_time"));
        boolean active = expiry != null && expiry.after(new Date())
                && ("active".equals(status) || "cancelling".equals(status) || "voucher".equals(status));
        subscription.addProperty("user_id", id);
        subscription.addProperty("is_active", active);
        if (!active) {
            subscription.addProperty("status", "in_active");
        }
        return subscription;
    }

    private boolean entitled(long id, long contentId) {
        if (config.getAsJsonObject("oneMovie").get("content_id").getAsLong() == contentId) {
            return true;
        }
        try {
            return subscription(id).get("is_active").getAsBoolean();
        } catch (ApiError none) {
            return false;
        }
    }

    private JsonObject subscribe(long id, JsonObject body) {
        if (!body.has("plan_id") || findPlan(body.get("plan_id").getAsLong()) == null) {
            throw invalid("plan_id", "The selected plan is invalid.");
        }
        // No payment is ever taken here: the order stays pending.
        JsonObject answer = new JsonObject();
        answer.add("redirectUrl", JsonNull.INSTANCE);
        answer.addProperty("enrolled", "false");
        answer.addProperty("message", "Payment was not completed");
        answer.addProperty("txnRef", "TXN-" + id + "-" + nextTransaction++);
        return answer;
    }

    /** The providers' user_id fields carry the signed-in user's id. */
    private JsonObject forUser(JsonObject collection, long id) {
        for (Map.Entry<String, JsonElement> kind : collection.entrySet()) {
            for (Map.Entry<String, JsonElement> provider : kind.getValue().getAsJsonObject().getAsJsonObject("providers").entrySet()) {
                JsonArray fields = provider.getValue().getAsJsonObject().getAsJsonArray("fields");
                for (JsonElement field : fields != null ? fields : new JsonArray()) {
                    if ("user_id".equals(string(field.getAsJsonObject(), "name"))) {
                        field.getAsJsonObject().addProperty("value", id);
                    }
                }
            }
        }
        return collection;
    }

    private JsonObject paystackInitialize(JsonObject body) {
        String email = string(body, "email");
        String reference = string(body, "reference");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw invalid("email", "Invalid Email Address Passed");
        }
        if (string(body, "amount") == null || !string(body, "amount").matches("[1-9]\\d*")) {
            throw invalid("amount", "Invalid Amount Sent");
        }
        if (reference == null || reference.isEmpty()) {
            reference = "T" + nextTransaction++;
        } else if (paystackTransactions.containsKey(reference)) {
            throw invalid("reference", "Duplicate Transaction Reference");
        }
        JsonObject transaction = new JsonObject();
        transaction.addProperty("id", paystackTransactions.size() + 1);
        transaction.addProperty("amount", Long.parseLong(string(body, "amount")));
        // the request names no currency: Paystack's own, the naira
        transaction.addProperty("currency", "NGN");
        transaction.addProperty("transaction_date", format(new Date()));
        // opened, and nobody pays it here
        transaction.addProperty("status", "abandoned");
        transaction.addProperty("reference", reference);
        transaction.addProperty("gateway_response", "The transaction was not completed");
        transaction.addProperty("channel", "card");
        transaction.add("customer", object("email", email));
        paystackTransactions.put(reference, transaction);
        String accessCode = base64(sign(reference)).substring(0, 16);
        JsonObject data = new JsonObject();
        data.addProperty("authorization_url", url() + "/transaction/pay/" + accessCode);
        data.addProperty("access_code", accessCode);
        data.addProperty("reference", reference);
        JsonObject answer = paystackAnswer("Authorization URL created");
        answer.add("data", data);
        return answer;
    }

    private JsonObject paystackVerify(String reference) {
        JsonObject transaction = paystackTransactions.get(reference);
        if (transaction == null) {
            throw new ApiError(400, "TRANSACTION::NOT_FOUND", "Transaction reference not found");
        }
        JsonObject answer = paystackAnswer("Verification successful");
        answer.add("data", transaction.deepCopy());
        return answer;
    }

    private static JsonObject paystackAnswer(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", true);
        answer.addProperty("message", message);
        return answer;
    }

    private JsonObject findPlan(long planId) {
        for (Map.Entry<String, JsonElement> country : plans.entrySet()) {
            for (Map.Entry<String, JsonElement> kind : country.getValue().getAsJsonObject().entrySet()) {
                for (Map.Entry<String, JsonElement> provider : kind.getValue().getAsJsonObject().getAsJsonObject("providers").entrySet()) {
                    for (JsonElement plan : provider.getValue().getAsJsonObject().getAsJsonArray("plans")) {
                        if (plan.getAsJsonObject().get("id").getAsLong() == planId) {
                            return plan.getAsJsonObject();
                        }
                    }
                }
            }
        }
        return null;
    }

    private String downloadUrl(long id, long contentId, String assetType) {
        JsonObject content = catalog.content(contentId);
        if (content == null || !content.get("active").getAsBoolean()) {
            throw new ApiError(404, "CONTENT::NOT_FOUND", "No such content");
        }
        String asset = assetType.startsWith("download_") ? assetType.substring("download_".length()) : assetType;
        if (!content.has("assets") || !content.getAsJsonObject("assets").has(asset)) {
            throw new ApiError(404, "ASSET::NOT_FOUND", "The content has no " + assetType + " asset");
        }
        if (!entitled(id, contentId)) {
            throw new ApiError(403, "SUBSCRIPTION::INACTIVE", "An active subscription is required");
        }
        // a manifest is named as one, so that players tell its format from the URL
        return url() + "/media/" + contentId + "/" + assetType + (assetType.equals("dash") ? ".mpd" : "");
    }

    private JsonObject rate(long id, long contentId, JsonObject body) {
        if (catalog.content(contentId) == null) {
            throw new ApiError(404, "CONTENT::NOT_FOUND", "No such content");
        }
        // thumbs up 1, down -1, 0 cleared (kept, so that other devices of the user clear it too)
        if (!body.has("rating") || Math.abs(body.get("rating").getAsInt()) > 1) {
            throw invalid("rating", "The rating must be 1, -1 or 0.");
        }
        int rating = body.get("rating").getAsInt();
        JsonObject ratings = ratings(id);
        ratings.addProperty(String.valueOf(contentId), rating);
        return object("rated_movies", ratings);
    }

    private JsonObject ratings(long id) {
        JsonObject user = users.get(id);
        if (!user.has("ratings")) {
            user.add("ratings", new JsonObject());
        }
        return user.getAsJsonObject("ratings");
    }

    private JsonObject settings(long id) {
        JsonObject user = users.get(id);
        if (!user.has("settings")) {
            JsonObject settings = new JsonObject();
            settings.addProperty("streaming_enable", 1);
            settings.addProperty("wifi_download_only", false);
            settings.addProperty("offline_mode_notification_enabled", true);
            settings.addProperty("push_notifications", true);
            user.add("settings", settings);
        }
        return user.getAsJsonObject("settings");
    }

    private JsonObject profile(long id) {
        JsonObject profile = users.get(id).getAsJsonObject("profile").deepCopy();
        if (profileImages.containsKey(id)) {
            profile.addProperty("profile_pic", url() + "/user/" + id + "/profile.jpg");
        }
        return profile;
    }

    private JsonObject profileImage(long id, String image) {
        byte[] bytes;
        try {
            bytes = image == null ? new byte[0] : Base64.getMimeDecoder().decode(image);
        } catch (IllegalArgumentException e) {
            bytes = new byte[0];
        }
        // a JPEG starts with the SOI marker FF D8 FF
        if (bytes.length < 3 || (bytes[0] & 0xff) != 0xff || (bytes[1] & 0xff) != 0xd8 || (bytes[2] & 0xff) != 0xff) {
            throw invalid("profile_image", "The profile image must be a JPEG image.");
        }
        profileImages.put(id, bytes);
        return profile(id);
    }

    private JsonObject emailChange(long id, JsonObject body, String key) {
        String email = string(body, key);
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw invalid(key, "The email must be a valid email address.");
        }
        users.get(id).addProperty(key, email);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", true);
        answer.addProperty("message", "Email updated");
        return answer;
    }

    // ---- HTTP

    private interface Handler {
        Object handle(Request request) throws IOException;
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, Pattern path, Handler handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }
    }

    private void route(String method, String path, Handler handler) {
        routes.add(new Route(method, Pattern.compile(path), handler));
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object answer;
        try {
            answer = dispatch(exchange);
        } catch (ApiError e) {
            status = e.status;
            answer = e.body();
        } catch (RuntimeException e) {
            status = 400;
            answer = new ApiError(400, "REQUEST::INVALID", "Bad request: " + e).body();
        }
        byte[] bytes;
        if (answer instanceof byte[]) {
            bytes = (byte[]) answer;
            exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        } else {
            bytes = gson.toJson((JsonElement) answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher matcher = route.path.matcher(path);
            if (!matcher.matches()) {
                continue;
            }
            pathKnown = true;
            if (route.method.equals(exchange.getRequestMethod())) {
                return route.handler.handle(new Request(exchange, matcher));
            }
        }
        throw pathKnown ? new ApiError(405, "ROUTE::METHOD", "Method not allowed")
                : new ApiError(404, "ROUTE::NOT_FOUND", "Not found: " + path);
    }

    private final class Request {
        private final HttpExchange exchange;
        private final Matcher matcher;
        private JsonObject body;

        Request(HttpExchange exchange, Matcher matcher) {
            this.exchange = exchange;
            this.matcher = matcher;
        }

        String group(int index) {
            return matcher.group(index);
        }

        String remoteAddress() {
            return exchange.getRemoteAddress().getAddress().getHostAddress();
        }

        String query(String name) {
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    String[] parts = pair.split("=", 2);
                    if (parts[0].equals(name) && parts.length == 2) {
                        return URLDecoder.decode(parts[1], StandardCharsets.UTF_8);
                    }
                }
            }
            return null;
        }

        long queryLong(String name, long fallback) {
            String value = query(name);
            return value == null || value.isEmpty() ? fallback : Long.parseLong(value);
        }

        JsonObject body() throws IOException {
            if (body == null) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                exchange.getRequestBody().transferTo(bytes);
                String text = bytes.toString(StandardCharsets.UTF_8);
                body = text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            }
            return body;
        }

        String token() {
            // the first Authorization header wins; "Bearer " is optional
            String header = exchange.getRequestHeaders().getFirst("Authorization");
            return header == null ? null : header.replaceFirst("^Bearer\\s+", "");
        }

        long user() {
            return verify(token());
        }
    }

    private static final class ApiError extends RuntimeException {
        final int status;
        final String code;
        JsonArray validation;
        JsonArray devices;

        ApiError(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }

        JsonObject body() {
            JsonObject error = new JsonObject();
            error.addProperty("http_code", status);
            error.addProperty("message", getMessage());
            error.addProperty("code", code);
            if (validation != null) {
                error.add("validation_errors", validation);
            }
            if (devices != null) {
                error.add("devices", devices);
            }
            return object("error", error);
        }
    }

    private static ApiError invalid(String field, String message) {
        ApiError error = new ApiError(422, "REQUEST::VALIDATION", "The given data was invalid.");
        JsonObject entry = new JsonObject();
        entry.addProperty("code", field);
        JsonArray messages = new JsonArray();
        messages.add(message);
        entry.add("message", messages);
        error.validation = new JsonArray();
        error.validation.add(entry);
        return error;
    }

    // ---- JSON and data helpers

    static JsonObject object(String key, Object value) {
        JsonObject object = new JsonObject();
        if (value instanceof JsonElement) {
            object.add(key, (JsonElement) value);
        } else if (value instanceof Boolean) {
            object.addProperty(key, (Boolean) value);
        } else {
            object.addProperty(key, (String) value);
        }
        return object;
    }

    static JsonObject data(JsonElement value) {
        return object("data", value);
    }

    private static JsonObject success(String message, String type) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", true);
        answer.addProperty("message", message);
        answer.addProperty("type", type);
        return answer;
    }

    static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject byId(JsonArray items, long id, String code) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get("id").getAsLong() == id) {
                return item.getAsJsonObject();
            }
        }
        throw new ApiError(404, code, "Not found: " + id);
    }

    private static SimpleDateFormat dateFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    static String format(Date date) {
        return dateFormat().format(date);
    }

    static Date parse(String date) {
        try {
            return date == null ? null : dateFormat().parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    private static JsonElement read(String name) throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("/apiserver/" + name)) {
            if (in == null) {
                throw new IOException("data file missing: " + name);
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
    }

    /** Runs the server until stopped: {@code ApiServer [port]} (default 8080). */
    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
        System.out.println("API server stand-in at " + server.url());
    }
}
