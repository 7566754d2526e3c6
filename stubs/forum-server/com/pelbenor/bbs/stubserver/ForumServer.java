// Stand-in for the forum's own HTTP API server, which cannot be had: a small working server on the JDK's
// com.sun.net.httpserver that keeps users, sessions, posts, comments, replies, praises, follows, feedback
// and uploaded images in memory and answers the app's form POSTs with {"status": int, "content": ...}.
// Categories come from categories.json beside this class.
// Verification codes are printed to standard output in place of the SMS gateway.
package com.pelbenor.bbs.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Serves the app's API on the loopback address. handle is synchronized, so only one request at a
 * time touches the shared maps and lists. It decodes the path and collapses repeated slashes,
 * serves /uploads/ paths directly, and otherwise parses the urlencoded body and the session cookie
 * and passes them to api, whose switch returns the JSON content. A thrown Fail becomes its status
 * with null content, and an unknown path gets a 404. Each record takes its id from one shared
 * counter and its createtime from the clock plus passTime's offset. The public helpers give
 * callers the sent codes, the clock and the post and feedback steps that no route offers.
 */
public class ForumServer {
    static final String SNS_CONFIG = "{\"heatSnsPost\":50,\"hotSnsPost\":100}";
    static final String VERSION_KEY = "version-安卓社区";
    static final long CODE_INTERVAL = 60 * 1000; // 同一手机号两次获取验证码的最短间隔
    static final String COOKIE = "BBSSESSION";

    static class Rec { int id; long createtime; }
    static class User extends Rec {
        String mobile, password, token, nickName, headImg = "", signature = "", constellation = "", emotion = "", level = "1", evidence;
        boolean sex, invisible;
        long birthday;
        List<String> address = new ArrayList<>();
    }
    static class Category { int id, parentId; String title, description, catImg; boolean stick, allowStick; }
    static class Post extends Rec { int userId, categoryId; String title, content, longitude, latitude, location; List<String> pictures; int[] count = new int[3]; boolean digest, stick; }
    static class Comment extends Rec { int userId, postId, enjoy; String content; List<String> pictures; }
    static class Reply extends Rec { int commentId, postId, userId, replyUserId; String content, replyTitle; }
    static class Praise extends Rec { int userId, postId; }
    static class Focus extends Rec { int fromUserId, toUserId; }
    static class Feedback extends Rec { int userId; String content, alipayAccount; List<String> pictures; }
    static class Code { String code; long time; boolean used; }
    static class Fail extends RuntimeException { final int status; Fail(int status) { this.status = status; } }

    private static final Object NO_ROUTE = new Object();
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Random random = new Random();
    private final HttpServer server;
    private final List<Category> categories;
    private int nextId = 1; // 所有记录共用一个序号
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, Integer> openIds = new HashMap<>();
    private final List<Post> posts = new ArrayList<>();
    private final List<Comment> comments = new ArrayList<>();
    private final List<Reply> replies = new ArrayList<>();
    private final List<Praise> praises = new ArrayList<>();
    private final Set<String> enjoys = new HashSet<>();
    private final List<Focus> focuses = new ArrayList<>();
    private final List<Feedback> feedbacks = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private long clockOffset; // passTime 拨快的时钟

    public ForumServer(int port) {
        try (InputStream in = ForumServer.class.getResourceAsStream("categories.json")) {
            categories = Arrays.asList(gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Category[].class));
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
    }

    public void start() { server.start(); }
    public void stop() { server.stop(0); }
    public int port() { return server.getAddress().getPort(); }
    public String baseUrl() { return "http://127.0.0.1:" + port(); }

    /** The last verification code sent to this mobile, or null. */
    public synchronized String lastCode(String mobile) {
        Code c = codes.get(mobile);
        return c == null ? null : c.code;
    }

    /** Stand-in for time passing, e.g. the wait before another code may be sent to the same mobile. */
    public synchronized void passTime(long ms) {
        clockOffset += ms;
    }

    /** Stand-in for the moderators' back office (no API sets these): marks a post 精华 and/or 置顶. */
    public synchronized void markPost(int postId, boolean digest, boolean stick) {
        Post x = find(posts, postId);
        x.digest = digest;
        x.stick = stick;
    }

    /** Stand-in for the back office's feedback inbox (no API reads it): the entries received, as JSON. */
    public synchronized String feedbackJson() {
        return gson.toJson(feedbacks);
    }

    public static void main(String[] args) {
        ForumServer s = new ForumServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        s.start();
        System.out.println(s.baseUrl());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            // The raw target, not getPath(): "//api/..." would otherwise parse as an authority "api".
            String raw = ex.getRequestURI().toString();
            String path = decode(raw.contains("?") ? raw.substring(0, raw.indexOf('?')) : raw).replaceAll("/+", "/");
            if (path.startsWith("/uploads/")) {
                upload(ex, path);
                return;
            }
            Map<String, String> p = form(ex);
            String sid = sessionId(ex);
            Integer uid = sid == null ? null : sessions.get(sid);
            User me = uid == null ? null : users.get(uid);
            int status = 0;
            Object content;
            try {
                content = api(ex, path, p, me, sid);
            } catch (Fail f) {
                status = f.status;
                content = null;
            }
            if (content == NO_ROUTE) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            byte[] b = gson.toJson(map("status", status, "content", content)).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
        } finally {
            ex.close();
        }
    }

    private Object api(HttpExchange ex, String path, Map<String, String> p, User me, String sid) {
        long now = System.currentTimeMillis() + clockOffset;
        switch (path) {
            case "/api/config/getByKey":
                if ("snsConfig".equals(p.get("key"))) return SNS_CONFIG;
                if (VERSION_KEY.equals(p.get("key"))) return gson.toJson(map("current", "1", "x", "1", "url", baseUrl()));
                throw new Fail(17);

            case "/api/snsCategory/getList": {
                List<Object> out = new ArrayList<>();
                for (Category c : categories)
                    if (eq(p, "parentId", c.parentId) && flag(p, "stick", c.stick)) out.add(category(c));
                return out;
            }

            case "/api/snsPost/getList": {
                List<Post> list = new ArrayList<>();
                for (Post x : posts)
                    if (eq(p, "userId", x.userId) && eq(p, "catId", x.categoryId) && flag(p, "digest", x.digest) && flag(p, "stick", x.stick))
                        list.add(x);
                return posts(page(list, p), me);
            }
            case "/api/snsPost/getListCount": {
                int n = 0;
                for (Post x : posts)
                    if (eq(p, "userId", x.userId) && flag(p, "digest", x.digest) && flag(p, "stick", x.stick)) n++;
                return n;
            }
            case "/api/snsPost/getById":
                return post(find(posts, num(p, "postId")), me);
            case "/api/snsPost/viewPost":
                find(posts, num(p, "postId")).count[0]++;
                return null;
            case "/api/snsPost/praisePost": {
                need(me);
                Post x = find(posts, num(p, "postId"));
                if (praised(me.id, x.id)) throw new Fail(14);
                Praise r = rec(new Praise(), now);
                r.userId = me.id;
                r.postId = x.id;
                praises.add(r);
                x.count[2]++;
                return null;
            }
            case "/api/snsPost/getFocusList": {
                need(me);
                List<Post> list = new ArrayList<>();
                for (Post x : posts)
                    if (follows(me.id, x.userId)) list.add(x);
                return posts(page(list, p), me);
            }
            case "/api/snsPost/submit": {
                need(me);
                Post x = rec(new Post(), now);
                x.categoryId = num(p, "catId");
                if (categoryById(x.categoryId) == null) throw new Fail(17);
                x.userId = me.id;
                x.title = p.get("title");
                x.content = p.get("content");
                x.pictures = strings(p.get("pictures"));
                x.longitude = p.get("longitude");
                x.latitude = p.get("latitude");
                x.location = p.get("location");
                posts.add(x);
                return null;
            }
            case "/api/snsPost/deletePost": {
                need(me);
                Post x = find(posts, num(p, "postId"));
                if (x.userId != me.id) throw new Fail(10);
                posts.remove(x);
                comments.removeIf(c -> c.postId == x.id);
                replies.removeIf(r -> r.postId == x.id);
                praises.removeIf(r -> r.postId == x.id);
                return null;
            }

            case "/api/snsPraise/getList": {
                need(me);
                List<Praise> list = new ArrayList<>();
                for (Praise r : praises)
                    if (eq(p, "postId", r.postId) && eq(p, "postUserId", find(posts, r.postId).userId)) list.add(r);
                List<Object> out = new ArrayList<>();
                for (Praise r : page(list, p))
                    out.add(map("id", r.id, "userId", r.userId, "postId", r.postId, "postTitle", find(posts, r.postId).title,
                            "createtime", r.createtime, "snsUserInfo", info(r.userId)));
                return out;
            }
            case "/api/snsPraise/getListCount": {
                int n = 0;
                for (Praise r : praises)
                    if (eq(p, "postId", r.postId) && eq(p, "userId", r.userId)) n++;
                return n;
            }

            case "/api/snsPostComment/getList": {
                List<Comment> list = new ArrayList<>();
                for (Comment c : comments)
                    if (eq(p, "postId", c.postId) && eq(p, "postUserId", find(posts, c.postId).userId)) list.add(c);
                List<Object> out = new ArrayList<>();
                for (Comment c : page(list, p)) out.add(comment(c, me));
                return out;
            }
            case "/api/snsPostComment/addComment": {
                need(me);
                Post x = find(posts, num(p, "postId"));
                Comment c = rec(new Comment(), now);
                c.userId = me.id;
                c.postId = x.id;
                c.content = p.get("content");
                c.pictures = strings(p.get("pictures"));
                comments.add(c);
                x.count[1]++;
                return null;
            }
            case "/api/snsPostComment/enjoyIt": {
                need(me);
                Comment c = find(comments, num(p, "commentId"));
                if (!enjoys.add(me.id + ":" + c.id)) throw new Fail(14);
                c.enjoy++;
                return null;
            }
            case "/api/snsPostComment/getListCount": {
                int n = 0;
                for (Comment c : comments)
                    if (c.postId == num(p, "postId")) n++;
                return n;
            }

            case "/api/snsReply/submitReply": {
                need(me);
                Comment c = find(comments, num(p, "commentId"));
                Reply r = rec(new Reply(), now);
                r.replyUserId = num(p, "replyUserId");
                if (!users.containsKey(r.replyUserId)) throw new Fail(17);
                r.commentId = c.id;
                r.postId = c.postId;
                r.userId = me.id;
                r.content = p.get("content");
                r.replyTitle = p.get("replyTitle");
                replies.add(r);
                return null;
            }
            case "/api/snsReply/getList": {
                need(me);
                List<Reply> list = new ArrayList<>();
                for (Reply r : replies)
                    if (eq(p, "commentId", r.commentId) && eq(p, "userId", r.userId) && eq(p, "replyUserId", r.replyUserId)) list.add(r);
                List<Object> out = new ArrayList<>();
                for (Reply r : page(list, p)) out.add(reply(r));
                return out;
            }
            case "/api/snsReply/getListCount": {
                // 收到的回复数
                need(me);
                int n = 0;
                for (Reply r : replies)
                    if (r.replyUserId == me.id) n++;
                return n;
            }

            case "/api/snsFocus/addFocus": {
                need(me);
                int to = user(num(p, "toUserId")).id;
                if (follows(me.id, to)) throw new Fail(14);
                Focus f = rec(new Focus(), now);
                f.fromUserId = me.id;
                f.toUserId = to;
                focuses.add(f);
                return null;
            }
            case "/api/snsFocus/cancelFocus": {
                need(me);
                int to = num(p, "toUserId");
                focuses.removeIf(f -> f.fromUserId == me.id && f.toUserId == to);
                return null;
            }
            case "/api/snsFocus/isFocus":
                return me != null && follows(me.id, num(p, "toUserId"));
            case "/api/snsFocus/getFocusListCount":
                return focusCount(num(p, "fromUserId"), true);
            case "/api/snsFocus/getFansListCount":
                return focusCount(num(p, "toUserId"), false);
            case "/api/snsFocus/getFocusList":
            case "/api/snsFocus/getFansList": {
                boolean fans = path.endsWith("getFansList");
                int owner = num(p, fans ? "toUserId" : "fromUserId");
                List<Focus> list = new ArrayList<>();
                for (Focus f : focuses)
                    if ((fans ? f.toUserId : f.fromUserId) == owner) list.add(f);
                List<Object> out = new ArrayList<>();
                for (Focus f : page(list, p)) {
                    User other = users.get(fans ? f.fromUserId : f.toUserId);
                    out.add(map("id", f.id, "fromUserId", f.fromUserId, "toUserId", f.toUserId, "createtime", f.createtime,
                            "nickname", other.nickName, "headImg", other.headImg, "sex", other.sex,
                            "snsCountNum", countNum(other.id), "bothState", follows(f.toUserId, f.fromUserId)));
                }
                return out;
            }

            case "/api/snsUser/getUserById":
                return snsUser(user(num(p, "userId")), me);
            case "/api/snsUser/getFocusSuggestList": {
                List<User> list = new ArrayList<>();
                for (User u : users.values())
                    if (me == null || u.id != me.id) list.add(u);
                list.sort(Comparator.comparingInt((User u) -> -focusCount(u.id, false)).thenComparingInt(u -> u.id));
                int limit = p.containsKey("limit") ? Math.min(num(p, "limit"), list.size()) : list.size();
                List<Object> out = new ArrayList<>();
                for (User u : list.subList(0, limit)) out.add(snsUser(u, me));
                return out;
            }

            case "/api/user/loginByMobileAndPassword": {
                User u = byMobile(p.get("mobile"));
                if (u == null || u.password == null || !u.password.equals(p.get("password"))) throw new Fail(18);
                bindOpenId(p, u);
                return login(ex, u);
            }
            case "/api/user/loginByMobileAndVerifyCode": {
                User u = byMobile(p.get("mobile"));
                if (u == null) throw new Fail(18);
                useCode(p.get("mobile"), p.get("verifyCode"));
                bindOpenId(p, u);
                return login(ex, u);
            }
            case "/api/user/testMobile":
                if (byMobile(p.get("mobile")) == null) throw new Fail(17);
                return true;
            case "/api/user/registerByMobileAndVerifyCode":
            case "/api/user/registerByMobileAndPassword": {
                String mobile = p.get("mobile");
                if (byMobile(mobile) != null) throw new Fail(14);
                if (p.containsKey("referralId") && !users.containsKey(num(p, "referralId"))) throw new Fail(17);
                useCode(mobile, p.get("verifyCode"));
                User u = rec(new User(), now);
                u.mobile = mobile;
                u.password = p.get("password");
                u.token = UUID.randomUUID().toString().replace("-", "");
                u.nickName = "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
                users.put(u.id, u);
                bindOpenId(p, u);
                return login(ex, u);
            }
            case "/api/user/loginByOpenId": {
                Integer id = openIds.get(p.get("openIdType") + ":" + p.get("openId"));
                if (id == null) throw new Fail(18);
                return login(ex, users.get(id));
            }
            case "/api/user/loginByToken": {
                User u = users.get(num(p, "userId"));
                if (u == null || !u.token.equals(p.get("token"))) throw new Fail(18);
                return login(ex, u);
            }
            case "/api/mobileVerify/sendVerifyCode": {
                String mobile = p.get("mobile");
                Code c = codes.get(mobile);
                if (c != null && now - c.time < CODE_INTERVAL) throw new Fail(11);
                c = new Code();
                c.code = String.format("%05d", random.nextInt(100000));
                c.time = now;
                codes.put(mobile, c);
                System.out.println("[forum-server] verify code for " + mobile + ": " + c.code);
                return null;
            }
            case "/api/user/modifyPasswordByMobile": {
                User u = byMobile(p.get("mobile"));
                if (u == null) throw new Fail(17);
                useCode(u.mobile, p.get("verifyCode"));
                u.password = p.get("newPassword");
                return null;
            }
            case "/api/user/get":
                return user(need(me));
            case "/api/user/getLoginStatus":
                need(me);
                return null;
            case "/api/user/logout":
                need(me);
                sessions.remove(sid);
                return null;
            case "/api/user/edit":
                need(me);
                if (p.containsKey("nickName")) me.nickName = p.get("nickName");
                if (p.containsKey("headImg")) me.headImg = p.get("headImg");
                if (p.containsKey("signature")) me.signature = p.get("signature");
                if (p.containsKey("birthday")) me.birthday = Long.parseLong(p.get("birthday"));
                if (p.containsKey("constellation")) me.constellation = p.get("constellation");
                if (p.containsKey("emotion")) me.emotion = p.get("emotion");
                if (p.containsKey("address")) me.address = strings(p.get("address"));
                if (p.containsKey("sex")) me.sex = Boolean.parseBoolean(p.get("sex"));
                return null;
            case "/api/mobileVerify/getEvidence":
                need(me);
                useCode(me.mobile, p.get("verifyCode"));
                me.evidence = UUID.randomUUID().toString().replace("-", "");
                return me.evidence;
            case "/api/user/modifyMobile": {
                need(me);
                String mobile = p.get("mobile");
                if (me.evidence == null || !me.evidence.equals(p.get("mobileEvidence")) || byMobile(mobile) != null) throw new Fail(10);
                useCode(mobile, p.get("verifyCode"));
                me.mobile = mobile;
                me.evidence = null;
                return null;
            }
            case "/api/user/modifyPasswordByPassword":
                need(me);
                if (me.password == null || !me.password.equals(p.get("oldPassword"))) throw new Fail(10);
                me.password = p.get("newPassword");
                return null;

            case "/api/sns/getUploadUrlForPic":
            case "/api/user/getUploadUrl": {
                need(me);
                String key = "/uploads/" + UUID.randomUUID().toString().replace("-", "");
                uploads.put(key, null);
                return baseUrl() + key;
            }
            case "/api/feedback/submit": {
                need(me);
                Feedback f = rec(new Feedback(), now);
                f.userId = me.id;
                f.content = p.get("content");
                f.pictures = strings(p.get("pictures"));
                f.alipayAccount = p.get("alipayAccount");
                feedbacks.add(f);
                return null;
            }
            default:
                return NO_ROUTE;
        }
    }

    /** PUT stores the bytes of a URL handed out before; GET serves them, ignoring an @…h_…w_1e suffix. */
    private void upload(HttpExchange ex, String path) throws IOException {
        int at = path.indexOf('@');
        String key = at < 0 ? path : path.substring(0, at);
        if (!uploads.containsKey(key)) {
            ex.sendResponseHeaders(404, -1);
        } else if ("PUT".equals(ex.getRequestMethod())) {
            uploads.put(key, readAll(ex.getRequestBody()));
            ex.sendResponseHeaders(200, -1);
        } else if (uploads.get(key) == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            byte[] b = uploads.get(key);
            ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
        }
    }

    // ---------- JSON views ----------

    private Map<String, Object> user(User u) {
        return map("id", u.id, "nickName", u.nickName, "sex", u.sex, "headImg", u.headImg, "mobile", u.mobile, "token", u.token,
                "crDateTime", u.createtime, "birthday", u.birthday, "constellation", u.constellation, "emotion", u.emotion,
                "invisible", u.invisible, "level", u.level, "address", u.address, "signature", u.signature);
    }

    private Map<String, Object> snsUser(User u, User me) {
        return map("id", u.id, "nickname", u.nickName, "headImg", u.headImg, "sex", u.sex, "birthday", u.birthday,
                "constellation", u.constellation, "emotion", u.emotion, "hobby", "", "signature", u.signature,
                "address", u.address, "snsCountNum", countNum(u.id), "toUserId", me != null && follows(me.id, u.id) ? u.id : 0);
    }

    private Map<String, Object> info(int userId) {
        User u = users.get(userId);
        return map("id", u.id, "nickname", u.nickName, "headImg", u.headImg, "sex", u.sex);
    }

    private Map<String, Object> category(Category c) {
        int n = 0;
        Comment last = null;
        for (Post x : posts)
            if (x.categoryId == c.id) n++;
        for (Comment m : comments)
            if (find(posts, m.postId).categoryId == c.id) last = m;
        return map("id", c.id, "parentId", c.parentId, "title", c.title, "catImg", c.catImg, "description", c.description,
                "countNumShadow", new int[]{n}, "allowStick", c.allowStick,
                "lastReplyNickname", last == null ? "" : users.get(last.userId).nickName,
                "lastReplyTime", last == null ? 0L : last.createtime);
    }

    private List<Object> posts(List<Post> list, User me) {
        List<Object> out = new ArrayList<>();
        for (Post x : list) out.add(post(x, me));
        return out;
    }

    private Map<String, Object> post(Post x, User me) {
        return map("id", x.id, "userId", x.userId, "categoryId", x.categoryId, "title", x.title, "content", x.content,
                "createtime", x.createtime, "pictures", x.pictures, "countNumShadow", x.count,
                "longitude", x.longitude, "latitude", x.latitude, "location", x.location,
                "praise", me != null && praised(me.id, x.id), "allowDigest", x.digest, "snsUserInfo", info(x.userId));
    }

    private Map<String, Object> comment(Comment c, User me) {
        List<Object> rs = new ArrayList<>();
        for (Reply r : replies)
            if (r.commentId == c.id) rs.add(reply(r));
        return map("id", c.id, "userId", c.userId, "postId", c.postId, "postTitle", find(posts, c.postId).title,
                "content", c.content, "createtime", c.createtime, "pictures", c.pictures,
                "praise", me != null && enjoys.contains(me.id + ":" + c.id), "enjoyNumShadow", c.enjoy,
                "snsUserInfo", info(c.userId), "snsReplies", rs);
    }

    private Map<String, Object> reply(Reply r) {
        return map("id", r.id, "commentId", r.commentId, "postId", r.postId, "userId", r.userId, "replyUserId", r.replyUserId,
                "content", r.content, "createtime", r.createtime, "replyNickname", users.get(r.replyUserId).nickName,
                "replyTitle", r.replyTitle, "snsUserInfo", info(r.userId));
    }

    // ---------- helpers ----------

    private int[] countNum(int userId) {
        int n = 0;
        for (Post x : posts)
            if (x.userId == userId) n++;
        return new int[]{n, focusCount(userId, true), focusCount(userId, false)};
    }

    private int focusCount(int userId, boolean following) {
        int n = 0;
        for (Focus f : focuses)
            if ((following ? f.fromUserId : f.toUserId) == userId) n++;
        return n;
    }

    private boolean follows(int from, int to) {
        for (Focus f : focuses)
            if (f.fromUserId == from && f.toUserId == to) return true;
        return false;
    }

    private boolean praised(int userId, int postId) {
        for (Praise r : praises)
            if (r.userId == userId && r.postId == postId) return true;
        return false;
    }

    private Category categoryById(int id) {
        for (Category c : categories)
            if (c.id == id) return c;
        return null;
    }

    private User byMobile(String mobile) {
        for (User u : users.values())
            if (u.mobile.equals(mobile)) return u;
        return null;
    }

    private User user(int id) {
        User u = users.get(id);
        if (u == null) throw new Fail(17);
        return u;
    }

    private static User need(User me) {
        if (me == null) throw new Fail(7);
        return me;
    }

    private void bindOpenId(Map<String, String> p, User u) {
        if (p.containsKey("openIdType") && p.containsKey("openId")) openIds.put(p.get("openIdType") + ":" + p.get("openId"), u.id);
    }

    /** Checks the code last sent to this mobile and uses it up; a wrong or used code answers 10. */
    private void useCode(String mobile, String code) {
        Code c = codes.get(mobile);
        if (c == null || c.used || !c.code.equals(code)) throw new Fail(10);
        c.used = true;
    }

    private Map<String, Object> login(HttpExchange ex, User u) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, u.id);
        ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + sid + "; Path=/; HttpOnly");
        return user(u);
    }

    private <T extends Rec> T rec(T r, long now) {
        r.id = nextId++;
        r.createtime = now;
        return r;
    }

    private static <T extends Rec> T find(List<T> list, int id) {
        for (T r : list)
            if (r.id == id) return r;
        throw new Fail(17);
    }

    /** Sorts by orderby (createtime, or countNumN = post counter N) and ascOrDesc (desc unless "asc"), then takes [offset, offset+limit). */
    private static <T extends Rec> List<T> page(List<T> list, Map<String, String> p) {
        String by = p.containsKey("orderby") ? p.get("orderby") : "createtime";
        Comparator<T> order = Comparator.comparingLong((T r) -> by.startsWith("countNum") && r instanceof Post
                ? ((Post) r).count[by.charAt(8) - '0'] : r.createtime).thenComparingInt(r -> r.id);
        List<T> sorted = new ArrayList<>(list);
        sorted.sort("asc".equals(p.get("ascOrDesc")) ? order : order.reversed());
        if (!p.containsKey("offset")) return sorted;
        int from = Math.min(num(p, "offset"), sorted.size());
        int to = p.containsKey("limit") ? Math.min(from + num(p, "limit"), sorted.size()) : sorted.size();
        return sorted.subList(from, to);
    }

    private static boolean eq(Map<String, String> p, String key, int value) {
        return !p.containsKey(key) || num(p, key) == value;
    }

    private static boolean flag(Map<String, String> p, String key, boolean value) {
        return !p.containsKey(key) || Boolean.parseBoolean(p.get(key)) == value;
    }

    private static int num(Map<String, String> p, String key) {
        return Integer.parseInt(p.get(key));
    }

    private List<String> strings(String json) {
        return json == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(gson.fromJson(json, String[].class)));
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String sessionId(HttpExchange ex) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", new ArrayList<>()))
            for (String part : header.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv[0].equals(COOKIE) && kv.length == 2) return kv[1];
            }
        return null;
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        for (String pair : new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            p.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
        }
        return p;
    }

    private static String decode(String s) throws UnsupportedEncodingException {
        return URLDecoder.decode(s, "UTF-8");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
