/*
 * Builds the third-party data-reporting implementation by reading a class name from configuration
 * and instantiating it by reflection. The one-argument getAdvertise supplies a fixed channel name
 * and hands off to the two-argument form. That form returns null whenever no class is configured
 * or the class cannot be built, so callers must handle a null AdvertiseSdk.
 */
package com.elnorix;

import android.content.Context;
import android.util.Log;

import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.util.Utils;

import java.lang.reflect.Constructor;

/**
 * 数据上报第三方的工厂类
 */
public class AdvertiseFactory {
    static {
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public static AdvertiseSdk getAdvertise(Context context){
        Log.e(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        // Every caller of this overload reads the same configuration entry, because the channel
        // name comes from StringDecryptor rather than from the caller.
        return  getAdvertise(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }
    /**
     * 通过反射获取推广平台代码类
     * @param context
     * @param channelName
     * @return 广告接口类
     */
    public static AdvertiseSdk getAdvertise(Context context,String channelName){
        // A null or empty class name means no implementation is configured, and the method returns
        // null without touching reflection.
        String advertiseClassName = Utils.getParamCnfValuebyKey(context,channelName,StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        AdvertiseSdk advertiseSdk = null;
        if (advertiseClassName == null || advertiseClassName.equals("")){
            advertiseSdk = null;
        } else {
            try {
                // 通过反射获取到数据上报第三方的类
                Class<?> clazz = Class.forName(advertiseClassName);
                Constructor<?> constructor = clazz.getDeclaredConstructor();
                // setAccessible lets a non-public no-argument constructor be used; a class with no
                // no-argument constructor ends in NoSuchMethodException and a null result.
                constructor.setAccessible(true);
                advertiseSdk = (AdvertiseSdk)constructor.newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (Exception e) {
                // This catch also takes a ClassCastException when the configured class does not
                // implement AdvertiseSdk, and an InvocationTargetException thrown by its
                // constructor, so the method returns null instead of throwing.
                e.printStackTrace();
            }


        }
        return advertiseSdk;
    }

}
