/*
 * Declares the calls the app makes to its backend. Each method takes its request values plus a
 * callback type from the okhttputils library, and each String constant names an endpoint. Every
 * method returns void, so results come back through the callback. Most constants are relative
 * paths. A few are absolute URLs for third-party token, user-info and short-link services, plus
 * one ranking URL. Methods and constants sit side by side, but the interface itself does not tie
 * any method to a constant.
 */
package com.zentanix.api;

import com.wman.sheep.okhttputils.callback.DialogCallback;
import com.wman.sheep.okhttputils.callback.FileCallback;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.wman.sheep.okhttputils.callback.StringCallback;

/**
 * Fields in an interface are implicitly public static final, so each path is a compile-time
 * constant shared by every implementer and caller.
 */
public interface Api {
    //卡片页
    String GET_HOME_LIST = "/index/";
    //城市
    String GET_CITY = "/common/city";
    void getCities(JsonCallback jsonCallback);
    /**
     * Some paths end with '/' and some, such as GET_CITY, do not. The exact string, slash
     * included, is the value any caller receives.
     */
    String init = "/other/init/";
    //图集列表
    String ALBUM_LIST = "/billboard/index/";
    //图集详情
    String ALBUM_DETAIL = "/theme/";
    String GET_THEME_LIST = "/theme/index/";
    /**
     * page is an int here, while getAlbumList and getHotList take the page as a String.
     */
    void getThemeList(String cityId, int page, JsonCallback jsonCallback);
    String GET_HOT = "/renqi/";
    String GET_NEAR = "/near/";
    //登录
    void login(String username, String password, JsonCallback jsonCallback);
    //登录
    String LOGIN = "/user/login/";
    //第三方登录
    void thridLogin(String type, String Loginid, String name, String logo, String sex, String ph, String logintype, JsonCallback jsonCallback);
    /**
     * Overload of thridLogin that also sends unionid. Every argument is a String, so only the
     * argument count selects the overload.
     */
    void thridLogin(String type, String Loginid, String name, String logo, String sex, String ph, String logintype, String unionid, JsonCallback jsonCallback);
    //注册
    String Register = "/user/register/";
    void register(String username, String phone, String password, String avatar, JsonCallback jsonCallback);
    //发送验证码
    void getCode(String phone, JsonCallback jsonCallback);
    String FEED_BACK = "/user/feedback/";
    /**
     * checkCode takes the code before the phone. Both are Strings, so swapping them still
     * compiles.
     */
    void checkCode(String code, String phone, JsonCallback jsonCallback);
    String CHECK_CODE = "/common/verifycode/";
    /**
     * CHECK_CODE and GET_CODE differ only by a trailing 2 in the path, and a mix-up between them
     * would still compile.
     */
    String GET_CODE = "/common/verifycode2/";
    //验证仨方登录
    String GET_WXTOKEN = "https://api.weixin.qq.com/sns/oauth2/access_token?";
    void getAccessToken(String query, JsonCallback jsonCallback);
    /**
     * GET_WXTOKEN and GET_WXUSERINFO end in '?', so text appended to them becomes the query of an
     * absolute URL on an external host, not a backend path.
     */
    String GET_WXUSERINFO = "https://api.weixin.qq.com/sns/userinfo?";
    void getWXuserInfo(String access_token, String openid, JsonCallback jsonCallback);
    //新浪个人信息
    String GET_SinaUser = "https://api.weibo.com/2/users/show.json";
    void getSinaUser(String access_token, String uid, JsonCallback jsonCallback);
    //新浪短链
    String shortUrl = "https://api.weibo.com/2/short_url/shorten.json";
    /**
     * getShortUrl's result reaches a StringCallback rather than a JsonCallback.
     */
    void getShortUrl(String url_long, StringCallback stringCallback);
    //找回密码
    String Findpwd = "/user/password/";
    void findPassword(String phone, String code, String newpassword, JsonCallback jsonCallback);
    //编辑签名 用户名 头像
    void editeInfo(String name, String sign, String email, String phone, String avatar, JsonCallback jsonCallback);
    String Edite = "/user/edit/";
    /**
     * page and pagesize are both ints, so swapping them still compiles.
     */
    void GetGuideList(String cityname, int page, int pagesize, JsonCallback jsonCallback);
    String GET_GUIDE_LIST = "/travel/list";

    void getsign(JsonCallback jsonCallback);
    String GET_SIGN = "/other/qcloud/";
     //获取广告
    void getAD(String address, JsonCallback jsonCallback);
     String GET_AD = "/common/ad/";
     //图集列表
    void getAlbumList(String page, JsonCallback jsonCallback);
    //图集详情
    void getAlbumDetail(String id, JsonCallback jsonCallback);
    void getHotList(String categoryid, String city, String page, JsonCallback jsonCallback);
    /**
     * The two getHotList overloads differ by argument count: three Strings before the callback, or
     * a city id alone.
     */
    void getHotList(String cityid, JsonCallback jsonCallback);
    void getRankList(JsonCallback jsonCallback);
    /**
     * RANK_LIST is a full URL to a separate host, so it does not follow the base address used with
     * the relative paths around it.
     */
    String RANK_LIST = "http://apiv2.example/billboard/detail/7";
    //周边商家精选
    void getRecommendshopList(String cityid, int page, JsonCallback jsonCallback);
    //热门问答
    void getRelpy(JsonCallback jsonCallback);
    String GET_RELPY = "/reply";
    //商家详情
    void getShop(String shopid, JsonCallback jsonCallback);
    String GET_SHOP = "/shop/detail";
    //商家收藏列表
    void getShopCollectList(String shopid, int page, JsonCallback jsonCallback);
    String SHOP_USER_COLLECT_LIST = "/shop/collect/list/";


    //商家标签
    void getShopTagId(JsonCallback jsonCallback);

    //--------------------------发现页----------------------------
    //发现页面列表数据
    void discoveryShop(String cityId,JsonCallback jsonCallback);
    /**
     * One String means a city id, two mean latitude then longitude. All are Strings, so only the
     * count selects the overload, and lat must come first.
     */
    void discoveryShop(String lat,String lon,JsonCallback jsonCallback);
    void getVideoList(int page,int pagesize,JsonCallback jsonCallback);
    String VIDEO_LIST = "/wish/list/";
    void getVideoHeader(JsonCallback jsonCallback);
    void openPrice(JsonCallback jsonCallback);
    /**
     * OPEN_PRICE and WISH_PRICE already carry a query string with a fixed id, so each names a
     * single event on the same path.
     */
    String OPEN_PRICE = "/event/?id=3741";

    void wishPrice(JsonCallback jsonCallback);
    String WISH_PRICE = "/event/?id=3740";
    //--------------------------推荐页----------------------------
    void getTopList(String cityId,JsonCallback jsonCallback);
    String GET_TOP_DATA = "/dailybillboard/";
    void getMomentsTopic(String cityId,String date,JsonCallback jsonCallback);
    String GET_MOMENTS_TOPIC = "/dailytopic/";

    //热评
    void getComment(String objectid, String userid, String page, JsonCallback jsonCallback);
    String GET_COMMENT = "/commentextend/";
    //热评点赞
    void thumbupcomment(String commentid, int type, JsonCallback jsonCallback);
    String Thumbupcomment = "/thumbupcomment/";

//收藏
    void getCollection(String userid,String page,JsonCallback jsonCallback);
    /**
     * GET_COLLECTION and USER_DYNAMIC hold the same path, and editing one leaves the other
     * unchanged.
     */
    String GET_COLLECTION = "/user/actionhistory/";
    //是否是会员
    void getIsVip(JsonCallback jsonCallback);
    String IS_VIP="/event/vip/my/";
    void getVipShopList(JsonCallback jsonCallback);
    /**
     * The short overload takes only a callback. The long one adds city, position and page.
     */
    void getVipShopList(String cityId,String lat,String lon,int page,JsonCallback jsonCallback);
    String GET_VIP_SHOP_LIST = "/event/vip/shoplist_v2/";
    //创建订单
    void CreateOrder(String shopid,String orderid,String orderStatus,String username,String userphone,JsonCallback jsonCallback);
    /**
     * The CreateOrder overloads take six, seven and nine arguments. With five Strings the third is
     * orderStatus; with six the third and fourth are date and time; the nine-argument form adds
     * remark and price.
     */
    void CreateOrder(String shopid,String orderid,String date,String time,String username,String userphone,JsonCallback jsonCallback);
    void CreateOrder(String shopid,String orderid,String date,String time,String username,String userphone,String remark,String price,JsonCallback jsonCallback);
    /**
     * CreateNewOrder has remark but no price, and its eight arguments set it apart from every
     * CreateOrder overload.
     */
    void CreateNewOrder(String shopid,String orderid,String date,String time,String username,String userphone,String remark,JsonCallback jsonCallback);
    /**
     * updateOrder takes orderid before shopid, the reverse of CreateOrder.
     */
    void updateOrder(String orderid,String shopid,String date,String username,String userphone,JsonCallback jsonCallback);
    String GET_ORDER = "/order/";

    //文章列表
    void blackList(int page,JsonCallback jsonCallback);
    String black_list = "/article/black_list/";
    //文章分类
    void blackCategory(JsonCallback jsonCallback);
    String black_category = "/index/black_category/";
//商家
    void getShopList(String cityId,int page,int pagesize,JsonCallback jsonCallback);
    String SHOP_LIST = "/shop/";
    void getShopList(String cityId,int page ,JsonCallback jsonCallback);
    //CBD
    void getCbdShopFromTag(int cityId,int page ,int pagesize,String tag,JsonCallback jsonCallback);
    String GET_CBD_SHOP_FROM_TAG = "/cbd/";


    //我去列表
    void getWanngoList(String userid,JsonCallback jsonCallback);
    String wanngoList = "/wannago/";
    //点赞喜欢
    void addLike(String objectid,String objecttype,JsonCallback jsonCallback);
    //取消点赞喜欢
    void deletLike(String objectid,String objecttype,JsonCallback jsonCallback);
    /**
     * addLike and deletLike take identical parameters, so the method name alone decides whether a
     * like is added or removed.
     */
    String IS_like = "/userlike/";

    //获取时光列表
    void getUserDynamic(String userid,int type,int pagesize,int page,JsonCallback jsonCallback);
    String USER_DYNAMIC = "/user/actionhistory/";
    void getWishList(int page,JsonCallback jsonCallback);
    String GET_WISH_LIST = "/event/wish/index/";
    //许愿池
    void getWishDetail(String wishid,JsonCallback jsonCallback);
    String GET_WISH_DETAIL = "/event/wish/pool/";

    void getHandpickedList(String cityname, int type, int page, JsonCallback jsonCallback);
    String HANDPICKED_LIST = "/event/handpicked/list/";

    void getStayDetail(String userid,JsonCallback jsonCallback);
    void shopErrata(String shopid,String content,JsonCallback jsonCallback);
    String SHOP_ERRATA = "/shop/errata/";

    /**
     * publishShop takes eleven Strings in fixed positions, longitude before latitude, and a
     * DialogCallback instead of a JsonCallback.
     */
    void publishShop(String title, String category, String star, String khname, String localtion, String longitude, String latitude, String service, String describ,  String time, String khphone, DialogCallback dialogCallback);
    String PUBLISH_SHOP = "/addshop/";

    void applyLoans(String name,String loans,String id,String time,String phone, String desc,JsonCallback jsonCallback);
    String LOANS = "/invest/loan";

    void pushComment(String objectid,String userid,String content,String data, JsonCallback jsonCallback);
    /**
     * feedBack also takes a DialogCallback. Its path is FEED_BACK, declared further up.
     */
    void feedBack(String userid,String email,String version,String channel,String content, DialogCallback dialogCallback);
    String PUSH_COMMENT = "/addcomment/";

    void getTopicHistory(int page,JsonCallback jsonCallback);
    String GET_TOPIC_HISTORY = "/dailytopic/history";

    void buyVideo(String user,String pay,String objectid,String objecttype,String extra,String remark,JsonCallback jsonCallback);
    String BUY_VIDEO = "/wish/create";
    void getShopHuntingList(String cityId,String state,JsonCallback jsonCallback);

    void getOrderDetail(String userId,JsonCallback jsonCallback);
    void cancelOrder(String orderid,String customer,JsonCallback jsonCallback);

    /**
     * Five Strings come first, then two ints, poi and remark.
     */
    void interest(String cityId,String interest,String score_data,String score,String score_cnt,int poi,int remark,JsonCallback jsonCallback);


    void getOrder(String id,StringCallback stringCallback);
    /**
     * getOrder returns its result through a StringCallback and downloadImg through a FileCallback,
     * the only calls here using those types.
     */
    void downloadImg(String img,FileCallback fileCallback);
    void getCraftsmanList(int page  ,JsonCallback jsonCallback);
    String GET_CRAFTSMAN_LIST = "/craftsman/";

    void getCraftsman(String id,JsonCallback jsonCallback);
    String GET_CRAFTSMAN = "/craftsman/detail/";

    void getInvestIndex(String cityId,JsonCallback jsonCallback);
    String INVEST_INDEX = "/index/finance/";
    void getInvestList(int page,JsonCallback jsonCallback);
    String INVEST_LIST = "/invest/list/";
    void getInvestSchoolList(int page,int city,JsonCallback jsonCallback);
    String INTEREST="/invest/interest/";
    String INVEST_SCHOOL = "/invest/school";
    String LASTEST_LIST = "/index/shop_latest";
    void getLastestList(String cityId,JsonCallback jsonCallback);
    String Hot_List = "/index/shop_hotest";
    String DISCOVERY_SHOP = "/index/shop_hunting";
    /**
     * DISCOVERY_SHOP and shop_hunting differ only in the _v2 suffix and the trailing slash.
     */
    String shop_hunting = "/index/shop_hunting_v2/";

    String SHOP_OUR = "/shop/our/";

    String APPLY_GUIDE = "/travel/apply/guide";
    void applyGuide(String name,String nickName,String phone,String cityNames,JsonCallback jsonCallback);

    String APPLY_CROWSHOP = "/shop/apply/crowdshop";
    void applyCrowshop(String name,String nickName,String phone,String address,JsonCallback jsonCallback);
    /**
     * The short overload has four Strings and the long one has nine, so the count alone selects
     * it. It has two separate phone parameters besides phone.
     */
    void applyCrowshop(String name,String nickName,String phone,String PhoneNumber,String image,String idcard,
                       String phonnumber2, String bankname, String bankid,JsonCallback jsonCallback);
      void getHandpickedDetail(String city,int id,JsonCallback jsonCallback);
    String HANDPICKED_BANNER = "/event/handpicked/first_place";
    String HANDPICKED_DETAIL = "/event/handpicked/detail";
    void getHandpickedBanner(String city,JsonCallback jsonCallback);
    String GUIDE_LINE_DETAIL = "/travel/detail/";
    void guideLineDetail(String city,int id,JsonCallback jsonCallback);
    void experience(String id,JsonCallback jsonCallback);
    /**
     * search takes a geohash String for position and reports through a DialogCallback.
     */
    void search(String keyword ,String city,int page,String geohash,DialogCallback dialogCallback);
    String SEARCH = "/search/";
    void getHomeStayList(int page,JsonCallback jsonCallback);
    String GET_HOMESTAY_LIST = "/event/hotel/list/";

    void getInit(JsonCallback jsonCallback);
    String GET_STAY_DETAIL = "/event/hotel/detail/";
    void getGoodShopList(String cityId,int page, JsonCallback jsonCallback);
    void getNearShopFromTag(String city, int id,  int page,String type,JsonCallback jsonCallback);
    String GET_NEAR_SHOP_FROM_TAG = "/index/tag/";
    void getALLType(JsonCallback jsonCallback);

    void getNearshopList(String city,int page,String id,JsonCallback jsonCallback);
    /**
     * getNearList passes page as a String, while getNearshopList takes it as an int.
     */
    void getNearList(String categoryid,String city,String page,String geohash,JsonCallback jsonCallback);

    void getDetail(int id,JsonCallback jsonCallback);
    String GET_DETAIL = "/event/";

    void getWeekentList(int page,JsonCallback jsonCallback);
    /**
     * This path carries its own version segment, unlike the unversioned paths around it.
     */
    String GET_WEEKENG_LIST = "/volatile/weekend/v3";
    void getVipCityList(JsonCallback jsonCallback);
    String GET_VIP_CITY_LIST = "/event/vip/citylist/";
    void getVIPintro(JsonCallback jsonCallback);
    /**
     * GET_VIP_CITY_LIST and GET_VIPINTRO share the /event/vip/ prefix with IS_VIP and
     * GET_VIP_SHOP_LIST.
     */
    String GET_VIPINTRO = "/event/vip/info/";
}
