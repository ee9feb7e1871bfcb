/*
 * Hosts the account-center screen. It reads a string extra from the launching intent, picks one of
 * five page URLs collected from FloatingConfig's URL list, and hands that URL to
 * baseSetContentView. A listener on the left title button opens a drop-down menu whose buttons
 * switch the shown page. Image buttons launch the password, email, phone and certification
 * screens, and the email and phone targets depend on static SDKSettings flags. receiveGetUserInfo
 * refreshes those flags and the matching icons, and getUrlData must run before showSelectView
 * because every URL field starts empty.
 */
package com.elnorix.usercenter.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnorix.FloatingConfig;
import com.elnorix.base.BaseActivity;
import com.elnorix.usercenter.UserCenterView;
import com.elnorix.usercenter.UserInfoPresenter;
import com.elnorix.util.RequestSigner;
import com.elnorix.util.ResourceUtil;
import com.elnorix.util.SDKSettings;
import com.elnorix.util.Utils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import static com.elnorix.stringfog.StringDecryptor.decrypt;

public class UserCenterActivity extends BaseActivity<UserCenterView,UserInfoPresenter> implements UserCenterView,View.OnClickListener {

    private TextView tv_userId, tv_userName;
    private ImageView iv_modify_pwd, iv_band_email, iv_band_phone, iv_certification, iv_custody;
    private String status;
    /**
     * Holds the parsed map of whichever config entry getUrlData read last; each loop pass
     * overwrites it.
     */
    private Map mapData;
    /**
     * All five URLs start as "", so a page whose id never appears in the config list stays empty
     * for showSelectView and isShowButtion.
     */
    private String userCenterUrl = "";
    private String giftUrl = "";
    private String gameUrl = "";
    private String serviceUrl = "";
    private String bbsUrl = "";
    private Button userBtn, msgBtn, giftBtn, prefectureBtn, forumBtn;
    /**
     * Stays null until showPopupWindow runs; each later call builds a new window and replaces this
     * reference.
     */
    private PopupWindow popupWindow = null;

    @Override
    protected UserInfoPresenter CreatePresenter() {
        return new UserInfoPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return ResourceUtil.getLayoutId(this,decrypt(new byte[]{},new byte[]{}));
    }

    @Override
    protected void init() {
        // getExtras returns null when the intent carries no extras, so this screen must be started
        // with a Bundle.
        Bundle extras = getIntent().getExtras();
        // This value picks the first page shown; showSelectView later overwrites it on each page
        // switch.
        status = extras.getString(decrypt(new byte[]{},new byte[]{}));
        extras.getString(decrypt(new byte[]{},new byte[]{}));

        // Filling the URL fields here, before showSelectView, is what gives that call a URL to
        // load.
        getUrlData(FloatingConfig.getURLLIST());
        showSelectView(status);

        // The button is hidden, but it keeps a listener that opens the page menu under it.
        getLeftButton().setVisibility(View.INVISIBLE);
        getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow(v);
            }
        });
    }

    // each configured entry carries a numeric id that tells which page URL it holds
    private void getUrlData(List<String> list) {
        // Each entry is parsed to a map, and its id value goes through toString and
        // Integer.valueOf. A missing key throws NullPointerException and a non-numeric id throws
        // NumberFormatException. Ids 0 to 4 fill the user-center, gift, game, service and forum
        // URLs, and any other id is skipped. A repeated id overwrites the earlier URL, so two
        // entries both with id 1 leave giftUrl holding the second entry's value.
        for (int i = 0; i < FloatingConfig.getURLLIST().size(); i++) {
            mapData = FloatingConfig.getJsonData(FloatingConfig.getURLLIST().get(i));
            int urlID = Integer.valueOf(mapData.get(decrypt(new byte[]{},new byte[]{})).toString());
            if (urlID == 0) {
                userCenterUrl = mapData.get(decrypt(new byte[]{},new byte[]{})).toString();
            } else if (urlID == 1) {
                giftUrl = mapData.get(decrypt(new byte[]{},new byte[]{})).toString();
            } else if (urlID == 2) {
                gameUrl = mapData.get(decrypt(new byte[]{},new byte[]{})).toString();
            } else if (urlID == 3) {
                serviceUrl = mapData.get(decrypt(new byte[]{},new byte[]{})).toString();
            } else if (urlID == 4) {
                bbsUrl = mapData.get(decrypt(new byte[]{},new byte[]{})).toString();
            }

        }
    }

    /**
     * Binds the id and name labels, prefixing each with a localized string before the SDKSettings
     * value, and routes all five image buttons to this activity's onClick.
     */
    private void initView() {
        tv_userId = (TextView) findViewById(ResourceUtil.getId(this,decrypt(new byte[]{},new byte[]{})));
        tv_userName = (TextView) findViewById(ResourceUtil.getId(this, decrypt(new byte[]{},new byte[]{})));

        tv_userId.setText(getString(ResourceUtil.getStringId(this,decrypt(new byte[]{},new byte[]{}))) + SDKSettings.uid);
        tv_userName.setText(getString(ResourceUtil.getStringId(this,decrypt(new byte[]{},new byte[]{}))) + SDKSettings.uname);
        iv_modify_pwd = (ImageView) findViewById(ResourceUtil.getId(this,decrypt(new byte[]{},new byte[]{})));
        iv_band_email = (ImageView) findViewById(ResourceUtil.getId(this,decrypt(new byte[]{},new byte[]{})));
        iv_band_phone = (ImageView) findViewById(ResourceUtil.getId(this,decrypt(new byte[]{},new byte[]{})));
        iv_certification = (ImageView) findViewById(ResourceUtil.getId(this,decrypt(new byte[]{},new byte[]{})));
        iv_custody = (ImageView) findViewById(ResourceUtil.getId(this,decrypt(new byte[]{},new byte[]{})));

        iv_modify_pwd.setOnClickListener(this);
        iv_band_email.setOnClickListener(this);
        iv_band_phone.setOnClickListener(this);
        iv_certification.setOnClickListener(this);
        iv_custody.setOnClickListener(this);

    }

    /**
     * Only an empty URL hides the button; a non-empty one leaves its visibility as it was, and a
     * null url throws NullPointerException.
     */
    private void isShowButtion(String url, Button buttion) {
        if (url.equals("")) {
            buttion.setVisibility(View.GONE);
        }
    }

    private void showPopupWindow(View anchor) {
        //设置contentView
        View contentView = getLayoutInflater().inflate(ResourceUtil.getLayoutId(this,decrypt(new byte[]{},new byte[]{})), null);

        // The menu buttons are looked up in the inflated popup view, not the activity, because
        // they are not part of the activity layout.
        userBtn = (Button) contentView.findViewById(ResourceUtil.getId(this,decrypt(new byte[]{},new byte[]{})));
        msgBtn = (Button) contentView.findViewById(ResourceUtil.getId(this,decrypt(new byte[]{},new byte[]{})));
        giftBtn = (Button) contentView.findViewById(ResourceUtil.getId(this,decrypt(new byte[]{},new byte[]{})));
        prefectureBtn = (Button) contentView.findViewById(ResourceUtil.getId(this,decrypt(new byte[]{},new byte[]{})));
        forumBtn = (Button) contentView.findViewById(ResourceUtil.getId(this,decrypt(new byte[]{},new byte[]{})));

        userBtn.setOnClickListener(this);
        msgBtn.setOnClickListener(this);
        giftBtn.setOnClickListener(this);
        prefectureBtn.setOnClickListener(this);
        forumBtn.setOnClickListener(this);

        // A fresh window is built on every call and replaces popupWindow, so onClick's dismiss
        // calls act on the newest menu.
        popupWindow = new PopupWindow(this);
        popupWindow.setContentView(contentView);

        //设置各个参数
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable with a non-null background lets a tap outside the menu,
        // or the back key, dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                return false;
            }
        });
        // Shown directly below the anchor, which is the left title button passed in from init.
        popupWindow.showAsDropDown(anchor);
    }

    /**
     * Matches the status string against five fixed values to choose a URL and loads it through
     * baseSetContentView. An unmatched status returns early and leaves the current page alone,
     * though status has already been overwritten. A null name throws NullPointerException at the
     * first equals.
     */
    private void showSelectView(String name) {
        status = name;
        String url = "";
        if (status.equals(decrypt(new byte[]{},new byte[]{}))) {
            url = userCenterUrl;
        } else if (status.equals(decrypt(new byte[]{},new byte[]{}))) {
            url = giftUrl;
        } else if (status.equals(decrypt(new byte[]{},new byte[]{}))) {
            url = gameUrl;
        } else if (status.equals(decrypt(new byte[]{},new byte[]{}))) {
            url = serviceUrl;
        } else if (status.equals(decrypt(new byte[]{},new byte[]{}))) {
            url = bbsUrl;
        }else {
            return;
        }
        baseSetContentView(url);
    }

    @Override
    public void onClick(View view) {
        // The base handler runs first, so its own view ids are still handled before the checks
        // below.
        super.onClick(view);
        // Only branches that set clazz reach the shared startActivity at the end; every other
        // branch returns early.
        Class clazz = null;
        Bundle bundle;
        int i = view.getId();
        if (i == ResourceUtil.getId(this,decrypt(new byte[]{},new byte[]{}))) {
            clazz = UserCenterModifyPwdActivity.class;
        } else if (i == ResourceUtil.getId(this,decrypt(new byte[]{},new byte[]{}))) {
            // The flag comes from SDKSettings, so an already-bound email opens the unbind screen
            // and an unbound one opens the bind screen.
            if (SDKSettings.bMailBind) {
                clazz = UserCenterUnbandEmailActivity.class;
            } else {
                clazz = UserCenterBandEmailActivity.class;
            }
        } else if (i == ResourceUtil.getId(this,decrypt(new byte[]{},new byte[]{}))) {
            if (SDKSettings.bPhoneBind) {
                clazz = UserCenterUnbandPhoneActivity.class;
            } else {
                clazz = UserCenterBandPhoneActivity.class;
            }
        } else if (i == ResourceUtil.getId(this,decrypt(new byte[]{},new byte[]{}))) {
            // Closes this screen instead of opening another.
            super.finish();
            return;
        } else if (i == ResourceUtil.getId(this,decrypt(new byte[]{},new byte[]{}))) {

            // The menu is dismissed before the page is swapped, so it does not stay over the new
            // content.
            popupWindow.dismiss();
            showSelectView(decrypt(new byte[]{},new byte[]{}));

            return;
        } else if (i == ResourceUtil.getId(this,decrypt(new byte[]{},new byte[]{}))) {

            popupWindow.dismiss();
            return;
        } else if (i == ResourceUtil.getId(this,decrypt(new byte[]{},new byte[]{}))) {

            popupWindow.dismiss();
            showSelectView(decrypt(new byte[]{},new byte[]{}));

            return;
        } else if (i == ResourceUtil.getId(this,decrypt(new byte[]{},new byte[]{}))) {

            popupWindow.dismiss();
            return;
        } else if (i == ResourceUtil.getId(this,decrypt(new byte[]{},new byte[]{}))) {

            popupWindow.dismiss();
            showSelectView(decrypt(new byte[]{},new byte[]{}));

            return;
        } else if (i == ResourceUtil.getId(this,decrypt(new byte[]{},new byte[]{}))) {
            bundle = new Bundle();
            // Game id, channel id and token pass through RequestSigner.getDecodeParams and then
            // Utils.getBase64. The result is appended to a fixed prefix and handed to the
            // certification screen under a bundle key.
            String parmsCode = Utils.getBase64(RequestSigner.getDecodeParams(new String[]{SDKSettings.gameId, SDKSettings.channelId, SDKSettings.token}));
            String postData = decrypt(new byte[]{},new byte[]{}) + parmsCode;
            bundle.putString(decrypt(new byte[]{},new byte[]{}), postData);
            Utils.startActivity(this, UserCertificationActivity.class, bundle);
            return;
        } else if (i == ResourceUtil.getId(this,decrypt(new byte[]{},new byte[]{}))) {
            bundle = new Bundle();
            // Opens the same certification activity, but with a fixed bundle value instead of the
            // encoded parameters.
            bundle.putString(decrypt(new byte[]{},new byte[]{}), decrypt(new byte[]{},new byte[]{}));
            Utils.startActivity(this, UserCertificationActivity.class, bundle);
            return;
        } else {
            return;
        }
        // Reached only by the password, email and phone branches, which start their screen with no
        // extras.
        Utils.startActivity(this, clazz, null);
    }

    @Override
    public void receiveGetUserInfo(int code, String userInfo) {
        // Only code 0 updates anything; any other code leaves SDKSettings and the icons untouched.
        if (code == 0) {
            try {
                // A malformed body throws here, before any field is written, so the catch below
                // leaves every setting unchanged.
                JSONObject jsonObject = new JSONObject(userInfo);
                // uid and uname keep their current values when their keys are absent. The bind
                // flags fall back to false and phone and mail to "", which is how optBoolean and
                // optString behave.
                SDKSettings.uid = jsonObject.optString(decrypt(new byte[]{},new byte[]{}), SDKSettings.uid);
                SDKSettings.uname = jsonObject.optString(decrypt(new byte[]{},new byte[]{}), SDKSettings.uname);
                SDKSettings.bPhoneBind = jsonObject.optBoolean(decrypt(new byte[]{},new byte[]{}));
                SDKSettings.bMailBind = jsonObject.optBoolean(decrypt(new byte[]{},new byte[]{}));
                SDKSettings.phone = jsonObject.optString(decrypt(new byte[]{},new byte[]{}));
                SDKSettings.mail = jsonObject.optString(decrypt(new byte[]{},new byte[]{}));

                // Icons follow the flags just stored, so they match the bind or unbind screen
                // onClick will open next.
                if (SDKSettings.bMailBind) {
                    iv_band_email.setBackgroundResource(ResourceUtil.getDrawableId(this.getApplicationContext(), decrypt(new byte[]{},new byte[]{})));
                } else {
                    iv_band_email.setBackgroundResource(ResourceUtil.getDrawableId(this.getApplicationContext(), decrypt(new byte[]{},new byte[]{})));
                }
                if (SDKSettings.bPhoneBind) {
                    iv_band_phone.setBackgroundResource(ResourceUtil.getDrawableId(this.getApplicationContext(), decrypt(new byte[]{},new byte[]{})));
                } else {
                    iv_band_phone.setBackgroundResource(ResourceUtil.getDrawableId(this.getApplicationContext(), decrypt(new byte[]{},new byte[]{})));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

}
