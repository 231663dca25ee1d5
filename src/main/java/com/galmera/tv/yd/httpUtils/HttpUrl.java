/*
 * Gathers the client's server addresses as static string fields, most built by joining one of a
 * few root addresses to a path, plus three small helpers that return the selected city name, a
 * share path and the coin label. Callers read a field and send a request to it. A field with %s
 * slots is filled with String.format, one with a {id} slot needs text replacement, and one ending
 * in a slash or an equals sign expects a value added to its end. Final fields with constant
 * initializers are compiled into calling classes, so editing a root reaches callers only after
 * they are rebuilt.
 */
package com.galmera.tv.yd.httpUtils;

/**
 * Declares no constructor and no instance members, so it gets the default public constructor, but
 * every member is reached statically.
 */
public class HttpUrl {
    /**
     * Base for most endpoints below. Each ROOT_URL + path field is a compile-time constant, so a
     * change here moves all of them. It leaves alone the addresses further down that are written
     * out in full.
     */
    public static final String ROOT_URL = "http://api.newsportal.example:8073";
    /**
     * Base of the SHARE_URL family, which adds page paths with format slots to it. ZXING_SHARE and
     * URL_CREATE_VOTE write their own base out in full, so they do not follow a change here.
     */
    public static final String ROOT_SHARE_URL = "http://H5.sharepage.example/html/hotnews";// 分享地址
    /**
     * Base for the tip-off endpoints built from ROOT_URL_BAOLIAO. URL_BLCOUNT, URL_PUBLISH_BAOLIAO
     * and URL_GETBLTYPE write their host out instead and ignore a change to this root.
     */
    public static final String ROOT_URL_BAOLIAO = "http://api.newsportal.example:8075";// 爆料的网址
    /**
     * Written in full rather than built from ROOT_URL, so changing ROOT_URL does not move it.
     */
    public static final String Push_Users_Msg = "http://api.newsportal.example:8073/a/appUserMsg/addAndPush";//app推送消息到指定用户
    /**
     * Base for URL_CLICK_MENU and the vote endpoints. URL_ALL_BOTTOM_MENU and URL_RMH_EVENT name
     * the same host literally, so they do not follow a change here.
     */
    public static final String ROOT_VOTE = "http://vote.newsportal.example";// 投票 网址
    /**
     * Read only by addErrorLog in this class.
     */
    public static final String ROOT_URL_LOG = "http://api.newsportal.example:9100";

    /**
     * Base for URL_UPLOAD_IMAGES and URL_UPLOAD_FILES. The audio and video upload addresses are
     * spelled out in full and do not derive from it.
     */
    public static final String ROOT_MEIZI_UPLOAD = "http://api.newsportal.example:8064";//媒资地址
    /**
     * Every url_tv_ field and interface_url are built by joining paths onto this root, so changing
     * it moves the whole television group at once.
     */
    public static final String Root_interface = "http://203.0.113.10:8056/interface-bus-web";//电视接口地址

    /**
     * Being a final constant, this is switched only by editing the value and rebuilding.
     * getCityName turns it into a display name.
     */
    public final static String CenterId = "3";  //1.富顺  2.宣汉  3.仁寿  4.古蔺
    public static final String TestCode = "1";
    public static final String VER = "2";

    /**
     * Compares CenterId against fixed ids in turn and returns the name of the first match. With
     * CenterId set to "3", the first two checks fail and the third branch returns the name listed
     * for 3. Any id other than 1 to 4 or 100 reaches the final else and yields an empty string,
     * never null, so callers must treat empty as "no city".
     */
    public static String getCityName() {
        // This starting value is replaced by every branch below, the else included.
        String name = "";
        // equals is called on CenterId, a non-null constant, so this chain cannot throw for a null
        // receiver.
        if (CenterId.equals("1")) {
            name = "富顺";
        } else if (CenterId.equals("2")) {
            name = "宣汉";
        } else if (CenterId.equals("3")) {
            name = "仁寿";
        } else if (CenterId.equals("4")) {
            name = "古蔺";
        } else if (CenterId.equals("100")) {
            name = "成都";
        } else {
            name = "";
        }


        return name;
    }

    /**
     * Returns the same relative path on every call. It has no scheme or host, so it is only usable
     * once joined to some base address.
     */
    public static String getShareUrl() {
        // The empty value is always overwritten on the next line before anything reads it.
        String url = "";
        url = "/company/hotnews";
        return url;
    }

    /**
     * Returns the literal that COIN starts with. COIN is not final, so after COIN is reassigned
     * the two values can differ.
     */
    public static String getCoinString() {
        return "果币";
    }

    // 分享页面地址
    public static final String SHARE = ROOT_URL + "/a/hFiveInfo/toNewsdetailJsp?id=%s&index=%s&share=%s";
    /**
     * Two %s slots, filled in order with the content id and then the user id. For example,
     * String.format(SHARE_URL, "7", "15") ends with ?id=7&userId=15.
     */
    public static final String SHARE_URL = ROOT_SHARE_URL + "/code/details.html?id=%s&userId=%s";
    /**
     * Three slots filled in order: id, userId, modality. Passing fewer than three arguments to
     * String.format throws MissingFormatArgumentException.
     */
    public static final String SHARE_LIVING_URL = ROOT_SHARE_URL + "/code/shareVideo.html?id=%s&userId=%s&modality=%s";
    /**
     * A single slot for the id. String.format ignores any extra arguments, so passing more than
     * one does no harm.
     */
    public static final String SHARE_URL_Author = ROOT_SHARE_URL + "/code/shareBusinessCard.html?id=%s";
    /**
     * Slots fill clumnId, contentId and isShare in that order. For example, the arguments "3",
     * "88", "1" give ?clumnId=3&contentId=88&isShare=1.
     */
    public static final String SHARE_URL_Images = ROOT_SHARE_URL + "/code/index.html?clumnId=%s&contentId=%s&isShare=%s";
    /**
     * Two slots: the question id first, then the answer id.
     */
    public static final String SHARE_URL_QA = ROOT_SHARE_URL + "/code/QA.html?id=%s&answerId=%s";
    /**
     * Ends at id= with no format slot. The id is concatenated straight onto the end, so anything
     * reserved in a query string must already be encoded.
     */
    public static final String ZXING_SHARE = "http://h5.sharepage.example/html/hotnews/code/shareBusinessCard.html?id=";
    /**
     * Same append pattern as ZXING_SHARE: the user id is added directly after userId=.
     */
    public static final String URL_CREATE_VOTE = "http://h5.sharepage.example/html/hotnews/activity/code/creatTemplate.html?userId=";
    /**
     * Built from ROOT_URL, unlike the two fully written share-page addresses just above.
     */
    public static final String URL_ZXING_INVITATION = ROOT_URL + "/a/shareCode/getByUserId";// 邀请二维码

    /**
     * Written in full on the vote host rather than built from ROOT_VOTE. A change to ROOT_VOTE
     * leaves this behind, while URL_CLICK_MENU below follows it.
     */
    public static final String URL_ALL_BOTTOM_MENU = "http://vote.newsportal.example/api/synInvoke/getMenu";// 获取底部菜单底部菜单
    public static final String URL_CLICK_MENU = ROOT_VOTE + "/portal/menu/click";// 菜单点击
    /**
     * The follow and recommendation endpoints from here down share ROOT_URL, differing only in
     * their /a/userApi or /a/contentApi paths.
     */
    public static final String URL_FOLLOW_LIKE = ROOT_URL + "/a/userApi/userLabelRecommend";// 获取及特别关注
    public static final String URL_FOLLOW_RECOMMEND = ROOT_URL + "/a/userApi/userRecommend";// 获取带小精灵的推荐列表
    public static final String URL_FOLLOW_SEARCH = ROOT_URL + "/a/userApi/userSearch";// 通过关键字搜索相关账号
    public static final String URL_FOLLOW_LIST = ROOT_URL + "/a/userApi/getFollowerList";// 粉丝列表
    public static final String URL_FOLLOW_OFTEN = ROOT_URL + "/a/userApi/getFollowedList";// 常用联系人列表
    public static final String URL_RECOMMEND = ROOT_URL + "/a/contentApi/findRecommend";// 推荐
    public static final String URL_USER_FOLLOW = ROOT_URL + "/a/userApi/attentionUser";// 关注用户
    public static final String URL_FOLLOW_AGREE = ROOT_URL + "/a/contentAgreeWithApi/getRelay";// followList点赞
    public static final String URL_Count_UserOper = ROOT_URL + "/a/contentApi/updateBehaviorCount";// 统计用户操作次数
    public static final String URL_COLLECTION = ROOT_URL + "/a/contentApi/collection/findList"; // 收藏列表
    public static final String URL_SEND_collection = ROOT_URL + "/a/contentApi/save/collection"; // 收藏
    public static final String URL_HISTORY = ROOT_URL + "/a/contentApi/history/content"; // 历史记录
    public static final String URL_DELETE_DATA = ROOT_URL + "/a/contentApi/deleteContent"; // 删除内容资讯
    public static final String URL_DELETE_collection = ROOT_URL + "/a/contentApi/cancle/collection"; // 取消收藏
    public static final String URL_DELETE_HISTORY = ROOT_URL + "/a/contentApi/deleteHistroySee"; // 删除浏览历史
    public static final String URL_BIND_MOBILE = ROOT_URL + "/a/userApi/bindMobile";// 绑定手机号
    public static final String URL_EDIT_PORTRAIT = ROOT_URL + "/a/userApi/user/editPortrait";// 编辑头像
    public static final String URL_EDIT_USERINFO = ROOT_URL + "/a/userApi/user/editUserInfo"; // 修改用户资料
    public static final String URL_USER_LOGOUT = ROOT_URL + "/a/userApi/user/logout"; // 退出登录
    public static final String URL_GET_REALNAME = ROOT_URL + "/a/appUserReal/verifyRealName";//实名制接口（区分实名认证接口）
    public static final String URL_REALNAME = ROOT_URL + "/a/appUserReal/add";// 实名制接口
    public static final String URL_GETISREALNAME = ROOT_URL + "/a/appUserReal/findList";// 是否实名制
    public static final String URL_RMH_CHECK = ROOT_URL + "/a/userList/checkYidahao";// 查看是否开通融媒号
    public static final String URL_RMH_OPEN = ROOT_URL + "/a/userList/applyYidahao";// 开通融媒号
    public static final String URL_RMH_EVENT = "http://vote.newsportal.example/api/event/app"; // 融媒号点击营销统计
    public static final String URL_RMH_BIND = ROOT_URL + "/a/userList/bindPhone"; // 绑定手机号---新逻辑
    /**
     * Written in full on a separate host, so it does not depend on ROOT_URL.
     */
    public static final String URL_TOKEN = "http://10.143.132.247:8080/test-auth-web/test/getUser";
    public static final String URL_QUESTION_LIST = ROOT_URL + "/a/contentApi/findQuestionList";// 问政列表
    /**
     * Same path as URL_QUESTION_LIST, but the two are separate constants, so editing one does not
     * change the other.
     */
    public static final String URL_QUESTION_MINELIST = ROOT_URL + "/a/contentApi/findQuestionList";// 问政列表
    public static final String URL_QUESTION_COLLECT = ROOT_URL + "/a/contentApi/findQuestionCollections";// 问政收藏列表
    public static final String URL_FOLLOW_OTHER = ROOT_URL + "/a/userApi/userRecommendGroupByRoleId";// 他的关注与粉丝
    public static final String URL_PROMOTION_LIST = ROOT_URL + "/a/appShareLog/rank";// 推广员排行版
    public static final String URL_PROMOTION_LOGS = ROOT_URL + "/a/appShareLog/logs";// 邀请人员 日志
    public static final String URL_SEND_PERSON = ROOT_URL + "/a/appShareLog/save";// 分享并发送邀请码，然后验证邀请码
    public static final String URL_CODE_SUBMIT = ROOT_URL + "/a/appShareLog/save/shareCode";// 此接口传递code
    public static final String URL_CODE_LOAD = ROOT_URL + "/a/guide/pageUrl";// 获取推广员的显示页面
    public static final String URL_Top_Menu = ROOT_URL + "/a/appMenuFunction/getMenuByColumnType1";// 顶部热门活动
    public static final String URL_SERVICE_TYPE = ROOT_URL + "/a/life/getServiceListByType1";// 便民菜单
    public static final String URL_SERVICE_MENU = ROOT_URL + "/a/life/getServiceType";//获取民生便民
    /**
     * Spelled out in full instead of being built from ROOT_URL, so it stays put if ROOT_URL
     * changes.
     */
    public static final String URL_GETUSERINFO = "http://api.newsportal.example:8073/a/userApi/getUserInfo";//获取用户信息
    public static final String URL_UserRecommend = ROOT_URL + "/a/userApi/newUserRecommend";// 推荐用户
    public static final String URL_UserRecommendContentList = ROOT_URL + "/a/contentApi/findFollowedContents";// 关注用户的内容列表
    public static final String URL_saveColumnSort = ROOT_URL + "/a/userApi/saveColumnSort";// 保存栏目排序
    public static final String URL_MINE_TASK = ROOT_URL + "/a/userApi/findUserEveryDayOpPoints";// 每日任务积分

    public static final String URL_SET_DISLIKE = ROOT_URL + "/a/contentApi/save/dislike";// 不喜欢
    // 新闻、活动评论接口
    public static final String URL_SEND_COMMENT_NORMAL = ROOT_URL + "/a/contentApi/save/comment";
    public static final String URL_LIST_BY_CODE = ROOT_URL + "/a/appBasicInfo/getListByCode";//政务mode的数字读取
    public static final String URL_NEW_COMMNET_PRAISE = ROOT_URL + "/a/contentApi/zanComment";// 新闻评论点赞接口
    // 分享接口
    public static final String share_count = ROOT_URL + "/a/contentApi/share";
    // 转发提交
    public static final String URL_FORWARD_COMMIT = ROOT_URL + "/a/contentRelayAPI/saveRelay";
    // 转发评论界面
    public static final String URL_FORWARD_DETAIL = ROOT_URL + "/a/contentRelayAPI/getRelay";
    public static final String URL_SHOW_LIMIT = ROOT_URL + "/a/contentApi/showLimit";

    // 移动网站活动，获取最新二维码
    public final static String URL_ACTIVITY_HTML = "http://api.newsportal.example:8073/a/sendMsg/getLastAvailableActivityHtml";

    /**
     * Written in full, unlike URL_HUODONG_LIST just below, which is derived from ROOT_URL.
     */
    public final static String URL_ACTY_JOIN = "http://api.newsportal.example:8073/a/activityApi/joinActy";
    public static final String URL_HUODONG_LIST = ROOT_URL + "/a/activityApi/findList";// 活动列表

    // 报料次数
    public final static String URL_BLCOUNT = "http://api.newsportal.example:8075/prize/a/KoApp/selectKoAdsStatisticsApp";
    /**
     * Another fully written address that ignores changes to ROOT_URL.
     */
    public final static String URL_BIZ_LIST = "http://api.newsportal.example:8073/a/userApi/getAllFolloweds";//合作商家列表 ，用户已经关注的作者

    /* ************************************论坛*************************** */
    //根据用户ID获取关注的版块
    public final static String URL_CULUMN_LIKE = "http://api.newsportal.example:8073/a/appUserColumnLike/findListByUserId";
    //版块
    public final static String URL_GET_COMULN = ROOT_URL + "/a/Comuln/get";
    //中部菜单
    public final static String URL_BOTTOM_MENU = ROOT_URL + "/a/appUserMenu/findMenuList";

    //--------------------------------------------------------------------------------------------
    public static final String URL_KNOCK_HOT = "http://api.newsportal.example:8073/a/contentApi/findAllHotKoAds";//LaunchScreen热门爆料

    // 聊天室
    public static final String CHAT_URL = ROOT_URL + "/a/command/chat?userName=";
    // 群组
    public static final String URL_Group_create = ROOT_URL + "/a/chatGroup/create";
    /**
     * The chat-group endpoints here all sit under /a/chatGroup on ROOT_URL. The three admin fields
     * at the end switch to /a/chatGroupAdmin.
     */
    public static final String URL_Group_edit = ROOT_URL + "/a/chatGroup/edit";
    public static final String URL_Group_editTags = ROOT_URL + "/a/chatGroup/editTags";
    public static final String URL_Group_groupInfo = ROOT_URL + "/a/chatGroup/info";
    public static final String URL_Group_addMembers = ROOT_URL + "/a/chatGroup/addMembers";
    public static final String URL_Group_removeMember = ROOT_URL + "/a/chatGroup/removeMember";
    public static final String URL_Group_memberInfo = ROOT_URL + "/a/chatGroup/memberInfo";
    public static final String URL_Group_findMembers = ROOT_URL + "/a/chatGroup/findMembers";
    public static final String URL_Group_findAllGroups = ROOT_URL + "/a/chatGroup/findAllGroups";
    public static final String URL_Group_findMyGroups = ROOT_URL + "/a/chatGroup/findMyGroups";
    public static final String URL_Group_findJoinedGroups = ROOT_URL + "/a/chatGroup/findJoinedGroups";
    public static final String URL_Group_findAllTags = ROOT_URL + "/a/chatGroup/findAllTags";
    public static final String URL_Group_findTags = ROOT_URL + "/a/chatGroup/findTags";
    public static final String URL_Group_joinApply = ROOT_URL + "/a/chatGroup/joinApply";
    public static final String URL_Group_joinGroup = ROOT_URL + "/a/chatGroup/joinGroup";
    public static final String URL_Group_exitGroup = ROOT_URL + "/a/chatGroup/exitGroup";
    public static final String URL_Group_createrExitGroup = ROOT_URL + "/a/chatGroup/createrExitGroup";
    public static final String URL_Group_disbandGroup = ROOT_URL + "/a/chatGroup/disbandGroup";
    public static final String URL_Group_silence = ROOT_URL + "/a/chatGroup/silence";
    /**
     * setManager and delManager map to the addAdmin and removeAdmin paths, not to paths matching
     * their own names.
     */
    public static final String URL_Group_checkAdmin = ROOT_URL + "/a/chatGroupAdmin/checkAdmin";
    public static final String URL_Group_setManager = ROOT_URL + "/a/chatGroupAdmin/addAdmin";
    public static final String URL_Group_delManager = ROOT_URL + "/a/chatGroupAdmin/removeAdmin";


    // 获取聊天室IP地址地址
    public static final String URL_DNS_IP = "http://api.newsportal.example:8073/a/appDns/findList";
    // 图片上传地址
    public final static String URL_UPLOAD_IMAGES = ROOT_MEIZI_UPLOAD + "/a/material/pic/save";
    // 文件上传地址
    public final static String URL_UPLOAD_FILES = ROOT_MEIZI_UPLOAD + "/a/material/fileUpload";
    // 语音上传地址
    public static final String URL_UPLOAD_AUDIO = "http://api.newsportal.example:8064/a/material/audio/upload";
    // 新闻视频上传地址
    public static final String URL_UPLOAD_VIDEO = "http://api.newsportal.example:8064/a/material/video/upload";

    // 新闻详情地址 ，参数是资讯的id
    public static final String URL_NEW_DETAIL = ROOT_URL + "/a/contentApi/getBy/{id}";
    // 新闻列表地址
    public static final String URL_NEW_LIST = ROOT_URL + "/a/contentApi/findNewList";
    /**
     * Marked deprecated, so code that reads URL_HOME_LIST gets a deprecation warning at compile
     * time. The field is still initialized and works.
     */
    @Deprecated
    public static final String URL_HOME_LIST = ROOT_URL + "/a/contentApi/findList";
    public static final String URL_HOME_HOT_LIST = ROOT_URL + "/a/contentApi/findHotList";//自媒体热门新闻
    public static final String URL_HOME_NEW_LIST = ROOT_URL + "/a/contentApi/newFindList"; //自媒体新闻列表
    public static final String URL_PERSNOL_LIST = ROOT_URL + "/a/contentApi/findListCreateByMe"; //我发布的内容
    public static final String URL_FIND_IMAGES_LIST = ROOT_URL + "/a/content/findImgsList"; //图集列表
    public static final String URL_SEARCH = ROOT_URL + "/a/contentApi/searchHighlight"; //搜索
    public static final String URL_GUESS = ROOT_URL + "/a/contentApi/getSearchHot"; //热门搜索
    public static final String URL_FIND_MY_MENU = ROOT_URL + "/a/appMenuManage/findMenuType";
    public static final String URL_GET_RENQI = ROOT_URL + "/a/appHeadlineLog/getCountByTabId"; //人气
    public static final String URL_SHARE_MENU = ROOT_URL + "/a/appShareMenu/findAll"; //分享菜单
    public static final String URL_Signature_SAVE = ROOT_URL + "/a/appUserPromise/save";
    /**
     * Holds the same value as modifyTaskStatWorking below. Both paths sit under /task rather than
     * the /a prefix most endpoints use.
     */
    public static final String YinsiUrl = ROOT_URL + "/task/modifyTaskStatWorking";
    public static final String modifyTaskStatWorking = ROOT_URL + "/task/modifyTaskStatWorking";
    // 稿件上传
    public static final String UPLOAD_GAOJIAN = ROOT_URL + "/mediaAssets/uploadArtical";
    /**
     * Written in full on its own host, so it follows neither ROOT_URL nor ROOT_MEIZI_UPLOAD.
     */
    public static final String upload_file = "http://10.143.132.242:8064/mediaAssets/uploadFile";

    // 发布
    public static final String URL_PUBLISH_COMMON = ROOT_URL + "/a/content/save";
    /**
     * Same path as URL_PUBLISH_COMMON. The specialised publish endpoints after it use
     * /a/contentApi/publish instead.
     */
    public static final String URL_PUBLISH_STH = ROOT_URL + "/a/content/save";
    public static final String URL_PUBLISH_TUWEN = ROOT_URL + "/a/contentApi/publish/publishTuwen";
    public static final String URL_PUBLISH_VIDEO = ROOT_URL + "/a/contentApi/publish/publishVideo";
    public static final String URL_PUBLISH_ASK = ROOT_URL + "/a/contentApi/publish/publishAsk";
    public static final String URL_PUBLISH_ACTY = ROOT_URL + "/a/contentApi/publish/publishActy";

    // 新闻点赞
    public final static String URL_NEW_PRAISE = ROOT_URL + "/a/contentApi/praise";

    /*
     * 投票
     */
    public static final String URL_VOTE = ROOT_VOTE + "/portal/portal/vote/findAppList";//投票列表
    /**
     * Stopping and deleting votes go through ROOT_VOTE, like the vote list above.
     */
    public static final String URL_VOTE_STOP = ROOT_VOTE + "/portal/portal/vote/editVote";//停止投票
    public final static String URL_VOTE_DELETE = ROOT_VOTE + "/portal/portal/vote/delete";//删除投票

    /**
     * token验证
     */
    public static final String URL_LOGIN = ROOT_URL + "/api/user/regist"; // 手机号注册登录
    /**
     * These login-related paths sit under ROOT_URL but use the /api/user prefix rather than /a.
     */
    public static final String URL_THREE_LOGIN = ROOT_URL + "/api/user/threeLogin"; // 三方登录注册
    public static final String URL_USER_ONLY_ID = ROOT_URL + "/api/user/checkByDeviceToken"; // 判断device_token是否存在
    public static final String URL_SEND_SMSCODE = ROOT_URL + "/api/user/sendSmsCode";

    /**
     * 视频观看 视频的链接在播放前请求
     */
    public static final String URL_NEW_VIDEO_INFO = ROOT_URL + "/a/live/get";// 直播和视频接口相同
    /**
     * Sits beside URL_NEW_VIDEO_INFO under the same /a/live prefix but uses a different path.
     */
    public static final String URL_GET_LIVING_URL_S = ROOT_URL + "/a/live/url";// 直播的链接在请求列表时请求
    public static final String URL_GET_LIVING_URL = ROOT_URL + "/a/programme/findList";// 节目列表
    public static final String URL_GET_LIVING_PROGRAM = ROOT_URL + "/a/programme/selectListComuln";

    /**
     * 新闻界面 直播按钮
     */
    public static final String URL_LIVE_CREATE_ROOM = ROOT_URL + "/api/live/createRoom";  //创建直播间
    public static final String URL_LIVE_LIVE_ROOM = ROOT_URL + "/api/live/closeRoom";  //关闭直播程序
    public static final String URL_LIVE_ZAN = ROOT_URL + "/a/live/addLiveAgreeOrDisagree"; //赞，踩
    public static final String URL_LIVE_DETAIL_COMMENT = ROOT_URL + "/a/live/findLiveCommentList"; //直播间评论查询
    /**
     * Deprecated, and it holds the same address as URL_SEND_COMMENT_LIVE, which callers can read
     * without a warning.
     */
    @Deprecated
    public static final String URL_LIVE_DETAIL_ADD_COMMENT = ROOT_URL + "/a/live/addLiveComment"; //直播间评论
    /**
     * Same address as the deprecated field above, without the deprecation mark.
     */
    public static final String URL_SEND_COMMENT_LIVE = ROOT_URL + "/a/live/addLiveComment"; //直播间评论

    // 用户访问量记录
    public final static String URL_USER_ACTION_REPORT = ROOT_URL + "/a/appHeadlineLog/add";

    /**
     * 全民直播
     */
    public final static String URL_LIVE_DETAIL = ROOT_URL + "/a/live/get";
    /**
     * Same path as URL_LIVE_DETAIL_COMMENT. The two constants are kept separately.
     */
    public final static String URL_LIVE_COMMENT = ROOT_URL + "/a/live/findLiveCommentList";
    public final static String URL_ZHIBO_LIST = ROOT_URL + "/a/live/findList";
    /**
     * Both deprecated follow paths still initialize normally; reading them only adds a
     * compile-time warning.
     */
    @Deprecated
    public final static String URL_ZHIBO_FLLOW_ADD_LIST = ROOT_URL + "/a/live/addLiveFlolow";
    @Deprecated
    public final static String URL_ZHIBO_FLLOW_DEL_LIST = ROOT_URL + "/a/live/deleteLiveFlolow";

    /* ************************************相册*************************** */
    public static final String URL_GET_ALBUM_LIST = ROOT_URL + "/a/chatGroupAlbum/findAlbumPage"; //相册列表
    /**
     * The album endpoints here share the /a/chatGroupAlbum prefix on ROOT_URL.
     */
    public static final String URL_CREATE_ALBUM = ROOT_URL + "/a/chatGroupAlbum/createAlbum"; //创建相册
    public static final String URL_EDIT_ALBUM = ROOT_URL + "/a/chatGroupAlbum/editAlbum"; //编辑相册
    public static final String URL_DELETE_ALBUM = ROOT_URL + "/a/chatGroupAlbum/deleteAlbum"; //删除相册
    public static final String URL_ALBUM_INFO = ROOT_URL + "/a/chatGroupAlbum/albumInfo"; //相册详情
    public static final String URL_ADD_ALBUM = ROOT_URL + "/a/chatGroupAlbum/addPhoto"; //添加图片
    public static final String URL_DELETE_PHOTO = ROOT_URL + "/a/chatGroupAlbum/deletePhoto"; //删除图片
    public static final String URL_FIND_PHOYO_LIST = ROOT_URL + "/a/chatGroupAlbum/findPhotoPageByDate"; //根据相册ID和月份获取相册图片列表
    // ---------------------我的模块------------------------
    public static final String URL_GET_SAVE_FILES = ROOT_URL + "/a/chatGroupfile/saveFiles";//批量上传文件
    public static final String URL_GET_DELETE_FILES = ROOT_URL + "/a/chatGroupfile/removeFile";//删除文件
    public static final String URL_GET_FILE_LIST = ROOT_URL + "/a/chatGroupfile/findList";//获取文件列表

    public final static String URL_TAB = ROOT_URL + "/a/columnType/findNewAllList";//壳第一次进来请求的接口
    public static final String URL_USER_BY_COMULN = ROOT_URL + "/a/Comuln/findRoleColunmByUserId";/*获取用户所在的机构，1发布界面*/
    /**
     * Same path as URL_USER_BY_COMULN, kept as a separate constant.
     */
    public static final String getPublishColums = ROOT_URL + "/a/Comuln/findRoleColunmByUserId";
    /**
     * Same path as URL_RECOMMEND.
     */
    public static final String URL_CONTENT_TITLE_LIST = ROOT_URL + "/a/contentApi/findRecommend";
    public static final String URL_TIME_LINE = ROOT_URL + "/a/userApi/upOnLineTime"; //请求用户上线时间
    /**
     * Tip-off endpoints built on ROOT_URL_BAOLIAO all begin with /prize/a, so a change to that
     * root moves each of them together.
     */
    public static final String URL_MyBL = ROOT_URL_BAOLIAO + "/prize/a/KoApp/selectKoAdsMyApp";//获取自己的报料列表
    public static final String URL_DELETE_BAOLIAO = ROOT_URL_BAOLIAO + "/prize/a/KoApp/removeKoAds";//删除报料
    public static final String URL_DETAIL_BAOLIAO = ROOT_URL_BAOLIAO + "/prize/a/KoApp/selectKoAdsDetailsApp";//报料详情
    public static final String URL_SEE_PROGRESS = ROOT_URL_BAOLIAO + "/prize/a/koRecord/findRecordList";//报料进度
    public static final String URL_SEND_APPRAISE = ROOT_URL_BAOLIAO + "/prize/a/KoAds/appraise";//报料评价
    public static final String URL_IntegrationRank = ROOT_URL_BAOLIAO + "/prize/a/KoApp/selectIntegralRankingList";//积分排行
    /**
     * Written in full rather than from ROOT_URL_BAOLIAO, so a change to that root does not reach
     * it.
     */
    public static final String URL_PUBLISH_BAOLIAO = "http://api.newsportal.example:8075/prize/a/KoApp/addKoAdsApp";//发布报料
    public final static String URL_GETBLTYPE = "http://api.newsportal.example:8075/prize/a/KoApp/getType";//获取报料类型
    /**
     * Same path as URL_GETBLTYPE, but built from ROOT_URL_BAOLIAO. Of the two, only this one
     * follows a change to that root.
     */
    public static final String getPublishBaoliaoColums = ROOT_URL_BAOLIAO + "/prize/a/KoApp/getType";
    public static final String URL_SERVICE_LIST = ROOT_URL + "/a/life/getServiceList";//政务服务分页查询
    /**
     * Both help endpoints are spelled out in full and ignore changes to ROOT_URL.
     */
    public static final String URL_SERVICE_HELP = "http://api.newsportal.example:8073/a/appHelpSuggest/save";//帮助与反馈
    public static final String URL_HELP_HISTORY = "http://api.newsportal.example:8073/a/appHelpSuggest/findListByUserId";//帮助列表
    public static final String URL_QUESTION_BANNER = ROOT_URL + "/a/contentApi/getBanner";//问政banner
    public static final String URL_QUESTION_HEAD = ROOT_URL + "/a/contentApi/getAnswerData";//问政回复头像
    public static final String URL_QUESTION_DETAIL = ROOT_URL + "/a/contentApi/getQuestion";//问政详情
    public static final String URL_ANSWER_MINELIST = ROOT_URL + "/a/contentApi/findAnswerList";//问政的回复列表

    /**
     * Same path as URL_ANSWER_MINELIST.
     */
    public static final String URL_FIND_ANSWER = ROOT_URL + "/a/contentApi/findAnswerList";
    public static final String URL_ANSWER_COMMEND = ROOT_URL + "/a/contentApi/recommendQuetions";// 推荐问题
    public static final String URL_ANSWER_VISIT = ROOT_URL + "/a/contentApi/invitedQuestions";// 邀请我回答的问题
    public static final String URL_RECOMMED_ANSWER_PEOPLE = ROOT_URL + "/a/contentApi/findUserToAnwser";// 推荐回复的栏目用户
    public static final String URL_INVITE_ANSWER = ROOT_URL + "/a/contentApi/invite";// 邀请回复的栏目用户
    public static final String URL_SEARCH_ANSWER_PEOPLE = ROOT_URL + "/a/contentApi/searchUserToAnswer";// 推荐回复的栏目用户
    /**
     * Uses ROOT_URL but an /opinion-monitor prefix instead of /a.
     */
    public static final String URL_SEND_MESSAGE = ROOT_URL + "/opinion-monitor/api/message/send";

    public static final String URL_ANSWER_COMMIT = ROOT_URL + "/a/contentApi/saveAnswer";//问政回复提交
    public static final String URL_CREATE_QUESTION = ROOT_URL + "/a/contentApi/saveQuestion";//发起问政

    public static final String URL_FOLLOW_AND_FANS = ROOT_URL + "/a/userApi/getFollowerListWithFollowState";/*关注与粉丝*/

    /*电视接口*/
    public final static String interface_url = Root_interface + "/";
    /**
     * Each url_tv_ path starts with a slash because it is joined straight onto Root_interface.
     * interface_url above keeps only the trailing slash, for callers that add a relative path.
     */
    public final static String url_tv_getToken = Root_interface + "/tvUser/getTokenByRandom";//获取新的随机token
    public final static String url_tv_getUpLoadFile = Root_interface + "/tvUser/findTvList";//获取分享图片
    public final static String url_tv_getNewsDetails = Root_interface + "/content/getContentById";//获取单个新闻详情
    public final static String url_tv_getNewsForColumn = Root_interface + "/content/findByColumnId";//获取新闻栏目
    public final static String url_tv_getNoticeAndWeath = Root_interface + "/content/findByFollow";//获取关注与天气接口
    public final static String url_tv_Auto2Login = Root_interface + "/tvUser/anonymousLogin";//匿名登录
    public final static String url_tv_NewsAttention = Root_interface + "/tvUser/appUserFollow";//关注
    public final static String url_tv_NewsLike = Root_interface + "/content/addContentAgree";//新闻列表点赞
    public final static String url_tv_getTelList = Root_interface + "/tvUser/findChannel";//电视号列表  isAttention  1关注 其他没有关注
    public final static String url_tv_getQuestionAnswer = Root_interface + "/content/getAnswers";//获取新闻的提问回复
    public final static String url_tv_getQuestionList = Root_interface + "/content/findByQuestions";//获取新闻的提问  跟随新闻列表改变而改变
    public final static String url_tv_getTelChannelList = Root_interface + "/tvUser/findChannelType";//查询电视号频道类型
    public final static String url_tv_getServiceType = Root_interface + "/coreService/findTypeList";//获取左边二级菜单
    public final static String url_tv_getServiceDetaislForType = Root_interface + "/coreService/findServiceList";//获取二级菜单的详情
    public final static String url_tv_getServiceForColumn = Root_interface + "/smallProgram/findListByColumnId";//获取模板服务，需要传递栏目ID过来
    public final static String url_tv_getcolumn = Root_interface + "/column/findColumn"; //获取所有栏目

    /**
     * Written in full, unlike hot_service just below, which is built from ROOT_URL.
     */
    public final static String use_service = "http://api.newsportal.example:8073/a/life/addServiceCount";    //	政务服务使用次数
    public final static String hot_service = ROOT_URL + "/a/life/getTopService";    //	热门服务

    public final static String URL_GET_TAG_LIST = "http://api.newsportal.example:8073/a/coreColumnTags/getTagsByColumnId";// 获取栏目下的标签


    //小程序Url
    public final static String URL_GET_SERVICE_smallProgram = "http://api.newsportal.example:8073/a/appMenuFunction/getSmallMenuByColumnId";

    /***************积分****************/
    public final static String Score_URl_root = "http://10.143.132.247:8080";
    /**
     * Not final, so this can be reassigned at run time, and every later reader sees the new value.
     */
    public static String URL_USER_RANK = "http://10.143.132.247:8080/pointsWeb/a/points/getAccPointByAccount";
    public static String URL_JIFEN_Detailed = "http://10.143.132.247:8080/pointsWeb/a/points/getPointDetailByAccountId";
    //获取排行榜
    public static String URL_JIFEN_RANK = "http://10.143.132.247:8080/pointsWeb/a/points/getAccPointTop100View";
    //获取用户总积分
    public final static String URL_getUserTotalScore = "http://10.143.132.247:8080/pointsWeb/a/points/getAccPoint";

    /***************地址反查****************/
    public static String ADDRESS_URL = "http://media.newsportal.example/a/appInterfaceInfo/getAppInterfaceInfoList";
    //城市切换
    public static String URL_CITY_CHANGE = "http://media.newsportal.example/a/appInterfaceInfo/getCities";

    //APP启动统计分析
    public final static String STATICS_ROOT_URL = "http://203.0.113.20:8071";
    /**
     * Built on STATICS_ROOT_URL, a different base from ROOT_URL, although its path matches that of
     * use_service.
     */
    public final static String STATISTICS_APP_ADDSERVICECOUNT = STATICS_ROOT_URL + "/a/life/addServiceCount";
    /**
     * Shares the STATICS_ROOT_URL base with the field above.
     */
    public final static String STATISTICS_APP_START_ = STATICS_ROOT_URL + "/a/AppStatics/start";    //闪屏页和分享统计
    //错误日志
    public final static String addErrorLog = ROOT_URL_LOG + "/message-platform/api/appHeadlineLog/addErrorLog";

    //通过平台编号获取报料的漂浮框活动
    public final static String URL_GET_APP_ADS = "http://media.newsportal.example/a/appAdvetiseInfo/findListByPosition";
    //报料的漂浮框活动广告埋点
    public final static String URL_SEARCH_AD = ROOT_URL + "/a/appAdvetiseInfo/getAdveInfoByConId";
    //大分享埋点
    public final static String URL_SHARE_AD = ROOT_URL + "/a/appAdvetiseInfo/getAdvetiseByPosition";

    /**
     * Not final, unlike most fields here. Reassigning it changes what readers of COIN see, but not
     * what getCoinString returns.
     */
    public static String COIN = "果币";


    /*直播*/
    //直播间基本的评论保存
    public static final String programme_Comments_add = "http://api.newsportal.example:8073/a/programmeComments/add";
    /**
     * Written in full on the main API host rather than built from ROOT_URL.
     */
    public static final String URL_GET_WEATHER = "http://api.newsportal.example:8073/a/weather/getByCity";
    public static final String live_get_list = ROOT_URL + "/a/appLive/liveList";
    /**
     * Ends in a slash, so an id is added directly to the end. For example, appending "9" gives
     * .../info/9.
     */
    public static final String live_get_detail = ROOT_URL + "/a/appLive/info/";
    /**
     * Same trailing-slash pattern: the id goes straight after comments/.
     */
    public static final String live_get_comment = ROOT_URL + "/a/appLive/comments/";
    public static final String live_comment = ROOT_URL + "/a/appLive/save/comment";
    public static final String live_click_count = ROOT_URL + "/a/appLive/addClickCount";
    public static final String live_room_id = ROOT_URL + "/a/appLiveArticle/getRoomId";
    public static final String live_room_detail_list = ROOT_URL + "/a/appLiveArticle/page";
    public static final String URL_TV_COMMENT = ROOT_URL + "/a/appLive/save/TVcomment";
    /**
     * Also ends in a slash, with the id appended after it.
     */
    public static final String URL_TV_GET_COMMENT = ROOT_URL + "/a/appLive/tvCommentcomments/";


    /********************问答***********************/
    public static final String URL_QUESTION_IGNORE = "http://api.newsportal.example:8073/a/contentApi/ignoreInvite";//问答忽略

    /********************问答***********************/


    /********************客服与消息***********************/
    public static final String feedbackurl = ROOT_URL + "/a/customerOnlineService/addComments";
    /**
     * The customer-service and message endpoints from here down are derived from ROOT_URL.
     */
    public static final String replybackurl = ROOT_URL + "/a/customerOnlineService/findReplyList";
    public static final String find_Users_LastestMsg = ROOT_URL + "/a/appUserMsg/findUsersLastestMsg";
    public static final String find_Users_history_Msg = ROOT_URL + "/a/appUserMsg/findList";
    public static final String creater_colums = ROOT_URL + "/a/Comuln/findByUserId";
    public static final String creater_infor = ROOT_URL + "/a/userRelation/getStatisticsByUserId";
    /**
     * Not final and written in full, so it can be reassigned at run time and does not follow
     * ROOT_URL.
     */
    public static String URL_VISIT_SAVE = "http://api.newsportal.example:8073/a/appVisitLog/visitSave";
    public static String URL_VISIT_RECORD = "http://api.newsportal.example:8073/a/appVisitLog/findList";



    /*********************房地产*********************************/

    public static String REAL_ESTATE = "http://10.143.132.248:8082";
    /**
     * A standalone address, neither built from a root nor used to build others here.
     */
    public static String URL_SOCIALIZE = "http://10.143.132.247:8094/social";

    /**
     * Not final, and computed once from REAL_ESTATE during class initialization. Reassigning
     * REAL_ESTATE later leaves this pointing at the old value. It already carries a serviceName
     * query, so further parameters must be joined with & rather than ?.
     */
    public static String FAND_ESTATE = REAL_ESTATE + "/education-web/estate?serviceName=find_estate";// 查找房地产信息
    /**
     * The same path without the serviceName query, so parameters added here start with ?.
     */
    public static String FAND_ALL_Business = REAL_ESTATE + "/education-web/estate";// 查找全部
    /**
     * Like the two above, this takes REAL_ESTATE's value at initialization and does not track
     * later changes to it.
     */
    public static String COMMIT_ORDER_INFO=REAL_ESTATE +"/education-web/a/make_appointment_i/yu_subfile";// 提交预约看房信息


    /**
     * Not final. The two fields below copy its value once, when the class is initialized.
     */
    public static String ROOT_SEEK_HELP = "http://10.143.132.250:8092";

    /**
     * Static final but not a compile-time constant, because ROOT_SEEK_HELP is not final. It is
     * computed during class initialization and is not rebuilt into callers.
     */
    public static final String URL_SEEK_HELP = ROOT_SEEK_HELP +"/a/leaveMsg/findPublishMessagePageList";  // 获取本人所有发布信息
    public static final String URL_HELP = ROOT_SEEK_HELP +"/a/leaveMsg/save";   // 发布求助信息


    /*********************房地产*********************************/


    /*********************好友*********************************/
    private static String Friend_URl = "http://api.newsportal.example:8073";
    /**
     * Friend_URl must stay declared above these fields. Java rejects reading a static field by
     * simple name in an initializer placed before its declaration, and static initializers run in
     * textual order.
     */
    public static String Url_addFriend = Friend_URl + "/admin/appFriends/addfriend";
    public static String Url_deleteFriends = Friend_URl + "/admin/appFriends/delfriend";
    public static String Url_getFriendsList = Friend_URl + "/admin/appFriends/findfriend";
    public static String Url_requestFriendsAgree = Friend_URl + "/admin/appFriends/agree";
    public static String Url_requestFriendsRefuse = Friend_URl + "/admin/appFriends/anagree";
    public static String Url_judgeIsFriend = Friend_URl + "/admin/appFriends/checkfriend";


    /***************************************
     *     乡村
     *
     ***************************************/
    public static final String country_colums = "http://rural.newsportal.example/a/channel/findParentList";//顶部菜单
    /**
     * The rural endpoints here are each written in full rather than built from a root field.
     */
    public static final String country_child_colum = "http://rural.newsportal.example/a/channel/findList";
    public static final String country_buttom_menu = "http://api.newsportal.example:8073/a/appUserMenu/findList";//底部菜单
    public static final String country_cqcm_infor = "http://rural.newsportal.example/a/countryUser/countryData";

    /**
     * Only country_union_list is built from this root. The other rural addresses spell their host
     * out and do not follow a change here.
     */
    public static final String country_root_url = "http://rural.newsportal.example";
    //分类树
    public static final String country_union_list = country_root_url+"/a/union/list";

    /**
     * Both user endpoints give the host literally.
     */
    public static final String country_user_group = "http://rural.newsportal.example/a/countryUser/group";
    public static final String country_home_infor = "http://rural.newsportal.example/a/countryUser/userInfo";

    /**
     * Ends in a slash: the note's id is appended directly to the end. Saving and paging use their
     * own paths.
     */
    public static final String country_cunzhi_Detail = "http://rural.newsportal.example/a/note/info/";
    public static final String country_cunzhi_add = "http://rural.newsportal.example/a/note/save";
    public static final String country_cunzhi_list_infor = "http://rural.newsportal.example/a/note/page";

    //活动与报名
    public static final String country_CunYouXiShi = "http://rural.newsportal.example/a/event/page";
    /**
     * Trailing slash again, so the event id is added after info/.
     */
    public static final String country_CunYouXiShiDetail = "http://rural.newsportal.example/a/event/info/";
    public static final String country_add_act = "http://rural.newsportal.example/a/event/publish";
    public static final String country_CunYouXiShi_baoming = "http://rural.newsportal.example/a/signup/save";
    public static final String country_CunYouXiShi_baoming_list = "http://rural.newsportal.example/a/signup/page";

    //好人好事
    public static final String country_good_Add = "http://rural.newsportal.example/a/deed/publish";
    /**
     * The deed detail address also expects an id appended after its slash.
     */
    public static final String country_good_Detail = "http://rural.newsportal.example/a/deed/info/";
    public static final String country_good_list = "http://rural.newsportal.example/a/deed/page";
    public static final String country_good_rank = "http://rural.newsportal.example/a/deed/rank/list";

    //评论与点赞
    public static final String country_new_comment = "http://rural.newsportal.example/a/commentApi/save";
    /**
     * Liking and unliking are separate paths, so a toggle has to pick one or the other.
     */
    public static final String country_new_dianzan = "http://rural.newsportal.example/a/likeApi/like";
    public static final String country_new_undianzan = "http://rural.newsportal.example/a/likeApi/unlike";

    //商品
    public static final String country_zczx_add_goods = "http://rural.newsportal.example/a/shop/goods/publish";
    public static final String country_zczx_list_infor = "http://rural.newsportal.example/a/shop/goods/userList";
    public static final String country_zczx_rank_infor = "http://rural.newsportal.example/a/shop/rankList";
}
