/*
 * Collects a new user's sign-up details and avatar on one form, then registers the user with a
 * single multipart upload. The form can be a plain phone sign-up, or an account bind when the
 * launching intent carries an id and type. The avatar file path is shared state that three sources
 * can fill: a downloaded picture from the intent, a cropped album or camera photo, or the bundled
 * logo as a fallback. A handler drives a 120-second countdown on the SMS button after a code is
 * sent. A successful register stores the returned user and opens MainActivity2.
 */
package com.tallavan.e2links.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tallavan.e2links.AppApplication;
import com.tallavan.e2links.R;
import com.tallavan.e2links.base.ProgressActivity;
import com.tallavan.e2links.base.TitleActivity;
import com.tallavan.e2links.bean.RequestResult;
import com.tallavan.e2links.bean.User;
import com.tallavan.e2links.http.JsonRequest;
import com.tallavan.e2links.http.MultipartRequest;
import com.tallavan.e2links.ui.dialog.ShowPopDialog;
import com.tallavan.e2links.ui.view.picker.DatePicker;
import com.tallavan.e2links.ui.view.picker.OptionPicker;
import com.tallavan.e2links.ui.view.picker.SexPicker;
import com.tallavan.e2links.util.FileUtils;
import com.tallavan.e2links.util.SPUtils;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class SignUpActivity extends TitleActivity {

    /**
     * Created on first use and then reused, so later taps show the same picker with its last
     * state.
     */
    private DatePicker datePicker;
    private SexPicker sexPicker;
    private ShowPopDialog showPopDialog;
    @BindView(R.id.mAgreeCheckbox)
    CheckBox mAgreeCheckbox;
    @BindView(R.id.mAgreementContentButton)
    TextView mAgreementContentButton;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_gender)
    EditText etGender;
    @BindView(R.id.et_birthday)
    EditText etBirthday;
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.et_sms)
    EditText etSms;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_city)
    EditText etCity;
    @BindView(R.id.btn_confirm)
    TextView btnConfirm;
    @BindView(R.id.iv_swich_passwrod)
    ImageView ivSwichPasswrod;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.sms_tac)
    TextView smsTac;
    /**
     * Where the crop intent writes its result; cutImage reads the bitmap back from here.
     */
    private Uri uriTempFile;
    // 请求接口
    private JsonRequest request;
    // 请求数据
    private Map<String, String> para = new HashMap<>();
    private MultipartRequest multipartRequest;//上传头像

    /**
     * A non-null id switches the confirm button to the bind flow, with id passed as the account.
     */
    private String id, type, userId, icon, nickname, unionID;
    private String fileName = "userIcon";//头像文件名称
    /**
     * Empty means no avatar file exists yet; every sign-up path needs it non-empty before
     * uploadImage runs.
     */
    private String path = "";
    private Type DEFAULT_TYPE;

    /**
     * True while the password is shown as plain text.
     */
    private boolean isShow = false;

    /**
     * Seconds left on the SMS countdown, reset to 120 when it reaches zero.
     */
    private long djsTime = 120;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        ButterKnife.bind(this);
        initView();
        initData();
        initEvent();
    }

    private void initData(){
    }

    private void initView(){
        setCustomToolbar(getResources().getDrawable(R.mipmap.ic_sign_up), getResources().getString(R.string.RegisterTitle));

        // All six extras may be absent, leaving these fields null; only a phone sign-up works
        // without them.
        type = getIntent().getStringExtra("type");
        userId = getIntent().getStringExtra("userId");
        id = getIntent().getStringExtra("id");
        icon = getIntent().getStringExtra("icon");
        nickname = getIntent().getStringExtra("nickname");
        unionID = getIntent().getStringExtra("unionID");
        etName.setText(nickname);

        // A remote avatar is fetched as bytes and saved to a local file, so registration can
        // upload it like a cropped photo.
        if (icon != null){
            Glide.with(this)
                    .load(icon)//图片地址
                    .asBitmap()
                    .toBytes()
                    .placeholder(R.mipmap.profile_picture)
                    .error(R.mipmap.profile_picture)
                    .into(new SimpleTarget<byte[]>(){

                        @Override
                        public void onResourceReady(byte[] resource, GlideAnimation<? super byte[]> glideAnimation) {
                            try {
                                Bitmap bitmap = FileUtils.Bytes2Bitmap(resource, null);
                                // Setting path here makes a later confirm upload this picture
                                // instead of the logo.
                                path = FileUtils.saveBitmap(bitmap,fileName);
                                image.setImageBitmap(bitmap);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

        }

        showPopDialog = new ShowPopDialog(this);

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
                // The button enables at six or more characters, e.g. "123456", but only if no
                // countdown tick is pending, so typing cannot cut the countdown short.
                if (s.toString().length() > 5 && !handler.hasMessages(1)){
                    smsTac.setEnabled(true);
                    smsTac.setBackground(getResources().getDrawable(R.drawable.corner_orange));
                }else{
                    smsTac.setEnabled(false);
                    smsTac.setBackground(getResources().getDrawable(R.drawable.corner_orange_e5c1a4));
                }
            }
        });
    }


    /**
     * Each "what == 1" message is one tick: it decrements djsTime and re-posts itself after 1000
     * ms. Starting from 120, the first tick shows "119S"; at 0 the label and button are restored.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if(msg.what==1){
                djsTime--;
                smsTac.setText(djsTime + "S");
                if (djsTime > 0) {
                    Message next = handler.obtainMessage(1);
                    handler.sendMessageDelayed(next,1000);
                }else{
                    djsTime = 120;
                    smsTac.setText(getResources().getString(R.string.SMSTAC));
                    smsTac.setEnabled(true);
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onDestroy() {
        // Dropping pending ticks stops the countdown from updating views after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * 注册
     */
    private void signUp()
    {
        // Phone sign-up: the mobile number serves as both account and phone.
        para.clear();
        para.put("type", "PHONE");
        para.put("account",etMobile.getText().toString());
        para.put("password",etPassword.getText().toString());
        para.put("code",etSms.getText().toString());
        para.put("icon","icon");
        para.put("phone",etMobile.getText().toString());
        para.put("nickname",etName.getText().toString());
        para.put("birthday",etBirthday.getText().toString());
        para.put("sex",etGender.getText().toString());
        para.put("city",etCity.getText().toString());
        // With no avatar yet, the logo is rendered to bytes and saved to the same file name, so
        // the upload always carries an image.
        if(!TextUtils.isEmpty(path))
        {
            uploadImage("icon",new File(path),para);

        }else
        {
            // para is filled before this asynchronous load, and the callback reads the shared map
            // when it fires.
            Glide.with(this)
                    .load(R.mipmap.logo)
                    .asBitmap()
                    .toBytes()
                    .placeholder(R.mipmap.profile_picture)
                    .error(R.mipmap.profile_picture)
                    .into(new SimpleTarget<byte[]>(){

                        @Override
                        public void onResourceReady(byte[] resource, GlideAnimation<? super byte[]> glideAnimation) {
                            try {
                                Bitmap bitmap = FileUtils.Bytes2Bitmap(resource, null);
                                path = FileUtils.saveBitmap(bitmap,fileName);
                                uploadImage("icon",new File(path),para);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });


        }

    }

    /**
     * 注册
     */
    private void signUp(String type,String account)
    {
        // The BIND map is built only once an avatar file exists, so it reflects the form at upload
        // time.
        if(!TextUtils.isEmpty(path))
        {
            para.clear();
            para.put("type", "BIND");
            // Facebook sends only userId; WX also sends unionID; any other type sends neither.
            if ("FACEBOOK".equals(type)){
                //facebook
                para.put("userId", userId);
            }else if ("WX".equals(type)){
                //微信
                para.put("userId", userId);
                para.put("unionID", unionID);
            }
            para.put("account",account);
            para.put("password",etPassword.getText().toString());
            para.put("code",etSms.getText().toString());
            para.put("icon","icon");
            para.put("phone",etMobile.getText().toString());
            para.put("nickname",etName.getText().toString());
            para.put("birthday",etBirthday.getText().toString());
            para.put("sex",etGender.getText().toString());
            para.put("city",etCity.getText().toString());
            uploadImage("icon",new File(path),para);

        }else
        {
            // No picture came from the account: the default logo stands in, as for a phone sign-up
            Glide.with(this)
                    .load(R.mipmap.logo)
                    .asBitmap()
                    .toBytes()
                    .into(new SimpleTarget<byte[]>(){

                        // After saving the logo, the method calls itself; with path now set it
                        // takes the upload branch, so it runs at most one extra pass.
                        @Override
                        public void onResourceReady(byte[] resource, GlideAnimation<? super byte[]> glideAnimation) {
                            try {
                                path = FileUtils.saveBitmap(FileUtils.Bytes2Bitmap(resource, null),fileName);
                                if (!TextUtils.isEmpty(path)) {
                                    signUp(type,account);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }

    }

    /**
     * 发送验证码
     */
    private void sms() {
        // The type tells JsonRequest to parse the reply into a RequestResult.
        DEFAULT_TYPE = new TypeToken<RequestResult>() {}.getType();
        para.clear();
        para.put("phone", etMobile.getText().toString());
        requestNetwork("sms/send", para, DEFAULT_TYPE);
    }


    /**
     * Handles clicks for the avatar, pickers, agreement controls, password toggle, SMS button and
     * confirm.
     */
    @OnClick({R.id.image, R.id.et_gender, R.id.et_birthday, R.id.sms_tac, R.id.btn_confirm, R.id.iv_swich_passwrod, R.id.mAgreeCheckbox, R.id.mAgreementContentButton})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image:
                Log.w("neon","::::::::::::::::::::::::"+"imageClick");
                // The photo dialog opens only after both storage and camera permissions are
                // granted.
                SignUpActivityPermissionsDispatcher.needsPermissionWithPermissionCheck(this);
                break;
            case R.id.et_gender:
                showSexPicker();
                break;
            case R.id.et_birthday:
                showBirthPicker();
                break;
            case R.id.mAgreeCheckbox:
                doAgreeCheckboxClick();
                break;
            case R.id.mAgreementContentButton:
                showServiceAgreeActivity();
                break;
            case R.id.btn_confirm:
                // Fields are checked in form order, and each empty one shows its own toast and
                // leaves the switch. The first empty field is the only one reported, and nothing
                // is sent.
                if (TextUtils.isEmpty(etName.getText().toString())) {
                    showToast(getResources().getString(R.string.RealNameEmpty));
                    break;
                }
                if (TextUtils.isEmpty(etGender.getText().toString())) {
                    showToast(getResources().getString(R.string.GenderEmpty));
                    break;
                }
                if (TextUtils.isEmpty(etBirthday.getText().toString())) {
                    showToast(getResources().getString(R.string.BirthdayEmpty));

                    break;
                }
                if (TextUtils.isEmpty(etMobile.getText().toString())) {
                    showToast(getResources().getString(R.string.MobileEmpty));
                    break;
                }
                if (TextUtils.isEmpty(etSms.getText().toString())) {
                    showToast(getResources().getString(R.string.SMSTacEmpty));
                    break;
                }
                if (TextUtils.isEmpty(etPassword.getText().toString())) {
                    showToast(getResources().getString(R.string.PasswordEmpty));
                    break;
                }
                if (TextUtils.isEmpty(etCity.getText().toString())) {
                    showToast(getResources().getString(R.string.CityEmpty));
                    break;
                }
                // A bind passes the intent's type with id as the account, while a phone sign-up
                // takes no arguments.
                if (id != null){
                    signUp(type,id);
                }else{
                    signUp();
                }
                break;
            //显示密码
            case R.id.iv_swich_passwrod:
                // The icon and the transformation are switched together, so the icon always
                // matches whether the text is masked.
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
            //发送验证码
            case R.id.sms_tac:
                // The countdown starts and the button disables right away, whatever the network
                // reply is later.
                if (!TextUtils.isEmpty(etMobile.getText().toString())) {
                    Log.w("neon","::::::::::::::::::::::::"+"smsClick");
                    sms();
                    Message msg=handler.obtainMessage(1);
                    handler.sendMessageDelayed(msg,1000);
                    smsTac.setEnabled(false);
                } else {
                    showToast(getResources().getString(R.string.MobileEmpty));

                }
                break;
        }
    }

    private void showServiceAgreeActivity() {
        // The English asset is chosen when the app flag says the language is English, and the
        // Chinese page otherwise.
        String urlAgreement = "file:///android_asset/reservation/service_agreement.html";
        if (AppApplication.isEnLanguage) {
            urlAgreement = "file:///android_asset/reservation/service_agreement_en.html";
        }

        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("name", getString(R.string.private_policy));
        intent.putExtra("url", urlAgreement);
        startActivity(intent);
    }

    private void doAgreeCheckboxClick() {
        // Uses the view's selected state instead of its checked state, and confirm stays enabled
        // only while it is selected.
        boolean isChecked = !mAgreeCheckbox.isSelected();
        mAgreeCheckbox.setSelected(isChecked);
        btnConfirm.setEnabled(isChecked);
    }

    /**
     * 请求数据
     *
     * @param cmd                接口名
     * @param map                请求参数
     * @param DEFAULT_TYPE       返回数据类型
     */
    private void requestNetwork(final String cmd, Map<String, String> map, Type DEFAULT_TYPE) {
        // Both the success and error listeners dismiss the progress shown here.
        showProgress();
        String url = "https://app.signup-service.example/api/" + cmd;
        request = new JsonRequest<>(this, url, "",
                new Response.Listener<RequestResult>() {

                    @Override
                    public void onResponse(RequestResult response) {
                        // A code of "1" counts as success, but it is only reported for "sms/send".
                        // Any other code shows the server's userMessage.
                        if (response.code.equals("1")) {
                            if (cmd.equals("sms/send")) {
                                showToast(getResources().getString(R.string.SmsCodeAlreadySend));
                            }
                        } else {
                            showToast(response.userMessage);
                            Log.e(ProgressActivity.TAG,"mess:;=="+response.response);

                        }


                        dissProgress();
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                showToast(getResources().getString(R.string.RequestFail));
                Log.e(ProgressActivity.TAG,"errorMes:;=="+error.getMessage());
                dissProgress();
            }

        }, DEFAULT_TYPE);
        request.addRequestMap(map);
        AppApplication.addRequest(request, this);
    }
    private void uploadImage(final String field, File file,Map<String,String> par){

        showProgress();
        // Registration and avatar upload are one request: the file goes under the field name with
        // the form map as parameters.
        String url = "https://app.signup-service.example/api/" + "user/register";
        multipartRequest = new MultipartRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.w("yang",response+"  sdsdsdsd");
                try {
                    // Progress is dismissed before parsing, so a malformed reply still clears it
                    // and falls to the catch below.
                    dissProgress();
                    JSONObject mJSONObject = new JSONObject(response);
                    if (mJSONObject.getString("code").equals("1")){
                        if (id != null){
                            showToast(getResources().getString(R.string.RegisterSucc));
                            Log.w("yang",mJSONObject.getString("data")+"  sdsdsdsdata");

                            // The "data" object is parsed into the logged-in User and its raw JSON
                            // is saved under "SP_USER".
                            AppApplication.setLoginUser(AppApplication.getGson().fromJson(mJSONObject.getString("data"), User.class));
                            SPUtils.saveJson(SignUpActivity.this,mJSONObject.getString("data"),"SP_USER");
                            // The mobile is saved as the login account only when both mobile and
                            // password are non-empty.
                            if (!"".equals(etMobile.getText().toString()) && !"".equals(etPassword.getText().toString())) {
                                SPUtils.saveJson(SignUpActivity.this, etMobile.getText().toString(), "SP_LOGIN_ACCOUNT");
                            }
                            Intent intent = new Intent(SignUpActivity.this, MainActivity2.class);
                            startActivity(intent);
                            AppApplication.getInstance().removeAllActivity(MainActivity2.class);
                        }else {
                            showToast(getResources().getString(R.string.RegisterSucc));
                            AppApplication.setLoginUser(AppApplication.getGson().fromJson(mJSONObject.getString("data"), User.class));
                            SPUtils.saveJson(SignUpActivity.this,mJSONObject.getString("data"),"SP_USER");
                            if (!"".equals(etMobile.getText().toString()) && !"".equals(etPassword.getText().toString())) {
                                SPUtils.saveJson(SignUpActivity.this, etMobile.getText().toString(), "SP_LOGIN_ACCOUNT");
                            }
                            Intent intent = new Intent(SignUpActivity.this, MainActivity2.class);
                            startActivity(intent);
                            AppApplication.getInstance().removeAllActivity(MainActivity2.class);
                        }
                    }else {
                        // On failure the server's "_message" is shown; a missing key throws, and
                        // the catch shows the exception text.
                        showToast(mJSONObject.getString("_message"));
                    }
                }catch (Exception e){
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

        }, field,file,par);



        AppApplication.addRequest(multipartRequest, this);
    }

    /**
     * Starts the system crop activity on the chosen image. Its result returns under request code
     * 300.
     */
    public void clipPhoto(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // On HUAWEI devices the near-equal aspect values replace the 1:1 ratio used elsewhere.
        if ((Build.MANUFACTURER).equals("HUAWEI")) {
            intent.putExtra("aspectX",9998);
            intent.putExtra("aspectY",9999); //无限制
        } else {
            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }
        // The cropped file goes under external storage root as fileName plus ".jpg", e.g.
        // "userIcon.jpg".
        uriTempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/" + fileName + ".jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriTempFile);
        intent.putExtra("return-data", false);
        intent.putExtra("return-data", true);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 350);
        // The crop output is 350 by 350 pixels in JPEG format.
        intent.putExtra("outputY", 350);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, 300);
    }

    private void showSexPicker() {
        if (sexPicker == null) {
            sexPicker = new SexPicker(this);
            sexPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {

                @Override
                public void onOptionPicked(String option) {

                    etGender.setText(option);
                }
            });
        }
        sexPicker.show();
    }

    public void showBirthPicker(){
        if(datePicker == null){
            datePicker = new DatePicker(this);
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from zero, so 1 is added before the picker gets it.
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            // For a current year Y, birth years from Y-100 to Y can be picked, starting on today's
            // date.
            datePicker.setRange(year - 100, year);
            datePicker.setSelectedItem(year, month, day);
            datePicker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                @Override
                public void onDatePicked(String year, String month, String day) {
                    // The birthday is stored as "year-month-day" text and sent to the server as
                    // entered.
                    etBirthday.setText(year + "-" + month + "-" + day);
                }
            });
        }
        datePicker.show();
    }

    /**
     * Reads the crop output from uriTempFile rather than the returned intent, then saves it to
     * path and shows it.
     */
    void cutImage(Intent data) {
        if (uriTempFile != null) {
            Bitmap bitmap = FileUtils.getBitmapFromUri(this, uriTempFile);
            path = FileUtils.saveBitmap(bitmap,fileName);
            image.setImageBitmap(bitmap);
        }
    }

    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})

    void needsPermission() {
        // rootView is the anchor view for the photo-source dialog.
        showPopDialog.show(rootView);
    }

    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    void showDenied() {
        Toast.makeText(this, getResources().getString(R.string.permission_rejected_1), Toast.LENGTH_SHORT).show();
    }

    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    void showNeverAskAgain() {
        // The settings button opens this app's details page, where the denied permissions can be
        // granted by hand.
        new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.permission_rejected)).setPositiveButton(getResources().getString(R.string.AlertNext),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                }).setNegativeButton(getResources().getString(R.string.AlertCancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Cancelled results are ignored. The album result brings its image URI in data, while the
        // camera result takes the path kept by the dialog.
        if (resultCode == RESULT_OK)
        {
            if (requestCode == ShowPopDialog.REQUEST_ALBUM) //系统相册
            {
                clipPhoto(data.getData());

            } else if (requestCode == ShowPopDialog.REQUEST_CAMERA) //照相机
            {
                clipPhoto(showPopDialog.getPath());
            }else if (requestCode == 300)
            {
                cutImage(data);
            }
        }
        super.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // NOTE: delegate the permission handling to generated method
        SignUpActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }




}
