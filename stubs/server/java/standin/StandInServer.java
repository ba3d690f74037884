/*
 * Stand-in for the app's own servers (the "TPF" server over plain HTTP, the message/account server over HTTPS,
 * the SyncML contacts server, the app market, the analytics sink and the maps web APIs), for tests and the start
 * on this machine only. One JDK-only process on 127.0.0.1 holding all state in memory, answering from what the
 * requests say. Paths dispatch on the last segment ("xxx.action"); GET and POST are treated alike.
 *
 *   java -cp <classes> standin.StandInServer [httpPort] [httpsPort] [keystore.p12]
 *
 * /standin/... are control calls for tests (reset, read the last SMS code sent to a number, seed catalogues).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer implements HttpHandler {

    static final String OK = "00000000";

    /** One account of the account server, with its profile as the TPF server shows it. */
    static final class Account {
        String userId;
        String userAccount;
        String password;
        String serviceToken;
        String serviceFlag = "000001";
        String nickName = "";
        String signature = "";
        String logo = "";
        String sex = "0";
        final Map<String, String> profile = new LinkedHashMap<String, String>();
        final Set<String> following = new LinkedHashSet<String>();
        final Set<String> friends = new LinkedHashSet<String>();
        final Set<String> bound = new LinkedHashSet<String>();
        final Map<String, String> blocked = new LinkedHashMap<String, String>();
        final int[] privacy = new int[7];
        double longitude = Double.NaN;
        double latitude = Double.NaN;

        String name() {
            return nickName.length() > 0 ? nickName : userId;
        }
    }

    /** A micro-blog post ("feed") with its comments. */
    static final class Feed {
        long id;
        String uid;
        long time;
        String content;
        String pic = "";
        Feed root;
        double longitude = Double.NaN;
        double latitude = Double.NaN;
        final List<String[]> comments = new ArrayList<String[]>();
        /** Users named with "@" when the post was made; a later rename keeps the mention. */
        final List<String> mentioned = new ArrayList<String>();
    }

    private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    private final Map<String, Account> byId = new LinkedHashMap<String, Account>();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Map<String, Integer> smsCounts = new HashMap<String, Integer>();
    private final List<Feed> feeds = new ArrayList<Feed>();
    private final Map<String, String[]> friendRequests = new LinkedHashMap<String, String[]>();
    private final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
    private final List<Map<String, Object>> cards = new ArrayList<Map<String, Object>>();
    private final List<Map<String, Object>> apps = new ArrayList<Map<String, Object>>();
    private final List<String> analytics = new ArrayList<String>();
    private final SyncMlResponder syncMl = new SyncMlResponder();
    private Map<String, Object> newEngine;
    private long nextId = 1;
    private final Random random = new Random();
    final XmppPusher pusher = new XmppPusher();

    public static void main(String[] args) throws Exception {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        int httpsPort = args.length > 1 ? Integer.parseInt(args[1]) : 18443;
        StandInServer handler = new StandInServer();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 50);
        http.createContext("/", handler);
        http.setExecutor(Executors.newFixedThreadPool(8));
        http.start();
        if (args.length > 2) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(args[2])) {
                ks.load(in, "changeit".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, "changeit".toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", handler);
            https.setExecutor(Executors.newFixedThreadPool(4));
            https.start();
        }
        System.out.println("stand-in servers on 127.0.0.1:" + httpPort + " (http) and " + httpsPort + " (https)");
    }

    // ------------------------------------------------------------------------------------------ plumbing

    /** What one request brings: path, query, form body, headers. */
    static final class Req {
        String path;
        String action;
        byte[] body;
        final Map<String, String> params = new LinkedHashMap<String, String>();
        Map<String, Object> json;
        HttpExchange ex;

        String p(String key) {
            String v = params.get(key);
            if (v == null && json != null && json.get(key) != null) {
                Object o = json.get(key);
                v = o instanceof Double && ((Double) o) == Math.floor((Double) o) ? String.valueOf(((Double) o).longValue()) : o.toString();
            }
            return v == null ? "" : v;
        }

        String header(String key) {
            String v = ex.getRequestHeaders().getFirst(key);
            return v == null ? "" : v;
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    static final class Reply {
        int status = 200;
        String type = "text/plain; charset=utf-8";
        byte[] body = new byte[0];
        final Map<String, String> headers = new LinkedHashMap<String, String>();

        static Reply json(Object o) {
            Reply r = new Reply();
            r.type = "application/json; charset=utf-8";
            r.body = Json.write(o).getBytes(StandardCharsets.UTF_8);
            return r;
        }

        static Reply xml(CharSequence s) {
            Reply r = new Reply();
            r.type = "text/xml; charset=utf-8";
            r.body = s.toString().getBytes(StandardCharsets.UTF_8);
            return r;
        }

        static Reply text(int status, String s) {
            Reply r = new Reply();
            r.status = status;
            r.body = s.getBytes(StandardCharsets.UTF_8);
            return r;
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req req = new Req();
            req.ex = ex;
            req.path = ex.getRequestURI().getPath();
            String seg = req.path.substring(req.path.lastIndexOf('/') + 1);
            req.action = seg.endsWith(".action") ? seg.substring(0, seg.length() - 7) : seg;
            parseForm(ex.getRequestURI().getRawQuery(), req.params);
            req.body = readAll(ex.getRequestBody());
            String text = req.text().trim();
            if (text.startsWith("{")) {
                req.json = Json.object(text);
            } else if (text.indexOf('=') > 0 && !text.startsWith("<")
                    && !ex.getRequestHeaders().containsKey("type")) {
                parseForm(text, req.params);
            }
            synchronized (this) {
                reply = route(req);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.text(500, String.valueOf(e));
        }
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            ex.getResponseHeaders().add(h.getKey(), h.getValue());
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            try {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                into.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
    }

    private String base(Req req) {
        return "http://" + req.header("Host") + "/";
    }

    // ------------------------------------------------------------------------------------------ routing

    private Reply route(Req req) {
        String path = req.path;
        if (path.startsWith("/standin/")) {
            return control(req);
        }
        if (path.startsWith("/img/") || path.startsWith("/files/") || path.startsWith("/market/download/")) {
            return file(req);
        }
        if (path.startsWith("/wa")) {
            analytics.add(String.valueOf(req.ex.getRequestURI().getRawQuery()));
            return Reply.text(200, "1");
        }
        if (path.startsWith("/maps/api/")) {
            return maps(req);
        }
        if (path.startsWith("/sync")) {
            Reply r = Reply.xml(syncMl.respond(req.text(), base(req) + "sync", this));
            r.type = "application/vnd.syncml+xml";
            return r;
        }
        if (path.startsWith("/market/")) {
            return Reply.json(Json.map("type", "applist", "result", "0", "sequence_id", req.p("sequence_id"),
                    "body", Json.map("applist", apps)));
        }
        if (path.startsWith("/web/")) {
            Reply r = Reply.text(200, "<html><body><h1>" + req.action.replace(".html", "") + "</h1></body></html>");
            r.type = "text/html; charset=utf-8";
            return r;
        }
        if (path.startsWith("/oauth")) {
            Account a = byId.get(req.p("uid"));
            if (a != null) {
                a.bound.add(req.p("network").toLowerCase());
            }
            return Reply.text(200, a == null ? "unknown user" : "bound");
        }
        switch (req.action) {
            // ---- account / message server (HTTPS, JSON)
            case "userLoginAuth": return login(req);
            case "serviceTokenAuth": return tokenAuth(req);
            case "getSMSAuthCode": return smsCode(req);
            case "resetPwdBySMS": return resetBySms(req);
            case "checkAccount":
                return Reply.json(Json.map("returnCode", OK, "existCloudAccount", accounts.containsKey(userAccount(req)) ? "1" : "0"));
            case "registerAccount": return register(req);
            case "chgSubscription": return subscription(req);
            case "replenishAccountSyn": return replenish(req);
            case "getUserInfoFromUp": return userInfoFromUp(req);
            case "getUpdateUserInfo": return updateUserInfo(req);
            // ---- TPF server: profile and settings
            case "updateSignature": return signature(req);
            case "getAouthUrl": return authUrl(req, false);
            case "getNetworkAouthUrl": return authUrl(req, true);
            case "showSyncAccount": return syncAccounts(req);
            case "delSyncAccout": return unbind(req);
            case "getUserInfo": return personInfo(req);
            case "GetMineProfileInfo": return profile(req, "responseCode", req.p("uid"));
            case "GetDSMFriendProfile": return profile(req, "resultCode", req.p("uid"));
            case "GetDSMFriendInfo": return interaction(req);
            case "GetDSMFriendsList": return friendsList(req);
            case "UpdateUserProfile": return updateProfile(req);
            case "updatePassword": return updatePassword(req);
            case "resetNewPassword": return resetNewPassword(req);
            case "PrivacySettings": return privacySave(req);
            case "QueryPrivacyInfo": return privacyQuery(req);
            // ---- relations
            case "UpdateContactFriendship": return simple(OK, "");
            case "AddFollower": return relation(req, 1);
            case "DeleteFollower": return relation(req, 2);
            case "AddDSMFriend": return relation(req, 3);
            case "RemoveDSMFriend": return relation(req, 4);
            case "SendFriendRequest": return friendRequest(req);
            case "ConfirmFriendRequest": return confirmFriend(req);
            case "GetMineConcerInfo": return relationList(req, "concern", req.p("uid"), 0);
            case "GetMineFansInfo": return relationList(req, "fans", req.p("uid"), 1);
            case "GetFriendConcerInfo": return relationList(req, "concern", req.p("uid"), 0);
            case "GetFriendFansInfo": return relationList(req, "fans", req.p("uid"), 1);
            case "GetFriendofFriendsInfo": return relationList(req, "friend", req.p("uid"), 2);
            case "GetFriendAcqaintanceInfo": return acquaintances(req);
            // ---- micro-blog
            case "uploadImg2UGC": return upload(req, "img", false);
            case "uploadFileToUGC": return upload(req, "files", true);
            case "publishHumor": return publish(req);
            case "publishCommentInfo": return comment(req);
            case "sendMesssageInfoByAjax": return forward(req);
            case "showDailogInfo": return talk(req);
            case "setUserLocation": return location(req);
            case "showBaiduMap": return Reply.json(Json.map("msg", "success"));
            case "deleteDynamic": return deleteFeed(req);
            case "GetMineTopicInfo": return topics(req);
            case "GetMineDynamicInfo": return feedList(req, feedsBy(req.p("uid")));
            case "GetFriendDynamicInfo": return feedList(req, feedsBy(req.p("uid")));
            case "showMetionMeDynamicXml": return feedList(req, mentions(req.p("uid")));
            case "GetTopicDetailInfo": return feedList(req, topicFeeds(req.p("topictext")));
            case "getDynamicListByLocation": return feedList(req, nearbyFeeds(req));
            case "friendDynamicInfoXml": return feedList(req, timeline(req.p("uid")));
            case "friendDynamicDetailInfoXml": return feedDetail(req);
            // ---- search
            case "getSearchPage": return search(req);
            case "getRankingPage": return ranking(req);
            case "getRelationshipPage": return relationship(req);
            case "getHotTopicsPage": return hotTopics(req);
            case "GetWorkmate": return searchBy(req, "company", req.p("company"));
            case "GetSchoolmate": return searchBy(req, "school", req.p("school"));
            case "GetTheSameStoriedhouse": return searchBy(req, "housingestate", req.p("housingestate"));
            case "GetTopDistance": return nearbyPeople(req);
            case "showGoolgeMap": {
                Reply r = Reply.text(200, "<html><body>map at " + req.p("latitude") + "," + req.p("longitude") + "</body></html>");
                r.type = "text/html; charset=utf-8";
                return r;
            }
            case "searchGreetingCards": return greetingCards(req);
            // ---- blacklist
            case "GetTheUserBlockInfo": return blacklist(req, 0);
            case "SaveBlacklist": return blacklist(req, 1);
            case "unblockMultiUser": return blacklist(req, 2);
            default:
                return Reply.text(404, "no such action: " + req.action);
        }
    }

    // ------------------------------------------------------------------------------------------ control (tests)

    private Reply control(Req req) {
        switch (req.action) {
            case "reset":
                accounts.clear(); byId.clear(); smsCodes.clear(); smsCounts.clear(); feeds.clear();
                friendRequests.clear(); files.clear(); cards.clear(); apps.clear(); analytics.clear();
                syncMl.reset(); newEngine = null; clientTeam();
                return Reply.text(200, "reset");
            case "sms": {
                String number = number(req.p("account"));
                return Reply.text(smsCodes.containsKey(number) ? 200 : 404, String.valueOf(smsCodes.get(number)));
            }
            case "account": {
                Account a = account(number(req.p("account")));
                a.password = req.p("password").length() > 0 ? req.p("password") : null;
                a.nickName = req.p("nickName");
                return Reply.json(Json.map("userID", a.userId, "serviceToken", a.serviceToken));
            }
            case "card":
                cards.add(Json.map("caption", req.p("caption"), "ImgUrl", req.p("img"), "notes", req.p("notes"),
                        "shortUrl", req.p("shortUrl"), "SmImgUrl", req.p("img"), "tags", req.p("tag")));
                return Reply.text(200, "ok");
            case "app": {
                String name = req.p("name");
                files.put("/market/download/" + name + ".apk", req.body);
                files.put("/market/download/" + name + ".png", Png.solid(48, 48, 0x6090c0));
                apps.add(Json.map("id", String.valueOf(apps.size() + 1), "icon_url", base(req) + "market/download/" + name + ".png", "name", name,
                        "description", req.p("description"), "version", req.p("version"), "install_check", req.p("package"),
                        "size", String.valueOf(req.body.length), "download_url", base(req) + "market/download/" + name + ".apk",
                        "location", ""));
                return Reply.text(200, "ok");
            }
            case "update":
                newEngine = Json.map("status", req.p("status"), "url", req.p("url"), "version", req.p("version"));
                return Reply.text(200, "ok");
            case "analytics":
                return Reply.text(200, String.join("\n", analytics));
            case "contacts":
                return Reply.text(200, syncMl.dump(req.p("account")));
            case "requests": {
                // the friend requests waiting for uid, one "id from" line each (the push carries the same id)
                StringBuilder sb = new StringBuilder();
                for (Map.Entry<String, String[]> e : friendRequests.entrySet()) {
                    if (e.getValue()[1].equals(req.p("uid"))) {
                        sb.append(e.getKey()).append(' ').append(e.getValue()[0]).append('\n');
                    }
                }
                return Reply.text(200, sb.toString());
            }
            default:
                return Reply.text(404, "no such control call");
        }
    }

    // ------------------------------------------------------------------------------------------ accounts

    /** The app writes a number "+86..." in some requests and "0086..." in others: one account either way. */
    static String number(String n) {
        String a = n.trim();
        return a.startsWith("+") ? "00" + a.substring(1) : a;
    }

    /** A number as the app's PhoneNumbers.normalizePhoneNumber writes it with the country code cc ("+86"), then as number() does. */
    static String normalized(String n, String cc) {
        String a = n.trim();
        if (a.matches("\\d+") && !a.startsWith("00") && cc.startsWith("+")) {
            a = a.startsWith(cc.substring(1)) ? "+" + a : cc + a;
        }
        return number(a);
    }

    static String userAccount(Req req) {
        return number(req.p("userAccount"));
    }

    private static Reply noSuchUser() {
        return Reply.json(Json.map("returnCode", "70002001", "msg", "user does not exist"));
    }

    {
        clientTeam();
    }

    /** The client team's account, held by the server: the settings' feedback is addressed to it. */
    private void clientTeam() {
        Account a = new Account();
        a.userId = "012345678";
        a.nickName = "Client team";
        a.serviceToken = serviceToken(a.userId);
        byId.put(a.userId, a);
    }

    Account account(String userAccount) {
        Account a = accounts.get(userAccount);
        if (a == null) {
            a = new Account();
            a.userAccount = userAccount;
            StringBuilder id = new StringBuilder("5");
            while (id.length() < 17) {
                id.append(random.nextInt(10));
            }
            a.userId = id.toString();
            a.serviceToken = serviceToken(a.userId);
            accounts.put(userAccount, a);
            byId.put(a.userId, a);
        }
        return a;
    }

    static final String TOKEN_SECRET = System.getProperty("standin.token.secret", "standin-token-secret");

    /**
     * The service token: "&lt;userID&gt;.&lt;hex HMAC-SHA256 of the userID under TOKEN_SECRET&gt;", so the XMPP stand-in's
     * SERVICETOKEN auth module can check it and find the account without asking this server.
     */
    static String serviceToken(String userId) {
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
            mac.init(new javax.crypto.spec.SecretKeySpec(TOKEN_SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder(userId).append('.');
            for (byte b : mac.doFinal(userId.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The account a service token was issued to, or null. */
    Account byToken(String token) {
        int dot = token.indexOf('.');
        Account a = dot > 0 ? byId.get(token.substring(0, dot)) : null;
        return a != null && a.serviceToken.equals(token) ? a : null;
    }

    private Reply login(Req req) {
        Account a = accounts.get(userAccount(req));
        if (a == null) {
            return noSuchUser();
        }
        String given = req.p("password");
        if (given.length() == 0 || (a.password != null && !a.password.equals(PasswordCipher.decrypt(given)))) {
            return Reply.json(Json.map("returnCode", "70002003", "msg", "wrong password"));
        }
        Map<String, Object> m = Json.map("returnCode", OK, "userID", a.userId, "serviceToken", a.serviceToken);
        if (newEngine != null) {
            m.put("new_engine", newEngine);
        }
        return Reply.json(m);
    }

    private Reply tokenAuth(Req req) {
        Account a = byToken(req.p("serviceToken"));
        if (a == null) {
            return Reply.json(Json.map("returnCode", "70002011", "msg", "invalid token"));
        }
        Reply r = Reply.json(Json.map("returnCode", OK));
        r.headers.put("Set-Cookie", "JSESSIONID=" + a.userId);
        return r;
    }

    private Reply smsCode(Req req) {
        String account = userAccount(req);
        int count = smsCounts.containsKey(account) ? smsCounts.get(account) + 1 : 1;
        smsCounts.put(account, count);
        if (count > 5) {
            return Reply.json(Json.map("returnCode", "00000009", "msg", "too many requests"));
        }
        smsCodes.put(account, String.format("%06d", random.nextInt(1000000)));
        return Reply.json(Json.map("returnCode", OK, "msg", "success"));
    }

    private boolean codeMatches(String account, String code) {
        return code.length() > 0 && code.equals(smsCodes.get(account));
    }

    private Reply resetBySms(Req req) {
        String account = userAccount(req);
        if (!codeMatches(account, req.p("smsAuthCode"))) {
            return Reply.json(Json.map("returnCode", "70001201", "msg", "wrong verification code"));
        }
        smsCodes.remove(account);
        account(account).password = PasswordCipher.decrypt(req.p("newPassword"));
        return Reply.json(Json.map("returnCode", OK, "msg", "success"));
    }

    private Reply register(Req req) {
        String account = userAccount(req);
        // no code: the phone checked its own number by the token SMS; a given code must match
        if (req.p("authCode").length() > 0 && !codeMatches(account, req.p("authCode"))) {
            return Reply.json(Json.map("returnCode", "70001201", "msg", "wrong verification code"));
        }
        Account a = account(account);
        a.password = PasswordCipher.decrypt(req.p("password"));
        mergeUserInfo(a, req.json == null ? null : req.json.get("userInfo"));
        return Reply.json(Json.map("returnCode", OK, "userID", a.userId));
    }

    private Reply subscription(Req req) {
        Account a = byId.get(req.p("userID"));
        if (a == null) {
            return noSuchUser();
        }
        char[] flags = (a.serviceFlag + "000000").toCharArray();
        flags[5] = "1".equals(req.p("subscriptionFlag")) ? '1' : '0';
        a.serviceFlag = new String(flags, 0, Math.max(6, a.serviceFlag.length()));
        return Reply.json(Json.map("returnCode", OK));
    }

    private Reply replenish(Req req) {
        Account a = byId.get(req.p("userID"));
        if (a == null) {
            return noSuchUser();
        }
        mergeUserInfo(a, req.json == null ? null : req.json.get("userInfo"));
        return Reply.json(Json.map("returnCode", OK));
    }

    @SuppressWarnings("unchecked")
    private void mergeUserInfo(Account a, Object info) {
        if (!(info instanceof Map)) {
            return;
        }
        for (Map.Entry<String, Object> e : ((Map<String, Object>) info).entrySet()) {
            Object v = e.getValue();
            if (v instanceof Map) {
                for (Map.Entry<String, Object> sub : ((Map<String, Object>) v).entrySet()) {
                    a.profile.put(e.getKey() + "." + sub.getKey(), String.valueOf(sub.getValue()));
                }
            } else if ("nickName".equals(e.getKey())) {
                a.nickName = String.valueOf(v);
            } else if ("headPictureURL".equals(e.getKey())) {
                a.logo = String.valueOf(v);
            } else if ("gender".equals(e.getKey())) {
                // the account server's gender (0 male, 1 female) is the profile's sex 1 or 2
                a.sex = String.valueOf(Math.round(Double.parseDouble(String.valueOf(v))) + 1);
            } else if (v != null) {
                a.profile.put(e.getKey(), v instanceof Double ? String.valueOf(((Double) v).longValue()) : String.valueOf(v));
            }
        }
    }

    private Map<String, Object> userInfo(Account a) {
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        Map<String, Map<String, Object>> groups = new LinkedHashMap<String, Map<String, Object>>();
        for (Map.Entry<String, String> e : a.profile.entrySet()) {
            int dot = e.getKey().indexOf('.');
            if (dot > 0) {
                String g = e.getKey().substring(0, dot);
                if (!groups.containsKey(g)) {
                    groups.put(g, new LinkedHashMap<String, Object>());
                }
                groups.get(g).put(e.getKey().substring(dot + 1), e.getValue());
            } else {
                info.put(e.getKey(), e.getValue());
            }
        }
        info.putAll(groups);
        info.put("nickName", a.nickName);
        info.put("headPictureURL", a.logo);
        info.put("gender", Math.max(0, Integer.parseInt(a.sex) - 1));
        info.put("serviceFlag", a.serviceFlag);
        return info;
    }

    private Reply userInfoFromUp(Req req) {
        Account a = byId.get(req.p("userID"));
        if (a == null) {
            return noSuchUser();
        }
        return Reply.json(Json.map("returnCode", OK, "msg", "success", "userinfoList", userInfo(a),
                "securityPhone", new ArrayList<Object>(), "securityEmail", new ArrayList<Object>()));
    }

    private Reply updateUserInfo(Req req) {
        Account a = byId.get(req.p("userID"));
        if (a == null) {
            return noSuchUser();
        }
        mergeUserInfo(a, req.json == null ? null : req.json.get("userInfoList"));
        return Reply.json(Json.map("returnCode", OK, "msg", "success"));
    }

    // ------------------------------------------------------------------------------------------ profile, settings

    private Reply signature(Req req) {
        Account a = byId.get(req.p("userId"));
        if (a == null) {
            return Reply.json(Json.map("msg", "failure"));
        }
        a.signature = new String(req.body, StandardCharsets.UTF_8);
        return Reply.json(Json.map("msg", "success"));
    }

    private Reply authUrl(Req req, boolean network) {
        String net = req.p("networkId");
        String url = base(req) + "oauth?network=" + net + "&uid=" + req.p("uid");
        if (byId.get(req.p("uid")) == null) {
            return Reply.json(Json.map("resultCode", "28301001", "resultDesc", "failure", "returnCode", "28301001", "msg", "failure"));
        }
        if (network) {
            return Reply.json(Json.map("returnCode", OK, "msg", "success", "resultUrl", url));
        }
        return Reply.json(Json.map("resultCode", OK, "resultDesc", "success", "result", url));
    }

    private static final String[] NETWORKS = {"Sina", "Tencent", "Renren", "Kaixin", "Twitter", "Facebook"};

    private Reply syncAccounts(Req req) {
        Account a = byId.get(req.p("uid"));
        StringBuilder x = new StringBuilder("<AccountInfoList>");
        for (String n : NETWORKS) {
            boolean on = a != null && a.bound.contains(n.toLowerCase());
            x.append("<Account><icon>").append(n.toLowerCase()).append(".png</icon><name>").append(n)
                    .append("</name><accountID>").append(on ? esc(a.userId) : "").append("</accountID><accountPwd></accountPwd><accountStatus>")
                    .append(on ? "1" : "0").append("</accountStatus><acTypeKey>").append(n.toLowerCase()).append("</acTypeKey></Account>");
        }
        return Reply.xml(x.append("</AccountInfoList>"));
    }

    private Reply unbind(Req req) {
        Account a = byId.get(req.p("uid"));
        if (a == null || !a.bound.remove(req.p("netWorkID").toLowerCase())) {
            return Reply.json(Json.map("msg", "failure"));
        }
        return Reply.json(Json.map("msg", "success"));
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void el(StringBuilder x, String name, Object value) {
        x.append('<').append(name).append('>').append(esc(String.valueOf(value == null ? "" : value))).append("</").append(name).append('>');
    }

    private int followers(String uid) {
        int n = 0;
        for (Account a : accounts.values()) {
            if (a.following.contains(uid)) {
                n++;
            }
        }
        return n;
    }

    private Reply personInfo(Req req) {
        Account a = byId.get(req.p("uid"));
        StringBuilder x = new StringBuilder("<PersonInfo>");
        if (a == null) {
            el(x, "resultCode", "28306513");
            return Reply.xml(x.append("</PersonInfo>"));
        }
        el(x, "resultCode", OK);
        el(x, "icon", a.logo);
        el(x, "nickname", a.name());
        el(x, "grade", "1");
        el(x, "signature", a.signature);
        el(x, "address", a.profile.get("city"));
        el(x, "company", a.profile.get("company.company"));
        el(x, "occupation", a.profile.get("occupation"));
        el(x, "phoneNumber", a.userAccount);
        el(x, "concerNum", a.following.size());
        el(x, "mentionMeNum", mentions(a.userId).size());
        el(x, "fansNum", followers(a.userId));
        el(x, "dynamicNum", feedsBy(a.userId).size());
        el(x, "topicNum", topicCounts(feedsBy(a.userId)).size());
        return Reply.xml(x.append("</PersonInfo>"));
    }

    private Reply profile(Req req, String codeTag, String uid) {
        Account a = byId.get(uid);
        StringBuilder x = new StringBuilder("<Profile>");
        if (a == null) {
            el(x, codeTag, "28306513");
            return Reply.xml(x.append("</Profile>"));
        }
        el(x, codeTag, OK);
        el(x, "uid", a.userId);
        el(x, "logo", a.logo);
        el(x, "nickname", a.name());
        el(x, "occupation", a.profile.get("occupation"));
        el(x, "name", a.profile.get("firstName"));
        el(x, "sex", a.sex);
        el(x, "birthday", a.profile.get("birthDate"));
        group(x, a, "phone", "phonenum", new String[] {"phonenumfamily", "family", "phonenumwork", "work", "mobile", "mobile", "fax", "fax", "phonenumother", "other"});
        group(x, a, "address", "addresses", new String[] {"addressfamily", "family", "addresswork", "work", "addressother", "other"});
        group(x, a, "email", "email", new String[] {"emailfamily", "family", "emailwork", "work", "emailother", "other"});
        group(x, a, "url", "websites", new String[] {"homepagefamily", "family", "homepagework", "work", "homepageother", "other", "blog", "blog"});
        group(x, a, "school", "school", new String[] {"university", "university", "seniorHigh", "seniorHigh", "high", "high", "primary", "primary", "schoolother", "schoolother"});
        group(x, a, "im", "im", new String[] {"qq", "qq", "msn", "msn", "gtalk", "gtalk", "yahoo", "yahoo", "skype", "skype", "icq", "icq", "otherim", "otherim"});
        group(x, a, "companyInfo", "company", new String[] {"company", "company", "othercompany", "othercompany"});
        return Reply.xml(x.append("</Profile>"));
    }

    private static void group(StringBuilder x, Account a, String tag, String prefix, String[] pairs) {
        x.append('<').append(tag).append('>');
        for (int i = 0; i < pairs.length; i += 2) {
            el(x, pairs[i], a.profile.get(prefix + "." + pairs[i + 1]));
        }
        x.append("</").append(tag).append('>');
    }

    private Reply interaction(Req req) {
        Account t = byId.get(req.p("uid"));
        Account u = byId.get(req.p("viewerID"));
        StringBuilder x = new StringBuilder("<FriendInfo>");
        if (t == null) {
            el(x, "resultCode", "28306513");
            return Reply.xml(x.append("</FriendInfo>"));
        }
        el(x, "resultCode", OK);
        el(x, "uid", t.userId);
        el(x, "logo", t.logo);
        el(x, "name", t.name());
        el(x, "grade", "1");
        el(x, "signature", t.signature);
        el(x, "followeeNum", t.following.size());
        el(x, "followerNum", followers(t.userId));
        el(x, "friendDynamicNum", feedsBy(t.userId).size());
        el(x, "friendTopicNum", topicCounts(feedsBy(t.userId)).size());
        el(x, "friendNum", t.friends.size());
        el(x, "attentionFlag", u != null && u.following.contains(t.userId) ? 1 : 0);
        el(x, "status", pusher.isOnline(t.userId) ? "1" : "0");
        el(x, "friendFlag", u != null && u.friends.contains(t.userId) ? 1 : 0);
        el(x, "workPhone", t.profile.get("phonenum.work"));
        el(x, "homePhone", t.profile.get("phonenum.family"));
        el(x, "email", t.profile.get("email.family"));
        return Reply.xml(x.append("</FriendInfo>"));
    }

    private Reply friendsList(Req req) {
        Account u = byId.get(req.p("uid"));
        StringBuilder x = new StringBuilder("<friends>");
        if (u != null) {
            for (String id : u.friends) {
                Account f = byId.get(id);
                x.append("<item>");
                el(x, "uid", f.userId);
                el(x, "name", f.name());
                el(x, "nickname", f.name());
                el(x, "logo", f.logo);
                el(x, "grade", "1");
                el(x, "signature", f.signature);
                el(x, "phoneNum", f.userAccount);
                el(x, "status", pusher.isOnline(f.userId) ? "1" : "0");
                x.append("</item>");
            }
        }
        return Reply.xml(x.append("</friends>"));
    }

    private Reply updateProfile(Req req) {
        Account a = byId.get(req.header("uid"));
        if (a == null) {
            return simple("28306513", "unknown user");
        }
        if (req.header("logo").length() > 0) {
            a.logo = req.header("logo");
        }
        try {
            if (req.header("nickname").length() > 0) {
                a.nickName = URLDecoder.decode(req.header("nickname"), "UTF-8");
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        if (req.header("sex").length() > 0) {
            a.sex = req.header("sex");
        }
        return simple(OK, "");
    }

    private Reply updatePassword(Req req) {
        Account a = byId.get(req.header("uid"));
        if (a == null || (a.password != null && !a.password.equals(req.header("oldPassword")))) {
            return Reply.json(Json.map("resultCode", "70002003"));
        }
        a.password = req.header("newPassword");
        return Reply.json(Json.map("resultCode", OK));
    }

    private Reply resetNewPassword(Req req) {
        String uid = req.p("uid");
        Account a = accounts.get(uid);
        if (a == null) {
            a = accounts.get(uid.startsWith("+") ? number(uid) : "00" + uid);
        }
        if (a == null) {
            return Reply.json(Json.map("resultCode", "70002001"));
        }
        a.password = req.p("newPsw");
        return Reply.json(Json.map("resultCode", OK));
    }

    private static final String[] PRIVACY_TAGS = {"", "friendstatus", "locationinfst", "strangesessionst", "blogstatus", "contactstatus", "cardinfstatus"};

    private Reply privacySave(Req req) {
        Account a = byId.get(req.p("uid"));
        if (a == null) {
            return Reply.json(Json.map("resultCode", "28306513", "resultMessage", "unknown user"));
        }
        String body = req.text();
        for (int type = 1; type < PRIVACY_TAGS.length; type++) {
            Matcher m = Pattern.compile("<" + PRIVACY_TAGS[type] + ">\\s*(\\d+)\\s*</").matcher(body);
            if (m.find()) {
                a.privacy[type] = Integer.parseInt(m.group(1));
            }
        }
        return Reply.json(Json.map("resultCode", OK, "resultMessage", "success"));
    }

    private Reply privacyQuery(Req req) {
        Account a = byId.get(req.p("uid"));
        if (a == null) {
            return Reply.json(Json.map("resultCode", "28306513", "resultMessage", "unknown user", "viewId", req.p("viewId"), "PrivacyInfo", new ArrayList<Object>()));
        }
        List<Object> list = new ArrayList<Object>();
        for (int type = 1; type <= 6; type++) {
            list.add(Json.map("Type", type, "PrivacyValue", a.privacy[type]));
        }
        return Reply.json(Json.map("resultCode", OK, "resultMessage", "success", "viewId", req.p("viewId"), "PrivacyInfo", list));
    }

    /** kind 0: the list, 1: add the posted entries, 2: remove the posted numbers. */
    private Reply blacklist(Req req, int kind) {
        Account a = byId.get(req.p("uid"));
        if (a == null) {
            return Reply.json(Json.map("resultCode", "28306513"));
        }
        Object posted = req.json == null ? null : req.json.get(kind == 1 ? "blacklist" : "numbers");
        if (posted instanceof List) {
            for (Object o : (List<?>) posted) {
                if (kind == 1 && o instanceof Map) {
                    a.blocked.put(String.valueOf(((Map<?, ?>) o).get("number")), String.valueOf(((Map<?, ?>) o).get("name")));
                } else if (kind == 2) {
                    // The app sends a removed number as PhoneNumbers.normalizePhoneNumber writes it,
                    // while the add sent it as it was: compare both in that form.
                    String cc = req.header("country_code");
                    String gone = normalized(String.valueOf(o), cc);
                    a.blocked.keySet().removeIf(k -> normalized(k, cc).equals(gone));
                }
            }
        }
        List<Object> list = new ArrayList<Object>();
        for (Map.Entry<String, String> e : a.blocked.entrySet()) {
            list.add(Json.map("name", e.getValue(), "number", e.getKey()));
        }
        return Reply.json(Json.map("resultCode", OK, "blacklist", list));
    }

    // ------------------------------------------------------------------------------------------ relations

    private static Reply simple(String code, String desc) {
        return Reply.xml("<result><resultCode>" + code + "</resultCode><errorDesc>" + esc(desc) + "</errorDesc></result>");
    }

    private Reply relation(Req req, int kind) {
        Account t = byId.get(req.p("uid"));
        Account u = byId.get(req.p("viewerID"));
        if (t == null || u == null || t == u) {
            return simple("28306513", "unknown user");
        }
        switch (kind) {
            case 1:
                u.following.add(t.userId);
                pusher.push(t.userId, "<follower xmlns=\"jabber:follower:event\" result=\"" + esc(u.userId) + "\"/>");
                break;
            case 2:
                u.following.remove(t.userId);
                break;
            case 3:
                // The app tells the user that the request waits for an answer (ConfirmFriendRequest).
                return request(u, t);
            default:
                u.friends.remove(t.userId);
                t.friends.remove(u.userId);
        }
        return simple(OK, "");
    }

    private String requestAttrs(Account from, String id, String result) {
        return "fromUser=\"" + esc(from.userId) + "\" photoUrl=\"" + esc(from.logo) + "\" statusText=\"" + esc(from.signature)
                + "\" nickName=\"" + esc(from.name()) + "\" name=\"" + esc(from.name()) + "\" friendRequestID=\"" + id
                + "\" result=\"" + result + "\"";
    }

    private Reply friendRequest(Req req) {
        Account t = byId.get(req.p("uid"));
        Account u = byId.get(req.p("friendID"));
        if (t == null || u == null || t == u) {
            return simple("28306513", "unknown user");
        }
        return request(u, t);
    }

    /** A friend request from u that waits for t's answer. */
    private Reply request(Account u, Account t) {
        if (u.friends.contains(t.userId)) {
            return simple("28301001", "already friends");
        }
        String id = String.valueOf(nextId++);
        friendRequests.put(id, new String[] {u.userId, t.userId});
        pusher.push(t.userId, "<sendfriendrequest xmlns=\"jabber:sendfriendrequest:event\" " + requestAttrs(u, id, "0") + "/>");
        return simple(OK, "");
    }

    private Reply confirmFriend(Req req) {
        String[] r = friendRequests.get(req.p("friendRequestID"));
        if (r == null || !r[1].equals(req.p("uid"))) {
            return Reply.text(200, "3");
        }
        friendRequests.remove(req.p("friendRequestID"));
        Account from = byId.get(r[0]);
        Account to = byId.get(r[1]);
        if ("1".equals(req.p("action"))) {
            from.friends.add(to.userId);
            to.friends.add(from.userId);
            from.following.add(to.userId);
            to.following.add(from.userId);
            pusher.push(from.userId, "<newfriend xmlns=\"jabber:newfriend:event\" " + requestAttrs(to, req.p("friendRequestID"), "1") + "/>");
        } else {
            pusher.push(from.userId, "<cancelRequest xmlns=\"jabber:cancelRequest:event\" " + requestAttrs(to, req.p("friendRequestID"), "2") + "/>");
        }
        return Reply.text(200, "1");
    }

    private static int num(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private void person(StringBuilder x, Account a, String tag) {
        x.append('<').append(tag).append('>');
        el(x, "UID", a.userId);
        el(x, "name", a.name());
        el(x, "photoURL", a.logo);
        el(x, "ratingType", "1");
        el(x, "relativeNote", a.signature);
        el(x, "countOfFollowee", a.following.size());
        el(x, "city", a.profile.get("city"));
        el(x, "relationship", "");
        el(x, "status", pusher.isOnline(a.userId) ? "1" : "0");
        x.append("</").append(tag).append('>');
    }

    /** kind 0: whom uid follows, 1: who follows uid, 2: uid's friends. */
    private Reply relationList(Req req, String tag, String uid, int kind) {
        Account a = byId.get(uid);
        List<Account> list = new ArrayList<Account>();
        if (a != null) {
            for (Account o : accounts.values()) {
                if ((kind == 0 && a.following.contains(o.userId)) || (kind == 1 && o.following.contains(uid))
                        || (kind == 2 && a.friends.contains(o.userId))) {
                    list.add(o);
                }
            }
        }
        int size = num(req.p("itemcount"), 25);
        int page = Math.max(1, num(req.p("pageno"), 1));
        StringBuilder x = new StringBuilder("<list>");
        el(x, "totalCount", list.size());
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
            person(x, list.get(i), tag);
        }
        return Reply.xml(x.append("</list>"));
    }

    private Reply acquaintances(Req req) {
        Account u = byId.get(req.p("uid"));
        StringBuilder x = new StringBuilder("<list>");
        if (u != null) {
            Set<String> seen = new LinkedHashSet<String>();
            for (String f : u.friends) {
                for (String ff : byId.get(f).friends) {
                    if (!ff.equals(u.userId) && !u.friends.contains(ff) && !u.following.contains(ff) && seen.add(ff)) {
                        person(x, byId.get(ff), "acqaintance");
                    }
                }
            }
        }
        return Reply.xml(x.append("</list>"));
    }

    // ------------------------------------------------------------------------------------------ micro-blog

    private Reply upload(Req req, String dir, boolean file) {
        if (req.body.length == 0) {
            return Reply.json(Json.map("msg", "failure", "resultCode", "28303016", "returnCode", "28303016"));
        }
        String type = req.header("type").length() > 0 ? req.header("type") : "bin";
        String name = req.p("caption").length() > 0 ? req.p("caption") : nextId + "." + type;
        String path = "/" + dir + "/" + (nextId++) + "/" + name;
        files.put(path, req.body);
        if (file) {
            return Reply.json(Json.map("returnCode", OK, "msg", "success", "url", base(req) + path.substring(1)));
        }
        return Reply.json(Json.map("msg", "success", "resultCode", OK, "callbackImgUrl", path));
    }

    private Reply file(Req req) {
        byte[] data = files.get(req.path);
        if (data == null) {
            return Reply.text(404, "not found");
        }
        Reply r = new Reply();
        r.type = "application/octet-stream";
        String range = req.header("Range");
        // Only the first range of the header is served. A suffix range such as bytes=-100 does not
        // match, so the whole file comes back with 200, which HTTP allows in place of a partial
        // answer.
        Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
        if (m.find()) {
            int from = Math.min(Integer.parseInt(m.group(1)), data.length);
            int to = m.group(2).length() > 0 ? Math.min(Integer.parseInt(m.group(2)), data.length - 1) : data.length - 1;
            r.status = 206;
            r.body = java.util.Arrays.copyOfRange(data, from, Math.max(from, to + 1));
            r.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        } else {
            r.body = data;
        }
        return r;
    }

    private Feed newFeed(String uid, String content) {
        Feed f = new Feed();
        f.id = nextId++;
        f.uid = uid;
        f.time = System.currentTimeMillis();
        f.content = content;
        for (Account a : byId.values()) {
            if (content.contains("@" + a.name())) {
                f.mentioned.add(a.userId);
                // The app counts each "newfeed" push as "someone mentioned me".
                pusher.push(a.userId, "<newfeed xmlns=\"jabber:newfeed:event\" result=\"" + esc(uid) + "\"/>");
            }
        }
        feeds.add(0, f);
        return f;
    }

    private static Reply posted() {
        return Reply.json(Json.map("msg", "success", "resultCode", OK));
    }

    private static Reply notPosted(String code) {
        return Reply.json(Json.map("msg", "failure", "resultCode", code));
    }

    private Reply publish(Req req) {
        Account u = byId.get(req.p("uid"));
        String content = req.p("newHumorStr");
        if (u == null || content.trim().length() == 0) {
            return notPosted("28306513");
        }
        Feed f = newFeed(u.userId, content);
        Matcher pic = Pattern.compile("(https?://\\S+?/img/\\S+)").matcher(content);
        if (pic.find()) {
            f.pic = pic.group(1);
        }
        if (req.p("longitude").length() > 0 && req.p("latitude").length() > 0) {
            f.longitude = Double.parseDouble(req.p("longitude"));
            f.latitude = Double.parseDouble(req.p("latitude"));
        }
        return posted();
    }

    private Feed feed(String id) {
        for (Feed f : feeds) {
            if (String.valueOf(f.id).equals(id)) {
                return f;
            }
        }
        return null;
    }

    private Reply comment(Req req) {
        Feed f = feed(req.p("feedId"));
        Account u = byId.get(req.p("loginId"));
        if (f == null || u == null) {
            return notPosted("28303016");
        }
        f.comments.add(new String[] {u.userId, req.p("commentContent"), String.valueOf(System.currentTimeMillis())});
        pusher.push(f.uid, "<newcomment xmlns=\"jabber:comment:event\" result=\"" + f.id + "\"/>");
        return posted();
    }

    private Reply forward(Req req) {
        Feed f = feed(req.p("feedId"));
        Account u = byId.get(req.p("loginId"));
        if (f == null || u == null) {
            return notPosted("28303016");
        }
        Feed fw = newFeed(u.userId, req.p("forwardTitle"));
        fw.root = f.root != null ? f.root : f;
        return posted();
    }

    private Reply talk(Req req) {
        Account u = byId.get(req.p("loginId"));
        Account t = byId.get(req.p("userId"));
        if (u == null || t == null) {
            return notPosted("28306513");
        }
        newFeed(u.userId, "@" + t.name() + " " + req.p("dialogcontent"));
        return posted();
    }

    /** The user whose app asks: its msisdn header holds the number it logged in with (or its id). */
    private Account asker(Req req) {
        Account u = byId.get(req.header("msisdn"));
        return u != null ? u : accounts.get(number(req.header("msisdn")));
    }

    private Reply location(Req req) {
        Account u = asker(req);
        if (u != null && req.p("longitude").length() > 0) {
            u.longitude = Double.parseDouble(req.p("longitude"));
            u.latitude = Double.parseDouble(req.p("latitude"));
        }
        return Reply.json(Json.map("msg", "success"));
    }

    private Reply deleteFeed(Req req) {
        Feed f = feed(req.p("feedId"));
        if (f == null || !f.uid.equals(req.p("uid"))) {
            return Reply.json(Json.map("resultCode", "28303016"));
        }
        feeds.remove(f);
        return Reply.json(Json.map("resultCode", OK));
    }

    private List<Feed> feedsBy(String uid) {
        List<Feed> list = new ArrayList<Feed>();
        for (Feed f : feeds) {
            if (f.uid.equals(uid)) {
                list.add(f);
            }
        }
        return list;
    }

    private List<Feed> mentions(String uid) {
        List<Feed> list = new ArrayList<Feed>();
        for (Feed f : feeds) {
            if (f.mentioned.contains(uid)) {
                list.add(f);
            }
        }
        return list;
    }

    private static final Pattern TOPIC = Pattern.compile("#([^#]+)#");

    private Map<String, Integer> topicCounts(List<Feed> list) {
        Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
        for (Feed f : list) {
            Matcher m = TOPIC.matcher(f.content);
            while (m.find()) {
                counts.put(m.group(1), counts.containsKey(m.group(1)) ? counts.get(m.group(1)) + 1 : 1);
            }
        }
        return counts;
    }

    private List<Feed> topicFeeds(String topic) {
        String t = topic;
        for (int i = 0; i < 2 && t.contains("%"); i++) {
            try {
                t = URLDecoder.decode(t, "UTF-8");
            } catch (java.io.UnsupportedEncodingException | IllegalArgumentException e) {
                break;
            }
        }
        List<Feed> list = new ArrayList<Feed>();
        for (Feed f : feeds) {
            if (f.content.contains("#" + t + "#")) {
                list.add(f);
            }
        }
        return list;
    }

    private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    private List<Feed> nearbyFeeds(Req req) {
        List<Feed> list = new ArrayList<Feed>();
        double lat = Double.parseDouble(req.p("latitude").length() > 0 ? req.p("latitude") : "0");
        double lon = Double.parseDouble(req.p("longitude").length() > 0 ? req.p("longitude") : "0");
        double range = num(req.p("range"), 10);
        for (Feed f : feeds) {
            if (!Double.isNaN(f.latitude) && distanceKm(lat, lon, f.latitude, f.longitude) <= range) {
                list.add(f);
            }
        }
        return list;
    }

    private List<Feed> timeline(String uid) {
        Account u = byId.get(uid);
        List<Feed> list = new ArrayList<Feed>();
        for (Feed f : feeds) {
            if (f.uid.equals(uid) || (u != null && (u.following.contains(f.uid) || u.friends.contains(f.uid)))) {
                list.add(f);
            }
        }
        return list;
    }

    private static String time(long ms) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
        return fmt.format(new Date(ms));
    }

    private void mblog(StringBuilder x, Feed f) {
        Account a = byId.get(f.uid);
        x.append("<mblog>");
        el(x, "uid", f.uid);
        el(x, "mblogid", f.id);
        el(x, "nick", a == null ? f.uid : a.name());
        el(x, "portrait", a == null ? "" : a.logo);
        el(x, "smallportrait", a == null ? "" : a.logo);
        el(x, "feedType", f.root == null ? "0" : "1");
        el(x, "source", "android");
        el(x, "time", time(f.time));
        int rt = 0;
        for (Feed o : feeds) {
            if (o.root == f) {
                rt++;
            }
        }
        el(x, "rtnum", rt);
        el(x, "commentnum", f.comments.size());
        el(x, "content", f.content);
        if (f.pic.length() > 0) {
            x.append("<pic>");
            el(x, "pictitle", "");
            el(x, "picurl", f.pic);
            el(x, "smallpicurl", f.pic);
            el(x, "picdescription", "");
            x.append("</pic>");
        }
        if (f.root != null) {
            Account ra = byId.get(f.root.uid);
            el(x, "rtrootid", f.root.id);
            el(x, "rtrootnick", ra == null ? f.root.uid : ra.name());
            el(x, "rtcontent", f.root.content);
            if (f.root.pic.length() > 0) {
                x.append("<rtpic>");
                el(x, "rtpictitle", "");
                el(x, "rtpicurl", f.root.pic);
                el(x, "rtsmallpicurl", f.root.pic);
                el(x, "rtpicdescription", "");
                x.append("</rtpic>");
            }
        }
        x.append("</mblog>");
    }

    private Reply feedList(Req req, List<Feed> list) {
        int size = num(req.p("itemcount"), num(req.p("resultSize"), 10));
        // nearby lists send the page number as startNum
        int page = Math.max(1, num(req.params.containsKey("startNum") ? req.p("startNum") : req.p("pageno"), 1));
        StringBuilder x = new StringBuilder("<feeds>");
        el(x, "sid", req.p("uid"));
        el(x, "count", list.size());
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
            mblog(x, list.get(i));
        }
        return Reply.xml(x.append("</feeds>"));
    }

    private Reply feedDetail(Req req) {
        Feed f = feed(req.p("feedId"));
        StringBuilder x = new StringBuilder("<detail>");
        if (f == null) {
            el(x, "resultCode", "28303016");
            el(x, "resultMsg", "deleted");
            return Reply.xml(x.append("</detail>"));
        }
        el(x, "resultCode", OK);
        el(x, "resultMsg", "success");
        mblog(x, f);
        x.append("<commentlist>");
        for (String[] c : f.comments) {
            Account a = byId.get(c[0]);
            x.append("<comment>");
            el(x, "cmuid", c[0]);
            el(x, "cmnick", a == null ? c[0] : a.name());
            el(x, "cmportrait", a == null ? "" : a.logo);
            el(x, "cmcontent", c[1]);
            el(x, "cmtime", time(Long.parseLong(c[2])));
            x.append("</comment>");
        }
        return Reply.xml(x.append("</commentlist></detail>"));
    }

    private Reply topics(Req req) {
        Map<String, Integer> counts = topicCounts(feedsBy(req.p("uid")));
        int size = 10;
        int page = Math.max(1, num(req.p("pageno"), 1));
        StringBuilder x = new StringBuilder("<topics>");
        el(x, "count", (counts.size() + size - 1) / size);
        List<String> names = new ArrayList<String>(counts.keySet());
        for (int i = (page - 1) * size; i < Math.min(names.size(), page * size); i++) {
            x.append("<topicinfo>");
            el(x, "topictext", names.get(i));
            el(x, "totalcount", counts.get(names.get(i)));
            x.append("</topicinfo>");
        }
        return Reply.xml(x.append("</topics>"));
    }

    // ------------------------------------------------------------------------------------------ search

    /** One person as the search lists show them; followStatus "1" when the asker follows them, else "2". */
    private Map<String, Object> searchItem(Account a, Account asker) {
        return Json.map("uuid", a.userId, "name", a.name(), "nickname", a.name(), "photoURL", a.logo,
                "city", str(a.profile.get("city")), "major", str(a.profile.get("occupation")), "relativeNote", a.signature,
                "ratingType", "1", "countOfFollower", String.valueOf(followers(a.userId)),
                "followStatus", asker != null && asker.following.contains(a.userId) ? "1" : "2",
                "onlineStatus", pusher.isOnline(a.userId) ? "1" : "0");
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }

    private Reply people(Req req, List<Account> list, int max) {
        List<Object> items = new ArrayList<Object>();
        Account asker = asker(req);
        for (int i = 0; i < Math.min(max, list.size()); i++) {
            items.add(searchItem(list.get(i), asker));
        }
        return Reply.json(Json.map("totalNum", items.size(), "list", items));
    }

    private Reply search(Req req) {
        List<Account> list = new ArrayList<Account>();
        String phone = req.p("phoNum");
        String email = req.p("email");
        String name = req.p("name");
        for (Account a : accounts.values()) {
            if ((phone.length() > 0 && a.userAccount.endsWith(phone))
                    || (email.length() > 0 && a.profile.containsValue(email))
                    || (name.length() > 0 && a.name().toLowerCase().contains(name.toLowerCase()))) {
                list.add(a);
            }
        }
        return people(req, list, 25);
    }

    private Reply ranking(Req req) {
        List<Account> list = new ArrayList<Account>(accounts.values());
        Collections.sort(list, (a, b) -> followers(b.userId) - followers(a.userId));
        return people(req, list, num(req.p("resultSize"), 25));
    }

    private Reply relationship(Req req) {
        List<Account> list = new ArrayList<Account>();
        for (Account a : accounts.values()) {
            boolean match = true;
            for (Map.Entry<String, String> e : req.params.entrySet()) {
                String k = e.getKey();
                if (k.equals("startNum") || k.equals("pageLength") || k.equals("uid") || e.getValue().length() == 0) {
                    continue;
                }
                if (k.equals("gender")) {
                    match &= e.getValue().equals(a.sex);
                    continue;
                }
                String v = e.getValue().toLowerCase();
                boolean found = false;
                for (Map.Entry<String, String> pf : a.profile.entrySet()) {
                    if (pf.getValue() != null && pf.getValue().toLowerCase().contains(v)) {
                        found = true;
                    }
                }
                match &= found || a.name().toLowerCase().contains(v);
            }
            if (match) {
                list.add(a);
            }
        }
        int start = Math.max(1, num(req.p("startNum"), 1)) - 1;
        return people(req, list.subList(Math.min(start, list.size()), list.size()), num(req.p("pageLength"), 25));
    }

    private Reply hotTopics(Req req) {
        Map<String, Integer> counts = topicCounts(feeds);
        List<String> names = new ArrayList<String>(counts.keySet());
        Collections.sort(names, (a, b) -> counts.get(b) - counts.get(a));
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < Math.min(names.size(), num(req.p("resultSize"), 25)); i++) {
            list.add(Json.map("title", names.get(i), "followNum", String.valueOf(counts.get(names.get(i)))));
        }
        return Reply.json(Json.map("totalNum", list.size(), "list", list));
    }

    private Reply searchBy(Req req, String field, String value) {
        List<Account> list = new ArrayList<Account>();
        for (Account a : accounts.values()) {
            for (Map.Entry<String, String> e : a.profile.entrySet()) {
                if ((e.getKey().equals(field) || e.getKey().startsWith(field + ".")) && value.length() > 0
                        && value.equalsIgnoreCase(e.getValue()) && !list.contains(a)) {
                    list.add(a);
                }
            }
        }
        return people(req, list, 25);
    }

    private Reply nearbyPeople(Req req) {
        double lat = Double.parseDouble(req.p("latitude").length() > 0 ? req.p("latitude") : "0");
        double lon = Double.parseDouble(req.p("longitude").length() > 0 ? req.p("longitude") : "0");
        List<Account> list = new ArrayList<Account>();
        for (Account a : accounts.values()) {
            if (!Double.isNaN(a.latitude)) {
                list.add(a);
            }
        }
        Collections.sort(list, (a, b) -> Double.compare(distanceKm(lat, lon, a.latitude, a.longitude), distanceKm(lat, lon, b.latitude, b.longitude)));
        List<Object> items = new ArrayList<Object>();
        int start = Math.max(1, num(req.p("startNum"), 1)) - 1;
        Account asker = asker(req);
        for (int i = start; i < Math.min(list.size(), start + num(req.p("length"), 25)); i++) {
            Map<String, Object> item = searchItem(list.get(i), asker);
            item.put("distance", String.valueOf(Math.round(distanceKm(lat, lon, list.get(i).latitude, list.get(i).longitude) * 1000)));
            items.add(item);
        }
        return Reply.json(Json.map("totalNum", items.size(), "list", items));
    }

    private Reply greetingCards(Req req) {
        List<Object> list = new ArrayList<Object>();
        for (Map<String, Object> c : cards) {
            if (req.p("tag").length() == 0 || req.p("tag").equals(c.get("tags"))) {
                list.add(c);
            }
        }
        int size = Math.max(1, num(req.p("resultSize"), 10));
        int page = Math.max(1, num(req.p("pageNum"), 1));
        List<Object> pageItems = list.subList(Math.min(list.size(), (page - 1) * size), Math.min(list.size(), page * size));
        return Reply.json(Json.map("returnCode", "000000", "msg", "success", "totalCount", list.size(), "resultList", pageItems));
    }

    // ------------------------------------------------------------------------------------------ maps

    /** The places a typed place search finds near any fix: type, name. */
    private static final String[][] PLACES = {
        {"food", "Noodle House"}, {"food", "Corner Cafe"}, {"shopping_mall", "Central Mall"},
        {"lodging", "Station Hotel"}, {"travel_agency", "Sunny Tours"}, {"amusement_park", "Fun Park"},
        {"general_contractor", "Handy Repairs"}, {"school", "Park School"}, {"health", "City Clinic"},
        {"finance", "Harbour Bank"},
    };

    /**
     * Geocoding answers name the place by its coordinates; place search answers from the query's own name, or with
     * the places of the types it asks for.
     */
    private Reply maps(Req req) {
        // Every static map request gets the same 64 by 64 one-colour PNG, whatever size, centre or
        // markers it asks for. The public maps service draws the requested area at the requested
        // size.
        if (req.path.endsWith("/staticmap")) {
            Reply r = new Reply();
            r.type = "image/png";
            r.body = Png.solid(64, 64, 0xc8d8c0);
            return r;
        }
        // A request with neither latlng nor location, such as a lookup by address, is answered as
        // the point 0,0 ("Place 0,0"). The public geocoder resolves the address instead.
        String[] ll = (req.p("latlng").length() > 0 ? req.p("latlng") : req.p("location")).split(",");
        String lat = ll.length > 1 ? ll[0].trim() : "0";
        String lng = ll.length > 1 ? ll[1].trim() : "0";
        String place = "Place " + lat + "," + lng;
        if (req.path.contains("/place/search/")) {
            List<Object> results = new ArrayList<Object>();
            if (req.p("types").length() > 0) {
                // A typed search lists the places of those types ("a|b") that the stand-in knows, by name if asked.
                for (String[] known : PLACES) {
                    // The search radius and the distance are ignored, and every match is placed at
                    // the query's own point. An empty name matches every place of the asked types,
                    // so types=food gives Noodle House and Corner Cafe.
                    if (("|" + req.p("types") + "|").contains("|" + known[0] + "|")
                            && known[1].toLowerCase().contains(req.p("name").toLowerCase())) {
                        // Here lat and lng are written as JSON strings such as "31.2", while the
                        // public service sends them as numbers.
                        results.add(Json.map("name", known[1], "types", Collections.singletonList(known[0]),
                                "reference", known[1], "geometry", Json.map("location", Json.map("lat", lat, "lng", lng))));
                    }
                }
                return Reply.json(Json.map("status", results.isEmpty() ? "ZERO_RESULTS" : "OK", "results", results));
            }
            // An untyped search always gives exactly one made-up result with status OK, never
            // ZERO_RESULTS. For example, name=Tea and location=31.2,121.5 give "Tea near
            // 31.2,121.5" with reference "31.2,121.5".
            String name = req.p("name").length() > 0 ? req.p("name") : "Place";
            results.add(Json.map("name", name + " near " + lat + "," + lng, "reference", lat + "," + lng,
                    "geometry", Json.map("location", Json.map("lat", lat, "lng", lng))));
            return Reply.json(Json.map("status", "OK", "results", results));
        }
        if (req.path.contains("/place/details/")) {
            // Details carry only formatted_address, made as "Place " plus the reference. The
            // public service also returns the place's name, geometry and other fields.
            return Reply.json(Json.map("status", "OK", "result", Json.map("formatted_address", "Place " + req.p("reference"))));
        }
        List<Object> components = new ArrayList<Object>();
        components.add(component(lat + "-" + lng, "street_number"));
        components.add(component("Route " + lat, "route"));
        components.add(component("District " + lng, "sublocality"));
        // Names come from the coordinate text: latlng=31.23,121.47 gives street_number
        // "31.23-121.47", "City 31" and "Province 121". There is always one result with status OK,
        // where the public geocoder returns real names and several results of differing precision.
        components.add(component("City " + lat.split("\\.")[0], "locality"));
        components.add(component("Province " + lng.split("\\.")[0], "administrative_area_level_1"));
        components.add(component("Country", "country"));
        List<Object> results = new ArrayList<Object>();
        results.add(Json.map("formatted_address", place, "address_components", components));
        return Reply.json(Json.map("status", "OK", "results", results));
    }

    private static Map<String, Object> component(String name, String type) {
        List<Object> types = new ArrayList<Object>();
        types.add(type);
        return Json.map("long_name", name, "short_name", name, "types", types);
    }
}
