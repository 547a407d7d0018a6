/*
 * Drives a sign-in screen that accepts either a mobile number and password or a third-party
 * identity, posts both kinds to the same user/login endpoint, and acts on the reply code. onCreate
 * binds the views, prefills the last saved mobile number, and asks for three runtime permissions
 * through the dispatcher. It also attaches watchers that turn the login button on or off as the
 * two fields change. Both login overloads fill the shared para map and pass it to requestNetwork.
 * The third-party overload also stores its identity in fields so the response callback can forward
 * them to sign-up. Code "1" stores the user and opens the main screen, "10003" opens sign-up, and
 * any other code shows the server message.
 */
package com.tallavan.e2links.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tallavan.e2links.AppApplication;
import com.tallavan.e2links.R;
import com.tallavan.e2links.base.BaseActivity;
import com.tallavan.e2links.base.ProgressActivity;
import com.tallavan.e2links.bean.RequestResult;
import com.tallavan.e2links.bean.User;
import com.tallavan.e2links.http.JsonRequest;
import com.tallavan.e2links.manager.ThirdPartyLoginManager;
import com.tallavan.e2links.util.SPUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * 登录页面
 */
@RuntimePermissions
public class LoginActivity extends BaseActivity {

    /**
     * The view fields below are assigned by LoginActivity_ViewBinding when ButterKnife.bind runs
     * in onCreate, so they are null before that call and after unbind.
     */
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.btn_login)
    TextView btnLogin;
    @BindView(R.id.btn_forgot_password)
    TextView btnForgotPassword;
    @BindView(R.id.btn_sign_up)
    TextView btnSignUp;
    @BindView(R.id.btn_wechat)
    LinearLayout btnWechat;
    @BindView(R.id.btn_facebook)
    LinearLayout btnFacebook;
    @BindView(R.id.iv_swich_passwrod)
    ImageView ivSwichPasswrod;
    /**
     * Gson target type for the reply. Both login methods rebuild it as RequestResult<User>, which
     * is why onResponse can cast result.data to User.
     */
    private Type DEFAULT_TYPE;
    /**
     * Parameter map shared by both login overloads. Each overload clears it before filling, so
     * keys from a third-party attempt, such as icon or unionID, are not carried into an account
     * login.
     */
    private Map<String, String> para = new HashMap<>();
    /**
     * Holds the most recent request built by requestNetwork; each call replaces it.
     */
    private JsonRequest request;
    /**
     * Password visibility state: false means the next tap on the eye icon shows the password in
     * plain text, true means it masks it again.
     */
    private boolean isShow = false;
    /**
     * Identity from the latest third-party login, copied here by the five-argument login. The
     * asynchronous onResponse reads these fields to pass them to SignUpActivity on code 10003. An
     * account login leaves them unchanged.
     */
    private String type;
    private String id;
    private String icon;
    private String nickname;
    private String unionID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must follow setContentView because it looks up views in the inflated layout.
        // initView and initEvent then rely on the bound fields.
        ButterKnife.bind(this);

        initView();
        initData();
        initEvent();
    }


    private void initData() {
        // Runs needsPermission at once if all three permissions are already held; otherwise it
        // shows the system prompt. The answer returns through onRequestPermissionsResult.
        LoginActivityPermissionsDispatcher.needsPermissionWithPermissionCheck(this);

    }


    private void initView() {
        // Saved account holds the mobile number alone; the password is not kept
        String accountStr = SPUtils.getJson(AppApplication.getAppContext(), "SP_LOGIN_ACCOUNT");
        if (!TextUtils.isEmpty(accountStr)) {
            // The stored value is split on commas and only the first piece is used, so a saved
            // "12345,abc" prefills "12345".
            String[] strings = accountStr.split(",");
            etMobile.setText(strings[0]);
        }
    }

    private void initEvent() {
        etMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Login is enabled only when both mobile and password have at least three
                // characters. For example, mobile "138" with password "ab" stays gray and
                // disabled. Each watcher checks its own new text against the other field. Because
                // the check runs only after an edit, the button keeps its layout state until the
                // first change.
                if (etPassword.getText().toString().length() > 2 && s.toString().length() > 2) {
                    btnLogin.setEnabled(true);
                    btnLogin.setBackground(getResources().getDrawable(R.drawable.corner_orange));
                } else {
                    btnLogin.setEnabled(false);
                    btnLogin.setBackground(getResources().getDrawable(R.drawable.corner_gray));
                }
            }
        });
        // Mirrors the mobile watcher, so an edit to either field re-evaluates the button.
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etMobile.getText().toString().length() > 2 && s.toString().length() > 2) {
                    btnLogin.setEnabled(true);
                    btnLogin.setBackground(getResources().getDrawable(R.drawable.corner_orange));
                } else {
                    btnLogin.setEnabled(false);
                    btnLogin.setBackground(getResources().getDrawable(R.drawable.corner_gray));
                }
            }
        });
    }


    private void login() {
        // Account login: type ACCOUNT with the raw text of both fields, sent without trimming.
        showProgress();
        DEFAULT_TYPE = new TypeToken<RequestResult<User>>() {
        }.getType();
        para.clear();
        para.put("type", "ACCOUNT");
        para.put("account", etMobile.getText().toString());
        para.put("password", etPassword.getText().toString());
        requestNetwork("user/login", para, DEFAULT_TYPE);
    }

    /**
     * Third-party login with type "WX" or "FACEBOOK" from the callers below. unionID is sent only
     * for WX, so the empty string passed for Facebook never reaches the request.
     */
    private void login(String type, String id, String icon, String nickname, String unionID) {
        showProgress();
        this.type = type;
        this.id = id;
        this.icon = icon;
        this.nickname = nickname;
        this.unionID = unionID;
        DEFAULT_TYPE = new TypeToken<RequestResult<User>>() {
        }.getType();
        para.clear();
        para.put("type", type);
        para.put("account", id);
        para.put("icon", icon);
        para.put("nickname", nickname);
        if ("WX".equals(type)) {
            para.put("unionID", unionID);
        }
        requestNetwork("user/login", para, DEFAULT_TYPE);
    }


    /**
     * Builds a JsonRequest for BASE_URL plus cmd, attaches para, and queues it through
     * AppApplication. Results arrive on the two listeners below, and both of them call
     * dissProgress to close the progress view that login opened.
     */
    private void requestNetwork(final String cmd, Map<String, String> para, final Type TYPE) {
        final String BASE_URL = "https://app.example/api/";
        String url = BASE_URL + cmd;

        request = new JsonRequest<RequestResult>(this, url, "", new Response.Listener<RequestResult>() {
            @Override
            public void onResponse(RequestResult result) {
                // The reply code is compared as a string, and only "1" counts as success.
                if (result.code.equals("1")) {
                    if (cmd.equals("user/login")) {
                        AppApplication.setLoginUser((User) result.data);
                        // The user is set on the application object and also saved as JSON under
                        // SP_USER.
                        SPUtils.saveJson(LoginActivity.this, AppApplication.getGson().toJson(result.data), "SP_USER");
                        // The mobile number is saved for later prefill only when both fields are
                        // non-empty. A third-party login with empty fields therefore leaves any
                        // earlier saved number as it was.
                        if (!"".equals(etMobile.getText().toString()) && !"".equals(etPassword.getText().toString())) {
                            SPUtils.saveJson(LoginActivity.this, etMobile.getText().toString(), "SP_LOGIN_ACCOUNT");
                        }

                        Intent intent = new Intent(LoginActivity.this, MainActivity2.class);
                        startActivity(intent);
                        // finish removes the login screen, so going back from the main screen does
                        // not return here.
                        finish();
                    }
                } else if (result.code.equals("10003")) {
                    // Third-party account not registered yet: continue to sign up
                    if (cmd.equals("user/login")) {
                        // This screen stays open on this path. The server's userId comes from
                        // result.data, and the other extras come from the fields set by the
                        // five-argument login.
                        Intent intent = new Intent(LoginActivity.this, SignUpActivity.class);
                        intent.putExtra("userId", ((User) result.data).userId);
                        intent.putExtra("type", type);
                        intent.putExtra("id", id);
                        intent.putExtra("icon", icon);
                        intent.putExtra("nickname", nickname);
                        if ("WX".equals(type)) {
                            intent.putExtra("unionID", unionID);
                        }
                        startActivity(intent);
                    }
                } else {
                    // For any other code, the server's userMessage is shown and the raw response
                    // is logged.
                    showToast(result.userMessage);
                    Log.e(ProgressActivity.TAG, "mess:;==" + result.response);
                }
                // Runs after every branch, so the progress view closes whichever code arrived.
                dissProgress();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                // A transport or parse failure shows a generic failure message. The request is not
                // retried.
                showToast(getResources().getString(R.string.RequestFail));
                Log.e(ProgressActivity.TAG, "errorMes:;==" + volleyError.getMessage());
                dissProgress();
            }
        }, TYPE);

        // para is attached before the request is queued.
        request.addRequestMap(para);
        AppApplication.addRequest(request, this);


    }

    /**
     * Runs once all three permissions are granted. It only logs, and nothing in the login flow
     * waits on it.
     */
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION})
    void needsPermission() {
        Log.w("neon", "::::::::::::::::获取权限成功");
    }

    /**
     * Called by the dispatcher when a permission is refused but the system can still ask again
     * later.
     */
    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION})
    void showDenied() {
        Toast.makeText(this, getResources().getString(R.string.permission_rejected_1), Toast.LENGTH_SHORT).show();
    }

    /**
     * Called when a refused permission can no longer be requested. The positive button opens this
     * app's system settings page, addressed by package name, so the user can grant the permission
     * there.
     */
    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION})
    void showNeverAskAgain() {
        new AlertDialog.Builder(this)
                .setMessage(getResources().getString(R.string.permission_rejected))
                .setPositiveButton(getResources().getString(R.string.AlertNext), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.AlertCancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }


    @OnClick({R.id.btn_login, R.id.btn_forgot_password, R.id.btn_sign_up, R.id.btn_wechat, R.id.btn_facebook, R.id.iv_swich_passwrod, R.id.btn_protocol})
    public void onViewClicked(View view) {
        // A single handler for all seven clickable views, which are told apart by view id.
        switch (view.getId()) {
            case R.id.btn_login:
                Log.w("neon", "::::::::::::::::::::::::btn_login");
                //登录
                login();
                break;
            case R.id.btn_forgot_password:
                //忘记密码
                startActivity(new Intent(this, ForgotPasswordActivity.class));
                break;
            case R.id.btn_sign_up:
                //注册
                startActivity(new Intent(this, SignUpActivity.class));
                break;
            case R.id.btn_wechat:
                //微信
                loginWechat();
                break;
            case R.id.btn_facebook:
                //facebook
                loginFacebook();
                break;
            case R.id.iv_swich_passwrod:
                // Switches between masked and plain text. The icon shows its pressed image while
                // the password is visible.
                if (isShow) {
                    isShow = false;
                    ivSwichPasswrod.setImageResource(R.mipmap.ic_show_psw);
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    isShow = true;
                    ivSwichPasswrod.setImageResource(R.mipmap.ic_show_psw_press);
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            case R.id.btn_protocol:
                //协议
                showServiceAgreeActivity();
                break;
            default:
                break;
        }
    }

    private void showServiceAgreeActivity() {
        String url;
        // Chooses between the English and default agreement pages bundled in assets using
        // AppApplication.isEnLanguage, then opens the chosen page in WebActivity under the
        // private_policy title.
        if (AppApplication.isEnLanguage) {
            url = "file:///android_asset/reservation/service_agreement_en.html";
        } else {
            url = "file:///android_asset/reservation/service_agreement.html";
        }
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("name", getString(R.string.private_policy));
        intent.putExtra("url", url);
        startActivity(intent);
    }

    private void loginFacebook() {
        ThirdPartyLoginManager.getInstance().startLogin(this, ThirdPartyLoginManager.ThirdPartyType.FACEBOOK, new ThirdPartyLoginManager.OnThirdPartyLoginListener() {
            @Override
            public void onStart(ThirdPartyLoginManager.ThirdPartyType type) {
                Log.d("loginFacebook", "loginFacebook start....");
            }

            @Override
            public void onSuccess(ThirdPartyLoginManager.ThirdPartyType type, Map<String, String> data) {
                Log.d("loginFacebook", "loginFacebook onSuccess....:" + data);
                // Maps the id, iconurl and name keys onto a FACEBOOK login and passes an empty
                // unionID, since only WX sends it.
                String openId = data.get("id");
                String headImg = data.get("iconurl");
                String nickName = data.get("name");
                login("FACEBOOK", openId, headImg, nickName, "");
            }

            @Override
            public void onFailed(ThirdPartyLoginManager.ThirdPartyType type, Exception e) {
                Log.d("loginFacebook", "loginFacebook onFailed....:" + e.getMessage());
                showToast(getResources().getString(R.string.RequestFail));
            }

            @Override
            public void onCancel(ThirdPartyLoginManager.ThirdPartyType type) {
                Log.d("loginFacebook", "loginFacebook onCancel....");
                showToast("login facebook cancel");
            }
        });
    }

    private void loginWechat() {
        ThirdPartyLoginManager.getInstance().startLogin(this, ThirdPartyLoginManager.ThirdPartyType.WECHAT, new ThirdPartyLoginManager.OnThirdPartyLoginListener() {
            @Override
            public void onStart(ThirdPartyLoginManager.ThirdPartyType type) {

                Log.d(ProgressActivity.TAG, "loginWechat onStart........");
            }

            @Override
            public void onSuccess(ThirdPartyLoginManager.ThirdPartyType type, Map<String, String> data) {
                Log.d(ProgressActivity.TAG, "loginWechat onSuccess........：" + data);
                // Maps the openid, headimgurl, nickname and unionid keys onto a WX login.
                String openId = data.get("openid");
                String headImg = data.get("headimgurl");
                String nickName = data.get("nickname");
                String unionID = data.get("unionid");
                login("WX", openId, headImg, nickName, unionID);

            }

            @Override
            public void onFailed(ThirdPartyLoginManager.ThirdPartyType type, Exception e) {
                Log.d(ProgressActivity.TAG, "loginWechat onFailed........：" + e.getMessage());
                showToast(getResources().getString(R.string.RequestFail));
            }

            @Override
            public void onCancel(ThirdPartyLoginManager.ThirdPartyType type) {

                Log.d(ProgressActivity.TAG, "loginWechat onCancel........：");
                showToast("login wechat cancel");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to ThirdPartyLoginManager, so a login started with this
        // activity can complete when its result comes back here.
        ThirdPartyLoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands permission results to the dispatcher, which routes them to needsPermission,
        // showDenied or showNeverAskAgain.
        LoginActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
