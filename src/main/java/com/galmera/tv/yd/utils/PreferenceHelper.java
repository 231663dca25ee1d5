/*
 * Static wrapper around a single private SharedPreferences file, opened once by init and used by
 * every other method. Only get checks for a missing init; the other methods dereference settings
 * directly. Most writes commit synchronously, but clearAllCache and saveList apply asynchronously.
 * Lists of ServiceEntity are stored as Base64 text of their Java serialization. The font size is
 * stored as a size label and mapped to dimension resources when read.
 */
package com.galmera.tv.yd.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.galmera.tv.yd.R;
import com.galmera.tv.yd.bean.ServiceEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 本地存储
 *
 */
public class PreferenceHelper implements PreferenceConstant {

    public static final String COLOUM_ACTIVITY = "COLOUM_ACTIVITY";

    public static final String deviceConfigureName = "com.yd.jzd.dynew";
    public static SharedPreferences settings = null;
    private static Context context;

    /**
     * Only the first call opens the file and keeps its context; later calls with another context
     * change nothing.
     */
    public static void init(Context cxt) {
        if (settings == null) {
            settings = cxt.getSharedPreferences(PreferenceHelper.deviceConfigureName, Context.MODE_PRIVATE);
            context = cxt;
        }
    }

    /**
     * Removes every key in the file, login data and guest id included; apply writes to disk
     * asynchronously.
     */
    public static void clearAllCache() {
        SharedPreferences.Editor edit = settings.edit();
        edit.clear();
        edit.apply();
    }

    /**
     * Returns "" for an absent key or before init. If the key holds a non-string value, such as
     * the int gender, getString throws ClassCastException.
     */
    public static String get(String key) {
        if (null != settings)
            return settings.getString(key, "");
        else
            return "";
    }

    public static void removePreference(String key) {
        SharedPreferences.Editor edit = settings.edit();
        edit.remove(key);
        edit.commit();
    }

    /**
     * Returns the commit result, which is true once the value is written to disk.
     */
    public static boolean setParam(String key, String value) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(key, value);
        return edit.commit();
    }

    /**
     * Goes through a HashSet, so duplicates collapse and order is lost. For example, ["a","b","a"]
     * reads back from getList as two entries, in either order.
     */
    public static void setList(String key, List<String> vsl) {
        SharedPreferences.Editor edit = settings.edit();

        Set<String> sets = new HashSet<>();
        sets.addAll(vsl);
        edit.putStringSet(key, sets);
        edit.commit();
    }

    /**
     * If serialization throws IOException, the trace is printed and nothing is stored.
     */
    public static void saveList(List<ServiceEntity> SceneList, String key) {
        try {
            String Scene = SceneList2String(SceneList);
            settings.edit().putString(key, Scene).apply(); // apply 异步保存
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the key is absent or when decoding or deserialization fails, with the
     * trace printed, so callers must handle null.
     */
    public static ArrayList<ServiceEntity> getObjList(String key) {
        ArrayList<ServiceEntity> SceneList = null;
        try {
            SceneList = String2SceneList(settings.getString(key, null));
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return SceneList;
    }


    /**
     * @param SceneList 这里注意你的对象是否足够大
     * @return
     * @throws IOException
     */
    public static String SceneList2String(List<ServiceEntity> SceneList) throws IOException {
        // 实例化一个ByteArrayOutputStream对象，用来装载序列化后的字节。
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Java serialization needs the list and every ServiceEntity in it to be Serializable, or
        // writeObject throws.
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(
                byteArrayOutputStream);
        objectOutputStream
                .writeObject(SceneList);
        // 将字节数组转换成Base64编码保存在String中
        String SceneListString = new String(Base64.encode(
                byteArrayOutputStream.toByteArray(), Base64.DEFAULT));
        objectOutputStream.close();
        return SceneListString;
    }

    @SuppressWarnings("unchecked")
    public static ArrayList<ServiceEntity> String2SceneList(String SceneListString)
            throws StreamCorruptedException, IOException, ClassNotFoundException {
        // A null string means the key was never saved, so null is passed back.
        if (SceneListString == null) {
            return null;
        }
        // Base64.DEFAULT matches the encoder flags; the line breaks DEFAULT inserts when encoding
        // are accepted when decoding.
        byte[] mobileBytes = Base64.decode(SceneListString.getBytes(), Base64.DEFAULT);
        // 对Base64格式的字符串进行解码
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
                mobileBytes);
        ObjectInputStream objectInputStream = new ObjectInputStream(
                byteArrayInputStream);

        // The cast is unchecked, so wrong element types would only surface when elements are used.
        @SuppressWarnings("unchecked")
        ArrayList<ServiceEntity> SceneList = (ArrayList<ServiceEntity>) objectInputStream
                .readObject();
        objectInputStream.close();
        return SceneList;
    }

    public static List<String> getList(String key) {
        Set<String> sets = settings.getStringSet(key, new HashSet<String>());
        List<String> sl = new ArrayList<String>();
        sl.addAll(sets);
        return sl;
    }

    public static void setBooleanParam(String key, boolean value) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    public static void setLongParam(String key, long value) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putLong(key, value);
        edit.commit();
    }

    public static boolean getBoolean(String key) {
        boolean isFirst = settings.getBoolean(key, false);
        return isFirst;
    }

    /**
     * Reads 0 when the key is absent.
     */
    public static Long getLong(String key) {
        Long isFirst = settings.getLong(key, 0);
        return isFirst;
    }

    public static void setIntParam(String key, int value) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putInt(key, value);
        edit.commit();
    }

    public static int getInt(String key) {
        int defaultMaxFontSize = settings.getInt(key, 0);
        return defaultMaxFontSize;
    }

    /**
     * Returns defautl only when the key is absent; a stored value of another type throws
     * ClassCastException.
     */
    public static int getInt(String key, int defautl) {
        int defaultMaxFontSize = settings.getInt(key, defautl);
        return defaultMaxFontSize;
    }

    public static void setFloatParam(String key, float value) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putFloat(key, value);
        edit.commit();
    }

    public static float getFloat(String key) {
        float defaultMaxFontSize = settings.getFloat(key, 0);
        return defaultMaxFontSize;
    }

    public static void setFontSize(String params) {
        PreferenceHelper.setParam("fontSize", params);
    }

    /**
     * An empty or absent label reads as "中", the medium size.
     */
    public static String getFontSizeName() {

        String fontV = PreferenceHelper.get("fontSize");
        if (TextUtils.isEmpty(fontV)) {
            fontV = "中";
        }
        return fontV;
    }


    /**
     * Maps the stored label to a pixel size: "小" uses textsiz_12px, "大" uses textsiz_22px, and
     * anything else, empty or "中" included, uses textsiz_18px. getDimensionPixelSize rounds to
     * whole pixels before the value is widened to float.
     */
    public static float getFontSize(Context mContext) {
        float fontSize;
        String fontV = PreferenceHelper.get("fontSize");
        if ("小".equals(fontV)) {
            fontSize = mContext.getResources().getDimensionPixelSize(R.dimen.textsiz_12px);

        } else if ("大".equals(fontV)) {
            fontSize = mContext.getResources().getDimensionPixelSize(R.dimen.textsiz_22px);

        } else {
            fontSize = mContext.getResources().getDimensionPixelSize(R.dimen.textsiz_18px);

        }
        System.out.println("==============" + fontSize);
        return fontSize;
    }

}
