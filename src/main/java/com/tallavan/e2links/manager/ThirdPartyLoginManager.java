/*
 * Runs a third-party login and reports the result once to the listener handed to startLogin. The
 * singleton keeps a single pending type and listener; startLogin sets them, and success, failed
 * and cancel each take them before calling the listener, so later replies for a finished or
 * different login are dropped. For WeChat, the SDK's reply has to be passed into handleIntent, and
 * the handler then has to pass the SendAuth.Resp to startGetWechatLoginInfo, which chains two
 * GETs: code to token, then token to profile. For Facebook, the activity has to forward
 * onActivityResult, and the returned token is then used in one Graph request. A new startLogin
 * replaces any listener still waiting.
 */
package com.tallavan.e2links.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.tallavan.e2links.AppApplication;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方登录: WeChat through its open SDK, Facebook through the installed Facebook app's sign-in screen.
 * The listener given to startLogin is kept until its reply comes.
 */
public class ThirdPartyLoginManager {

    private static final String TAG = "ThirdPartyLoginManager";

    /**
     * The app id given to the WeChat SDK and to the token request.
     */
    public static final String WX_APP_ID = "wx0e2l1nk5a0pp1d00";
    public static final String WX_APP_SECRET = "e2bhtfu8yxahml0fuluiy15156328635";
    public static final String FB_APP_ID = "1000200030004000";
    /**
     * The request code used to start Facebook's sign-in screen and matched in onActivityResult.
     */
    public static final int FB_REQUEST_CODE = 64206;

    private static final String WX_API = "https://api.weixin.qq.com/sns/";
    /**
     * Ends with "access_token=", so the encoded token is appended directly.
     */
    private static final String FB_API = "https://graph.facebook.com/me?fields=id,name,picture&access_token=";

    public enum ThirdPartyType {
        WECHAT, FACEBOOK
    }

    public interface OnThirdPartyLoginListener {
        void onStart(ThirdPartyType type);

        void onSuccess(ThirdPartyType type, Map<String, String> info);

        void onFailed(ThirdPartyType type, Exception e);

        void onCancel(ThirdPartyType type);
    }

    private static ThirdPartyLoginManager instance;

    /**
     * Null while no login is waiting; together with pendingListener it is set in startLogin and
     * cleared in take.
     */
    private ThirdPartyType pendingType;
    private OnThirdPartyLoginListener pendingListener;

    public static synchronized ThirdPartyLoginManager getInstance() {
        if (instance == null) {
            instance = new ThirdPartyLoginManager();
        }
        return instance;
    }

    // Made per call, so it always sees the current application's package manager.
    private IWXAPI getWxApi(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), WX_APP_ID, false);
        api.registerApp(WX_APP_ID);
        return api;
    }

    public void startLogin(Activity activity, ThirdPartyType type, OnThirdPartyLoginListener listener) {
        // Stored before onStart and the checks, so an immediate failed call below can still find
        // the listener and report to it.
        pendingType = type;
        pendingListener = listener;
        listener.onStart(type);
        if (type == ThirdPartyType.WECHAT) {
            IWXAPI api = getWxApi(activity);
            // Reported at once, so onStart and onFailed both reach the listener before startLogin
            // returns.
            if (!api.isWXAppInstalled()) {
                failed(type, new Exception("WeChat is not installed"));
                return;
            }
            SendAuth.Req req = new SendAuth.Req();
            // The "snsapi_userinfo" scope is the one the later userinfo request depends on.
            req.scope = "snsapi_userinfo";
            req.state = "e2links_login";
            // A false return means the SDK did not hand the request to WeChat, so no reply will
            // come.
            if (!api.sendReq(req)) {
                failed(type, new Exception("WeChat auth request not sent"));
            }
        } else {
            Intent intent = new Intent();
            // Targets an activity in the Facebook app directly; resolveActivity gives null when
            // that app or activity is not there.
            intent.setClassName("com.facebook.katana", "com.facebook.katana.ProxyAuth");
            intent.putExtra("client_id", FB_APP_ID);
            if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
                failed(type, new Exception("Facebook is not installed"));
                return;
            }
            // The result arrives in the calling activity's onActivityResult, which has to forward
            // it to this manager.
            activity.startActivityForResult(intent, FB_REQUEST_CODE);
        }
    }

    /** Facebook's sign-in result; every other request code is ignored. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Also ignored when no Facebook login is waiting, so a result after the login has already
        // finished reports nothing.
        if (requestCode != FB_REQUEST_CODE || pendingType != ThirdPartyType.FACEBOOK) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            cancel(ThirdPartyType.FACEBOOK);
            return;
        }
        String token = data == null ? null : data.getStringExtra("access_token");
        // Any code other than OK or CANCELED, or a missing token, fails with the result code in
        // the message.
        if (resultCode != Activity.RESULT_OK || TextUtils.isEmpty(token)) {
            failed(ThirdPartyType.FACEBOOK, new Exception("Facebook sign-in failed: " + resultCode));
            return;
        }
        get(ThirdPartyType.FACEBOOK, FB_API + Uri.encode(token), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject json) {
                // The Graph API puts problems in an "error" object; its text becomes the failure
                // message.
                if (json.has("error")) {
                    failed(ThirdPartyType.FACEBOOK, new Exception(json.optJSONObject("error") + ""));
                    return;
                }
                Map<String, String> info = new HashMap<>();
                info.put("id", json.optString("id"));
                info.put("name", json.optString("name"));
                JSONObject picture = json.optJSONObject("picture");
                JSONObject pictureData = picture == null ? null : picture.optJSONObject("data");
                // iconurl is "" when the reply has no picture data; the keys given to the listener
                // are id, name and iconurl.
                info.put("iconurl", pictureData == null ? "" : pictureData.optString("url"));
                success(ThirdPartyType.FACEBOOK, info);
            }
        });
    }

    /** Hands WeChat's reply intent to the SDK, which calls the handler's onResp. */
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        // Uses the application object instead of an activity, so it can run from whatever activity
        // receives WeChat's reply.
        return getWxApi(AppApplication.getInstance()).handleIntent(intent, handler);
    }

    /** Turns WeChat's auth reply into the user's profile (access_token, then userinfo). */
    public void startGetWechatLoginInfo(SendAuth.Resp resp) {
        // A reply with no WeChat login waiting is only logged.
        if (pendingType != ThirdPartyType.WECHAT) {
            Log.w(TAG, "no WeChat login waiting for " + resp.errCode);
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            cancel(ThirdPartyType.WECHAT);
            return;
        }
        // Denial, any other error code, or an empty authorization code ends the login as failed.
        if (resp.errCode != BaseResp.ErrCode.ERR_OK || TextUtils.isEmpty(resp.code)) {
            failed(ThirdPartyType.WECHAT, new Exception("WeChat auth failed: " + resp.errCode + " " + resp.errStr));
            return;
        }
        String url = WX_API + "oauth2/access_token?appid=" + WX_APP_ID + "&secret=" + WX_APP_SECRET
                + "&code=" + Uri.encode(resp.code) + "&grant_type=authorization_code";
        get(ThirdPartyType.WECHAT, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject token) {
                // isWechatError has already reported the failure, so the chain just stops here.
                if (isWechatError(token)) {
                    return;
                }
                // The second step needs both the access token and the openid from the first reply.
                String url = WX_API + "userinfo?access_token=" + Uri.encode(token.optString("access_token"))
                        + "&openid=" + Uri.encode(token.optString("openid"));
                get(ThirdPartyType.WECHAT, url, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject user) {
                        if (isWechatError(user)) {
                            return;
                        }
                        Map<String, String> info = new HashMap<>();
                        // Keys the reply lacks come through as "" because optString returns an
                        // empty string for them.
                        for (String key : new String[]{"openid", "nickname", "headimgurl", "unionid"}) {
                            info.put(key, user.optString(key));
                        }
                        success(ThirdPartyType.WECHAT, info);
                    }
                });
            }
        });
    }

    private boolean isWechatError(JSONObject json) {
        // A missing errcode counts as 0, meaning success; for example {"errcode":1,"errmsg":"x"}
        // fails with the message "1 x".
        if (json.optInt("errcode", 0) == 0) {
            return false;
        }
        failed(ThirdPartyType.WECHAT, new Exception(json.optInt("errcode") + " " + json.optString("errmsg")));
        return true;
    }

    private void get(final ThirdPartyType type, String url, Response.Listener<JSONObject> listener) {
        // The URL-only constructor sends a GET; any network or JSON error is reported as failed
        // for the given type.
        JsonObjectRequest request = new JsonObjectRequest(url, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                failed(type, error);
            }
        });
        request.setShouldCache(false);
        // Goes through the shared queue, so it gets the 15 s timeout, no retries, and the tag TAG.
        AppApplication.addRequest(request, TAG);
    }

    /** Takes the waiting listener for that type, so each login reports once. */
    private OnThirdPartyLoginListener take(ThirdPartyType type) {
        // A type that does not match, including after an earlier report has already cleared the
        // pending pair, yields null, so that reply reaches nobody.
        if (pendingType != type) {
            return null;
        }
        OnThirdPartyLoginListener listener = pendingListener;
        pendingType = null;
        pendingListener = null;
        return listener;
    }

    private void success(ThirdPartyType type, Map<String, String> info) {
        OnThirdPartyLoginListener listener = take(type);
        if (listener != null) {
            listener.onSuccess(type, info);
        }
    }

    private void failed(ThirdPartyType type, Exception e) {
        // Logged even when no listener is waiting any more.
        Log.w(TAG, type + " login failed: " + e);
        OnThirdPartyLoginListener listener = take(type);
        if (listener != null) {
            listener.onFailed(type, e);
        }
    }

    private void cancel(ThirdPartyType type) {
        OnThirdPartyLoginListener listener = take(type);
        if (listener != null) {
            listener.onCancel(type);
        }
    }
}
