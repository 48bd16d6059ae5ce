// Stand-in backend for tests and local runs, not the real server: a small HTTP server on loopback
// that answers the app's API (see notes/api.md) from in-memory state seeded from stubs/server/seed.json.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * The stand-in backend. URL layout under {@link #rootUrl()}:
 * {@code admin/UserApi/...} and {@code admin/DetailApi/...} (the app server root is {@code <root>admin/}),
 * {@code admin/<path>} for images ({@code files/...} from stubs/server/files, {@code uploads/...} uploaded),
 * {@code mp28/user_file/default_profile_pic.png}, {@code tools/android-store-version/?package=...} and Siren's
 * {@code app_version/localreporter_pune_version.json} (seed.json's "app_version").
 *
 * Points rule: 10 points per post a user wrote, 2 per comment the user wrote, 5 per support the user's
 * posts received. Levels follow the app's level chart (AllLevelChartFragment): level N while the score is
 * at most LEVEL_TOP[N-1]; needed_for_next_level = LEVEL_TOP[N-1] + 1 - score (0 at level 13).
 *
 * Lists are paged {@link #PAGE} items at a time; each post/business page carries at most one ad, placed
 * after the third item. The offsets returned are those of the next page. The home tabs' feeds (trending and
 * posts by type) are paged {@link #FEED_PAGE} at a time: those tabs ask for more only once 30 rows have been shown.
 */
public final class StandInServer {

    public static final int PAGE = 5;
    public static final int FEED_PAGE = 30;
    static final int[] LEVEL_TOP = {50, 200, 400, 700, 1000, 1400, 2000, 3000, 4500, 6000, 8000, 10000, 13000};
    static final String APP_VERSION = "1.0";

    private final HttpServer http;
    private final File dir;
    private final Random random = new Random();
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> otps = new HashMap<>();
    private final List<JSONObject> posts = new ArrayList<>();
    private final Map<String, List<String[]>> comments = new HashMap<>();
    private final Map<String, Set<String>> supports = new HashMap<>();
    private final Map<String, List<String>> bookmarks = new HashMap<>();
    private final Map<String, Set<String>> following = new HashMap<>();
    private final Map<String, Map<String, String>> pollAnswers = new HashMap<>();
    private final Map<String, Integer> views = new HashMap<>();
    private final Map<String, Integer> clicks = new HashMap<>();
    private final List<JSONObject> enquiries = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final List<JSONObject> wards = new ArrayList<>(), campaigns = new ArrayList<>(),
            categories = new ArrayList<>(), businesses = new ArrayList<>(), ads = new ArrayList<>(),
            polls = new ArrayList<>();
    private JSONObject appVersion;
    private int nextUserId, nextPostId, uploadNo;

    private StandInServer(int port) throws IOException, JSONException {
        dir = findDir();
        seed(new JSONObject(new String(Files.readAllBytes(new File(dir, "seed.json").toPath()), StandardCharsets.UTF_8)));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on 127.0.0.1; port 0 takes any free port. */
    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    public static void main(String[] args) {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println(server.rootUrl());
    }

    public String rootUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    // ---- read access for tests ----

    /** The version document Siren reads, keyed by package name; changes to it are served. */
    public synchronized JSONObject appVersion() {
        return appVersion;
    }

    /** The OTP last made for this mobile number and not yet used, or null. */
    public synchronized String otpFor(String mobile) {
        return otps.get(mobile);
    }

    /** The id of the user with this mobile number, or null. */
    public synchronized String userIdFor(String mobile) {
        for (JSONObject u : users.values()) {
            if (u.optString("mobile_no").equals(mobile)) return u.optString("user_id");
        }
        return null;
    }

    /** A copy of the stored user (without tokens), or null. */
    public synchronized JSONObject user(String userId) {
        return copy(users.get(userId));
    }

    /** A copy of the stored post, or null. */
    public synchronized JSONObject post(String postId) {
        return copy(findPost(postId));
    }

    /** A copy of the newest post (stored form: relative image paths, author as user_id). */
    public synchronized JSONObject latestPost() {
        return copy(posts.get(posts.size() - 1));
    }

    /** The texts of the comments on a post, oldest first. */
    public synchronized List<String> comments(String postId) {
        List<String> texts = new ArrayList<>();
        for (String[] c : list(comments, postId)) texts.add(c[1]);
        return texts;
    }

    public synchronized Set<String> supporters(String postId) {
        return new LinkedHashSet<>(set(supports, postId));
    }

    public synchronized List<String> bookmarks(String userId) {
        return new ArrayList<>(list(bookmarks, userId));
    }

    public synchronized boolean follows(String userId, String followedId) {
        return set(following, userId).contains(followedId);
    }

    /** The answer number ("1".."4") a user gave to a poll, or null. */
    public synchronized String pollAnswer(String pollId, String userId) {
        return map(pollAnswers, pollId).get(userId);
    }

    public synchronized int advClicks(String advId) {
        return clicks.getOrDefault(advId, 0);
    }

    public synchronized int businessViews(String businessId) {
        return views.getOrDefault(businessId, 0);
    }

    public synchronized List<JSONObject> enquiries() {
        return new ArrayList<>(enquiries);
    }

    public synchronized int points(String userId) {
        int points = 0;
        for (JSONObject p : posts) {
            if (p.optString("user_id").equals(userId)) points += 10 + 5 * set(supports, p.optString("post_id")).size();
        }
        for (List<String[]> cs : comments.values()) {
            for (String[] c : cs) if (c[0].equals(userId)) points += 2;
        }
        return points;
    }

    // ---- seed ----

    private static File findDir() {
        String set = System.getProperty("standin.server.dir");
        if (set != null) return new File(set);
        for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File s = new File(d, "stubs/server");
            if (new File(s, "seed.json").isFile()) return s;
        }
        throw new IllegalStateException("stubs/server/seed.json not found from " + new File("").getAbsolutePath());
    }

    private void seed(JSONObject s) throws JSONException {
        for (JSONObject u : objects(s, "users")) {
            users.put(u.getString("user_id"), u);
            tokens.put((String) u.remove("login_token"), u.getString("user_id"));
            nextUserId = Math.max(nextUserId, u.getInt("user_id"));
        }
        for (JSONObject p : objects(s, "posts")) {
            posts.add(p);
            nextPostId = Math.max(nextPostId, p.getInt("post_id"));
        }
        appVersion = s.getJSONObject("app_version");
        wards.addAll(objects(s, "wards"));
        campaigns.addAll(objects(s, "campaigns"));
        categories.addAll(objects(s, "categories"));
        businesses.addAll(objects(s, "businesses"));
        ads.addAll(objects(s, "ads"));
        polls.addAll(objects(s, "polls"));
        for (String[] f : pairs(s, "follows")) set(following, f[0]).add(f[1]);
        for (String[] a : pairs(s, "poll_answers")) map(pollAnswers, a[0]).put(a[1], a[2]);
        for (String[] c : pairs(s, "comments")) list(comments, c[0]).add(new String[]{c[1], c[2]});
        for (String[] p : pairs(s, "supports")) set(supports, p[0]).add(p[1]);
        for (String[] b : pairs(s, "bookmarks")) list(bookmarks, b[0]).add(b[1]);
    }

    private static List<JSONObject> objects(JSONObject s, String key) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = s.optJSONArray(key);
        for (int i = 0; a != null && i < a.length(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    private static List<String[]> pairs(JSONObject s, String key) throws JSONException {
        List<String[]> out = new ArrayList<>();
        JSONArray a = s.optJSONArray(key);
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONArray row = a.getJSONArray(i);
            String[] r = new String[row.length()];
            for (int j = 0; j < r.length; j++) r[j] = row.getString(j);
            out.add(r);
        }
        return out;
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            byte[] in = readAll(ex.getRequestBody());
            if (path.startsWith("/admin/UserApi/") || path.startsWith("/admin/DetailApi/")) {
                String[] parts = path.substring("/admin/".length()).split("/");
                String text = new String(in, StandardCharsets.UTF_8).trim();
                JSONObject body = text.startsWith("{") ? new JSONObject(text) : new JSONObject();
                out = api(parts[1], parts.length > 2 ? parts[2] : "", body).toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/app_version/localreporter_pune_version.json")) {
                out = appVersion.toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/tools/android-store-version")) {
                out = storeVersion(ex.getRequestURI().getQuery()).toString().getBytes(StandardCharsets.UTF_8);
            } else {
                out = file(path);
                if (out == null) {
                    ex.sendResponseHeaders(404, -1);
                    ex.close();
                    return;
                }
                type = out.length > 1 && out[0] == (byte) 0xFF && out[1] == (byte) 0xD8 ? "image/jpeg" : "image/png";
            }
        } catch (Exception e) {
            out = fail("Server error: " + e).toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        return buf.toByteArray();
    }

    private byte[] file(String path) throws IOException {
        String rel = path.equals("/mp28/user_file/default_profile_pic.png") ? "files/default_profile_pic.png"
                : path.startsWith("/admin/") ? path.substring("/admin/".length()) : "";
        if (uploads.containsKey(rel)) return uploads.get(rel);
        File f = new File(dir, rel);
        if (!rel.startsWith("files/") || rel.contains("..") || !f.isFile()) return null;
        return Files.readAllBytes(f.toPath());
    }

    private JSONObject storeVersion(String query) throws JSONException {
        String pkg = query != null && query.startsWith("package=") ? query.substring("package=".length()) : "";
        return new JSONObject().put("status", true).put("app_name", "Local Reporter Pune").put("locale", "en")
                .put("publish_date", "2017-10-01").put("publish_date_formated", "October 1, 2017")
                .put("version", APP_VERSION).put("last_version_description", "").put("package_name", pkg);
    }

    // ---- API ----

    private JSONObject api(String name, String arg, JSONObject b) throws JSONException {
        String me = tokens.get(str(b, "login_token"));
        switch (name) {
            case "getLoginOTP": return getLoginOtp(str(b, "mobile_no"));
            case "verifyOTP": return verifyOtp(b);
            case "saveProfile": return me == null ? fail("You need to login") : saveProfile(me, b);
            case "getProfile": return getProfile(str(b, "user_id"), me);
            case "getPostByUser": {
                List<JSONObject> mine = new ArrayList<>();
                for (JSONObject p : newestFirst()) if (p.optString("user_id").equals(str(b, "user_id"))) mine.add(p);
                int off = num(b, "post_no");
                return ok("Success", new JSONObject().put("post_no", next(mine, off)).put("post", postArray(page(mine, off))));
            }
            case "followUser":
            case "unfollowUser": {
                String other = str(b, "user_id");
                if (me == null) return fail("You need to login");
                if (!users.containsKey(other) || other.equals(me)) return fail("User not found");
                if (name.equals("followUser")) set(following, me).add(other);
                else set(following, me).remove(other);
                return ok(name.equals("followUser") ? "Followed" : "Unfollowed", new JSONObject());
            }
            case "getFollowUserList":
            case "getFollowerUserList": {
                String uid = str(b, "user_id");
                List<String> ids = new ArrayList<>();
                if (name.equals("getFollowUserList")) ids.addAll(set(following, uid));
                else for (String u : users.keySet()) if (set(following, u).contains(uid)) ids.add(u);
                return userList(ids, num(b, "user_list_no"));
            }
            case "getTrendingPost": {
                List<JSONObject> all = newestFirst();
                Collections.sort(all, (x, y) -> trending(y) - trending(x));
                return feed(all, b, FEED_PAGE);
            }
            case "getPostByType":
            case "getPostByTypeWordProblem":
            case "search_getPostByType": {
                String type = str(b, "post_type"), word = str(b, "is_wordproblem"), key = str(b, "keyword").toLowerCase();
                List<JSONObject> all = new ArrayList<>();
                for (JSONObject p : newestFirst()) {
                    if (name.equals("search_getPostByType") ? (p.optString("post_title") + " " + p.optString("description")).toLowerCase().contains(key)
                            : p.optString("post_type").equals(type) && (!name.endsWith("WordProblem") || p.optString("is_wordproblem").equals(word))) {
                        all.add(p);
                    }
                }
                return feed(all, b, name.equals("getPostByType") ? FEED_PAGE : PAGE);
            }
            case "postDetailById": {
                JSONObject p = findPost(str(b, "post_id"));
                return p == null ? fail("Post not found") : ok("Success", new JSONObject().put("post", postJson(p)));
            }
            case "addPost": return me == null ? fail("You need to login") : addPost(me, b);
            case "getWord": return ok("Success", new JSONObject().put("word", new JSONArray(wards)));
            case "campaign": return ok("Success", new JSONObject().put("campaign", new JSONArray(campaigns)));
            case "getCommentsByPostID": {
                List<String[]> all = list(comments, str(b, "post_id"));
                int off = num(b, "comment_no");
                JSONArray arr = new JSONArray();
                for (String[] c : page(all, off)) arr.put(userJson(c[0]).put("comment", c[1]));
                return ok("Success", new JSONObject().put("comment_no", next(all, off)).put("comments", arr));
            }
            case "addCommentInPost": {
                String text = str(b, "comment").trim();
                if (me == null) return fail("You need to login");
                if (findPost(str(b, "post_id")) == null || text.isEmpty()) return fail("Comment not added, try again");
                list(comments, str(b, "post_id")).add(new String[]{me, text});
                return ok("Comment added", new JSONObject());
            }
            case "getSupportedUserByPostID":
                return userList(new ArrayList<>(set(supports, str(b, "post_id"))), num(b, "user_list_no"));
            case "getNoOfCommentAndLike": {
                String id = str(b, "post_id");
                return ok("Success", new JSONObject().put("comment", list(comments, id).size())
                        .put("support", set(supports, id).size()).put("is_supported", set(supports, id).contains(me))
                        .put("is_bookmark", me != null && list(bookmarks, me).contains(id)));
            }
            case "addSupportInPost":
            case "unSupportPost": {
                String id = str(b, "post_id");
                if (me == null) return fail("You need to login");
                if (findPost(id) == null) return fail("Post not found");
                boolean add = name.equals("addSupportInPost");
                if (add ? !set(supports, id).add(me) : !set(supports, id).remove(me)) {
                    return fail(add ? "Post already supported" : "Post not supported");
                }
                return ok(add ? "Post supported" : "Support removed", new JSONObject());
            }
            case "addBookmarkInPost": {
                String id = str(b, "post_id");
                if (me == null) return fail("You need to login");
                if (findPost(id) == null) return fail("Post not found");
                List<String> mine = list(bookmarks, me);
                boolean had = mine.remove(id);
                if (!had) mine.add(id);
                return ok(had ? "Bookmark removed" : "Post bookmarked", new JSONObject());
            }
            case "getBookmarksByUserID": {
                if (me == null) return fail("You need to login");
                List<JSONObject> all = new ArrayList<>();
                List<String> ids = new ArrayList<>(list(bookmarks, me));
                Collections.reverse(ids);
                for (String id : ids) if (findPost(id) != null) all.add(findPost(id));
                int off = num(b, "bookmark_no");
                return ok("Success", new JSONObject().put("bookmark_no", next(all, off)).put("post", postArray(page(all, off))));
            }
            case "category":
            case "getSubCategory": {
                String parent = name.equals("category") ? "0" : arg;
                JSONArray arr = new JSONArray();
                for (JSONObject c : categories) {
                    if (!c.optString("parent_id").equals(parent)) continue;
                    String img = c.optString("category_image");
                    arr.put(new JSONObject().put("category_id", c.optString("category_id")).put("category_name", c.optString("category_name"))
                            .put("category_image", parent.equals("0") ? abs(img) : img));
                }
                return ok("Success", new JSONObject().put("category", arr));
            }
            case "getBusinessByCategory":
            case "search_getBusiness": {
                String cat = str(b, "category_id"), key = str(b, "keyword").toLowerCase();
                List<JSONObject> all = new ArrayList<>();
                for (JSONObject x : businesses) {
                    String c = x.optString("category_id");
                    if (name.equals("search_getBusiness") ? (x.optString("business_name") + " " + x.optString("business_details")).toLowerCase().contains(key)
                            : c.equals(cat) || parentOf(c).equals(cat)) {
                        all.add(x);
                    }
                }
                return businessFeed(all, num(b, "business_no"), num(b, "advertisement_no"));
            }
            case "getSimilarBusiness": {
                JSONArray arr = new JSONArray();
                for (JSONObject x : businesses) {
                    if (x.optString("category_id").equals(str(b, "category_id")) && !x.optString("business_id").equals(str(b, "business_id"))) {
                        arr.put(businessJson(x));
                    }
                }
                return ok("Success", new JSONObject().put("business", arr));
            }
            case "getBusinessViews": {
                String id = str(b, "business_id");
                if (findBusiness(id) == null) return fail("Business not found");
                views.merge(id, 1, Integer::sum);
                return ok("Success", new JSONObject().put("business_view", views.get(id)));
            }
            case "advClicked": {
                for (JSONObject a : ads) {
                    if (a.optString("adv_id").equals(str(b, "adv_id")) && findBusiness(a.optString("business_id")) != null) {
                        clicks.merge(a.optString("adv_id"), 1, Integer::sum);
                        return ok("Success", businessJson(findBusiness(a.optString("business_id"))));
                    }
                }
                return fail("Advertisement not found");
            }
            case "businessDetailById": {
                JSONObject x = findBusiness(str(b, "business_id"));
                return x == null ? fail("Business not found") : ok("Success", new JSONObject().put("business", businessJson(x)));
            }
            case "addNewBusinessEnquiry": {
                if (me == null) return fail("You need to login");
                if (str(b, "business_name").isEmpty()) return fail("Enter the business name");
                JSONObject e = new JSONObject(b.toString());
                e.remove("login_token");
                e.put("user_id", me).put("images", storeImages(b.optJSONArray("images"), "business"));
                enquiries.add(e);
                return ok("Business enquiry submitted", new JSONObject());
            }
            case "pollQuestion": {
                JSONArray arr = new JSONArray();
                for (JSONObject p : polls) {
                    if (!p.optString("isActive").equals("1")) continue;
                    boolean answered = me != null && map(pollAnswers, p.optString("id")).containsKey(me);
                    arr.put(new JSONObject(p.toString()).put("is_answered", answered ? "1" : "0"));
                }
                return ok("Success", new JSONObject().put("pollQuestion", arr));
            }
            case "setPollAns": {
                String poll = str(b, "question_id"), ans = str(b, "ans_num");
                if (me == null) return fail("You need to login");
                if (findPoll(poll) == null || !ans.matches("[1-4]")) return fail("Invalid answer");
                if (map(pollAnswers, poll).containsKey(me)) return fail("You have already answered this poll");
                map(pollAnswers, poll).put(me, ans);
                return ok("Answer submitted", new JSONObject());
            }
            case "getPollAns": {
                if (findPoll(arg) == null) return fail("Poll not found");
                int[] count = new int[5];
                for (String a : map(pollAnswers, arg).values()) count[Integer.parseInt(a)]++;
                int total = count[1] + count[2] + count[3] + count[4];
                String[] keys = {"", "one", "two", "three", "four"};
                JSONObject r = new JSONObject();
                for (int i = 1; i <= 4; i++) r.put(keys[i], String.valueOf(total == 0 ? 0 : Math.round(count[i] * 100f / total)));
                return ok("success", r);
            }
            default: return fail("Unknown endpoint " + name);
        }
    }

    private JSONObject getLoginOtp(String mobile) throws JSONException {
        if (mobile.trim().isEmpty()) return fail("Enter your mobile number");
        String otp = String.valueOf(1000 + random.nextInt(9000));
        otps.put(mobile.trim(), otp);
        return ok("Success_" + otp, new JSONObject());
    }

    private JSONObject verifyOtp(JSONObject b) throws JSONException {
        String mobile = str(b, "mobile_no").trim();
        String otp = otps.get(mobile);
        if (otp == null || !otp.equals(str(b, "otp").trim())) return fail("Invalid OTP, try again");
        otps.remove(mobile);
        String id = userIdFor(mobile);
        if (id == null) {
            id = String.valueOf(++nextUserId);
            users.put(id, new JSONObject().put("user_id", id).put("mobile_no", mobile).put("user_status", "1"));
        }
        users.get(id).put("gcm_id", str(b, "gcm_id")).put("device_id", str(b, "device_id"));
        String token = UUID.randomUUID().toString();
        tokens.put(token, id);
        return ok("Success", userDetail(id).put("login_token", token));
    }

    private JSONObject saveProfile(String me, JSONObject b) throws JSONException {
        JSONObject u = users.get(me);
        for (String k : new String[]{"full_name", "linked_with", "email", "gender", "date_of_birth"}) {
            if (!str(b, k).isEmpty()) u.put(k, str(b, k));
        }
        JSONArray img = storeImages(new JSONArray().put(str(b, "user_image")), "profile");
        if (img.length() > 0) u.put("user_image", img.getString(0));
        return ok("Profile updated", new JSONObject());
    }

    private JSONObject getProfile(String id, String viewer) throws JSONException {
        if (!users.containsKey(id)) return fail("User not found");
        int posts = 0, followers = 0;
        for (JSONObject p : this.posts) if (p.optString("user_id").equals(id)) posts++;
        for (String u : users.keySet()) if (set(following, u).contains(id)) followers++;
        int score = points(id), level = 1;
        while (level < LEVEL_TOP.length && score > LEVEL_TOP[level - 1]) level++;
        int needed = level == LEVEL_TOP.length ? 0 : LEVEL_TOP[level - 1] + 1 - score;
        JSONObject profile = new JSONObject().put("user_detail", userDetail(id).put("login_token", ""))
                .put("post_count", String.valueOf(posts)).put("follow_count", String.valueOf(set(following, id).size()))
                .put("follower_count", String.valueOf(followers)).put("is_follow", viewer != null && set(following, viewer).contains(id))
                .put("user_level", level).put("current_score", score).put("needed_for_next_level", needed);
        return ok("Success", new JSONObject().put("profile", profile));
    }

    private JSONObject addPost(String me, JSONObject b) throws JSONException {
        if (str(b, "post_title").trim().isEmpty() && str(b, "description").trim().isEmpty()) return fail("Enter a title or description");
        String id = String.valueOf(++nextPostId);
        JSONObject p = new JSONObject().put("post_id", id).put("user_id", me);
        for (String k : new String[]{"post_title", "description", "post_address", "word_no", "campaign_id", "expire_date"}) p.put(k, str(b, k));
        p.put("post_type", str(b, "post_type").isEmpty() ? "1" : str(b, "post_type"))
                .put("is_wordproblem", num(b, "is_wordproblem") == 0 ? "0" : "1")
                .put("post_images", storeImages(b.optJSONArray("post_images"), "post_" + id))
                .put("trending_score", "0")
                .put("last_update", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        posts.add(p);
        return ok("Post added", new JSONObject());
    }

    // ---- builders ----

    private JSONObject feed(List<JSONObject> all, JSONObject b, int size) throws JSONException {
        int off = num(b, "post_no"), adv = num(b, "advertisement_no");
        JSONArray arr = postArray(all.subList(Math.min(off, all.size()), Math.min(off + size, all.size())));
        List<JSONObject> postAds = adsFor("post");
        if (arr.length() > 0 && adv < postAds.size()) {
            JSONObject a = postAds.get(adv++);
            insert(arr, Math.min(3, arr.length()), adJson(a).put("banner_img", abs(a.optString("banner_img"))));
        }
        return ok("Success", new JSONObject().put("post_no", Math.min(off + size, Math.max(off, all.size())))
                .put("advertisement_no", adv).put("postWithAdv", arr));
    }

    private JSONObject businessFeed(List<JSONObject> all, int off, int adv) throws JSONException {
        JSONArray arr = new JSONArray();
        for (JSONObject x : page(all, off)) arr.put(businessJson(x));
        List<JSONObject> bizAds = adsFor("business");
        if (arr.length() > 0 && adv < bizAds.size()) insert(arr, Math.min(3, arr.length()), adJson(bizAds.get(adv++)));
        return ok("Success", new JSONObject().put("business_no", next(all, off)).put("advertisement_no", adv).put("businessWithAdv", arr));
    }

    private JSONObject userList(List<String> ids, int off) throws JSONException {
        JSONArray arr = new JSONArray();
        for (String id : page(ids, off)) arr.put(userJson(id));
        return ok("Success", new JSONObject().put("user_list_no", next(ids, off)).put("user_list", arr));
    }

    private JSONArray postArray(List<JSONObject> list) throws JSONException {
        JSONArray arr = new JSONArray();
        for (JSONObject p : list) arr.put(postJson(p));
        return arr;
    }

    private JSONObject postJson(JSONObject p) throws JSONException {
        JSONObject o = new JSONObject();
        for (String k : new String[]{"post_id", "post_title", "post_address", "user_id", "word_no", "post_type", "campaign_id",
                "expire_date", "last_update", "description", "sources_link", "sources_link_title", "video_image_url", "video_url"}) {
            o.put(k, p.optString(k, ""));
        }
        JSONObject author = userJson(p.optString("user_id"));
        JSONArray images = p.optJSONArray("post_images");
        // A post without pictures comes without "post_images" (the app reads it as optional).
        return o.putOpt("post_images", images == null || images.length() == 0 ? null : images).put("post_status", "1").put("is_expire", "0")
                .put("is_active", "1").put("full_name", author.getString("full_name")).put("user_image", author.getString("user_image"))
                .put("is_wordproblem", p.optString("is_wordproblem", "0")).put("trending_score", String.valueOf(trending(p)))
                .put("is_advertisement", false);
    }

    private JSONObject businessJson(JSONObject x) throws JSONException {
        JSONObject o = new JSONObject();
        for (String k : new String[]{"business_id", "business_name", "category_id", "phone_no", "business_email", "business_website",
                "business_details", "business_address", "hours_of_operation", "year_established", "address_lat", "address_long",
                "business_status"}) {
            o.put(k, x.optString(k, ""));
        }
        JSONArray images = x.optJSONArray("business_images"), products = x.optJSONArray("product_details");
        String cat = x.optString("category_id");
        for (JSONObject c : categories) if (c.optString("category_id").equals(cat)) o.put("category_name", c.optString("category_name"));
        return o.putOpt("business_images", images == null || images.length() == 0 ? null : images)
                .put("product_details", products == null ? new JSONArray() : products)
                .put("business_view", String.valueOf(views.getOrDefault(x.optString("business_id"), 0)))
                .put("is_advertisement", false);
    }

    private static JSONObject adJson(JSONObject a) throws JSONException {
        return new JSONObject().put("is_advertisement", true).put("adv_id", a.optString("adv_id"))
                .put("business_id", a.optString("business_id")).put("banner_img", a.optString("banner_img"));
    }

    private JSONObject userJson(String id) throws JSONException {
        JSONObject u = users.containsKey(id) ? users.get(id) : new JSONObject();
        return new JSONObject().put("user_id", id).put("full_name", u.optString("full_name", ""))
                .put("user_image", abs(u.optString("user_image", "")));
    }

    private JSONObject userDetail(String id) throws JSONException {
        JSONObject u = users.get(id), o = new JSONObject();
        for (String k : new String[]{"user_id", "mobile_no", "full_name", "linked_with", "email", "gender", "date_of_birth", "user_status"}) {
            o.put(k, u.optString(k, ""));
        }
        return o.put("user_image", abs(u.optString("user_image", "")));
    }

    // ---- helpers ----

    /** Decodes Base64 pictures, keeps them under uploads/ and returns their relative paths. */
    private JSONArray storeImages(JSONArray base64, String prefix) {
        JSONArray paths = new JSONArray();
        for (int i = 0; base64 != null && i < base64.length(); i++) {
            String s = base64.optString(i, "");
            s = s.substring(s.indexOf(',') + 1).replaceAll("\\s", "");
            if (s.isEmpty()) continue;
            try {
                byte[] bytes = Base64.getDecoder().decode(s);
                String path = "uploads/" + prefix + "_" + (++uploadNo) + (bytes.length > 1 && bytes[0] == (byte) 0xFF ? ".jpg" : ".png");
                uploads.put(path, bytes);
                paths.put(path);
            } catch (IllegalArgumentException notBase64) {
                // not a picture: left out
            }
        }
        return paths;
    }

    private String abs(String path) {
        return path.isEmpty() || path.startsWith("http") ? path : rootUrl() + "admin/" + path;
    }

    private int trending(JSONObject p) {
        String id = p.optString("post_id");
        return p.optInt("trending_score", 0) + set(supports, id).size() + list(comments, id).size();
    }

    private List<JSONObject> newestFirst() {
        List<JSONObject> all = new ArrayList<>(posts);
        Collections.reverse(all);
        return all;
    }

    private List<JSONObject> adsFor(String place) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : ads) if (a.optString("place").equals(place)) out.add(a);
        return out;
    }

    private String parentOf(String categoryId) {
        for (JSONObject c : categories) if (c.optString("category_id").equals(categoryId)) return c.optString("parent_id");
        return "";
    }

    private JSONObject findPost(String id) {
        for (JSONObject p : posts) if (p.optString("post_id").equals(id)) return p;
        return null;
    }

    private JSONObject findBusiness(String id) {
        for (JSONObject x : businesses) if (x.optString("business_id").equals(id)) return x;
        return null;
    }

    private JSONObject findPoll(String id) {
        for (JSONObject p : polls) if (p.optString("id").equals(id)) return p;
        return null;
    }

    private static void insert(JSONArray arr, int at, JSONObject item) throws JSONException {
        for (int i = arr.length(); i > at; i--) arr.put(i, arr.get(i - 1));
        arr.put(at, item);
    }

    private static <T> List<T> page(List<T> all, int off) {
        return all.subList(Math.min(off, all.size()), Math.min(off + PAGE, all.size()));
    }

    private static int next(List<?> all, int off) {
        return Math.min(off + PAGE, Math.max(off, all.size()));
    }

    /** A body value as text; absent or null reads as "". */
    private static String str(JSONObject b, String key) {
        Object v = b.opt(key);
        return v == null || v == JSONObject.NULL ? "" : String.valueOf(v);
    }

    /** A body value as a non-negative int, from a number or a numeric string. */
    private static int num(JSONObject b, String key) {
        return Math.max(0, b.optInt(key, 0));
    }

    private static JSONObject ok(String message, JSONObject response) throws JSONException {
        return new JSONObject().put("success", "1").put("message", message).put("response", response);
    }

    private static JSONObject fail(String message) {
        try {
            return new JSONObject().put("success", "0").put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject copy(JSONObject o) {
        try {
            return o == null ? null : new JSONObject(o.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <K, V> List<V> list(Map<K, List<V>> m, K key) {
        return m.computeIfAbsent(key, k -> new ArrayList<>());
    }

    private static <K, V> Set<V> set(Map<K, Set<V>> m, K key) {
        return m.computeIfAbsent(key, k -> new LinkedHashSet<>());
    }

    private static <K> Map<String, String> map(Map<K, Map<String, String>> m, K key) {
        return m.computeIfAbsent(key, k -> new LinkedHashMap<>());
    }
}
