// Stands in for the app's own HTTP backend (the paths in com.zentanix.api.Api) and for the outside
// services the app reaches through it: the cloud storage's uploads (/upload, /files/NAME), Weibo's
// short links (/2/short_url/shorten.json, resolved at /s/CODE) and user lookup (/2/users/show.json),
// WeChat's login (/sns/oauth2/access_token, /sns/userinfo), and the SMS gateway (verification codes
// are printed to System.out). A JDK HttpServer; the data lives in memory, seeded from
// /backend/data.json, and every answer is computed from it and from the request's parameters (query
// string and form body). Sessions are kept by the "sid" cookie.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import javax.imageio.ImageIO;

public class BackendServer implements HttpHandler {

    private static final int PAGE = 5, ARTICLE_PAGE = 4, USER_PAGE = 12;
    private static final Gson GSON = new Gson();

    /** The live data: cities, categories, shops, users, likes, articles, codes, submissions. */
    public final JsonObject data;
    private final HttpServer server;
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Random random = new Random();

    private BackendServer(int port) throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("/backend/data.json");
        data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        in.close();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    /** Starts a server on 127.0.0.1:port; port 0 takes a free one. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in listening on http://127.0.0.1:" + s.port());
    }

    /** One request: its path without trailing slash, parameters, host:port, and session user. */
    private static class Req {
        HttpExchange ex;
        String path, host;
        Map<String, String> p = new HashMap<>();
        Integer uid;

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        String abs(String path) {
            return path.startsWith("/") ? "http://" + host + path : path;
        }
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req();
            r.ex = ex;
            r.host = ex.getRequestHeaders().getFirst("Host");
            if (r.host == null) r.host = "127.0.0.1:" + port();
            r.path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            if (r.path.length() > 1 && r.path.endsWith("/")) r.path = r.path.substring(0, r.path.length() - 1);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            parseForm(ex.getRequestURI().getRawQuery(), r.p);
            if (type == null || !type.startsWith("multipart/")) parseForm(new String(body, StandardCharsets.UTF_8), r.p);
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            if (cookie != null) {
                for (String c : cookie.split(";\\s*")) {
                    if (c.startsWith("sid=")) r.uid = sessions.get(c.substring(4));
                }
            }
            if (r.path.startsWith("/img/")) {
                send(ex, 200, "image/png", picture(r.path));
            } else if (r.path.startsWith("/files/")) {
                byte[] f = files.get(r.path.substring(7));
                // A name that was never uploaded still answers 200 with a picture made from the
                // path, where the cloud storage answers not found for a missing file.
                send(ex, 200, f == null ? "image/png" : "application/octet-stream", f == null ? picture(r.path) : f);
            } else if (r.path.startsWith("/s/") && data.getAsJsonObject("shorts").has(r.path.substring(3))) {
                ex.getResponseHeaders().set("Location", data.getAsJsonObject("shorts").get(r.path.substring(3)).getAsString());
                send(ex, 302, "text/plain", new byte[0]);
            } else if (r.path.startsWith("/a/") || r.path.startsWith("/share/")) {
                String html = html(r);
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8", (html == null ? "not found" : html).getBytes(StandardCharsets.UTF_8));
            } else if (r.path.equals("/upload")) {
                json(ex, upload(r, body, type));
            } else {
                Object answer = api(r);
                if (answer == null) {
                    send(ex, 404, "application/json; charset=utf-8", GSON.toJson(err("error: no such api")).getBytes(StandardCharsets.UTF_8));
                } else {
                    json(ex, answer);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", GSON.toJson(err("error: " + e)).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object api(Req r) {
        switch (r.path) {
            case "/common/city":
                return ok("list", data.get("cities"));
            case "/other/qcloud":
                return ok("data", qcloud());
            case "/other/init":
                return init(r);
            case "/shop/our":
                return ok("shopdata", page(cards(r, shops(city(r.s("cityId")), 0), null), r.i("page", 1), PAGE));
            case "/renqi":
            case "/near":
                return categoryShops(r);
            case "/dailybillboard":
                return top(r);
            case "/search":
                return search(r);
            case "/shop/detail":
                return shopDetail(r);
            case "/index/black_category":
                return categories(r);
            case "/article/black_list":
                return articles(r);
            case "/common/verifycode2":
                return sendCode(r);
            case "/common/verifycode":
                return r.s("code").length() > 0 && r.s("code").equals(code(r.s("phone"))) ? ok() : err("error: wrong code");
            case "/user/register":
                return register(r);
            case "/user/login":
                return login(r);
            case "/user/password":
                return resetPassword(r);
            case "/user/edit":
                return edit(r);
            case "/userlike":
                return like(r);
            case "/shop/collect/list":
                return likers(r);
            case "/user/actionhistory":
                return history(r);
            case "/shop/errata":
                return store("errata", r, "shopid", "content");
            case "/user/feedback":
                return store("feedback", r, "userid", "email", "version", "channel", "content");
            case "/addshop":
                return store("published", r, "title", "category", "star", "khname", "localtion", "longitude",
                        "latitude", "service", "describ", "time", "khphone");
            case "/2/short_url/shorten.json":
                return shorten(r);
            case "/sns/oauth2/access_token":
                return wxToken(r);
            case "/sns/userinfo":
                return wxUser(r);
            case "/2/users/show.json":
                // Any non-empty access_token passes, and it is not tied to the uid asked for;
                // Weibo rejects a token that is not valid or has expired.
                if (r.s("access_token").isEmpty()) return m("error", "invalid_access_token", "error_code", 21332);
                return m("id", r.s("uid"), "idstr", r.s("uid"), "screen_name", "微博用户" + r.s("uid"), "name", "微博用户" + r.s("uid"),
                        "profile_image_url", r.abs("/img/weibo_" + r.s("uid") + ".png"), "gender", "m");
            default:
                return null;
        }
    }

    // ---- start, cities, shops

    /** The start images (the one for the "city" parameter, if given, first) and the version. */
    private Object init(Req r) {
        List<Object> starts = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("starts")) {
            JsonObject o = e.getAsJsonObject();
            Object item = m("city", str(o, "city"), "img", r.abs(str(o, "img")));
            if (str(o, "city").equals(r.s("city"))) starts.add(0, item);
            else starts.add(item);
        }
        return ok("data", m("init_data", starts, "version", data.get("version")));
    }

    /** A city by id, pinyin or name; an unknown or empty value gives the first city. */
    private JsonObject city(String v) {
        for (JsonElement e : data.getAsJsonArray("cities")) {
            JsonObject c = e.getAsJsonObject();
            if (v.equals(str(c, "id")) || v.equalsIgnoreCase(str(c, "pinyin")) || v.equals(str(c, "name"))) return c;
        }
        return data.getAsJsonArray("cities").get(0).getAsJsonObject();
    }

    /** Shops of a city (all cities for null), of a category (0 for all), most liked first. */
    private List<JsonObject> shops(JsonObject city, int category) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("shops")) {
            JsonObject s = e.getAsJsonObject();
            if ((city == null || num(s, "city") == num(city, "id")) && (category == 0 || num(s, "category") == category)) list.add(s);
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return num(b, "likenum") - num(a, "likenum");
            }
        });
        return list;
    }

    /** The item of a data array whose key is the id, or null. */
    private JsonObject byId(String array, String key, int id) {
        for (JsonElement e : data.getAsJsonArray(array)) {
            if (num(e.getAsJsonObject(), key) == id) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject shop(int id) {
        return byId("shops", "id", id);
    }

    private JsonObject category(int id) {
        JsonObject c = byId("categories", "id", id);
        return c == null ? new JsonObject() : c;
    }

    private Map<String, Object> tag(Req r, JsonObject cat) {
        int id = num(cat, "id");
        return m("id", id, "name", str(cat, "name"), "icon", r.abs("/img/category" + id + ".png"),
                "icon_map", r.abs("/img/category" + id + "_map.png"), "tag_type", 0);
    }

    /** A shop as the lists show it; distance in metres from the point, if given. */
    private Map<String, Object> card(Req r, JsonObject s, double[] from) {
        Map<String, Object> c = m("id", num(s, "id"), "name", str(s, "name"), "title", str(s, "title"),
                "img", r.abs("/img/shop" + num(s, "id") + ".png"), "show_img", true, "address", str(s, "address"),
                "likenum", num(s, "likenum"), "lat", s.get("lat").getAsDouble(), "lng", s.get("lng").getAsDouble(),
                "recommend_reason", str(s, "intro"), "root_type", 0, "space_tag", tag(r, category(num(s, "category"))));
        if (from != null) c.put("distance", Math.round(distance(from, s)));
        return c;
    }

    private List<Object> cards(Req r, List<JsonObject> shops, double[] from) {
        List<Object> list = new ArrayList<>();
        for (JsonObject s : shops) list.add(card(r, s, from));
        return list;
    }

    /** One page of items: cupage, prepage, nextpage (0 on the last page) and current_objects. */
    private static Map<String, Object> page(List<?> items, int page, int size) {
        page = Math.max(page, 1);
        int from = Math.min((page - 1) * size, items.size()), to = Math.min(from + size, items.size());
        return m("cupage", page, "prepage", page - 1, "nextpage", to < items.size() ? page + 1 : 0,
                "current_objects", new ArrayList<Object>(items.subList(from, to)));
    }

    /** A category's shops in a city: by popularity (/renqi) or by distance from the geohash (/near). */
    private Object categoryShops(Req r) {
        JsonObject city = city(r.s("city"));
        int category = r.i("categoryid", 0);
        final double[] from = decodeGeohash(r.s("geohash"));
        List<JsonObject> list = shops(city, category);
        if (r.path.equals("/near") && from != null) {
            Collections.sort(list, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return Double.compare(distance(from, a), distance(from, b));
                }
            });
        }
        return ok("shareurl", r.abs("/share/tag/" + category + "?city=" + str(city, "pinyin")),
                "shopdata", page(cards(r, list, from), r.i("page", 1), PAGE));
    }

    /** The city's most liked shops, topped up from other cities to at least six (the hot words). */
    private Object top(Req r) {
        List<JsonObject> list = shops(city(r.s("cityId")), 0);
        for (JsonObject s : shops(null, 0)) {
            if (list.size() >= 6) break;
            if (!list.contains(s)) list.add(s);
        }
        return ok("localdata", m("shop", cards(r, list.subList(0, Math.min(10, list.size())), null)));
    }

    private Object search(Req r) {
        String k = r.s("keyword").trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject s : shops(city(r.s("city")), 0)) {
            String text = str(s, "name") + str(s, "title") + str(s, "address") + str(s, "intro") + str(category(num(s, "category")), "name");
            if (k.length() > 0 && text.contains(k)) found.add(s);
        }
        return ok("shareurl", r.abs("/share/search?keyword=" + k), "shopdata",
                page(cards(r, found, decodeGeohash(r.s("geohash"))), r.i("page", 1), PAGE));
    }

    private Object shopDetail(Req r) {
        JsonObject s = shop(r.i("shopid", -1));
        if (s == null) return err("error: no such shop");
        int id = num(s, "id");
        JsonObject city = city(str(s, "city"));
        String img = r.abs("/img/shop" + id + ".png");
        String content = "<div><h2>" + xml(str(s, "title")) + "</h2><p>" + xml(str(s, "intro")) + "</p><img src=\"" + img
                + "\" width=\"600\" height=\"400\"/><p><strong>营业时间</strong></p><p>" + xml(str(s, "shop_time"))
                + "</p><p><strong>地址</strong></p><p>" + xml(str(s, "address")) + "</p></div>";
        Map<String, Object> info = m("id", id, "name", str(s, "name"), "title", str(s, "title"), "img", img, "show_img", true,
                "address", str(s, "address"), "phone", str(s, "phone"), "city", str(city, "name"),
                "location", str(city, "name") + str(s, "address"), "position", str(s, "lat") + "," + str(s, "lng"),
                "shop_time", str(s, "shop_time"), "content", content, "share_url", r.abs("/share/shop/" + id),
                "space", tag(r, category(num(s, "category"))), "has_liked", r.uid != null && findLike(r.uid, 0, id) >= 0);
        List<JsonObject> near = shops(city, num(s, "category"));
        for (JsonObject o : shops(city, 0)) if (!near.contains(o)) near.add(o);
        near.remove(s);
        List<Object> recommend = cards(r, near.subList(0, Math.min(5, near.size())), null);
        return ok("data", info, "useravatar", users(r, likersOf(id)),
                "recommendshop", Collections.singletonList(m("title", "附近还有", "recommendshop", recommend)));
    }

    /** The category grid with shop counts, and six random shops (of the "city" parameter, if given). */
    private Object categories(Req r) {
        List<Object> tags = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("categories")) {
            Map<String, Object> t = tag(r, e.getAsJsonObject());
            t.put("shopcnt", shops(null, num(e.getAsJsonObject(), "id")).size());
            tags.add(t);
        }
        List<JsonObject> all = shops(r.s("city").length() > 0 ? city(r.s("city")) : null, 0);
        Collections.shuffle(all, random);
        return ok("tag_data", tags, "random_shop_data", cards(r, all.subList(0, Math.min(6, all.size())), null));
    }

    private Object articles(Req r) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("articles")) list.add(article(r, e.getAsJsonObject()));
        return ok("data", page(list, r.i("page", 1), ARTICLE_PAGE));
    }

    private Map<String, Object> article(Req r, JsonObject a) {
        return m("id", num(a, "id"), "title", str(a, "title"), "keywords", str(a, "keywords"),
                "img", r.abs(str(a, "img")), "url", r.abs("/a/" + num(a, "id")));
    }

    private JsonObject articleById(int id) {
        return byId("articles", "id", id);
    }

    // ---- accounts

    private String code(String phone) {
        JsonElement c = data.getAsJsonObject("codes").get(phone);
        return c == null ? "" : c.getAsString();
    }

    private Object sendCode(Req r) {
        if (r.s("phone").isEmpty()) return err("error: no phone");
        String code = String.valueOf(100000 + random.nextInt(900000));
        data.getAsJsonObject("codes").addProperty(r.s("phone"), code);
        System.out.println("[sms] verification code for " + r.s("phone") + ": " + code);
        return ok();
    }

    private JsonObject user(int id) {
        return byId("users", "user_id", id);
    }

    private JsonObject userBy(String key, String value) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            if (!value.isEmpty() && value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject newUser(String name, String phone, String password, String avatar) {
        int id = 0;
        for (JsonElement e : data.getAsJsonArray("users")) id = Math.max(id, num(e.getAsJsonObject(), "user_id"));
        JsonObject u = new JsonObject();
        u.addProperty("user_id", id + 1);
        u.addProperty("name", name);
        u.addProperty("phone", phone);
        u.addProperty("password", password);
        u.addProperty("head_photo", avatar);
        data.getAsJsonArray("users").add(u);
        return u;
    }

    /** The user as the app stores it (DataBean). */
    private Map<String, Object> userData(Req r, JsonObject u) {
        return m("user_id", num(u, "user_id"), "name", str(u, "name"), "sign", str(u, "sign"), "email", str(u, "email"),
                "phone", str(u, "phone"), "head_photo", r.abs(str(u, "head_photo")), "livehouse", num(u, "livehouse"));
    }

    private Object register(Req r) {
        if (r.s("phone").isEmpty() || r.s("password").isEmpty()) return err("请填写手机号和密码");
        if (userBy("phone", r.s("phone")) != null) return err("该手机号已注册");
        return ok("data", userData(r, newUser(r.s("username"), r.s("phone"), r.s("password"), r.s("avatar"))));
    }

    /** Account login (username is the phone or the name), or a service's login when Loginid is sent. */
    private Object login(Req r) {
        JsonObject u;
        if (!r.s("Loginid").isEmpty()) {
            String third = r.s("type") + ":" + r.s("Loginid");
            u = userBy("third", third);
            if (u == null) {
                u = newUser(r.s("name"), "", "", r.s("logo"));
                u.addProperty("third", third);
                if (!r.s("unionid").isEmpty()) u.addProperty("unionid", r.s("unionid"));
            }
        } else {
            u = userBy("phone", r.s("username"));
            if (u == null) u = userBy("name", r.s("username"));
            if (u == null || !str(u, "password").equals(r.s("password"))) return err("用户名或密码错误");
        }
        String sid = Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
        sessions.put(sid, num(u, "user_id"));
        r.ex.getResponseHeaders().add("Set-Cookie", "sid=" + sid + "; Path=/");
        return ok("data", userData(r, u));
    }

    private Object resetPassword(Req r) {
        JsonObject u = userBy("phone", r.s("phone"));
        if (u == null) return err("该手机号未注册");
        if (r.s("code").isEmpty() || !r.s("code").equals(code(r.s("phone")))) return err("error: wrong code");
        if (r.s("newpassword").isEmpty()) return err("请填写新密码");
        u.addProperty("password", r.s("newpassword"));
        return ok();
    }

    /** Profile edit of the session's user; empty values leave their fields as they are. */
    private Object edit(Req r) {
        JsonObject u = r.uid == null ? null : user(r.uid);
        if (u == null) return err("error: not logged in");
        JsonObject other = userBy("phone", r.s("phone"));
        if (other != null && other != u) return err("registered phone");
        for (String k : new String[]{"name", "sign", "email", "phone", "avatar"}) {
            if (!r.s(k).isEmpty()) u.addProperty(k.equals("avatar") ? "head_photo" : k, r.s(k));
        }
        return ok("data", userData(r, u));
    }

    // ---- likes of the session's user (objecttype 0 shop, 3 article)

    private int findLike(int uid, int type, int id) {
        JsonArray likes = data.getAsJsonArray("likes");
        for (int i = 0; i < likes.size(); i++) {
            JsonObject l = likes.get(i).getAsJsonObject();
            if (num(l, "user") == uid && num(l, "type") == type && num(l, "id") == id) return i;
        }
        return -1;
    }

    private Object like(Req r) {
        if (r.uid == null) return err("error: not logged in");
        int type = r.i("objecttype", 0), id = r.i("objectid", -1), at = findLike(r.uid, type, id);
        JsonObject shop = type == 0 ? shop(id) : null;
        if (type == 0 ? shop == null : articleById(id) == null) return err("error: no such object");
        if (r.s("is_like").equals("0")) {
            if (at >= 0) {
                data.getAsJsonArray("likes").remove(at);
                if (shop != null) shop.addProperty("likenum", Math.max(0, num(shop, "likenum") - 1));
            }
        } else if (at < 0) {
            JsonObject l = new JsonObject();
            l.addProperty("user", r.uid);
            l.addProperty("type", type);
            l.addProperty("id", id);
            l.addProperty("date", now());
            data.getAsJsonArray("likes").add(l);
            if (shop != null) shop.addProperty("likenum", num(shop, "likenum") + 1);
        }
        return ok();
    }

    private List<JsonObject> likersOf(int shopId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("likes")) {
            JsonObject l = e.getAsJsonObject();
            JsonObject u = user(num(l, "user"));
            if (num(l, "type") == 0 && num(l, "id") == shopId && u != null) list.add(u);
        }
        return list;
    }

    /** Users as the likers' lists show them (UserItemBean). */
    private List<Object> users(Req r, List<JsonObject> users) {
        List<Object> list = new ArrayList<>();
        for (JsonObject u : users) {
            list.add(m("user_id", num(u, "user_id"), "user__username", str(u, "name"),
                    "user__avatar", r.abs(str(u, "head_photo")), "user__sign", str(u, "sign")));
        }
        return list;
    }

    private Object likers(Req r) {
        Map<String, Object> p = page(users(r, likersOf(r.i("shopid", -1))), r.i("page", 1), USER_PAGE);
        return ok("data", p.get("current_objects"));
    }

    /**
     * A user's liked objects of a type (shops unless type is 3), newest first, 12 a page: as the
     * collection reads them (likedata) and as the user's page reads them (list). userid 0 or empty
     * is the session's user.
     */
    private Object history(Req r) {
        Integer uid = r.i("userid", 0) > 0 ? Integer.valueOf(r.i("userid", 0)) : r.uid;
        if (uid == null) return err("error: not logged in");
        int type = r.i("type", 0) == 3 ? 3 : 0, size = r.i("pagesize", 0) > 0 ? r.i("pagesize", 0) : USER_PAGE;
        List<Object> items = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("likes")) {
            JsonObject l = e.getAsJsonObject();
            if (num(l, "user") != uid || num(l, "type") != type) continue;
            Map<String, Object> item;
            if (type == 0) {
                JsonObject s = shop(num(l, "id"));
                if (s == null) continue;
                Map<String, Object> card = card(r, s, null);
                card.put("has_liked", true);
                item = m("name", str(s, "name"), "content", str(s, "title"), "img", card.get("img"), "object_data", card);
            } else {
                JsonObject a = articleById(num(l, "id"));
                if (a == null) continue;
                item = m("name", str(a, "title"), "content", str(a, "title"), "img", r.abs(str(a, "img")), "url", r.abs("/a/" + num(a, "id")));
            }
            item.put("id", items.size() + 1);
            item.put("root_id", num(l, "id"));
            item.put("root_type", type);
            item.put("date", str(l, "date"));
            item.put("has_liked", true);
            items.add(0, item);
        }
        Map<String, Object> p = page(items, r.i("page", 1), size);
        return ok("likedata", p, "list", p.get("current_objects"));
    }

    /** Keeps a submission (correction, feedback, published shop) with its user and date. */
    private Object store(String list, Req r, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.addProperty(k, r.s(k));
        if (r.uid != null) o.addProperty("user_id", r.uid);
        o.addProperty("date", now());
        data.getAsJsonArray(list).add(o);
        return ok("msg", "提交成功");
    }

    // ---- outside services: uploads, short links

    /** The upload sign, with a secret id and key made for this answer alone (short-term keys). */
    private JsonObject qcloud() {
        JsonObject sign = data.getAsJsonObject("qcloud").deepCopy();
        // These keys are random and nothing checks them: /upload takes any multipart request
        // without a sign, unlike the cloud storage, which refuses an upload whose signature does
        // not verify.
        sign.addProperty("secret_id", "tmp-" + Long.toHexString(random.nextLong()));
        sign.addProperty("secret_key", Long.toHexString(random.nextLong()));
        return sign;
    }

    /** Keeps the multipart part "file" and answers its URL without scheme. */
    private Object upload(Req r, byte[] body, String type) {
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) return err("error: not multipart");
        byte[] boundary = ("--" + type.substring(b + 9).replace("\"", "").split(";")[0]).getBytes(StandardCharsets.ISO_8859_1);
        int start = 0;
        while ((start = indexOf(body, boundary, start)) >= 0) {
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int end = headEnd < 0 ? -1 : indexOf(body, boundary, headEnd);
            if (end < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            if (head.contains("name=\"file\"")) {
                String ext = head.matches("(?s).*filename=\"[^\"]*\\.(\\w+)\".*") ? "." + head.replaceAll("(?s).*filename=\"[^\"]*\\.(\\w+)\".*", "$1") : "";
                String name = System.currentTimeMillis() + "_" + random.nextInt(10000) + ext;
                byte[] file = new byte[Math.max(0, end - 2 - (headEnd + 4))];
                System.arraycopy(body, headEnd + 4, file, 0, file.length);
                files.put(name, file);
                return ok("url", r.host + "/files/" + name);
            }
            start = end;
        }
        return err("error: no file");
    }

    /** WeChat's code-for-token exchange: the code stands for the WeChat user (openid); the token belongs to it. */
    private Object wxToken(Req r) {
        // appid, secret and grant_type are not read, and one code can be exchanged any number of
        // times. The same code always gives the same openid and token, both built from its hash,
        // whereas WeChat checks the app's credentials and takes each code only once.
        if (r.s("code").isEmpty()) return m("errcode", 40029, "errmsg", "invalid code");
        String id = Integer.toHexString(r.s("code").hashCode());
        return m("access_token", "wxtoken-" + id, "expires_in", 7200, "openid", "o" + id, "scope", "snsapi_userinfo", "unionid", "u" + id);
    }

    /** The WeChat user behind a token and its openid. */
    private Object wxUser(Req r) {
        String id = r.s("openid").replaceFirst("^o", "");
        // The only check is that the token matches the openid. The token never expires here,
        // although the answer to the exchange gives expires_in as 7200 seconds, after which a
        // WeChat token stops working.
        if (id.isEmpty() || !r.s("access_token").equals("wxtoken-" + id)) return m("errcode", 40001, "errmsg", "invalid credential");
        return m("openid", "o" + id, "nickname", "微信用户" + id.substring(0, Math.min(4, id.length())), "sex", 1,
                "headimgurl", r.abs("/img/wx_" + id + ".png"), "unionid", "u" + id);
    }

    /** Weibo's short link answer: {"urls":[{"url_short","url_long","type","result"}]}. */
    private Object shorten(Req r) {
        // Only one url_long is read, and a repeated parameter keeps its last value; access_token
        // is not checked. Weibo's shorten call takes several long links in one request and
        // requires a valid token.
        String longUrl = r.s("url_long");
        List<Object> urls = new ArrayList<>();
        if (!longUrl.isEmpty()) {
            String code = null;
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("shorts").entrySet()) {
                if (e.getValue().getAsString().equals(longUrl)) code = e.getKey();
            }
            if (code == null) {
                code = Integer.toString(data.getAsJsonObject("shorts").size() + 1000, 36);
                data.getAsJsonObject("shorts").addProperty(code, longUrl);
            }
            urls.add(m("url_short", r.abs("/s/" + code), "url_long", longUrl, "type", 0, "result", true));
        }
        return m("urls", urls);
    }

    // ---- pages and pictures

    /** An article (/a/ID), a shop's (/share/shop/ID) or a category's (/share/tag/ID) share page. */
    private String html(Req r) {
        String[] parts = r.path.split("/");
        int id = parts.length > 0 ? toInt(parts[parts.length - 1]) : -1;
        String title, body;
        if (r.path.startsWith("/a/") && articleById(id) != null) {
            JsonObject a = articleById(id);
            title = str(a, "title");
            body = "<img src=\"" + r.abs(str(a, "img")) + "\" width=\"100%\"/><p>" + xml(str(a, "body")) + "</p>";
        } else if (r.path.startsWith("/share/shop/") && shop(id) != null) {
            JsonObject s = shop(id);
            title = str(s, "name");
            body = "<p>" + xml(str(s, "title")) + "</p><p>" + xml(str(s, "address")) + "</p>";
        } else if (r.path.startsWith("/share/")) {
            title = r.path.startsWith("/share/tag/") ? str(category(id), "name") : r.s("keyword");
            StringBuilder sb = new StringBuilder();
            for (JsonObject s : r.path.startsWith("/share/tag/") ? shops(city(r.s("city")), id) : new ArrayList<JsonObject>()) {
                sb.append("<p>").append(xml(str(s, "name"))).append("</p>");
            }
            body = sb.toString();
        } else {
            return null;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + xml(title) + "</title></head><body><h2>"
                + xml(title) + "</h2>" + body + "</body></html>";
    }

    /** A small PNG for any picture name: a colour from the name with a lighter disc. */
    private byte[] picture(String name) {
        boolean square = name.contains("/u") || name.contains("avatar") || name.contains("weibo") || name.contains("category");
        int w = square ? 96 : name.contains("start") ? 180 : 240, h = square ? 96 : name.contains("start") ? 320 : 150;
        int rgb = java.awt.Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
        int light = java.awt.Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.2f, 0.97f);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int rad = Math.min(w, h) / 3;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int dx = x - w / 2, dy = y - h / 2;
                img.setRGB(x, y, dx * dx + dy * dy < rad * rad ? light : rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    // ---- helpers

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    private static Map<String, Object> ok(Object... kv) {
        Map<String, Object> map = m("code", 1, "msg", "ok");
        map.putAll(m(kv));
        return map;
    }

    private static Map<String, Object> err(String msg) {
        return m("code", 0, "msg", msg);
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String k) {
        return toInt(str(o, k));
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The centre of a geohash cell as {lat, lng}, or null for an empty or bad hash. */
    static double[] decodeGeohash(String hash) {
        if (hash.isEmpty() || hash.equals("0")) return null;
        double[] lat = {-90, 90}, lng = {-180, 180};
        boolean even = true;
        for (char c : hash.toCharArray()) {
            int v = "0123456789bcdefghjkmnpqrstuvwxyz".indexOf(c);
            if (v < 0) return null;
            for (int bit = 4; bit >= 0; bit--) {
                double[] range = even ? lng : lat;
                range[((v >> bit) & 1) == 1 ? 0 : 1] = (range[0] + range[1]) / 2;
                even = !even;
            }
        }
        return new double[]{(lat[0] + lat[1]) / 2, (lng[0] + lng[1]) / 2};
    }

    private static double distance(double[] from, JsonObject s) {
        double la1 = Math.toRadians(from[0]), la2 = Math.toRadians(s.get("lat").getAsDouble());
        double dLng = Math.toRadians(s.get("lng").getAsDouble() - from[1]);
        double a = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            String[] kv = pair.split("=", 2);
            try {
                into.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            } catch (IOException | IllegalArgumentException e) {
                // a malformed pair is left out
            }
        }
    }

    private static int indexOf(byte[] in, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= in.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (in[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void json(HttpExchange ex, Object answer) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
