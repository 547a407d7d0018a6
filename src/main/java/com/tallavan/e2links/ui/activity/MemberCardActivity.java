/*
 * Shows the logged-in user's bound member cards in a pull-to-refresh list, lets the user unbind a
 * card or open AddCardActivity to bind one, and drives a two-step guide overlay. memberList and
 * memberUnbind each clear the shared para map, set DEFAULT_TYPE and call requestNetwork.
 * requestNetwork's callback picks its branch by command path: a list result feeds setMemberList,
 * and an unbind result starts a fresh list load. A RESULT_OK return from AddCardActivity (request
 * code 301) sets isBindRefresh, so the next list load shows the QR-code guide. isShowQRCode comes
 * from the launching intent and is cleared once a non-empty list arrives or the first guide closes
 * with cards loaded.
 */
package com.tallavan.e2links.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.tallavan.e2links.AppApplication;
import com.tallavan.e2links.R;
import com.tallavan.e2links.base.ProgressActivity;
import com.tallavan.e2links.base.TitleActivity;
import com.tallavan.e2links.bean.MemberCard;
import com.tallavan.e2links.bean.RequestResult;
import com.tallavan.e2links.http.JsonRequest;
import com.tallavan.e2links.ui.adapter.MemberListAdapter;
import com.tallavan.e2links.ui.dialog.MessageDialog;
import com.tallavan.e2links.ui.interfaces.OnItemClickListener;
import com.tallavan.e2links.ui.view.SwipeItemLayout;
import com.tallavan.e2links.util.SPUtils;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 绑定会员的会员卡
 */
public class MemberCardActivity extends TitleActivity {
    @BindView(R.id.iv_add_card)
    ImageView ivAddCard;
    @BindView(R.id.recyclerView)
    XRecyclerView recyclerView;
    /**
     * Response type for the request being built; memberList and memberUnbind reassign it just
     * before each requestNetwork call.
     */
    private Type DEFAULT_TYPE;
    /**
     * Parameter map shared by all requests; each request method clears it first, so a key such as
     * memberId from an unbind does not carry into the next list request.
     */
    private Map<String, String> para = new HashMap<>();
    private JsonRequest request;
    /**
     * Backing list handed to the adapter. setMemberList replaces its contents but keeps the same
     * instance, so the adapter keeps seeing it and positions from row callbacks index into it
     * directly.
     */
    private List<MemberCard> memberCardList = new ArrayList<>();
    private MemberListAdapter memberListAdapter;
    /**
     * Set by onActivityResult after a successful bind; the next successful list load clears it and
     * shows the QR guide.
     */
    private boolean isBindRefresh = false;
    private boolean isShowQRCode = false;//绑定后是否显示二维码引导蒙岑

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_card);
        // Views must be bound here, before initView configures recyclerView and initEvent attaches
        // its listener.
        ButterKnife.bind(this);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        setCustomToolbar(getResources().getDrawable(R.mipmap.ic_member_card), getResources().getString(R.string.Member_Card));
        // When the extra is absent this is false, so the QR guide is then reached only after a
        // bind or by closing the first guide.
        isShowQRCode = getIntent().getBooleanExtra("isShowQRCode", false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Only pull-to-refresh is used because the whole list arrives in one request, so
        // onLoadMore only logs.
        recyclerView.setLoadingMoreEnabled(false);
        // The add-card guide appears only under the English language flag; setShowCounts(1) with
        // alwaysShow(false) limits the "guide3" page to a single showing.
        if (AppApplication.isEnLanguage) {
            NewbieGuide.with(this)
                    .setLabel("guide3")//设置引导层标示区分多个页面避免引导层重复显示
                    .setShowCounts(1)
                    .alwaysShow(false)//总是显示，调试时可以打开
                    .setOnGuideChangedListener(new OnGuideChangedListener() {
                        @Override
                        public void onShowed(Controller controller) {
                        }

                        // Closing the first guide opens AddCardActivity with code 301, just as the
                        // add button does. If cards are already loaded, the QR guide shows at once
                        // and isShowQRCode is cleared, so a later list load does not show it
                        // again.
                        @Override
                        public void onRemoved(Controller controller) {
                            //这里可以显示下一步引导
                            Intent intent = new Intent(MemberCardActivity.this, AddCardActivity.class);
                            startActivityForResult(intent, 301);
                            if (memberCardList.size() > 0) {//已经绑定过会员，直接显示第二个引导
                                isShowQRCode = false;
                                showQRCodeGuide();
                            }
                        }
                    })
                    .addGuidePage(GuidePage.newInstance()
                            .setEverywhereCancelable(false)
                            .setLayoutRes(R.layout.view_guide_member_card, R.id.iv_add_card)
                    ).show();
        }
    }

    private void initData() {
        memberList();
    }

    private void initEvent() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                Log.e(ProgressActivity.TAG, "::::::::::::::::::::::::onRefresh");
                // Reloads the whole list. setMemberList, or a failed request, ends the refresh
                // animation.
                memberList();
            }

            @Override
            public void onLoadMore() {
                Log.e(ProgressActivity.TAG, "::::::::::::::::::::::::onLoadMore");
            }
        });
    }

    /**
     * 会员列表
     */
    private void memberList() {
        // The anonymous TypeToken subclass keeps the full generic type, so the parser can build a
        // List of MemberCard for result.result.
        DEFAULT_TYPE = new TypeToken<RequestResult<List<MemberCard>>>() {
        }.getType();
        para.clear();
        para.put("userId", AppApplication.getLoginUser().userId);
        requestNetwork("user/member/list", para, DEFAULT_TYPE);
    }

    /**
     * 取消绑定会员卡
     */
    private void memberUnbind(String memberId) {
        // A plain RequestResult is enough here: for an unbind only code and userMessage are read.
        DEFAULT_TYPE = new TypeToken<RequestResult>() {
        }.getType();
        para.clear();
        para.put("userId", AppApplication.getLoginUser().userId);
        para.put("memberId", memberId);
        requestNetwork("user/member/unbind", para, DEFAULT_TYPE);
    }

    /**
     * cmd is both the path appended to the base URL and the key that selects the branch in
     * onResponse. The progress shown here is hidden in both the success and the error callbacks.
     */
    private void requestNetwork(final String cmd, Map<String, String> para, Type type) {
        showProgress();
        String url = "https://app.example/api/" + cmd;
        request = new JsonRequest<RequestResult>(MemberCardActivity.this, url, "", new Response.Listener<RequestResult>() {
            @Override
            public void onResponse(RequestResult result) {
                // Code "1" means success; any other code shows the server's userMessage instead.
                if (result.code.equals("1")) {
                    if (cmd.equals("user/member/list")) {//会员列表
                        setMemberList((List) result.result);
                        // Example: launched with isShowQRCode true and two cards returned, the
                        // guide shows here and both flags are cleared, so the isBindRefresh branch
                        // below is skipped. With zero cards the flag stays set for a later load.
                        if (isShowQRCode && ((List) result.result).size() > 0) {
                            isShowQRCode = false;
                            isBindRefresh = false;
                            showQRCodeGuide();
                        }
                        // Every successful list load records the QR guide as handled, so
                        // MyActivity passes isShowQRCode as false on later visits.
                        SPUtils.saveBoolean(MemberCardActivity.this, true, "SP_SHOW_QR_CODE");
                        // A list load that follows a successful bind shows the QR guide, unless
                        // the block above has just shown it.
                        if (isBindRefresh) {//绑定后进入的会员卡
                            isBindRefresh = false;
                            showQRCodeGuide();
                        }
                    }
                    if (cmd.equals("user/member/unbind")) {//取消绑定会员卡
                        showToast(getResources().getString(R.string.unbinding));
                        // Reloads so the removed card drops out of the list.
                        memberList();
                    }
                } else {
                    showToast(result.userMessage);
                    Log.e(ProgressActivity.TAG, "mess:;==" + result.response);
                    // Stops any pull-to-refresh animation this request started; on success
                    // setMemberList does this instead.
                    recyclerView.refreshComplete();
                }
                dissProgress();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                showToast(getResources().getString(R.string.RequestFail));
                Log.e(ProgressActivity.TAG, "errorMes:;==" + error.getMessage());
                recyclerView.refreshComplete();
                dissProgress();
            }
        }, type);
        request.addRequestMap(para);
        AppApplication.addRequest(request, this);
    }

    /**
     * 显示二维码获取的引导
     */
    private void showQRCodeGuide() {
        // The list is brought back to its top and the guide deferred to the next global layout,
        // so the first card's row is laid out before its view holder is looked up. The listener
        // removes itself after its first call.
        recyclerView.scrollToPosition(0);
        getWindow().getDecorView().getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The holder at adapter position 1 supplies tvAccount to highlight.
                        // alwaysShow(true) makes the "guideQRCode" page appear on every call, so
                        // callers gate it with isShowQRCode and isBindRefresh.
                        MemberListAdapter.ViewHolder viewHolder = (MemberListAdapter.ViewHolder) recyclerView.findViewHolderForAdapterPosition(1);
                        NewbieGuide.with(MemberCardActivity.this)
                                .setLabel("guideQRCode")//设置引导层标示区分多个页面避免引导层重复显示
                                .alwaysShow(true)//总是显示
                                .setOnGuideChangedListener(new OnGuideChangedListener() {
                                    @Override
                                    public void onShowed(Controller controller) {

                                    }

                                    @Override
                                    public void onRemoved(Controller controller) {
                                    }
                                })
                                .addGuidePage(GuidePage.newInstance()
                                        .addHighLight(viewHolder.tvAccount, HighLight.Shape.RECTANGLE, 10)
                                        .setEverywhereCancelable(false)
                                        .setLayoutRes(R.layout.view_guide_qr_code, R.id.iv_qr_code)

                                ).show();
                        //显示后移除监听
                        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    }
                });
    }

    /**
     * 显示会员卡列表
     */
    private void setMemberList(List<MemberCard> memberCards) {
        this.memberCardList.clear();
        this.memberCardList.addAll(memberCards);
        // The adapter and its listeners are created on the first load only; later loads just
        // notify the change on the same list.
        if (memberListAdapter == null) {
            memberListAdapter = new MemberListAdapter(memberCardList, this);
            memberListAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    //查看网吧详情
                    Intent intent = new Intent(MemberCardActivity.this, NetBarDetailActivity.class);
                    // position indexes memberCardList directly, which stays in step with the
                    // adapter because both share one list.
                    intent.putExtra("domainId", memberCardList.get(position).domainID);
                    intent.putExtra("netbarId", memberCardList.get(position).netBarID);
                    startActivity(intent);
                }
            });
            memberListAdapter.setOnItemDeleteListener(new MemberListAdapter.OnItemDeleteListener() {
                @Override
                public void onItemDelete(final int position) {
                    // Unbinding needs confirmation. The card id is read only when OK is pressed,
                    // from whatever list is current at that moment.
                    MessageDialog dialog = MessageDialog.newInstance(getResources().getString(R.string.Tips), getResources().getString(R.string.UnBinding_hint), getResources().getString(R.string.AlertConfirm));
                    dialog.setOnOkClickListener(new MessageDialog.OnOkClickListener() {
                        @Override
                        public void onOk(boolean isOk) {
                            if (isOk) {
                                memberUnbind(memberCardList.get(position).id);
                            }
                        }
                    });
                    showDialog(dialog, MessageDialog.TAG);
                }
            });
            recyclerView.setAdapter(memberListAdapter);
        }
        memberListAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only a successful return from AddCardActivity (code 301, used by both the button and the
        // first guide) triggers a reload. A cancelled add leaves the list and flags unchanged.
        if (resultCode == RESULT_OK && requestCode == 301) {
            isBindRefresh = true;
            memberList();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.iv_add_card)
    public void onViewClicked() {
        // Uses the same request code 301 so that onActivityResult recognises the bind.
        startActivityForResult(new Intent(this, AddCardActivity.class), 301);
    }
}
