/*
 * Stores app values in one private SharedPreferences file, each under the given key prefixed with
 * the file name and an underscore. Strings and booleans are stored directly, a three-slot flag
 * array as a JSON array string, and a NetbarBean list as Gson JSON. Each getter reads back the
 * matching format. Every save uses commit, so the write finishes before the method returns. All
 * methods share one key space, and reading a key with a getter of another type throws
 * ClassCastException in SharedPreferences.
 */
package com.tallavan.e2links.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.tallavan.e2links.bean.NetbarBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

public class SPUtils {

    /**
     * This is the name of the preferences file and also the prefix of every stored key, so
     * changing it leaves previously saved values unreachable.
     */
    private final static String FILE_NAME = "DODONEWONLINE_SP";

    public static void saveJson(Context context, String json, String key) {
        SharedPreferences preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(FILE_NAME + "_" + key, json);
        editor.commit();
    }

    public static String getJson(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // A missing key reads as an empty string.
        return preferences.getString(FILE_NAME + "_" + key, "");
    }

    public static void saveBoolean(Context context, boolean boolVal, String key) {
        SharedPreferences preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(FILE_NAME + "_" + key, boolVal);
        editor.commit();
    }

    public static boolean getBoolean(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // A missing key reads as false.
        return preferences.getBoolean(FILE_NAME + "_" + key, false);
    }

    public static void saveApkEnalbleArray(Context context, boolean[] boolArray, String key) {
        SharedPreferences preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        JSONArray array = new JSONArray();
        // Each flag becomes one JSON boolean, so {true, false, true} is stored as the string
        // "[true,false,true]".
        for (boolean b : boolArray) {
            array.put(b);
        }

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(FILE_NAME + "_" + key, array.toString());
        editor.commit();
    }

    public static boolean[] getApkEnableArray(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // The result always has three slots. Slot 0 defaults to true and the others to false, and
        // stored values then overwrite them from the start.
        boolean[] apkEnableArray = new boolean[3];
        Arrays.fill(apkEnableArray, false);
        //第一张
        apkEnableArray[0] = true;
        try {
            // A missing key parses as "[]" and gives the defaults {true, false, false}; a stored
            // "[false,true]" gives {false, true, false}.
            JSONArray array = new JSONArray(preferences.getString(FILE_NAME + "_" + key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                apkEnableArray[i] = array.getBoolean(i);
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return apkEnableArray;
    }

    public static void saveSearchRecordArray(Context context, String key, List<NetbarBean> netbarBeanList) {
        SharedPreferences preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        String strJson = gson.toJson(netbarBeanList);
        editor.putString(FILE_NAME + "_" + key, strJson);
        editor.commit();
    }

    public static List<NetbarBean> getSearchRecordArray(Context context, String key) {
        if (context == null || key == null) {
            return null;
        }
        SharedPreferences preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        List<NetbarBean> netbarBeanList = new ArrayList<NetbarBean>();
        // The null default tells "never saved" apart from an empty list. That case, like a null
        // context or key, returns null, so callers must check for null.
        String strJson = preferences.getString(FILE_NAME + "_" + key, null);
        if (strJson == null) {
            return null;
        } else {
            Gson gson = new Gson();
            // The TypeToken supplies the generic element type, so Gson builds NetbarBean objects
            // instead of untyped maps.
            netbarBeanList = gson.fromJson(strJson, new TypeToken<List<NetbarBean>>() {
            }.getType());
        }
        return netbarBeanList;
    }

}
