/*
 * Shows the user's profile hub: avatar, nickname and join date from AppApplication's logged-in
 * user, a message icon driven by AppApplication.messageStatusBean, and entries that open the other
 * account screens. initView runs in onCreate and again in onResume, so changes made on other
 * screens appear on return. A single-showing guide (English only) opens MemberCardActivity when
 * closed. The member card entry tells MemberCardActivity whether the QR-code guide is still
 * pending, using the SP_SHOW_QR_CODE flag that screen saves. requestNetwork posts requests, and a
 * successful login stores the user and opens MainActivity2.
 */
package com.tallavan.e2links.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.bumptech.glide.Glide;
import com.tallavan.e2links.AppApplication;
import com.tallavan.e2links.R;
import com.tallavan.e2links.base.BaseActivity;
import com.tallavan.e2links.base.ProgressActivity;
import com.tallavan.e2links.bean.RequestResult;
import com.tallavan.e2links.bean.User;
import com.tallavan.e2links.http.JsonRequest;
import com.tallavan.e2links.ui.view.CircleImageView;
import com.tallavan.e2links.util.SPUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 个人中心
 */
public class MyActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.iv_news)
    ImageView ivNews;
    @BindView(R.id.ll_news)
    LinearLayout llNews;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.imageView)
    CircleImageView imageView;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_day)
    TextView tvDay;
    @BindView(R.id.ll_user_info)
    LinearLayout llUserInfo;
    @BindView(R.id.ll_my_order)
    LinearLayout llMyOrder;
    @BindView(R.id.ll_member_card)
    LinearLayout llMemberCard;
    @BindView(R.id.ll_app_setting)
    LinearLayout llAppSetting;
    private Type DEFAULT_TYPE;
    private Map<String, String> para = new HashMap<>();
    private JsonRequest request;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
        ButterKnife.bind(this);
        initView();
        initData();
        initEvent();
        // The "guide2" page is limited to one showing by setShowCounts(1) with alwaysShow(false),
        // and only under the English language flag.
        if (AppApplication.isEnLanguage) {
            NewbieGuide.with(this)
                    .setLabel("guide2")//设置引导层标示区分多个页面避免引导层重复显示
                    .setShowCounts(1)
                    .alwaysShow(false)//总是显示，调试时可以打开
                    .setOnGuideChangedListener(new OnGuideChangedListener() {
                        @Override
                        public void onShowed(Controller controller) {
                        }

                        // This start passes no isShowQRCode extra, so MemberCardActivity reads it
                        // as false.
                        @Override
                        public void onRemoved(Controller controller) {
                            //这里可以显示下一步引导
                            Intent intent = new Intent(MyActivity.this, MemberCardActivity.class);
                            startActivity(intent);
                        }
                    })
                    .addGuidePage(GuidePage.newInstance()
                            .setEverywhereCancelable(false)
                            .setLayoutRes(R.layout.view_guide_my, R.id.ll_member_card)
                    ).show();
        }
    }

    private void initView() {
        //加载头像
        Glide.with(this).load(AppApplication.getLoginUser().icon).asBitmap().placeholder(R.mipmap.ic_header).error(R.mipmap.ic_header).into(imageView);
        tvName.setText(AppApplication.getLoginUser().nickname);
        String date = "";
        // Without a registration time the label shows only the "Joined" text followed by a space.
        if (!TextUtils.isEmpty(AppApplication.getLoginUser().regTime)) {
            String regTime = AppApplication.getLoginUser().regTime;
            int spaceIndex = regTime.indexOf(" ");
            //只保留日期部分
            date = spaceIndex >= 0 ? regTime.substring(0, spaceIndex) : regTime;
        }
        tvDay.setText(getResources().getString(R.string.Joined) + " " + date);
    }

    private void login() {
        // The TypeToken keeps the generic type so that result.data is parsed as a User.
        DEFAULT_TYPE = new TypeToken<RequestResult<User>>() {
        }.getType();
        para.clear();
        para.put("type", "ACCOUNT");
        requestNetwork("user/login", para, DEFAULT_TYPE);
    }

    private void requestNetwork(final String cmd, Map<String, String> para, Type type) {
        showProgress();
        String url = "https://app.example/api/" + cmd;
        request = new JsonRequest<RequestResult>(MyActivity.this, url, "", new Response.Listener<RequestResult>() {
            @Override
            public void onResponse(RequestResult result) {
                if (result.code.equals("1")) {
                    if (cmd.equals("user/login")) {//用户登录
                        // The user is set in memory and saved as JSON under SP_USER. This screen
                        // then finishes, so Back from MainActivity2 does not return here.
                        AppApplication.setLoginUser((User) result.data);
                        SPUtils.saveJson(MyActivity.this, AppApplication.getGson().toJson(result.data), "SP_USER");
                        //登录成功后，进入首页
                        Intent intent = new Intent(MyActivity.this, MainActivity2.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    showToast(result.userMessage);
                    Log.e(ProgressActivity.TAG, "mess:;==" + result.response);
                }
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
        }, type);
        request.addRequestMap(para);
        AppApplication.addRequest(request, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the logged-in user so a changed name or avatar shows on return.
        initView();//动态更新名字、头像
        // No message status has been loaded yet, so the icon keeps its layout default.
        if (AppApplication.messageStatusBean != null) {
            updateIcon();
        }
    }

    /**
     * 根据消息状态更新消息图标
     */
    private void updateIcon() {
        // ic_news is used only when both SYSTEM and USER differ from "0"; if either equals "0",
        // ic_news_on is set. Example: SYSTEM "2" and USER "0" gives ic_news_on.
        if (!AppApplication.messageStatusBean.SYSTEM.equals("0") && !AppApplication.messageStatusBean.USER.equals("0")) {
            ivNews.setImageResource(R.mipmap.ic_news);
        } else {
            ivNews.setImageResource(R.mipmap.ic_news_on);
        }
    }

    private void initData() {

    }

    private void initEvent() {

    }

    /**
     * One handler serves all entries, dispatched on view id; iv_setting and ll_user_info fall
     * through to the same UserInfoActivity start.
     */
    @OnClick({R.id.iv_back, R.id.iv_setting, R.id.ll_news, R.id.imageView, R.id.ll_user_info, R.id.ll_my_order, R.id.ll_member_card, R.id.ll_app_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imageView:
                startActivity(new Intent(MyActivity.this, PhotoActivity.class));
                break;
            case R.id.iv_back://返回键
                finish();
                break;
            case R.id.ll_news://消息
                startActivity(new Intent(MyActivity.this, NewsActivity.class));
                break;
            case R.id.iv_setting://用户信息
            case R.id.ll_user_info:
                startActivity(new Intent(MyActivity.this, UserInfoActivity.class));
                break;
            case R.id.ll_my_order://我的订单
                startActivity(new Intent(MyActivity.this, OrderActivity.class));
                break;
            case R.id.ll_member_card://会员卡
                Intent intent = new Intent(MyActivity.this, MemberCardActivity.class);
                //控制是否显示二维码引导蒙岑,判断SharePreference中是否已经显示过二维码
                intent.putExtra("isShowQRCode", !SPUtils.getBoolean(MyActivity.this, "SP_SHOW_QR_CODE"));
                startActivity(intent);
                break;
            case R.id.ll_app_setting://设置
                startActivity(new Intent(MyActivity.this, SettingActivity.class));
                break;
        }
    }


}
