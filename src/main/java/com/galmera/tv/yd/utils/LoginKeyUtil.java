/*
 * Persists the signed-in user's profile in shared preferences through PreferenceHelper, one string
 * key per field, and reads it back through small getters. saveUserSpInfo copies fields from a
 * login response into these keys, and clearUserSpInfo blanks them. isLogin treats a non-empty
 * stored user id as signed in. getBizUserId and getBizUserName use that check to fall back to a
 * guest id and name. The guest id lives under its own key, which clearUserSpInfo does not touch,
 * so the same guest id comes back after logout. PreferenceHelper.init must have run before any
 * save, because the setters use its preferences directly.
 */
package com.galmera.tv.yd.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 获取登录信息相关的sp Key
 *
 */
public class LoginKeyUtil {


    public static final String LOGIN_USER_ID = "LOGIN_USER_ID";
    public static final String LOGIN_USER_TOKEN = "LOGIN_USER_TOKEN";
    public static final String LOGIN_DEVICE_TOKEN = "LOGIN_DEVICE_TOKEN";
    public static final String LOGIN_OPEN_ID = "LOGIN_OPEN_ID";
    public static final String LOGIN_USER_PWD = "LOGIN_USER_PWD";
    public static final String LOGIN_USER_NAME = "LOGIN_USER_NAME";
    public static final String LOGIN_USER_JIANJIE = "LOGIN_USER_JIANJIE";
    public static final String LOGIN_USER_GENDER = "LOGIN_USER_GENDER";
    public static final String LOGIN_USER_PHOTO = "LOGIN_USER_PHOTO";
    public static final String LOGIN_USER_ACCOUNT = "LOGIN_USER_ACCOUNT";
    public static final String LOGIN_USER_MOBILE = "LOGIN_USER_MOBILE";
    public static final String LOGIN_USER_ONLY_ID = "LOGIN_USER_ONLY_ID";
    public static final String LOGIN_USER_TYPE = "LOGIN_USER_TYPE";
    public static final String LOGIN_USER_IDENTIFY = "LOGIN_USER_IDENTIFY";
    public static final String LOGIN_USER_IDENTIFYINFO = "LOGIN_USER_IDENTIFYINFO";
    public static final String LOGIN_USER_REALNEAME = "LOGIN_USER_REALNEAME";
    public static final String USER_TYPE = "10000";

    /**
     * Missing JSON fields are stored as empty strings, since optString returns "" for absent keys.
     * userCode is stored as the account as given, not taken from the JSON. Each setParam commits
     * on its own, so a failure midway leaves the earlier fields already written.
     */
    public static void saveUserSpInfo(JSONObject data, String userCode) {
        String points = data.optString("points");
        if (!StringUtils.isEmpty(points)) {
            Pattern pattern = Pattern.compile("[0-9]*");
            Matcher isNum = pattern.matcher(points);
            if (isNum.matches()) {
            }
        }
        PreferenceHelper.setParam(LOGIN_USER_ID, data.optString("id"));
        PreferenceHelper.setParam(LOGIN_USER_TOKEN, data.optString("loginToken"));
        PreferenceHelper.setParam(LOGIN_DEVICE_TOKEN, data.optString("deviceToken"));
        PreferenceHelper.setParam(LOGIN_OPEN_ID, data.optString("openId"));
        PreferenceHelper.setParam(LOGIN_USER_PHOTO, data.optString("photo"));
        PreferenceHelper.setParam(LOGIN_USER_NAME, data.optString("nickName"));
        PreferenceHelper.setParam(LOGIN_USER_MOBILE, data.optString("mobile"));
        PreferenceHelper.setParam(LOGIN_USER_ACCOUNT, userCode);
        PreferenceHelper.setParam(LOGIN_USER_JIANJIE, data.optString("remarks"));
        // Gender is the one int field here, and it is written with setIntParam. When "gender" is
        // absent or not numeric, optInt stores 2, while getGender reads 0 for a key that was never
        // written.
        PreferenceHelper.setIntParam(LOGIN_USER_GENDER, data.optInt("gender", 2));
        PreferenceHelper.setParam(LOGIN_USER_TYPE, data.optString("userType"));
        PreferenceHelper.setParam(LOGIN_USER_IDENTIFY, data.optString("identifyRoleId"));
        PreferenceHelper.setParam(LOGIN_USER_IDENTIFYINFO, data.optString("identifyInfo"));
        PreferenceHelper.setParam(LOGIN_USER_REALNEAME, data.optString("realNameAuditStatus"));
    }

    /**
     * Blanks the profile keys rather than removing them, so isLogin becomes false because the id
     * reads "". The password, the only-id and the guest id keys are left as they are.
     */
    public static void clearUserSpInfo() {

        PreferenceHelper.setParam(LOGIN_USER_ID, "");
        PreferenceHelper.setParam(LOGIN_USER_TOKEN, "");
        PreferenceHelper.setParam(LOGIN_USER_PHOTO, "");
        PreferenceHelper.setParam(LOGIN_USER_JIANJIE, "");
        PreferenceHelper.setParam(LOGIN_USER_TYPE, "");
        PreferenceHelper.setParam(LOGIN_USER_IDENTIFY, "");
        PreferenceHelper.setParam(LOGIN_USER_REALNEAME, "");
        PreferenceHelper.setParam(LOGIN_USER_MOBILE, "");

        PreferenceHelper.setParam(LOGIN_DEVICE_TOKEN, "");
        PreferenceHelper.setParam(LOGIN_OPEN_ID, "");
        // gender is stored as an int, so it is removed rather than overwritten with a string
        PreferenceHelper.removePreference(LOGIN_USER_GENDER);
        PreferenceHelper.setParam(LOGIN_USER_ACCOUNT, "");
        PreferenceHelper.setParam(LOGIN_USER_NAME, "");
        PreferenceHelper.setParam(LOGIN_USER_IDENTIFYINFO, "");
    }


    /**
     * @return 是否登录
     */
    public static boolean isLogin() {
        // get returns "" both for an absent key and before PreferenceHelper.init, so either case
        // counts as signed out.
        String loginId = PreferenceHelper.get(LOGIN_USER_ID);
        return !TextUtils.isEmpty(loginId);
    }

    public static void setLoginOnlyId(String id) {
        PreferenceHelper.setParam(LOGIN_USER_ONLY_ID, id);
    }

    public static String getLoginOnlyId() {
        return PreferenceHelper.get(LOGIN_USER_ONLY_ID);
    }

    public static final String LOGIN_youke = "youke";

    /**
     * Stores the guest id only once. For example, lgoinAsYouke("g1") followed by
     * lgoinAsYouke("g2") keeps "g1", because the key is already non-empty on the second call.
     */
    public static void lgoinAsYouke(String id) {
        String youke = PreferenceHelper.get(LOGIN_youke);
        if (TextUtils.isEmpty(youke)) { // 只设置一次游客ID
            PreferenceHelper.setParam(LOGIN_youke, id);
        }
    }

    public static String getAsYouke() {
        return PreferenceHelper.get(LOGIN_youke);
    }

    /**
     * While signed in, returns the stored user id; otherwise it returns the guest id, which is ""
     * if lgoinAsYouke was never called.
     */
    public static String getBizUserId() {
        if (isLogin()) {
            return getUserID();
        } else {
            return getAsYouke();
        }
    }

    /**
     * When signed out, falls back to the stored nickname and otherwise to a fixed anonymous-user
     * label. After clearUserSpInfo the nickname is blank, so the label is returned.
     */
    public static String getBizUserName() {
        if (isLogin()) {
            return getUserName();
        } else {

            if (StringUtils.isEmpty(getUserName())) {

                return "匿名用户";
            } else {
                return getUserName();
            }
        }
    }

    /**
     * Reads 0 when the key is absent, for example after clearUserSpInfo removes it.
     */
    public static int getGender() {
        return PreferenceHelper.getInt(LOGIN_USER_GENDER, 0);
    }

    public static String getUserName() {
        return PreferenceHelper.get(LOGIN_USER_NAME);
    }

    public static String getUserPwd() {
        return PreferenceHelper.get(LOGIN_USER_PWD);
    }

    public static String getUserAccount() {
        return PreferenceHelper.get(LOGIN_USER_ACCOUNT);
    }

    public static String getUserMobile() {
        return PreferenceHelper.get(LOGIN_USER_MOBILE);
    }

    public static void setUserMobile(String mobile) {
        PreferenceHelper.setParam(LOGIN_USER_MOBILE, mobile);
    }

    public static void setUserNickName(String nickName) {
        PreferenceHelper.setParam(LOGIN_USER_NAME, nickName);
    }

    public static String getUserID() {
        return PreferenceHelper.get(LOGIN_USER_ID);
    }

    public static String getLoginToken() {
        return PreferenceHelper.get(LOGIN_USER_TOKEN);
    }

    public static String getLoginUserType() {
        return PreferenceHelper.get(LOGIN_USER_TYPE);
    }

    public static String getLoginUserIdentify() {
        return PreferenceHelper.get(LOGIN_USER_IDENTIFY);
    }

    public static String getLoginUserRealneame() {
        return PreferenceHelper.get(LOGIN_USER_REALNEAME);
    }

    public static String getLoginUserIdentifyInfo() {
        return PreferenceHelper.get(LOGIN_USER_IDENTIFYINFO);
    }

    /**
     * Makes a stored relative path absolute by prefixing the media server base. For example,
     * "img/a.jpg" gets the base in front. A value starting with "http", which includes "https", is
     * returned unchanged, and so are an empty value and the literal text "null".
     */
    public static String getUserPhoto() {
        String photo = PreferenceHelper.get(LOGIN_USER_PHOTO);
        if (!TextUtils.isEmpty(photo) && !"null".equals(photo)) {
            if (!photo.startsWith("http")) {
                photo = "http://media.example:8073/" + photo;
            }
        }
        return photo;

    }

    /**
     * Stores the value exactly as passed; no hashing happens here.
     */
    public static void savePwd(String md5Password) {
        PreferenceHelper.setParam(LOGIN_USER_PWD, md5Password);
    }

    public static void clearPwd() {
        PreferenceHelper.setParam(LOGIN_USER_PWD, "");
    }

    public static void saveUserName(String infoValue) {
        PreferenceHelper.setParam(LOGIN_USER_NAME, infoValue);
    }

    /**
     * Must stay an int write, because getGender reads the key with getInt, and SharedPreferences
     * throws ClassCastException on a type mismatch.
     */
    public static void saveGender(int infoValue) {
        PreferenceHelper.setIntParam(LOGIN_USER_GENDER, infoValue);
    }

    public static void savePhoto(String infoValue) {
        PreferenceHelper.setParam(LOGIN_USER_PHOTO, infoValue);
    }

    public static void saveJianjie(String infoValue) {
        PreferenceHelper.setParam(LOGIN_USER_JIANJIE, infoValue);
    }

    public static String getJianjie() {
        return PreferenceHelper.get(LOGIN_USER_JIANJIE);
    }
}
