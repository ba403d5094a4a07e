/*
 * Turns most Api methods into one HTTP call built from a path constant, name/value pairs and the
 * caller's callback, which is passed on unchanged. get and post both run the constant through
 * url() and params(). url() drops the constant's query and any scheme and host, then prefixes the
 * base URL read from AppConfig on each call, so a changed base URL applies to later requests.
 * params() merges the constant's query with the method's pairs into an ordered map. downloadImg
 * alone calls OkHttpUtils with its URL as given.
 */
package com.zentanix.api;

import com.wman.sheep.okhttputils.OkHttpUtils;
import com.wman.sheep.okhttputils.callback.AbsCallback;
import com.wman.sheep.okhttputils.callback.DialogCallback;
import com.wman.sheep.okhttputils.callback.FileCallback;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.wman.sheep.okhttputils.callback.StringCallback;
import com.zentanix.AppConfig;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends each request to its constant's path with the arguments under their parameter names:
 * reads as GET (query string), writes as POST (form body).
 */
public class ApiImpl implements Api {

    /**
     * params is read as alternating names and values, for example "cityId", "12", "page", 2.
     */
    private static void get(String path, AbsCallback callback, Object... params) {
        OkHttpUtils.get(url(path), params(path, params), callback);
    }

    private static void post(String path, AbsCallback callback, Object... params) {
        OkHttpUtils.post(url(path), params(path, params), callback);
    }

    /**
     * A relative path joins the base URL; an outside service's absolute URL goes to the same base
     * by its path. A query in the constant is sent as parameters.
     */
    private static String url(String path) {
        // The query is cut off here and parsed again by params(), so it reaches the server as
        // parameters rather than as part of the URL.
        int q = path.indexOf('?');
        if (q >= 0) path = path.substring(0, q);
        // The pattern matches only at the start, and only http or https plus the host up to the
        // first slash; a relative path passes unchanged. "/city/list?x=1" becomes base +
        // "/city/list", and an absolute constant whose path is /2/users/show.json becomes base +
        // "/2/users/show.json".
        return AppConfig.getApiBaseUrl() + path.replaceFirst("^https?://[^/]+", "");
    }

    private static Map<String, String> params(String path, Object[] params) {
        // Insertion order is kept, so query pairs come first, then the method's pairs in argument
        // order. A repeated name takes the later value but keeps its first position.
        Map<String, String> map = new LinkedHashMap<>();
        int q = path.indexOf('?');
        if (q >= 0) {
            for (String pair : path.substring(q + 1).split("&")) {
                // The limit of 2 keeps any further = in the value. "k=a=b" gives k → "a=b", "flag"
                // gives flag → "", and the empty piece in "a=1&&b=2" is skipped.
                String[] kv = pair.split("=", 2);
                if (kv[0].length() > 0) map.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
        }
        for (int i = 0; i < params.length; i += 2) {
            // A null value is sent as an empty string and any other value through String.valueOf,
            // so page 2 becomes "2".
            map.put((String) params[i], params[i + 1] == null ? "" : String.valueOf(params[i + 1]));
        }
        return map;
    }

    /**
     * No pairs are given, so only parameters written into the constant's query are sent.
     */
    @Override public void getCities(JsonCallback jsonCallback) { get(GET_CITY, jsonCallback); }
    @Override public void getThemeList(String cityId, int page, JsonCallback jsonCallback) { get(GET_THEME_LIST, jsonCallback, "cityId", cityId, "page", page); }
    /**
     * Account login and both thridLogin overloads post to the same LOGIN endpoint and differ only
     * in the fields they send.
     */
    @Override public void login(String username, String password, JsonCallback jsonCallback) { post(LOGIN, jsonCallback, "username", username, "password", password); }

    @Override
    public void thridLogin(String type, String Loginid, String name, String logo, String sex, String ph, String logintype, JsonCallback jsonCallback) {
        // In LoginActivity, the QQ and Weibo logins use this overload, which sends no unionid.
        post(LOGIN, jsonCallback, "type", type, "Loginid", Loginid, "name", name, "logo", logo, "sex", sex, "ph", ph, "logintype", logintype);
    }

    @Override
    public void thridLogin(String type, String Loginid, String name, String logo, String sex, String ph, String logintype, String unionid, JsonCallback jsonCallback) {
        // Sends the same fields as the shorter overload, plus unionid.
        post(LOGIN, jsonCallback, "type", type, "Loginid", Loginid, "name", name, "logo", logo, "sex", sex, "ph", ph, "logintype", logintype, "unionid", unionid);
    }

    @Override
    public void register(String username, String phone, String password, String avatar, JsonCallback jsonCallback) {
        post(Register, jsonCallback, "username", username, "phone", phone, "password", password, "avatar", avatar);
    }

    /**
     * Both verification-code calls post the phone; checkCode also sends the code.
     */
    @Override public void getCode(String phone, JsonCallback jsonCallback) { post(GET_CODE, jsonCallback, "phone", phone); }
    @Override public void checkCode(String code, String phone, JsonCallback jsonCallback) { post(CHECK_CODE, jsonCallback, "code", code, "phone", phone); }
    /** query is the exchange's query (appid, secret, code, grant_type), which GET_WXTOKEN ends ready for. */
    @Override public void getAccessToken(String query, JsonCallback jsonCallback) { get(GET_WXTOKEN + query, jsonCallback); }
    /**
     * Like getAccessToken above, these go through url() and reach the base URL by path.
     * getAccessToken's appended query is split by params(): "appid=A&code=C" gives appid → A and
     * code → C. Here the token and id are sent as query pairs.
     */
    @Override public void getWXuserInfo(String access_token, String openid, JsonCallback jsonCallback) { get(GET_WXUSERINFO, jsonCallback, "access_token", access_token, "openid", openid); }
    @Override public void getSinaUser(String access_token, String uid, JsonCallback jsonCallback) { get(GET_SinaUser, jsonCallback, "access_token", access_token, "uid", uid); }
    /**
     * StringCallback receives the reply as text; url_long is sent as a query parameter.
     */
    @Override public void getShortUrl(String url_long, StringCallback stringCallback) { get(shortUrl, stringCallback, "url_long", url_long); }

    @Override
    public void findPassword(String phone, String code, String newpassword, JsonCallback jsonCallback) {
        // Posts the phone, the code and the new password together; any null among them is sent as
        // an empty value.
        post(Findpwd, jsonCallback, "phone", phone, "code", code, "newpassword", newpassword);
    }

    @Override
    public void editeInfo(String name, String sign, String email, String phone, String avatar, JsonCallback jsonCallback) {
        // Every profile field is posted on each edit, so a field left null is sent as empty rather
        // than left out.
        post(Edite, jsonCallback, "name", name, "sign", sign, "email", email, "phone", phone, "avatar", avatar);
    }

    /**
     * Ints go out as decimal text through params(), for example page 1 and pagesize 10.
     */
    @Override public void GetGuideList(String cityname, int page, int pagesize, JsonCallback jsonCallback) { get(GET_GUIDE_LIST, jsonCallback, "cityname", cityname, "page", page, "pagesize", pagesize); }
    @Override public void getsign(JsonCallback jsonCallback) { get(GET_SIGN, jsonCallback); }
    @Override public void getAD(String address, JsonCallback jsonCallback) { get(GET_AD, jsonCallback, "address", address); }
    /**
     * page is a String here, unlike the int pages elsewhere; both reach the server as text.
     */
    @Override public void getAlbumList(String page, JsonCallback jsonCallback) { get(ALBUM_LIST, jsonCallback, "page", page); }
    @Override public void getAlbumDetail(String id, JsonCallback jsonCallback) { get(ALBUM_DETAIL, jsonCallback, "id", id); }
    /**
     * The two getHotList overloads call different endpoints: GET_HOT with category, city and page,
     * and Hot_List with only a city id.
     */
    @Override public void getHotList(String categoryid, String city, String page, JsonCallback jsonCallback) { get(GET_HOT, jsonCallback, "categoryid", categoryid, "city", city, "page", page); }
    @Override public void getHotList(String cityid, JsonCallback jsonCallback) { get(Hot_List, jsonCallback, "cityid", cityid); }
    @Override public void getRankList(JsonCallback jsonCallback) { get(RANK_LIST, jsonCallback); }
    /**
     * GET_NEAR also serves getNearshopList and getNearList; each sends its own set of fields.
     */
    @Override public void getRecommendshopList(String cityid, int page, JsonCallback jsonCallback) { get(GET_NEAR, jsonCallback, "cityid", cityid, "page", page); }
    @Override public void getRelpy(JsonCallback jsonCallback) { get(GET_RELPY, jsonCallback); }
    @Override public void getShop(String shopid, JsonCallback jsonCallback) { get(GET_SHOP, jsonCallback, "shopid", shopid); }
    @Override public void getShopCollectList(String shopid, int page, JsonCallback jsonCallback) { get(SHOP_USER_COLLECT_LIST, jsonCallback, "shopid", shopid, "page", page); }
    @Override public void getShopTagId(JsonCallback jsonCallback) { get(GET_NEAR_SHOP_FROM_TAG, jsonCallback); }
    /**
     * Both discoveryShop overloads call DISCOVERY_SHOP, one by city id and one by latitude and
     * longitude.
     */
    @Override public void discoveryShop(String cityId, JsonCallback jsonCallback) { get(DISCOVERY_SHOP, jsonCallback, "cityId", cityId); }
    @Override public void discoveryShop(String lat, String lon, JsonCallback jsonCallback) { get(DISCOVERY_SHOP, jsonCallback, "lat", lat, "lon", lon); }
    @Override public void getVideoList(int page, int pagesize, JsonCallback jsonCallback) { get(VIDEO_LIST, jsonCallback, "page", page, "pagesize", pagesize); }
    @Override public void getVideoHeader(JsonCallback jsonCallback) { get(VIDEO_LIST, jsonCallback); }
    @Override public void openPrice(JsonCallback jsonCallback) { get(OPEN_PRICE, jsonCallback); }
    @Override public void wishPrice(JsonCallback jsonCallback) { get(WISH_PRICE, jsonCallback); }
    @Override public void getTopList(String cityId, JsonCallback jsonCallback) { get(GET_TOP_DATA, jsonCallback, "cityId", cityId); }
    @Override public void getMomentsTopic(String cityId, String date, JsonCallback jsonCallback) { get(GET_MOMENTS_TOPIC, jsonCallback, "cityId", cityId, "date", date); }
    @Override public void getComment(String objectid, String userid, String page, JsonCallback jsonCallback) { get(GET_COMMENT, jsonCallback, "objectid", objectid, "userid", userid, "page", page); }
    /**
     * Posts the comment id, with type as its decimal text.
     */
    @Override public void thumbupcomment(String commentid, int type, JsonCallback jsonCallback) { post(Thumbupcomment, jsonCallback, "commentid", commentid, "type", type); }
    @Override public void getCollection(String userid, String page, JsonCallback jsonCallback) { get(GET_COLLECTION, jsonCallback, "userid", userid, "page", page); }
    @Override public void getIsVip(JsonCallback jsonCallback) { get(IS_VIP, jsonCallback); }
    @Override public void getVipShopList(JsonCallback jsonCallback) { get(GET_VIP_SHOP_LIST, jsonCallback); }
    /**
     * The no-argument getVipShopList above calls the same endpoint with no pairs; this one sends
     * city, position and page.
     */
    @Override public void getVipShopList(String cityId, String lat, String lon, int page, JsonCallback jsonCallback) { get(GET_VIP_SHOP_LIST, jsonCallback, "cityId", cityId, "lat", lat, "lon", lon, "page", page); }

    /**
     * All five order-writing methods below post to GET_ORDER and differ only in which fields they
     * send. This one carries orderStatus and no date or time.
     */
    @Override
    public void CreateOrder(String shopid, String orderid, String orderStatus, String username, String userphone, JsonCallback jsonCallback) {
        post(GET_ORDER, jsonCallback, "shopid", shopid, "orderid", orderid, "orderStatus", orderStatus, "username", username, "userphone", userphone);
    }

    @Override
    public void CreateOrder(String shopid, String orderid, String date, String time, String username, String userphone, JsonCallback jsonCallback) {
        // Sends date and time in place of orderStatus.
        post(GET_ORDER, jsonCallback, "shopid", shopid, "orderid", orderid, "date", date, "time", time, "username", username, "userphone", userphone);
    }

    @Override
    public void CreateOrder(String shopid, String orderid, String date, String time, String username, String userphone, String remark, String price, JsonCallback jsonCallback) {
        // The fullest form, which adds remark and price.
        post(GET_ORDER, jsonCallback, "shopid", shopid, "orderid", orderid, "date", date, "time", time, "username", username, "userphone", userphone, "remark", remark, "price", price);
    }

    @Override
    public void CreateNewOrder(String shopid, String orderid, String date, String time, String username, String userphone, String remark, JsonCallback jsonCallback) {
        // Same as the previous form, without price.
        post(GET_ORDER, jsonCallback, "shopid", shopid, "orderid", orderid, "date", date, "time", time, "username", username, "userphone", userphone, "remark", remark);
    }

    @Override
    public void updateOrder(String orderid, String shopid, String date, String username, String userphone, JsonCallback jsonCallback) {
        // Sends date without time, and puts orderid first.
        post(GET_ORDER, jsonCallback, "orderid", orderid, "shopid", shopid, "date", date, "username", username, "userphone", userphone);
    }

    @Override public void blackList(int page, JsonCallback jsonCallback) { get(black_list, jsonCallback, "page", page); }
    /**
     * getALLType sends this same request.
     */
    @Override public void blackCategory(JsonCallback jsonCallback) { get(black_category, jsonCallback); }
    /**
     * The two getShopList overloads differ only in whether pagesize is sent.
     */
    @Override public void getShopList(String cityId, int page, int pagesize, JsonCallback jsonCallback) { get(SHOP_LIST, jsonCallback, "cityId", cityId, "page", page, "pagesize", pagesize); }
    @Override public void getShopList(String cityId, int page, JsonCallback jsonCallback) { get(SHOP_LIST, jsonCallback, "cityId", cityId, "page", page); }
    /**
     * cityId is an int here and goes out as its decimal text.
     */
    @Override public void getCbdShopFromTag(int cityId, int page, int pagesize, String tag, JsonCallback jsonCallback) { get(GET_CBD_SHOP_FROM_TAG, jsonCallback, "cityId", cityId, "page", page, "pagesize", pagesize, "tag", tag); }
    @Override public void getWanngoList(String userid, JsonCallback jsonCallback) { get(wanngoList, jsonCallback, "userid", userid); }

    /**
     * Liking and unliking share IS_like; is_like tells them apart.
     */
    @Override public void addLike(String objectid, String objecttype, JsonCallback jsonCallback) { post(IS_like, jsonCallback, "objectid", objectid, "objecttype", objecttype, "is_like", 1); }
    /**
     * is_like goes out as "0" here and as "1" in addLike.
     */
    @Override public void deletLike(String objectid, String objecttype, JsonCallback jsonCallback) { post(IS_like, jsonCallback, "objectid", objectid, "objecttype", objecttype, "is_like", 0); }

    /**
     * type, pagesize and page are ints and are sent as text.
     */
    @Override public void getUserDynamic(String userid, int type, int pagesize, int page, JsonCallback jsonCallback) { get(USER_DYNAMIC, jsonCallback, "userid", userid, "type", type, "pagesize", pagesize, "page", page); }
    @Override public void getWishList(int page, JsonCallback jsonCallback) { get(GET_WISH_LIST, jsonCallback, "page", page); }
    @Override public void getWishDetail(String wishid, JsonCallback jsonCallback) { get(GET_WISH_DETAIL, jsonCallback, "wishid", wishid); }
    @Override public void getHandpickedList(String cityname, int type, int page, JsonCallback jsonCallback) { get(HANDPICKED_LIST, jsonCallback, "cityname", cityname, "type", type, "page", page); }
    @Override public void getStayDetail(String userid, JsonCallback jsonCallback) { get(GET_STAY_DETAIL, jsonCallback, "userid", userid); }
    /**
     * Posts the shop id together with the content text.
     */
    @Override public void shopErrata(String shopid, String content, JsonCallback jsonCallback) { post(SHOP_ERRATA, jsonCallback, "shopid", shopid, "content", content); }

    @Override
    public void publishShop(String title, String category, String star, String khname, String localtion, String longitude, String latitude, String service, String describ, String time, String khphone, DialogCallback dialogCallback) {
        // Field names are sent exactly as written here, including localtion and describ; this
        // method takes a DialogCallback instead of a JsonCallback.
        post(PUBLISH_SHOP, dialogCallback, "title", title, "category", category, "star", star, "khname", khname, "localtion", localtion, "longitude", longitude,
                "latitude", latitude, "service", service, "describ", describ, "time", time, "khphone", khphone);
    }

    @Override
    public void applyLoans(String name, String loans, String id, String time, String phone, String desc, JsonCallback jsonCallback) {
        post(LOANS, jsonCallback, "name", name, "loans", loans, "id", id, "time", time, "phone", phone, "desc", desc);
    }

    @Override
    public void pushComment(String objectid, String userid, String content, String data, JsonCallback jsonCallback) {
        post(PUSH_COMMENT, jsonCallback, "objectid", objectid, "userid", userid, "content", content, "data", data);
    }

    @Override
    public void feedBack(String userid, String email, String version, String channel, String content, DialogCallback dialogCallback) {
        // Like publishShop, this takes a DialogCallback; the version and channel are posted with
        // the message.
        post(FEED_BACK, dialogCallback, "userid", userid, "email", email, "version", version, "channel", channel, "content", content);
    }

    @Override public void getTopicHistory(int page, JsonCallback jsonCallback) { get(GET_TOPIC_HISTORY, jsonCallback, "page", page); }

    @Override
    public void buyVideo(String user, String pay, String objectid, String objecttype, String extra, String remark, JsonCallback jsonCallback) {
        // Posts all six fields; any null among them is sent as empty.
        post(BUY_VIDEO, jsonCallback, "user", user, "pay", pay, "objectid", objectid, "objecttype", objecttype, "extra", extra, "remark", remark);
    }

    @Override public void getShopHuntingList(String cityId, String state, JsonCallback jsonCallback) { get(shop_hunting, jsonCallback, "cityId", cityId, "state", state); }
    /**
     * getOrderDetail and getOrder read GET_ORDER with GET, while cancelOrder posts to it; the
     * method and the fields set the action apart.
     */
    @Override public void getOrderDetail(String userId, JsonCallback jsonCallback) { get(GET_ORDER, jsonCallback, "userId", userId); }
    @Override public void cancelOrder(String orderid, String customer, JsonCallback jsonCallback) { post(GET_ORDER, jsonCallback, "orderid", orderid, "customer", customer); }

    @Override
    public void interest(String cityId, String interest, String score_data, String score, String score_cnt, int poi, int remark, JsonCallback jsonCallback) {
        // poi and remark are ints sent as text; the rest are sent as given.
        post(INTEREST, jsonCallback, "cityId", cityId, "interest", interest, "score_data", score_data, "score", score, "score_cnt", score_cnt, "poi", poi, "remark", remark);
    }

    /**
     * The reply goes to a StringCallback rather than being parsed as JSON.
     */
    @Override public void getOrder(String id, StringCallback stringCallback) { get(GET_ORDER, stringCallback, "id", id); }

    /**
     * img is the picture's own URL.
     */
    @Override public void downloadImg(String img, FileCallback fileCallback) { OkHttpUtils.get(img, new LinkedHashMap<String, String>(), fileCallback); }

    /**
     * Unlike downloadImg above, this and the methods after it go through get(). downloadImg passes
     * its URL and an empty parameter map straight to OkHttpUtils, so the base URL is never applied
     * to it.
     */
    @Override public void getCraftsmanList(int page, JsonCallback jsonCallback) { get(GET_CRAFTSMAN_LIST, jsonCallback, "page", page); }
    @Override public void getCraftsman(String id, JsonCallback jsonCallback) { get(GET_CRAFTSMAN, jsonCallback, "id", id); }
    @Override public void getInvestIndex(String cityId, JsonCallback jsonCallback) { get(INVEST_INDEX, jsonCallback, "cityId", cityId); }
    @Override public void getInvestList(int page, JsonCallback jsonCallback) { get(INVEST_LIST, jsonCallback, "page", page); }
    /**
     * page and city are both ints sent as text.
     */
    @Override public void getInvestSchoolList(int page, int city, JsonCallback jsonCallback) { get(INVEST_SCHOOL, jsonCallback, "page", page, "city", city); }
    @Override public void getLastestList(String cityId, JsonCallback jsonCallback) { get(LASTEST_LIST, jsonCallback, "cityId", cityId); }

    @Override
    public void applyGuide(String name, String nickName, String phone, String cityNames, JsonCallback jsonCallback) {
        post(APPLY_GUIDE, jsonCallback, "name", name, "nickName", nickName, "phone", phone, "cityNames", cityNames);
    }

    @Override
    public void applyCrowshop(String name, String nickName, String phone, String address, JsonCallback jsonCallback) {
        // The two applyCrowshop overloads post to the same endpoint. This short one sends an
        // address; the long one sends ID card, bank, image and extra phone fields instead.
        post(APPLY_CROWSHOP, jsonCallback, "name", name, "nickName", nickName, "phone", phone, "address", address);
    }

    @Override
    public void applyCrowshop(String name, String nickName, String phone, String PhoneNumber, String image, String idcard, String phonnumber2, String bankname, String bankid, JsonCallback jsonCallback) {
        post(APPLY_CROWSHOP, jsonCallback, "name", name, "nickName", nickName, "phone", phone, "PhoneNumber", PhoneNumber, "image", image, "idcard", idcard,
                "phonnumber2", phonnumber2, "bankname", bankname, "bankid", bankid);
    }

    /**
     * id is an int sent as text.
     */
    @Override public void getHandpickedDetail(String city, int id, JsonCallback jsonCallback) { get(HANDPICKED_DETAIL, jsonCallback, "city", city, "id", id); }
    @Override public void getHandpickedBanner(String city, JsonCallback jsonCallback) { get(HANDPICKED_BANNER, jsonCallback, "city", city); }
    @Override public void guideLineDetail(String city, int id, JsonCallback jsonCallback) { get(GUIDE_LINE_DETAIL, jsonCallback, "city", city, "id", id); }
    /**
     * experience and getDetail both read GET_DETAIL by id; one takes the id as a String and the
     * other as an int.
     */
    @Override public void experience(String id, JsonCallback jsonCallback) { get(GET_DETAIL, jsonCallback, "id", id); }
    /**
     * search takes a DialogCallback and sends keyword, city, page and geohash.
     */
    @Override public void search(String keyword, String city, int page, String geohash, DialogCallback dialogCallback) { get(SEARCH, dialogCallback, "keyword", keyword, "city", city, "page", page, "geohash", geohash); }
    @Override public void getHomeStayList(int page, JsonCallback jsonCallback) { get(GET_HOMESTAY_LIST, jsonCallback, "page", page); }
    /**
     * No pairs are given, so only a query written into init is sent.
     */
    @Override public void getInit(JsonCallback jsonCallback) { get(init, jsonCallback); }
    @Override public void getGoodShopList(String cityId, int page, JsonCallback jsonCallback) { get(SHOP_OUR, jsonCallback, "cityId", cityId, "page", page); }
    @Override public void getNearShopFromTag(String city, int id, int page, String type, JsonCallback jsonCallback) { get(GET_NEAR_SHOP_FROM_TAG, jsonCallback, "city", city, "id", id, "page", page, "type", type); }
    /**
     * Sends the same request as blackCategory.
     */
    @Override public void getALLType(JsonCallback jsonCallback) { get(black_category, jsonCallback); }
    @Override public void getNearshopList(String city, int page, String id, JsonCallback jsonCallback) { get(GET_NEAR, jsonCallback, "city", city, "page", page, "id", id); }
    /**
     * Sends category, city, page and geohash to GET_NEAR.
     */
    @Override public void getNearList(String categoryid, String city, String page, String geohash, JsonCallback jsonCallback) { get(GET_NEAR, jsonCallback, "categoryid", categoryid, "city", city, "page", page, "geohash", geohash); }
    @Override public void getDetail(int id, JsonCallback jsonCallback) { get(GET_DETAIL, jsonCallback, "id", id); }
    @Override public void getWeekentList(int page, JsonCallback jsonCallback) { get(GET_WEEKENG_LIST, jsonCallback, "page", page); }
    @Override public void getVipCityList(JsonCallback jsonCallback) { get(GET_VIP_CITY_LIST, jsonCallback); }
    /**
     * No pairs are given, so only what the constant itself carries is sent.
     */
    @Override public void getVIPintro(JsonCallback jsonCallback) { get(GET_VIPINTRO, jsonCallback); }
}
