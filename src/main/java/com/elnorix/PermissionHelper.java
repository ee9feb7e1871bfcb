/*
 * Lists and requests Android runtime permissions for the app, mostly by reflectively calling
 * methods on classes whose names are decrypted at runtime. The static initializer sets three
 * pieces of shared state once: a required permission name, a table of permission names indexed by
 * request code, and a list of names treated as dangerous. getDangerPermissions filters the
 * manifest's requested permissions through that list. The index-based requestPermission checks the
 * grant state, asks whether to show a rationale, then requests, each step through the reflective
 * helpers below. Both requestPermission overloads store a preference flag before acting, so once
 * that flag is set, later calls return at once.
 */
package com.elnorix;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;

import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.util.SHLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionHelper {

  /**
   * Only the String[] overload of requestPermission reads this, as the single permission whose
   * grant state decides whether to request.
   */
  public static final String requiredPermission;

  /**
   * Indexed by requestCode in requestPermission(Activity, int); the lookup happens outside its try
   * block, so requestCode must be a valid index into this array.
   */
  private static final String[] requestPermissionNames;

  /**
   * The membership list for isDangerousPermission; only exact string matches count.
   */
  private static String[] dangerousPermissions;

  static {
    StringDecryptor.decrypt(new byte[]{},new byte[]{});
    StringDecryptor.decrypt(new byte[]{},new byte[]{});
    requiredPermission = StringDecryptor.decrypt(new byte[]{},new byte[]{});
    StringDecryptor.decrypt(new byte[]{},new byte[]{});
    StringDecryptor.decrypt(new byte[]{},new byte[]{});
    StringDecryptor.decrypt(new byte[]{},new byte[]{});
    StringDecryptor.decrypt(new byte[]{},new byte[]{});
    StringDecryptor.decrypt(new byte[]{},new byte[]{});
    StringDecryptor.decrypt(new byte[]{},new byte[]{});
    requestPermissionNames = new String[]{};
    dangerousPermissions = new String[]{};
  }

  /**
   * 判斷是否為危險權限
   */
  private static boolean isDangerousPermission(String name) {
    // Arrays.asList wraps the array and contains compares each entry with equals, a linear scan
    // per call.
    return Arrays.asList(dangerousPermissions).contains(name);
  }

  /**
   * 獲取app的所有權限
   */
  private static String[] getRequestedPermissions(Context mContext) {
    PackageManager packageManager = mContext.getPackageManager();
    PackageInfo packageInfo;
    String[] permissions = new String[]{};

    try {
      // GET_PERMISSIONS fills requestedPermissions, which is null when the manifest requests none,
      // hence the check below.
      packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), PackageManager.GET_PERMISSIONS);
      String[] requestedPermissions = packageInfo.requestedPermissions;
      if (requestedPermissions == null) {
        return permissions;
      }
      // Copies into a new array; on NameNotFoundException the initial empty array is returned
      // instead.
      permissions = new String[requestedPermissions.length];
      for (int i = 0; i < requestedPermissions.length; i++) {
        permissions[i] = requestedPermissions[i];
      }
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return permissions;
  }

  /**
   * 檢查自身权限，通过反射调用 method_name
   *
   * @param context      Activity context
   * @param name         permission
   * @param method_name  method_name
   * @return PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED
   */
  public static int checkSelfPermission(Activity context, String name, String method_name) {
    Object result = null;
    try {
      // A no-argument instance is created and method_name is looked up as a public method taking
      // (Context, String); the invoked result is read through toString and parsed, so 0 means
      // PERMISSION_GRANTED and -1 means PERMISSION_DENIED.
      Class cls = Class.forName(StringDecryptor.decrypt(new byte[]{},new byte[]{}));
      Object instance = cls.newInstance();
      Method method = cls.getMethod(method_name, Context.class, String.class);
      result = method.invoke(instance, context, name);
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    } catch (InstantiationException e) {
      e.printStackTrace();
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    }
    return Integer.valueOf(result.toString());
  }

  /**
   * 关闭Android P弹窗
   */
  public static void closeAndroidPDialog() {
    // Before API 28 (Android P) nothing is done.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
      return;
    }
    try {
      // This block only finds a one-String constructor and makes it accessible, without creating
      // an instance; a failure is printed and the second block still runs.
      Class<?> aClass = Class.forName(StringDecryptor.decrypt(new byte[]{},new byte[]{}));
      Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
      declaredConstructor.setAccessible(true);
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      // The declared no-argument method is invoked with a null receiver, so it must be static; its
      // return value is the object whose boolean field is then set to true. Any exception is
      // caught and printed.
      Class cls = Class.forName(StringDecryptor.decrypt(new byte[]{},new byte[]{}));
      Method declaredMethod = cls.getDeclaredMethod(StringDecryptor.decrypt(new byte[]{},new byte[]{}));
      declaredMethod.setAccessible(true);
      Object instance = declaredMethod.invoke(null);
      Field declaredField = cls.getDeclaredField(StringDecryptor.decrypt(new byte[]{},new byte[]{}));
      declaredField.setAccessible(true);
      declaredField.setBoolean(instance, true);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 獲取危險權限
   */
  public static String[] getDangerPermissions(Context aContext) {
    // Keeps manifest order: requested [A, B, C] with dangerous list [B] gives [B].
    String[] allPermission = getRequestedPermissions(aContext);
    List<String> dangerousList = new ArrayList<>();
    for (int i = 0; i < allPermission.length; i++) {
      if (isDangerousPermission(allPermission[i])) {
        dangerousList.add(allPermission[i]);
      }
    }
    return dangerousList.toArray(new String[dangerousList.size()]);
  }

  /**
   * Looks up a PermissionInfo for each requested permission with flags 0; an unknown name is
   * skipped on its own, so one failed lookup does not drop the others.
   */
  public static List<PermissionInfo> getPermissionInfo(Context context) {
    List<PermissionInfo> infos = new ArrayList<PermissionInfo>();
    PackageManager pm = context.getPackageManager();
    PackageInfo pi;
    try {
      pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
      String[] permissions = pi.requestedPermissions;
      if (permissions == null) {
        return infos;
      }
      for (String permission : permissions) {
        try {
          PermissionInfo pri = context.getPackageManager().getPermissionInfo(permission, 0);
          infos.add(pri);
        } catch (PackageManager.NameNotFoundException e) {
          e.printStackTrace();
        }
      }
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return infos;
  }

  /**
   * 判斷權限是否允許<br/>
   * 遍历每个权限请求的结果，只要有一个为PERMISSION_DENIED就返回false
   */
  public static boolean hasAllPermissionsGranted(int[] grantResult) {
    // An empty array returns true. Only PERMISSION_DENIED (-1) fails the test: [0, -1] gives
    // false, [0, 0] gives true.
    for (int result : grantResult) {
      if (result == PackageManager.PERMISSION_DENIED) {
        return false;
      }
    }
    return true;
  }

  /**
   * 請求權限，只请求一次
   *
   * @param activity          activity
   * @param requestCode       requestCode, also the index into requestPermissionNames
   */
  public static void requestPermission(Activity activity, int requestCode) {
    // The flag is read and written before the activity, SDK and grant checks, so after the first
    // call even a device below API 23 returns here.
    if (PrefsHelper.getBoolean(activity, StringDecryptor.decrypt(new byte[]{},new byte[]{}))) {
      return;
    }
    PrefsHelper.putBoolean(activity, StringDecryptor.decrypt(new byte[]{},new byte[]{}), true);
    if (activity == null) {
      return;
    }
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return;
    }
    String requestPermissionName = requestPermissionNames[requestCode];
    try {
      // The grant state comes from the reflective checkSelfPermission, using a decrypted method
      // name.
      int permissionCheck = PermissionHelper.checkSelfPermission(activity, requestPermissionName, StringDecryptor.decrypt(new byte[]{},new byte[]{}));

      if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
        SHLog.i(StringDecryptor.decrypt(new byte[]{},new byte[]{}));
        // Both branches request the same single permission with the same requestCode; they differ
        // only in the log line and the decrypted method name passed on.
        if (PermissionHelper.shouldShowRequestPermissionRationale(activity, requestPermissionName, StringDecryptor.decrypt(new byte[]{},new byte[]{}))) {
          SHLog.i(StringDecryptor.decrypt(new byte[]{},new byte[]{}));

          String requestPermissions = StringDecryptor.decrypt(new byte[]{},new byte[]{});
          PermissionHelper.requestPermissions(activity, new String[]{requestPermissionName}, requestCode, requestPermissions);
        } else {

          String requestPermissions = StringDecryptor.decrypt(new byte[]{},new byte[]{});
          PermissionHelper.requestPermissions(activity, new String[]{requestPermissionName}, requestCode, requestPermissions);
        }
      } else {
        SHLog.i(StringDecryptor.decrypt(new byte[]{},new byte[]{}));
      }
    } catch (RuntimeException e) {
      SHLog.i(StringDecryptor.decrypt(new byte[]{},new byte[]{}) + e.getMessage());
    }
  }

  /**
   * 请求权限，只请求一次
   *
   * @param activity        activity
   * @param permissionNames permissionNames
   */
  public static void requestPermission(Activity activity, String[] permissionNames) {
    if (PrefsHelper.getBoolean(activity, StringDecryptor.decrypt(new byte[]{},new byte[]{}))) {
      return;
    }
    PrefsHelper.putBoolean(activity, StringDecryptor.decrypt(new byte[]{},new byte[]{}), true);
    // Activity.requestPermissions exists from API 23 (M), hence the guard. Only requiredPermission
    // is tested, but if it is not granted the whole permissionNames array is requested with
    // request code 0, so the result callback receives 0.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (activity.getPackageManager().checkPermission(
              requiredPermission, activity.getPackageName())
              != PackageManager.PERMISSION_GRANTED) {
        activity.requestPermissions(permissionNames,
                0);
      }
    }
  }

  /**
   * 通过反射调用 method_name 请求权限
   *
   * @param permissionNames 需要获取授权的权限名
   * @param requestCode     请求码
   * @param method_name     method_name
   */
  public static void requestPermissions(Activity activity, String[] permissionNames, int requestCode, String method_name) {
    try {
      // getMethod finds only public methods; int.class matches the primitive requestCode
      // parameter, which invoke unboxes from the Integer argument.
      Class<?> aClass = Class.forName(StringDecryptor.decrypt(new byte[]{},new byte[]{}));
      Object instance = aClass.newInstance();
      Method method = aClass.getMethod(method_name, Activity.class, String[].class, int.class);
      method.invoke(instance, activity, permissionNames, requestCode);
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    } catch (InstantiationException e) {
      e.printStackTrace();
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    }
  }

  /**
   * 是否需要显示权限请求说明，通过反射调用 method_name
   *
   * @param activity          activity
   * @param name              permission
   * @param method_name       method_name
   * @return                  result of the invoked method
   */
  public static boolean shouldShowRequestPermissionRationale(Activity activity, String name, String method_name) {
    Object result = null;
    try {
      // Same pattern as checkSelfPermission, but with (Activity, String) parameters;
      // Boolean.parseBoolean yields true only for "true" in any case, so any other text gives
      // false.
      Class cls = Class.forName(StringDecryptor.decrypt(new byte[]{},new byte[]{}));
      Object instance = cls.newInstance();
      Method method = cls.getMethod(method_name, Activity.class, String.class);
      result = method.invoke(instance, activity, name);
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    } catch (InstantiationException e) {
      e.printStackTrace();
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    }
    return Boolean.parseBoolean(result.toString());
  }
}
