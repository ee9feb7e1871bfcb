/*
 * Process-wide static holder for the red-packet floater controller, two float flags and a URL
 * list, plus a helper that reads three string fields from JSON text into a map. Every field keeps
 * its Java default (null, 0 or false) until its setter runs. The setters do no checking, so
 * callers must set a value before they read it.
 */
package com.elnorix;

import com.elnorix.redPacket.RedPacketFloater;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.elnorix.stringfog.StringDecryptor;

public class AppConfig {
    private static RedPacketFloater CONTROLLER;
    private static int floatState;
    private static boolean isOpenFloat;

    private static List<String> URLLIST;

    public static RedPacketFloater getCONTROLLER() {
        return CONTROLLER;
    }

    /**
     * Returns the value stored by setIsOnFloat, or 0 if that was never called.
     */
    public static int getIsOnFloat() {
        return floatState;
    }

    public static boolean getIsOpenFloat() {
        return isOpenFloat;
    }

    /**
     * Keys missing from the JSON become empty strings through optString. If the text cannot be
     * parsed, the error is printed and the map comes back empty.
     */
    public static Map<String, String> getJsonData(String jsonString) {
        Map<String, String> dataMap = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            dataMap.put(StringDecryptor.decrypt(new byte[] {}, new byte[] {}), jsonObject.optString(StringDecryptor.decrypt(new byte[] {}, new byte[] {})));
            dataMap.put(StringDecryptor.decrypt(new byte[] {}, new byte[] {}), jsonObject.optString(StringDecryptor.decrypt(new byte[] {}, new byte[] {})));
            dataMap.put(StringDecryptor.decrypt(new byte[] {}, new byte[] {}), jsonObject.optString(StringDecryptor.decrypt(new byte[] {}, new byte[] {})));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataMap;
    }

    public static List<String> getURLLIST() {
        return URLLIST;
    }

    public static void setCONTROLLER(RedPacketFloater controller) {
        CONTROLLER = controller;
    }

    public static void setIsOnFloat(int flag) {
        floatState = flag;
    }

    public static void setIsOpenFloat(boolean open) {
        isOpenFloat = open;
    }

    public static void setURLLIST(List<String> list) {
        URLLIST = list;
    }
}
