/*
 * Shows the logged-in user's profile, lets the user change the avatar, and lets the user link or
 * unlink Facebook and WeChat accounts. Every field is read from AppApplication.getLoginUser().
 * Text fields are edited in AddUserInfoActivity, and the screen reloads when that returns. A new
 * avatar takes this path: permission check, a ShowPopDialog pick or photo, a system crop into a
 * fixed file, then decode and save, then a multipart upload. Linking goes through
 * ThirdPartyLoginManager and then the user/bind or user/unbind JSON call. The shared para map,
 * path and uriTempFile carry state between these steps, so the steps must run in that order.
 */
package com.tallavan.e2links.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.tallavan.e2links.AppApplication;
import com.tallavan.e2links.R;
import com.tallavan.e2links.base.ProgressActivity;
import com.tallavan.e2links.base.TitleActivity;
import com.tallavan.e2links.bean.RequestResult;
import com.tallavan.e2links.bean.User;
import com.tallavan.e2links.http.JsonRequest;
import com.tallavan.e2links.http.MultipartRequest;
import com.tallavan.e2links.manager.ThirdPartyLoginManager;
import com.tallavan.e2links.ui.dialog.MessageDialog;
import com.tallavan.e2links.ui.dialog.ShowPopDialog;
import com.tallavan.e2links.util.FileUtils;
import com.tallavan.e2links.util.SPUtils;
import com.tallavan.e2links.util.Utils;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * The RuntimePermissions annotation pairs with UserInfoActivityPermissionsDispatcher, which calls
 * the package-private needsPermission, showDenied and showNeverAskAgain methods.
 */
@RuntimePermissions
public class UserInfoActivity extends TitleActivity {
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_gender)
    EditText etGender;
    @BindView(R.id.et_birthday)
    EditText etBirthday;
    @BindView(R.id.et_horoscope)
    EditText etHoroscope;
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.et_city)
    EditText etCity;
    @BindView(R.id.et_facebook)
    EditText etFacebook;
    @BindView(R.id.et_wechat)
    EditText etWechat;
    /**
     * Holds the last avatar upload request. It is replaced on each call to uploadImage.
     */
    private MultipartRequest multipartRequest;
    /**
     * Indexed by month minus one. Each row holds the sign for days before that month's cutoff and
     * the sign for days on or after it, so row 0 (January) is {Capricorn, Aquarius}.
     */
    String[][] constellations = {
            {AppApplication.mContext.getResources().getString(R.string.ConstellationCapricorn), AppApplication.mContext.getResources().getString(R.string.ConstellationAquarius)},
            {AppApplication.mContext.getResources().getString(R.string.ConstellationAquarius), AppApplication.mContext.getResources().getString(R.string.ConstellationPisces)},
            {AppApplication.mContext.getResources().getString(R.string.ConstellationPisces), AppApplication.mContext.getResources().getString(R.string.ConstellationAries)},
            {AppApplication.mContext.getResources().getString(R.string.ConstellationAries), AppApplication.mContext.getResources().getString(R.string.ConstellationTaurus)},
            {AppApplication.mContext.getResources().getString(R.string.ConstellationTaurus), AppApplication.mContext.getResources().getString(R.string.ConstellationGemini)},
            {AppApplication.mContext.getResources().getString(R.string.ConstellationGemini), AppApplication.mContext.getResources().getString(R.string.ConstellationCancer)},
            {AppApplication.mContext.getResources().getString(R.string.ConstellationCancer), AppApplication.mContext.getResources().getString(R.string.ConstellationLeo)},
            {AppApplication.mContext.getResources().getString(R.string.ConstellationLeo), AppApplication.mContext.getResources().getString(R.string.ConstellationVirgo)},
            {AppApplication.mContext.getResources().getString(R.string.ConstellationVirgo), AppApplication.mContext.getResources().getString(R.string.ConstellationLibra)},
            {AppApplication.mContext.getResources().getString(R.string.ConstellationLibra), AppApplication.mContext.getResources().getString(R.string.ConstellationScorpio)},
            {AppApplication.mContext.getResources().getString(R.string.ConstellationScorpio), AppApplication.mContext.getResources().getString(R.string.ConstellationSagittarius)},
            {AppApplication.mContext.getResources().getString(R.string.ConstellationSagittarius), AppApplication.mContext.getResources().getString(R.string.ConstellationCapricorn)},
    };
    /**
     * Cutoff day for each month, read at the same index as constellations. January's cutoff is 20,
     * so January 20 and later give the second sign.
     */
    int[] date = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    /**
     * Base name for both the crop output file on external storage and the bitmap saved by
     * FileUtils.saveBitmap.
     */
    private String fileName = "userIcon";
    /**
     * Set by clipPhoto as the crop target and read back by cutImage. It stays null until a crop
     * has been started.
     */
    private Uri uriTempFile;
    /**
     * Local file of the cropped avatar. imageUpdate does nothing while it is empty.
     */
    private String path = "";
    /**
     * Cropped bitmap kept so the ImageView updates only after the server accepts the upload.
     */
    private Bitmap updataBm;
    private MessageDialog messageDialog;
    /**
     * One map shared by imageUpdate, bind and unBind. Each of them clears it first so no keys leak
     * between request types.
     */
    private Map<String, String> para = new HashMap<>();
    private JsonRequest request;
    /**
     * Gson type for parsing user/bind and user/unbind responses into RequestResult<User>.
     */
    private Type DEFAULT_TYPE;
    private ShowPopDialog showPopDialog;

    /**
     * ButterKnife.bind must run before initView, because initView writes into the bound views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        ButterKnife.bind(this);
        initView();
        initData();
        initEvent();
    }

    private void initData() {
        showPopDialog = new ShowPopDialog(this);
    }

    /**
     * Fills every field from the cached login user. It runs again when code 302 returns, so edits
     * made in AddUserInfoActivity appear here.
     */
    private void initView() {
        setCustomToolbar(getResources().getDrawable(R.mipmap.ic_header), getResources().getString(R.string.Edit_Profile));
        Glide.with(this).load(AppApplication.getLoginUser().icon).asBitmap().placeholder(
                R.mipmap.ic_header).error(R.mipmap.ic_header).into(image);
        etName.setText(AppApplication.getLoginUser().nickname);
        etGender.setText(AppApplication.getLoginUser().sex);
        String birthday = "";
        if (!TextUtils.isEmpty(AppApplication.getLoginUser().birthday)) {
            // Keeps only the part of the stored birthday before the first space, the date part of
            // a date-time string.
            birthday = AppApplication.getLoginUser().birthday.substring(0, AppApplication.getLoginUser().birthday.indexOf(" "));
        }
        etBirthday.setText(birthday);
        setConstellations(birthday);
        etMobile.setText(AppApplication.getLoginUser().phone);
        etCity.setText(AppApplication.getLoginUser().city);
        // Only the linked or unlinked state is shown, not the account id.
        if (TextUtils.isEmpty(AppApplication.getLoginUser().facebookID)) {
            etFacebook.setText(getResources().getString(R.string.Unbind));
        } else {
            etFacebook.setText(getResources().getString(R.string.Binded));
        }
        if (TextUtils.isEmpty(AppApplication.getLoginUser().openID)) {
            etWechat.setText(getResources().getString(R.string.Unbind));
        } else {
            etWechat.setText(getResources().getString(R.string.Binded));
        }
    }

    /**
     * Derives the sign from a yyyy-MM-dd string. For "1990-03-25": month 3 gives index 2, the
     * cutoff is 21, and 25 >= 21, so the second entry of row 2, Aries, is shown. For "1990-03-10"
     * the first entry, Pisces, is shown.
     */
    public void setConstellations(String birthday) {
        String[] split = birthday.split("-");
        // no full yyyy-MM-dd date, nothing to derive the sign from
        if (split.length < 3) {
            return;
        }
        // The month is 1-based in the string, so subtracting 1 lines it up with both arrays.
        int cutoffDay = date[Integer.parseInt(split[1]) - 1];
        String[] constellation = constellations[Integer.parseInt(split[1]) - 1];
        // A day equal to the cutoff already counts as the next sign.
        if (Integer.parseInt(split[2]) >= cutoffDay) {
            etHoroscope.setText(constellation[1]);
        } else {
            etHoroscope.setText(constellation[0]);
        }
    }

    /**
     * Sends the new icon with the current name, gender, birthday and city, so the update endpoint
     * receives the whole profile along with the file.
     */
    private void imageUpdate() {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Clears keys left in the map by an earlier bind or unbind.
        para.clear();
        para.put("userId", AppApplication.getLoginUser().userId);
        para.put("nickname", etName.getText().toString());
        para.put("sex", etGender.getText().toString());
        para.put("birthday", etBirthday.getText().toString());
        para.put("city", etCity.getText().toString());
        // Uploads the file under the multipart field name "icon".
        uploadImage("icon", new File(path), para);
    }

    /**
     * @param type
     * @param account
     * @param icon
     * @param nickname 第三方登录
     */
    private void bind(String type, String account, String icon, String nickname, String unionId) {
        /*json请求封装*/
        DEFAULT_TYPE = new TypeToken<RequestResult<User>>() {
        }.getType();
        // Reusing the shared map means clearing it first, so that fields from an earlier upload
        // are not sent to user/bind.
        para.clear();
        para.put("userId", AppApplication.getLoginUser().userId);
        para.put("type", type);
        para.put("account", account);
        para.put("icon", icon);
        para.put("nickname", nickname);
        // Only WeChat binding carries a unionId. Facebook passes an empty string, and it is not
        // sent.
        if ("WX".equals(type)) {
            para.put("unionId", unionId);
        }
        requestNetwork("user/bind", para, DEFAULT_TYPE, type);
    }

    /**
     * @param type 解绑
     */
    private void unBind(String type) {
        /*json请求封装*/
        DEFAULT_TYPE = new TypeToken<RequestResult<User>>() {
        }.getType();
        // Unbinding sends just the user id and the provider type.
        para.clear();
        para.put("userId", AppApplication.getLoginUser().userId);
        para.put("type", type);
        requestNetwork("user/unbind", para, DEFAULT_TYPE, type);
    }


    /**
     * Posts params to the API path in cmd. The listener uses cmd and type to decide which local
     * flag to update, so both must match what bind or unBind passed in.
     */
    private void requestNetwork(final String cmd, Map<String, String> params, Type defaultType, final String
            type) {
        showProgress();
        String URL = "https://app.example/api/" + cmd;
        request = new JsonRequest<>(this, URL,
                "", new Response.Listener<RequestResult>() {
            @Override
            public void onResponse(RequestResult result) {
                // Code "1" means success. Any other code shows the server's userMessage and
                // changes nothing locally.
                if (result.code.equals("1")) {
                    if (cmd.equals("user/bind")) {
                        showToast(getResources().getString(R.string.Binding_Successful));
                        if ("FACEBOOK".equals(type)) {
                            // A non-empty facebookID marks the account as linked for the isEmpty
                            // checks in initView and onViewClicked. The user is saved to SP_USER
                            // so the state survives a restart.
                            AppApplication.getLoginUser().facebookID = "1";
                            SPUtils.saveJson(UserInfoActivity.this, AppApplication.getGson().toJson(AppApplication.getLoginUser()), "SP_USER");
                            etFacebook.setText(getResources().getString(R.string.Binded));
                        }
                        if ("WX".equals(type)) {
                            AppApplication.getLoginUser().openID = "1";
                            SPUtils.saveJson(UserInfoActivity.this, AppApplication.getGson().toJson(AppApplication.getLoginUser()), "SP_USER");
                            etWechat.setText(getResources().getString(R.string.Binded));
                        }
                    }
                    if (cmd.equals("user/unbind")) {
                        showToast(getResources().getString(R.string.Unbinding_Successful));
                        if ("FACEBOOK".equals(type)) {
                            // An empty id puts the account back in the unlinked state that the
                            // click handler checks for.
                            AppApplication.getLoginUser().facebookID = "";
                            SPUtils.saveJson(UserInfoActivity.this, AppApplication.getGson().toJson(AppApplication.getLoginUser()), "SP_USER");
                            etFacebook.setText(getResources().getString(R.string.Unbind));
                        }
                        if ("WX".equals(type)) {
                            AppApplication.getLoginUser().openID = "";
                            SPUtils.saveJson(UserInfoActivity.this, AppApplication.getGson().toJson(AppApplication.getLoginUser()), "SP_USER");
                            etWechat.setText(getResources().getString(R.string.Unbind));
                        }
                    }
                } else {
                    // Shows the server's message for a failed call.
                    showToast(result.userMessage);
                    Log.e(ProgressActivity.TAG, "mess:;==" + result.response);
                }
                // Hides the progress indicator on both the success and the failure branch. The
                // error listener does the same.
                dissProgress();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                showToast(getResources().getString(R.string.RequestFail));
                Log.e(ProgressActivity.TAG, "errorMes:;==" + error.getMessage());
                dissProgress();
            }
        }, defaultType);
        // The parameters are attached after the request is built and before it is queued.
        request.addRequestMap(params);
        AppApplication.addRequest(request, this);
    }

    /**
     * Sends the file and params as a multipart POST to user/update/info. The response is parsed by
     * hand as a JSONObject rather than through Gson.
     */
    private void uploadImage(String fieldName, File file, Map<String, String> params) {
        showProgress();
        multipartRequest = new MultipartRequest("https://app.example/api/user/update/info", new Response
                .Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.w("yang", response + "  sdsdsdsd");
                try {
                    // Hiding progress before parsing means a JSON exception below cannot leave the
                    // indicator showing.
                    dissProgress();
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("code").equals("1")) {
                        showToast(getResources().getString(R.string.Modify_Success));
                        // The server's returned user replaces the cached login user, and the raw
                        // JSON is saved to SP_USER, so later reads see the new icon URL.
                        AppApplication.setLoginUser(AppApplication.getGson().fromJson(jsonObject.getString("data"), User.class));
                        SPUtils.saveJson(UserInfoActivity.this, jsonObject.getString("data"), "SP_USER");
                        // The kept bitmap is shown only after a success code. On failure the old
                        // image stays.
                        image.setImageBitmap(updataBm);
                    } else {
                        showToast(jsonObject.getString("_message"));
                    }
                } catch (Exception e) {
                    showToast(e.toString());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                showToast(getResources().getString(R.string.RequestFail));
                dissProgress();
            }
        }, fieldName, file, params);
        AppApplication.addRequest(multipartRequest, this);
    }


    /**
     * Name, gender, birthday and city all open AddUserInfoActivity in the same mode. Mobile uses
     * another mode. The two account fields toggle linking, and the avatar starts the permission
     * flow.
     */
    @OnClick({R.id.et_name, R.id.et_gender, R.id.et_birthday, R.id.et_city, R.id.et_mobile, R.id.et_facebook, R.id.et_wechat, R.id.image})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.et_name:
                // Flag "1" with request code 302 makes onActivityResult call initView when the
                // editor returns RESULT_OK.
                intent = new Intent(UserInfoActivity.this, AddUserInfoActivity.class);
                intent.putExtra("flag", "1");
                startActivityForResult(intent, 302);
                break;
            case R.id.et_gender:
                intent = new Intent(UserInfoActivity.this, AddUserInfoActivity.class);
                intent.putExtra("flag", "1");
                startActivityForResult(intent, 302);
                break;
            case R.id.et_birthday:
                intent = new Intent(UserInfoActivity.this, AddUserInfoActivity.class);
                intent.putExtra("flag", "1");
                startActivityForResult(intent, 302);
                break;
            case R.id.et_city:
                intent = new Intent(UserInfoActivity.this, AddUserInfoActivity.class);
                intent.putExtra("flag", "1");
                startActivityForResult(intent, 302);
                break;
            case R.id.et_mobile:
                // Flag "2" is started without a result, so the screen is not reloaded when this
                // editor closes.
                intent = new Intent(UserInfoActivity.this, AddUserInfoActivity.class);
                intent.putExtra("flag", "2");
                startActivity(intent);
                break;
            case R.id.et_facebook:
                // An empty id means unlinked, so binding is attempted, but only if the Facebook
                // app is present.
                if (TextUtils.isEmpty(AppApplication.getLoginUser().facebookID)) {
                    if (Utils.checkFacebookExist(this)) {
                        bindFacebook();
                    } else {
                        showToast(getResources().getString(R.string.Not_installed_Facebook));
                    }
                } else {
                    // A linked account is unlinked only after the user confirms in the dialog.
                    messageDialog = MessageDialog.newInstance(getResources().getString(R.string
                                    .Tips),
                            getResources().getString(R.string.Unbinding_hint_Facebook), getResources()
                                    .getString(R.string.AlertConfirm));
                    messageDialog.setOnOkClickListener(new MessageDialog.OnOkClickListener() {
                        @Override
                        public void onOk(boolean isOk) {
                            if (isOk) {
                                unBind("FACEBOOK");
                            }
                        }
                    });
                    showDialog(messageDialog, MessageDialog.TAG);
                }
                break;
            case R.id.et_wechat:
                // Same bind or unbind choice as Facebook, keyed on openID and the WeChat app being
                // present.
                if (TextUtils.isEmpty(AppApplication.getLoginUser().openID)) {
                    if (Utils.checkWeChatExist(this)) {
                        bindWechat();
                    } else {
                        showToast(getResources().getString(R.string.Not_installed_Wechat));
                    }
                } else {
                    messageDialog = MessageDialog.newInstance(getResources().getString(R.string
                                    .Tips),
                            getResources().getString(R.string.Unbinding_hint_WeChat), getResources()
                                    .getString(R.string.AlertConfirm));
                    messageDialog.setOnOkClickListener(new MessageDialog.OnOkClickListener() {
                        @Override
                        public void onOk(boolean isOk) {
                            if (isOk) {
                                unBind("WX");
                            }
                        }
                    });
                    showDialog(messageDialog, MessageDialog.TAG);
                }
                break;
            case R.id.image:
                Log.w("neon", "::::::::::::::::::::::::imageClick");
                // Opens the picker at once if both permissions are held, and otherwise requests
                // them first.
                UserInfoActivityPermissionsDispatcher.needsPermissionWithPermissionCheck(this);
                break;
            default:
                break;
        }
    }

    /**
     * 执行截剪图片的操作
     *
     * @param uri
     */
    public void clipPhoto(Uri uri) {
        // Asks the system crop activity for a 350x350 JPEG written to uriTempFile. The result
        // comes back with request code 300.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        //兼容华为
        if (Build.MANUFACTURER.equals("HUAWEI")) {
            intent.putExtra("aspectX", 9998);
            intent.putExtra("aspectY", 9999);
        } else {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }
        // The crop output goes to a fixed file named after fileName, so each crop overwrites the
        // previous one.
        uriTempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/" + fileName + ".jpg");
        //保存到本地的Uri
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriTempFile);
        // return-data false means the image is read from EXTRA_OUTPUT, not from the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputX", 350);
        intent.putExtra("outputY", 350);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        // onActivityResult sends code 300 to cutImage.
        startActivityForResult(intent, 300);
    }

    /**
     * 将要处理图片全路径名
     * 解析保存在手机上的uri并显示
     */
    void cutImage(Intent data) {
        // Reads the crop output, decodes it, and saves a copy whose path feeds imageUpdate. An
        // IOException is only logged, so path keeps its old value and no upload starts unless one
        // was already pending.
        try {
            if (uriTempFile != null) {
                InputStream in = getContentResolver().openInputStream(uriTempFile);
                Bitmap bit = BitmapFactory.decodeStream(in);
                in.close();
                // The saved file, not the crop file, is what gets uploaded.
                path = FileUtils.saveBitmap(bit, fileName);
                updataBm = bit;
                // Starts the upload as soon as the crop is decoded, with no extra confirmation
                // step.
                imageUpdate();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //第三方登录
    private void bindFacebook() {
        // On a successful Facebook login, the returned id, iconurl and name are passed on to bind.
        ThirdPartyLoginManager.getInstance().startLogin(this, ThirdPartyLoginManager.ThirdPartyType.FACEBOOK, new ThirdPartyLoginManager.OnThirdPartyLoginListener() {
            @Override
            public void onStart(ThirdPartyLoginManager.ThirdPartyType type) {
                Log.d("loginFacebook", "loginFacebook start....");
            }

            @Override
            public void onSuccess(ThirdPartyLoginManager.ThirdPartyType type, Map<String, String> info) {
                Log.d("loginFacebook", "loginFacebook onSuccess....");
                // Keys read from the login result map. A missing key gives null, which is put into
                // para as is.
                String account = info.get("id");
                String icon = info.get("iconurl");
                String nickname = info.get("name");
                bind("FACEBOOK", account, icon, nickname, "");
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

    private void bindWechat() {
        // WeChat login result keys openid, headimgurl, nickname and unionid are passed on to bind
        // with type "WX".
        ThirdPartyLoginManager.getInstance().startLogin(this, ThirdPartyLoginManager.ThirdPartyType.WECHAT, new ThirdPartyLoginManager.OnThirdPartyLoginListener() {
            @Override
            public void onStart(ThirdPartyLoginManager.ThirdPartyType type) {
                Log.d(ProgressActivity.TAG, "loginWechat onStart........");
            }

            @Override
            public void onSuccess(ThirdPartyLoginManager.ThirdPartyType type, Map<String, String> info) {
                Log.d(ProgressActivity.TAG, "loginWechat onSuccess........");
                String account = info.get("openid");
                String icon = info.get("headimgurl");
                String nickname = info.get("nickname");
                String unionId = info.get("unionid");
                bind("WX", account, icon, nickname, unionId);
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

    /**
     * Runs only once both storage and camera permissions are held, and shows the album or camera
     * choice anchored on rootView.
     */
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    void needsPermission() {
        showPopDialog.show(rootView);
    }

    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    void showDenied() {
        Toast.makeText(this, getResources().getString(R.string.permission_rejected_1), Toast.LENGTH_SHORT).show();
    }

    /**
     * After a permanent denial the app cannot ask again, so the dialog offers the app's system
     * settings page.
     */
    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    void showNeverAskAgain() {
        new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.permission_rejected)).setPositiveButton(getResources().getString(R.string.AlertNext), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Opens this package's details page in system settings, where the permissions can
                // be granted by hand.
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                dialogInterface.dismiss();
            }
        }).setNegativeButton(getResources().getString(R.string.AlertCancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Routes each result code in turn: album or camera goes to cropping, 300 goes to cutImage, and
     * 302 goes to reloading the view. Anything not RESULT_OK is ignored here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode == RESULT_OK) {
            // An album pick crops the URI returned in the intent data.
            if (requestCode == ShowPopDialog.REQUEST_ALBUM) {
                /**
                 * 从相册中选择
                 */
                clipPhoto(data.getData());
            } else if (requestCode == ShowPopDialog.REQUEST_CAMERA) {
                /**
                 * 拍照得到的图片 TAKE_PICTURE
                 */
                clipPhoto(showPopDialog.getPath());
            } else if (requestCode == 300) {
                // Code 300 comes from clipPhoto's crop request.
                cutImage(data);
            } else if (requestCode == 302) {
                // Code 302 is the profile editor returning, so the fields are redrawn from the
                // updated login user.
                initView();
            }
        }
        // The result is always passed to super, as well as to the third-party login manager.
        // Facebook and WeChat login callbacks depend on this, whatever resultCode is.
        super.onActivityResult(requestCode, resultCode, data);
        ThirdPartyLoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to the dispatcher, which checks its own request code before acting.
        UserInfoActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private void initEvent() {
    }
}
