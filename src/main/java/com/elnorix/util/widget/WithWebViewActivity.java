/*
 * Activity that shows an SDK web page and reports back through result codes. onCreate reads string
 * extras, picks a portrait or landscape layout, and builds a URL carrying a Base64 token of
 * URL-encoded SDK and extra values plus their MD5 signature. Its WebViewClient lets the WebView
 * load two schemes itself, maps two exact URLs to results 2 or 1, and sends other URLs to an
 * external activity, directly or after unpacking a Base64 JSON payload. The close button and back
 * at the start of history finish with result 2. On Android 8.0 a reflective theme check governs
 * orientation handling.
 */
package com.elnorix.util.widget;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.util.Md5Util;
import com.elnorix.util.RequestSigner;
import com.elnorix.util.ResourceUtil;
import com.elnorix.util.SDKSettings;
import com.elnorix.util.SHLog;
import com.elnorix.util.Utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class WithWebViewActivity
  extends Activity
  implements View.OnClickListener
{
  private WebView webView;
  private WebSettings webSettings;
  
  private ImageView closeButton;
  /**
   * The extras from title through source are signed into the URL token in the order they are
   * declared here.
   */
  String extraTitle;
  String extraContent;
  String extraAuthor;
  String extraCategory;
  String extraTag;
  String extraId;
  String extraSource;
  String targetUrl;
  /**
   * Appended to the URL as is, after the token, and left out of the signed parameters.
   */
  String trailingParam;
  /**
   * Fourth value in the signed parameter list, between the IMEI and the SDK version.
   */
  String fixedValue = StringDecryptor.decrypt(new byte[0], new byte[0]);
  
  /**
   * Set once in onCreate; picks the layout and pageTag there and the orientation requested in
   * onResume.
   */
  boolean isPortrait = false;
  
  /**
   * Replaced in onCreate by the value for the chosen layout and placed in the URL right after its
   * prefix.
   */
  String pageTag = StringDecryptor.decrypt(new byte[0], new byte[0]);
  
  // Resets the orientation held in the activity's ActivityInfo via reflection.
  private boolean unlockScreenOrientation()
  {
    try
    {
      Field activityInfoField = Activity.class.getDeclaredField(StringDecryptor.decrypt(new byte[0], new byte[0]));
      activityInfoField.setAccessible(true);
      ActivityInfo ai = (ActivityInfo)activityInfoField.get(this);
      ai.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
      activityInfoField.setAccessible(false);
      return true;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return false;
  }
  
  /**
   * Loads a class and a static int[] field by name, obtains those styled attributes from the
   * activity theme and passes them to a static ActivityInfo method, returning its boolean; any
   * exception yields false.
   */
  private boolean shouldFixOrientation()
  {
    boolean result = false;
    try
    {
      Class attrsClass = Class.forName(StringDecryptor.decrypt(new byte[0], new byte[0]));
      Field attrsField = attrsClass.getField(StringDecryptor.decrypt(new byte[0], new byte[0]));
      TypedArray ta = obtainStyledAttributes((int[])attrsField.get(null));
      Method checkMethod = ActivityInfo.class.getMethod(StringDecryptor.decrypt(new byte[0], new byte[0]), new Class[] { TypedArray.class });

      checkMethod.setAccessible(true);
      result = ((Boolean)checkMethod.invoke(null, new Object[] { ta })).booleanValue();
      ta.recycle();
      checkMethod.setAccessible(false);
      return result;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return result;
  }
  
  /**
   * Passing 0, 0 turns off the exit transition animation.
   */
  public void finish()
  {
    super.finish();
    overridePendingTransition(0, 0);
  }
  
  /**
   * Only the close view reacts; result 2 is the same code used by the back key and one of the page
   * URLs.
   */
  public void onClick(View v)
  {
    if (v.getId() == ResourceUtil.getId(this, StringDecryptor.decrypt(new byte[0], new byte[0])))
    {
      setResult(2);
      finish();
    }
  }
  
  protected void onCreate(Bundle savedInstanceState)
  {
    // Runs only on API 26 exactly, and before super.onCreate, so the orientation is already
    // cleared when the framework's own onCreate runs.
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
      if (shouldFixOrientation())
      {
        boolean unlocked = unlockScreenOrientation();
        Log.i(StringDecryptor.decrypt(new byte[0], new byte[0]), StringDecryptor.decrypt(new byte[0], new byte[0]) + unlocked);
      }
    }
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // The launching intent must carry extras, and the extra compared below must be present, since
    // equals is called on its value.
    Bundle bundle = getIntent().getExtras();
    this.extraTitle = bundle.getString(StringDecryptor.decrypt(new byte[0], new byte[0]));
    this.extraContent = bundle.getString(StringDecryptor.decrypt(new byte[0], new byte[0]));
    this.extraAuthor = bundle.getString(StringDecryptor.decrypt(new byte[0], new byte[0]));
    this.extraCategory = bundle.getString(StringDecryptor.decrypt(new byte[0], new byte[0]));
    this.extraTag = bundle.getString(StringDecryptor.decrypt(new byte[0], new byte[0]));
    this.extraId = bundle.getString(StringDecryptor.decrypt(new byte[0], new byte[0]));
    this.trailingParam = bundle.getString(StringDecryptor.decrypt(new byte[0], new byte[0]));
    this.extraSource = bundle.getString(StringDecryptor.decrypt(new byte[0], new byte[0]));
    if (bundle.getString(StringDecryptor.decrypt(new byte[0], new byte[0])).equals(StringDecryptor.decrypt(new byte[0], new byte[0]))) {
      this.isPortrait = true;
    }
    if (this.isPortrait)
    {
    	this.setContentView(ResourceUtil.getLayoutId(this,StringDecryptor.decrypt(new byte[0], new byte[0])));
      this.pageTag = StringDecryptor.decrypt(new byte[0], new byte[0]);
    }
    else {
    	this.setContentView(ResourceUtil.getLayoutId(this,StringDecryptor.decrypt(new byte[0], new byte[0])));
      this.pageTag = StringDecryptor.decrypt(new byte[0], new byte[0]);
    }
    SHLog.i(StringDecryptor.decrypt(new byte[0], new byte[0]) + SDKSettings.gameId + StringDecryptor.decrypt(new byte[0], new byte[0]) + SDKSettings.channelId + StringDecryptor.decrypt(new byte[0], new byte[0]) + SDKSettings.imei + StringDecryptor.decrypt(new byte[0], new byte[0]) + SDKSettings.version);
    // The token is built in three steps: twelve values are URL-encoded in a fixed order, a
    // constant is appended and the MD5 of that string taken, then params, a separator and the MD5
    // are Base64 encoded together.
    String params = RequestSigner.getURLEncoded(new String[] { SDKSettings.gameId, SDKSettings.channelId, SDKSettings.imei, this.fixedValue, SDKSettings.version, this.extraTitle, this.extraContent, this.extraAuthor, this.extraCategory, this.extraTag, this.extraId, this.extraSource });
    String signSource = params + StringDecryptor.decrypt(new byte[0], new byte[0]);
    String md5Params = Md5Util.getMD5(signSource);

    String mixAT = Utils.getBase64(params + StringDecryptor.decrypt(new byte[0], new byte[0]) + md5Params);
    // package_code is appended with its own separator only when it is non-empty; model and SDK
    // version are then URL-encoded and added to both forms.
    if (SDKSettings.package_code.equals("")) {
      this.targetUrl = (StringDecryptor.decrypt(new byte[0], new byte[0]) + this.pageTag + StringDecryptor.decrypt(new byte[0], new byte[0]) + mixAT);
    } else {
      this.targetUrl = (StringDecryptor.decrypt(new byte[0], new byte[0]) + this.pageTag + StringDecryptor.decrypt(new byte[0], new byte[0]) + mixAT + StringDecryptor.decrypt(new byte[0], new byte[0]) + SDKSettings.package_code);
    }
    this.targetUrl = (this.targetUrl + StringDecryptor.decrypt(new byte[0], new byte[0]) + Utils.toURLEncoded(SDKSettings.model) + StringDecryptor.decrypt(new byte[0], new byte[0]) + Utils.toURLEncoded(SDKSettings.SDK_VERSION) + StringDecryptor.decrypt(new byte[0], new byte[0]) + this.trailingParam);
    this.closeButton = ((ImageView)findViewById(ResourceUtil.getId(this, StringDecryptor.decrypt(new byte[0], new byte[0]))));
    this.closeButton.setOnClickListener(this);
    
    this.webView = ((WebView)findViewById(ResourceUtil.getId(this, StringDecryptor.decrypt(new byte[0], new byte[0]))));
    
    this.webSettings = this.webView.getSettings();
    // JavaScript and DOM storage are on, file access is off, and LOAD_NO_CACHE makes every load go
    // to the network.
    this.webSettings.setAllowFileAccess(false);
    this.webSettings.setJavaScriptEnabled(true);
    this.webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    this.webSettings.setBuiltInZoomControls(false);
    this.webSettings.setDomStorageEnabled(true);
    this.webView.setWebChromeClient(new WebChromeClient());
    final WithWebViewActivity activity = this;
    // Each shouldOverrideUrlLoading overload returns true unless it defers to super, so the
    // WebView loads a URL only when super lets it.
    this.webView.setWebViewClient(new WebViewClient()
    {
      public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
      {
        // Below Lollipop this overload returns true without looking at the URL.
        boolean override = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
          String url = request.getUrl().toString();
          SHLog.i(StringDecryptor.decrypt(new byte[0], new byte[0]) + request.getUrl().toString());
          // The first five characters select the branch, so the URL needs at least five
          // characters.
          String protocol = url.substring(0, 5).toString();
          if ((protocol.equals(StringDecryptor.decrypt(new byte[0], new byte[0]))) || (protocol.equals(StringDecryptor.decrypt(new byte[0], new byte[0])))) {
            // For these two schemes the default WebViewClient answer is kept and the WebView loads
            // the page itself.
            override = super.shouldOverrideUrlLoading(view, url);
          } else {
            // Two exact URLs close the page: the first with result 2 and the second with result 1.
            if (url.equals(StringDecryptor.decrypt(new byte[0], new byte[0])))
            {
              activity.setResult(2);
              activity.finish();
            }
            else if (url.equals(StringDecryptor.decrypt(new byte[0], new byte[0])))
            {
              activity.setResult(1);
              activity.finish();
            }
            else
            {
              // One scheme carries an encoded payload; any other URL goes straight to an external
              // activity.
              if (protocol.equals(StringDecryptor.decrypt(new byte[0], new byte[0]))) {
                openEncodedUrl(url);
              }
              else {
                // comparison result is not used; every other scheme is opened the same way
                protocol.equals(StringDecryptor.decrypt(new byte[0], new byte[0]));
                openIntentUrl(url);
              }
            }
          }
        }
        return override;
      }
      
      // Same routing as the request overload, but it checks one scheme and one prefix separately,
      // the prefix via startsWith.
      public boolean shouldOverrideUrlLoading(WebView view, String url)
      {
        String protocol = url.substring(0, 5).toString();
        SHLog.i(StringDecryptor.decrypt(new byte[0], new byte[0]) + url);
        boolean result = true;
        if (protocol.equals(StringDecryptor.decrypt(new byte[0], new byte[0]))) {
          result = super.shouldOverrideUrlLoading(view, url);
        } else if ((protocol.equals(StringDecryptor.decrypt(new byte[0], new byte[0]))) || (url.startsWith(StringDecryptor.decrypt(new byte[0], new byte[0])))) {
          result = super.shouldOverrideUrlLoading(view, url);
        } else if (url.equals(StringDecryptor.decrypt(new byte[0], new byte[0])))
        {
          activity.setResult(2);
          activity.finish();
        }
        else if (url.equals(StringDecryptor.decrypt(new byte[0], new byte[0])))
        {
          activity.setResult(1);
          activity.finish();
        }
        else
        {
          if (protocol.equals(StringDecryptor.decrypt(new byte[0], new byte[0]))) {
            openEncodedUrl(url);
          }
          else {
            openIntentUrl(url);
          }
        }
        return result;
      }
      
      public void onPageStarted(WebView view, String url, Bitmap favicon)
      {
        super.onPageStarted(view, url, favicon);
      }
      
      public void onPageFinished(WebView view, String url)
      {
        super.onPageFinished(view, url);
      }
      
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
      {
        super.onReceivedError(view, errorCode, description, failingUrl);
      }
      
      // The URL becomes the data of an intent with a constant action; any failure, including no
      // activity to handle it, is swallowed.
      private void openIntentUrl(String url)
      {
        try
        {
          Intent intent = new Intent(StringDecryptor.decrypt(new byte[0], new byte[0]));
          intent.setData(Uri.parse(url));
          activity.startActivity(intent);
        }
        catch (Exception ignored) {}
      }
      
      // Decodes the Base64 JSON payload after the separator and opens the URL it carries.
      private void openEncodedUrl(String url)
      {
        // The URL must contain the separator, since the piece after its first occurrence is
        // decoded as Base64 JSON.
        String[] urlSplit = url.split(StringDecryptor.decrypt(new byte[0], new byte[0]));
        String json = Utils.decodeBase64(urlSplit[1]);
        JSONObject jsonObject = null;
        String paramString = null;
        try
        {
          jsonObject = new JSONObject(json);
          paramString = jsonObject.getString(StringDecryptor.decrypt(new byte[0], new byte[0]));
        }
        catch (JSONException e)
        {
          e.printStackTrace();
        }
        // If the JSON does not parse or lacks the field, paramString is still null here and the
        // failure is swallowed inside openIntentUrl.
        openIntentUrl(paramString);
      }
    });
    this.webView.loadUrl(this.targetUrl);
  }
  
  /**
   * Back walks the WebView history first; with no history left it finishes with result 2 and
   * returns false, and other keys go to the default handling.
   */
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    boolean result = true;
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      if (this.webView.canGoBack())
      {
        this.webView.goBack();
      }
      else
      {
        setResult(2);
        finish();
        result = false;
      }
    }
    else {
      result = super.onKeyDown(keyCode, event);
    }
    return result;
  }
  
  /**
   * Reapplied on every resume, so the orientation follows isPortrait after each return to the
   * activity.
   */
  protected void onResume()
  {
    super.onResume();
    setRequestedOrientation(this.isPortrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
  }
  
  /**
   * On API 26, when the theme check in shouldFixOrientation returns true, the request is only
   * logged and not passed on, which keeps the orientation cleared in onCreate.
   */
  public void setRequestedOrientation(int requestedOrientation)
  {
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && shouldFixOrientation()) {
      Log.i(StringDecryptor.decrypt(new byte[0], new byte[0]), StringDecryptor.decrypt(new byte[0], new byte[0]));
    } else {
      super.setRequestedOrientation(requestedOrientation);
    }
  }
}
