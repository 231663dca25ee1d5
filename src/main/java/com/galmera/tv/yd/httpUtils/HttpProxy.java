/*
 * Builds the parameter map and chooses the endpoint for each server call the app makes, then hands
 * the URL, map and callback to one shared HttpRequest. Most calls to the api.example host add
 * deviceType "1", and many also add the business user id from LoginKeyUtil. The interface-bus-web
 * calls instead read the session token from App, some only when it is non-empty. Some methods
 * build a fresh map; others write into the map the caller passes in. No call order is required
 * once the object is constructed.
 */
package com.galmera.tv.yd.httpUtils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.galmera.tv.yd.App;
import com.galmera.tv.yd.R;
import com.galmera.tv.yd.bean.ContentTitle;
import com.galmera.tv.yd.bean.NewDetail;
import com.galmera.tv.yd.bean.RootNew;
import com.galmera.tv.yd.utils.LoginKeyUtil;
import com.galmera.tv.yd.utils.NetWorkUtil;
import com.galmera.tv.yd.utils.VersionUtil;

import java.util.HashMap;

public class HttpProxy {
    /**
     * Created once in the constructor and reused by every method, so all requests from one
     * HttpProxy go through the same HttpRequest instance; no method replaces it.
     */
    private HttpRequest httpRequest;

    public HttpProxy() {
        httpRequest = new HttpRequest();
    }

    /**
     * Writes into the caller's map, and the change persists after the call. HashMap.put
     * overwrites, so a deviceType the caller already set is replaced with "1".
     */
    public void getToken(HashMap<String, String> params, ResponsStringData stringCallback) {
        params.put("deviceType","1");
        String url="http://203.0.113.10:8080/test-auth-web/test/getUser";
        httpRequest.httpRequest(url, params, stringCallback);

    }
    /**
     * Same pattern as getToken, but the URL comes from the shared constant HttpUrl.ADDRESS_URL, so
     * changing that constant changes where this call goes.
     */
    public void byLocalityGetUrl(HashMap<String, String> params, ResponsStringData stringCallback) {
        params.put("deviceType","1");
        String url= HttpUrl.ADDRESS_URL;

        httpRequest.httpRequest(url, params, stringCallback);
    }
    /**
     * Delegates to a dedicated HttpRequest method rather than the generic map call, and supplies
     * LoginKeyUtil.getUserID(). That is not the business user id most other methods here send.
     */
    public void httpGetAnwser(String srcId, String offset, ResponsJsonObjectData<NewDetail> httpCallback) {
        httpRequest.httpGetAnwser(srcId,LoginKeyUtil.getUserID(),offset, httpCallback);
    }

    /**
     * The business user id is read when the call is made, so the request reflects whichever user
     * is stored at that moment.
     */
    public void httpGetCommentReply(String pageNo, ResponsStringData httpCallback) {
        httpRequest.httpGetCommentReply(pageNo,LoginKeyUtil.getBizUserId(), httpCallback);
    }

    /**
     * Starts from the logged-in user's values. When isLogin() is false, all three are replaced
     * with getAsYouke(), so a guest request still fills every field. The arguments go to
     * httpGetActyNews in the order id, user, userName, userId, not the order they are declared
     * here.
     */
    public void httpGetActyNews(String id, ResponsJsonObjectData<NewDetail> httpCallback) {
        String userId=LoginKeyUtil.getUserID();
        String user=LoginKeyUtil.getUserName();
        String userName=LoginKeyUtil.getUserName();
        if(!LoginKeyUtil.isLogin()){
            userId=LoginKeyUtil.getAsYouke();
            user=LoginKeyUtil.getAsYouke();
            userName=LoginKeyUtil.getAsYouke();
        }
        httpRequest.httpGetActyNews(id,user,userName,userId,httpCallback);
    }
    public void sendMessage(HashMap<String, String> params, ResponsStringData stringCallback) {
        params.put("deviceType","1");
        String url="http://api.example:8073/opinion-monitor/api/message/send";
        httpRequest.httpRequest(url, params, stringCallback);
    }
    //验证码获取
    public void sendSmsCode(String roleType,int type, HashMap<String, String> params, ResponsStringData stringCallback) {
        params.put("mobile", roleType);
        params.put("type", "10000");
        params.put("deviceType","1");
        String url="http://api.example:8073/api/user/sendSmsCode";//获取验证码

        httpRequest.httpRequest(url, params, stringCallback);
    }
    //用户登录
    public void login(String well, String passWord, HashMap<String, String> params, ResponsStringData stringCallback) {
        params.put("mobile",well);
        params.put("code",passWord);
        params.put("type","10000");
        params.put("userAccount",well);
        params.put("deviceToken",App.getImei());
        params.put("deviceType","1");
        String url="http://api.example:8073/api/user/regist";
        httpRequest.httpRequest(url, params, stringCallback);
    }
    //用三方登录
    public void threeLogin(String openId, String loginType, String userName, String headUrl, HashMap<String, String> params, ResponsStringData stringCallback) {
        params.put("openId", openId);
        params.put("loginType", loginType);
        params.put("userName", userName);
        params.put("headUrl", headUrl);
        params.put("deviceType","1");
        params.put("deviceToken",App.getImei());

        String url="http://api.example:8073/api/user/threeLogin";
        httpRequest.httpRequest(url, params, stringCallback);
    }

    /**
     * Adds only deviceType, so every other field the endpoint reads must already be in params when
     * this is called.
     */
    public void cloneUser(HashMap<String, String> params, ResponsStringData stringCallback) {
        params.put("deviceType","1");
        String url="http://api.example:8073/api/user/threeLogin";
        httpRequest.httpRequest(url, params, stringCallback);
    }

    /**
     * Builds its own map, so the caller supplies only the mobile and the code. userId is taken
     * from the stored business user id at call time.
     */
    public void bindMobile(String mobile,String pass, ResponsStringData stringCallback) {
        HashMap<String,String> params=new HashMap<>();
        params.put("mobile", mobile);
        params.put("code", pass);
        params.put("deviceType","1");
        params.put("userId",LoginKeyUtil.getBizUserId());
        String url="http://api.example:8073/a/userApi/bindMobile";
        httpRequest.httpRequest(url, params, stringCallback);
    }
    //检查是否有新版本
    public void checkVersion(ResponsStringData httpCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("serviceName", "getVersionByDate");
        params.put("centerId", "3");
        String url = "http://203.0.113.20:8056/interface-bus-web/";
        httpRequest.httpRequest(url, params, httpCallback);
    }

    public void getWelPageImgUrl(ResponsStringData httpCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("serviceName", "getCenterId");
        params.put("centerId", "3");
        String url = "http://203.0.113.20:8056/interface-bus-web/";
        httpRequest.httpRequest(url, params, httpCallback);
    }

    /**
     * Always asks for page 1 with a page size of 10; no argument allows paging further.
     */
    public void getTvListInfo(ResponsStringData httpCallback){
        HashMap<String, String> params = new HashMap<>();
        params.put("serviceName", "findLiveColumn");
        params.put("centerId", "3");
        params.put("pageNum","1");
        params.put("pageSize","10");
        String url = "http://203.0.113.20:8056/interface-bus-web/";
        httpRequest.httpRequest(url, params, httpCallback );
    }
    /**
     * Sends an empty map, so the request carries no parameters at all.
     */
    public void getTvChannelTypeList(ResponsStringData httpCallback) {
        HashMap<String,String> params=new HashMap<>();
        String url="http://203.0.113.20:8056/interface-bus-web/tvUser/findChannelType";
        httpRequest.httpRequest(url, params, httpCallback);
    }

    /**
     * All three values pass through as given, without checks. tag is sent under the key
     * tvChannelTypeId.
     */
    public void getTvTelListForChannel(String tag,String pageSize,String pageNum,ResponsStringData httpCallback) {
        HashMap<String,String> params=new HashMap<>();
        params.put("tvChannelTypeId",tag);
        params.put("pageSize",pageSize);
        params.put("pageNum",pageNum);
        String url="http://203.0.113.20:8056/interface-bus-web/tvUser/findChannel";
        httpRequest.httpRequest(url, params, httpCallback);
    }

    //获取广告
    public void getAdvertListInfo(ResponsStringData httpCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("serviceName", "findAdvert");
        params.put("centerId", "3");
        params.put("pageNum","1");
        params.put("pageSize","10");
        String url = "http://203.0.113.20:8056/interface-bus-web/";
        httpRequest.httpRequest(url, params, httpCallback);
    }

    //获取栏目列表
    public void getColumnList(boolean firstPage,ResponsStringData callback){
        HashMap<String,String> params=new HashMap<>();
        params.put("firstPage",firstPage+"");
        if(!TextUtils.isEmpty(App.getInstance().getToken())){
            params.put("token",App.getInstance().getToken());
        }
        String url="http://203.0.113.20:8056/interface-bus-web/column/findColumn";
        httpRequest.httpRequest(url, params, callback);
    }

    //获取新闻列表
    public void getNewsListFroColumn(HashMap<String,String> params,ResponsStringData callback){
        String url="http://203.0.113.20:8056/interface-bus-web/content/findByColumnId";
        httpRequest.httpRequest(url, params, callback);
    }

    //获取新闻详情
    public void getNewsListFroColumn(String id, ResponsStringData callback) {
        HashMap<String,String> params=new HashMap<>();
        params.put("contentId",id);
        if(!TextUtils.isEmpty(App.getInstance().getToken())){
            params.put("token",App.getInstance().getToken());
        }
        String url="http://203.0.113.20:8056/interface-bus-web/content/getContentById";
        httpRequest.httpRequest(url, params, callback);
    }

    //关注新闻内容
    public void NewsAttention(String id,String type,ResponsStringData callback){
        HashMap<String,String> params=new HashMap<>();
        params.put("followedUserId",id);
        params.put("type",type);
        params.put("token",App.getInstance().getToken());
        String url="http://203.0.113.20:8056/interface-bus-web/tvUser/appUserFollow";
        httpRequest.httpRequest(url, params, callback);
    }

    //赞/踩新闻内容
    public void NewsLike(String contentId,String agreeType,String type,ResponsStringData callback){
        HashMap<String,String> params=new HashMap<>();
        params.put("contentId",contentId);
        params.put("type",agreeType);
        params.put("action",type);
        params.put("token",App.getInstance().getToken());
        String url="http://203.0.113.20:8056/interface-bus-web/content/addContentAgree";
        httpRequest.httpRequest(url, params, callback);
    }

    /**
     * Sends only the random value, with no token.
     */
    public void getAppUserToken(String random,ResponsStringData callback) {
        HashMap<String,String> params=new HashMap<>();
        params.put("random",random);
        String url="http://203.0.113.20:8056/interface-bus-web/tvUser/getTokenByRandom";
        httpRequest.httpRequest(url, params, callback);
    }

    /**
     * The only field sent is the MAC address from NetWorkUtil.getMacAddressFromIp, read through
     * the App instance on each call.
     */
    public void tvAuto2Login(ResponsStringData callback) {
        HashMap<String,String> params=new HashMap<>();
        params.put("macAddress", NetWorkUtil.getMacAddressFromIp(App.getInstance()));
        String url="http://203.0.113.20:8056/interface-bus-web/tvUser/anonymousLogin";
        httpRequest.httpRequest(url, params, callback);
    }

    /**
     * type is optional and left out when null or empty. pageSize and pageNum are always sent, and
     * the token is put unconditionally.
     */
    public void getUpLoadFile(@Nullable String type,@NonNull String pageSize,@NonNull String pageNum,@NonNull ResponsStringData callback) {
        HashMap<String,String> params=new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("pageSize",pageSize);
        params.put("pageNum",pageNum);
        if(!TextUtils.isEmpty(type)) {
            params.put("type", type);
        }
        String url="http://203.0.113.20:8056/interface-bus-web/tvUser/findTvList";
        httpRequest.httpRequest(url, params, callback);
    }

    /**
     * The token is optional, so when none is stored an empty map is sent.
     */
    public void getNoticeAndWeath(ResponsStringData callback) {
        HashMap<String,String> params=new HashMap<>();
        if(!TextUtils.isEmpty(App.getInstance().getToken())){
            params.put("token", App.getInstance().getToken());
        }
        String url="http://203.0.113.20:8056/interface-bus-web/content/findByFollow";
        httpRequest.httpRequest(url, params, callback);
    }

    /**
     * Forwards the caller's map unchanged.
     */
    public void getQuestionList(HashMap<String,String> params,ResponsStringData callback) {
        String url="http://203.0.113.20:8056/interface-bus-web/content/findByQuestions";
        httpRequest.httpRequest(url, params, callback);
    }

    /**
     * Sends questionId, plus the token only when it is non-empty.
     */
    public void getQuestionAnswer(String id,ResponsStringData callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("questionId", id);
        if (!TextUtils.isEmpty(App.getInstance().getToken())) {
            params.put("token", App.getInstance().getToken());
        }
        String url = "http://203.0.113.20:8056/interface-bus-web/content/getAnswers";
        httpRequest.httpRequest(url, params, callback);
    }

    //获取便民服务列表
    public void getServiceForColumn(String tag,ResponsStringData callback) {
        HashMap<String,String> params=new HashMap<>();
        params.put("columnId",tag);
        String url ="http://203.0.113.20:8056/interface-bus-web/smallProgram/findListByColumnId";
        httpRequest.httpRequest(url, params, callback);
    }

    //获取便民服务菜单
    public void getServiceType(ResponsStringData callback) {
        HashMap<String,String> params=new HashMap<>();
        params.put("","");
        String url ="http://203.0.113.20:8056/interface-bus-web/coreService/findTypeList";
        httpRequest.httpRequest(url, params, callback);
    }

    /**
     * typeName passes through unchanged.
     */
    public void getServiceDetailsForType(String typeName,ResponsStringData callback) {
        HashMap<String,String> params=new HashMap<>();
        params.put("typeName",typeName);
        String url ="http://203.0.113.20:8056/interface-bus-web/coreService/findServiceList";
        httpRequest.httpRequest(url, params, callback);
    }

    /**
     * Uses App.getImei2() for deviceToken, whereas login and threeLogin use App.getImei().
     * Changing either getter affects only its own callers.
     */
    public void loadUserOnlyId(HashMap<String, String> params, ResponsStringData stringCallback) {
        params.put("deviceToken", App.getImei2());
        params.put("deviceType","1");
        String url = "http://api.example:8073/api/user/checkByDeviceToken";//获取唯一id
        httpRequest.httpRequest(url, params, stringCallback);
    }

    /**
     * loadHomeList, loadTitleList, loadHotList and loadNewList all add the same three fields to
     * the caller's map: the business user id, type "10000" and deviceType "1". Each overwrites any
     * value the caller set for those keys.
     */
    public void loadHomeList(HashMap<String, String> params, ResponsJsonObjectData<RootNew> httpCallback) {
        params.put("userId", LoginKeyUtil.getBizUserId());
        params.put("type","10000");
        params.put("deviceType","1");
        String url = "http://api.example:8073/a/contentApi/newFindList";
        httpRequest.httpRequest(url, params, httpCallback);
    }

    /**
     * Sends the same fields as loadHomeList, but the callback is typed for ContentTitle instead of
     * RootNew.
     */
    public void loadTitleList(HashMap<String, String> params, ResponsJsonObjectData<ContentTitle> httpCallback) {
        params.put("userId", LoginKeyUtil.getBizUserId());
        params.put("type","10000");
        params.put("deviceType","1");
        String url = "http://api.example:8073/a/contentApi/findRecommend";
        httpRequest.httpRequest(url, params, httpCallback);
    }

    /**
     * Unlike loadHomeList, no userId is added, so this request does not carry the business user
     * id.
     */
    public void loadQuestionList(HashMap<String, String> params, ResponsJsonObjectData<RootNew> httpCallback) {
        params.put("type","10000");
        params.put("deviceType","1");
        String url = "http://api.example:8073/a/contentApi/findQuestionList";
        httpRequest.httpRequest(url, params, httpCallback);
    }

    public void loadHotList(HashMap<String, String> params, ResponsJsonObjectData<RootNew> httpCallback) {
        params.put("userId", LoginKeyUtil.getBizUserId());
        params.put("type","10000");
        params.put("deviceType","1");
        String url = "http://api.example:8073/a/contentApi/findHotList";
        httpRequest.httpRequest(url, params, httpCallback);
    }

    public void loadNewList(HashMap<String, String> params, ResponsJsonObjectData<RootNew> httpCallback) {
        params.put("userId", LoginKeyUtil.getBizUserId());
        params.put("type","10000");
        params.put("deviceType","1");
        String url = "http://api.example:8073/a/contentApi/findNewList";
        httpRequest.httpRequest(url, params, httpCallback);
    }

    /**
     * Like loadQuestionList, it adds no userId, but it uses a plain string callback rather than a
     * typed one.
     */
    public void loadQuestionBanner(HashMap<String, String> params, ResponsStringData httpCallback) {
        params.put("type","10000");
        params.put("deviceType","1");
        String url = "http://api.example:8073/a/contentApi/getBanner";
        httpRequest.httpRequest(url, params, httpCallback);
    }

    /**
     * The business user id is read at call time and passed before columnId.
     */
    public void httpGetColums(String columnId, ResponsStringData httpCallback) {
        String userId= LoginKeyUtil.getBizUserId();
        httpRequest.httpGetColums(userId,columnId, httpCallback);
    }

    /**
     * Sends LoginKeyUtil.getUserID() as the user, and the boolean type is forwarded unchanged to
     * httpGetNews.
     */
    public void loadContent(String id, boolean type, ResponsJsonObjectData<NewDetail> httpCallback) {
        LoginKeyUtil.getBizUserId();
        httpRequest.httpGetNews(id, LoginKeyUtil.getUserID(),type, httpCallback);
    }

    /**
     * The stored business user name is sent three times, under appUser, user and userName. The
     * type argument becomes followType.
     */
    public void loadBizBanner(String type, ResponsStringData httpCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", LoginKeyUtil.getBizUserId());
        params.put("appUser", LoginKeyUtil.getBizUserName());
        params.put("user", LoginKeyUtil.getBizUserName());
        params.put("userName", LoginKeyUtil.getBizUserName());
        params.put("deviceType","1");
        params.put("followType",type);
        String url = "http://api.example:8073/a/userApi/getAllFolloweds";
        httpRequest.httpRequest(url, params, httpCallback);
    }

    /**
     * Builds a launch record on each call: the business user id as create_by_id, source_type "1",
     * the app name from string resources, and the version name from VersionUtil. Each value is
     * read at call time.
     */
    public void statisticAppStart(ResponsStringData callback) {
        HashMap<String,String> params=new HashMap<>();
        params.put("create_by_id", LoginKeyUtil.getBizUserId());
        params.put("source_type", "1");
        params.put("app_name", App.getInstance().getResources().getString(R.string.app_name));
        params.put("deviceType","1");
        params.put("version", VersionUtil.getLocalVersionName(App.getInstance()));
        String url="http://203.0.113.30:8071/a/AppStatics/start";
        //参数
        //userId create_by_id 来源type source_type
        //应用名称 app_name 设备类型deviceType 1 安卓  应用版本version
        httpRequest.httpRequest(url, params, callback);
    }

    /**
     * Adds only deviceType; the caller's map supplies the rest.
     */
    public void loadTagsList(HashMap<String, String> params, ResponsStringData stringCallback) {
        params.put("deviceType","1");
        String url = "http://api.example:8073/a/coreColumnTags/getTagsByColumnId";//获取标签
        httpRequest.httpRequest(url, params, stringCallback);
    }
    /**
     * Adds only deviceType; the fields describing the city must come in params.
     */
    public void loadWeather(HashMap<String, String> params, ResponsStringData stringCallback) {
        params.put("deviceType","1");
        String url = "http://api.example:8073/a/weather/getByCity";//搜索天气
        httpRequest.httpRequest(url, params, stringCallback);
    }
    /**
     * Adds only deviceType and forwards the rest of the caller's map.
     */
    public void getShowLimit(HashMap<String, String> params, ResponsStringData stringCallback) {
        params.put("deviceType","1");
        String url = "http://api.example:8073/a/contentApi/showLimit";
        httpRequest.httpRequest(url, params, stringCallback);
    }

    /**
     * Adds userId and deviceType but not the "type" field that the load*List calls send.
     */
    public void getRecommendFollowContentList(HashMap<String, String> params, ResponsJsonObjectData<RootNew> httpCallback) {
        params.put("userId", LoginKeyUtil.getBizUserId());
        params.put("deviceType","1");
        String url ="http://api.example:8073/a/contentApi/findFollowedContents";
        httpRequest.httpRequest(url, params, httpCallback);
    }

    /**
     * Builds its own map holding only deviceType.
     */
    public void getServiceMenu(ResponsStringData callback) {
        HashMap<String,String> params=new HashMap<>();
        params.put("deviceType","1");
        String url="http://api.example:8073/a/life/getServiceType";
        httpRequest.httpRequest(url, params, callback);
    }

    /**
     * Adds deviceType to the caller's map before sending.
     */
    public void getServicetType(HashMap<String, String> params, ResponsStringData callback) {
        params.put("deviceType","1");
        String url="http://api.example:8073/a/life/getServiceListByType1";
        httpRequest.httpRequest(url, params, callback);
    }

    /**
     * userId is overwritten with the stored business user id, even if the caller already put one
     * in params.
     */
    public void getTaskNumber(HashMap<String, String> params, ResponsStringData callback) {
        params.put("userId",LoginKeyUtil.getBizUserId());
        params.put("deviceType","1");
        String url="http://api.example:8073/a/userApi/upOnLineTime";
        httpRequest.httpRequest(url,params,callback);
    }
}
