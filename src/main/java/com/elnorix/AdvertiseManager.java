/*
 * Holds one process-wide AdvertiseSdk, obtained from AdvertiseFactory when the manager is first
 * created, and forwards each reporting call (login, payment, level-up, exit, pause and resume) to
 * it. When the factory returned null, every forwarding method does nothing, so callers need no
 * null check of their own. The SDK is resolved only once: later defaultManager calls reuse the
 * first instance and ignore the context they pass.
 */
package com.elnorix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.elnorix.bean.GameRoleBean;
import com.elnorix.stringfog.StringDecryptor;

/**
 * 上报第三方数据的管理类
 */
public class AdvertiseManager {
    /**
     * Created lazily by defaultManager and then kept for the life of the process.
     */
    private static AdvertiseManager instance;
    /**
     * Null when no implementation is configured or it failed to load; checked before every
     * forwarded call.
     */
    private AdvertiseSdk advertiseSdk;

    private AdvertiseManager(Context context){
        Log.e(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        // This is the only place the SDK is resolved, so the context given on the first
        // defaultManager call decides which implementation is used for the whole process.
        advertiseSdk = AdvertiseFactory.getAdvertise(context);
        Log.e(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }
    public static  AdvertiseManager defaultManager(Context context){
        // The outer check skips locking once the manager exists; the inner check inside the lock
        // stops two threads that both saw null from building two managers.
        if (instance == null){
            synchronized (AdvertiseManager.class){
                if (instance == null){
                    instance = new AdvertiseManager(context);
                }
            }
        }
        return instance;

    }

    /**
     * 登录上报
     * @param activity
     */
    public void login(Activity activity){
        // Each forwarding method below follows the same rule: with no SDK loaded the call is
        // silently dropped, and with one loaded the arguments are passed on unchanged.
        if (advertiseSdk!= null){
            advertiseSdk.login(activity);
        }

    }

    /**
     * 初始化
     * @param activity
     */
    public void advertiseInit(Activity activity){
        Log.e(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        if (advertiseSdk!= null){
            advertiseSdk.advertiseInit(activity);
        }
    }
    public void advertiseInitInApplication(Application application){
        if (advertiseSdk!= null){
            // Takes the Application rather than an Activity, so it can be forwarded before any
            // Activity has been created.
            advertiseSdk.advertiseInitInApplication(application);
        }
    }

    /**
     * 充值完成上报
     * @param activity
     */
    public void paymentFinish(Activity activity ,PaymentInfo paymentInfo){
        if (advertiseSdk!= null){
            advertiseSdk.paymentFinish(activity,paymentInfo);
        }
    }

    /**
     * 激活上报
     * @param activity
     */
    public void active(Activity activity){
        if (advertiseSdk!= null){
            advertiseSdk.active(activity);
        }
    }

    /**
     * 游戏升级上报
     * 提供游戏角色信息
     * @param activity
     */
    public void  setUpdateLevel(Activity activity, GameRoleBean gameRole){
        if (advertiseSdk!= null){
            advertiseSdk.setUpdateLevel(activity,gameRole);
        }

    }
    /**
     * 注册事件上报
     * @param activity
     */
    public void registration(Activity activity){
        if (advertiseSdk!= null){
            advertiseSdk.registration(activity);
        }
    }

    /**
     * 调用支付接口
     */
    public void callPayment(Activity activity, PaymentInfo paymentInfo){
        if (advertiseSdk!= null){
            advertiseSdk.callPayment(activity,paymentInfo);
        }
    }

    /**
     * 退出游戏上报
     * @param activity
     */
    public void exitGame(Activity activity, GameRoleBean gameRole){
        if (advertiseSdk!= null){
            advertiseSdk.exitGame(activity,gameRole);
        }
    }

    /**
     * 回到游戏的时候报
     * @param activity
     */
    public void onResume(Activity activity){
        if (advertiseSdk!= null){
            advertiseSdk.onResume(activity);
        }
    }

    /**
     * 去切换其他应用的时候报
     * @param activity
     */
    public void onPause(Activity activity){
        if (advertiseSdk!= null){
            advertiseSdk.onPause(activity);
        }
    }

}
