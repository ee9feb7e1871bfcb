/*
 * Holds static state for a floating menu that the whole process shares: a manager instance, an
 * on/off flag, an int state and a URL list. Each is written and read through plain static
 * accessors with no locking, so readers get null, false or zero until the matching setter has run.
 * getJsonData stands apart from that state. It parses a JSON string and copies the string values
 * of three decoded keys into a new map under three decoded names.
 */
package com.elnorix;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.elnorix.floatingView.FloatingMenuManager;
import com.elnorix.stringfog.StringDecryptor;

import org.json.JSONException;

/**
 * 悬浮窗状态及url列表
 */

public class FloatingConfig {
    private static List<String> urlList;
    private static FloatingMenuManager controller;
    private static boolean isOpenFloat;
    /**
     * Stored as an int rather than a boolean like isOpenFloat; this class gives its values no
     * meaning and checks none.
     */
    private static int isOnFloat;

    public static FloatingMenuManager getCONTROLLER() {
        return controller;
    }

    public static int getIsOnFloat() {
        return isOnFloat;
    }

    public static boolean getIsOpenFloat() {
        return isOpenFloat;
    }

    public static Map<String, String> getJsonData(String jsonData) {
        Map<String, String> datas = new HashMap<>();
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(jsonData);
            // optString returns an empty string for a missing key, so absent fields end up as
            // empty values, never null.
            datas.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), jsonObject.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
            datas.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), jsonObject.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
            datas.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), jsonObject.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return datas;
    }

    public static List<String> getURLLIST() {
        return urlList;
    }

    public static void setCONTROLLER(FloatingMenuManager floatingMenuManager) {
        controller = floatingMenuManager;
    }

    public static void setIsOnFloat(int isOnFloat) {
        FloatingConfig.isOnFloat = isOnFloat;
    }

    public static void setIsOpenFloat(boolean openFloat) {
        isOpenFloat = openFloat;
    }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * are visible through getURLLIST.
     */
    public static void setURLLIST(List<String> url) {
        urlList = url;
    }
}
