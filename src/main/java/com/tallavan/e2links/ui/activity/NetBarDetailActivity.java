/*
 * Shows one netbar's detail page, using the domainId and netbarId it reads from the launching
 * intent. At start it sends four requests: detail, member info, seat view and the user's cards at
 * this netbar. It loads comments ten at a time when the scroll view reaches its exact bottom.
 * Every reply comes back through requestNetwork, which branches on the command string and sets
 * flags and the card list. onViewClicked reads those to choose card registration, seat-map
 * booking, plain booking, commenting or notices. The first comment page is requested only after
 * the detail reply. Returning from CommentActivity with RESULT_OK restarts comment paging at page
 * 1.
 */
package com.tallavan.e2links.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.tallavan.e2links.bean.CommentBean;
import com.tallavan.e2links.bean.MemberCard;
import com.tallavan.e2links.bean.NetBarDetailBean;
import com.tallavan.e2links.bean.RequestResult;
import com.tallavan.e2links.bean.SeatViewBean;
import com.tallavan.e2links.http.JsonRequest;
import com.tallavan.e2links.ui.adapter.CommentListAdapter;
import com.tallavan.e2links.ui.dialog.MessageDialog;
import com.tallavan.e2links.ui.dialog.ScanMessageDialog;
import com.tallavan.e2links.ui.view.CircleImageView;
import com.tallavan.e2links.ui.view.MultiStateView;
import com.tallavan.e2links.util.Utils;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetBarDetailActivity extends TitleActivity {

  @BindView(R.id.tv_seat_num) TextView tvSeatNum;
  @BindView(R.id.tv_location_detail) TextView tvLocationDetail;
  @BindView(R.id.tv_location_address) TextView tvLocationAddress;
  @BindView(R.id.rl_location) RelativeLayout rlLocation;
  @BindView(R.id.tv_photo_num) TextView tvPhotoNum;
  @BindView(R.id.iv_image) ImageView ivImage;
  @BindView(R.id.iv_image2) ImageView ivImage2;
  @BindView(R.id.iv_image3) ImageView ivImage3;
  @BindView(R.id.rl_photo) RelativeLayout rlPhoto;
  @BindView(R.id.tv_seat) TextView tvSeat;
  @BindView(R.id.tv_photo) TextView tvPhoto;
  @BindView(R.id.tv_location) TextView tvLocation;
  @BindView(R.id.ll_bookingg) LinearLayout llBookingg;
  @BindView(R.id.tv_write) TextView tvWrite;
  @BindView(R.id.iv_write) ImageView ivWrite;
  @BindView(R.id.tv_comment) TextView tvComment;
  @BindView(R.id.ll_notice) LinearLayout llNotice;

  @BindView(R.id.ll_scan) LinearLayout llScan;
  @BindView(R.id.multiStateView) MultiStateView multiStateView;
  @BindView(R.id.nestedScrollView) NestedScrollView nestedScrollView;
  @BindView(R.id.circleImageView) CircleImageView circleImageView;
  @BindView(R.id.recyclerView) XRecyclerView recyclerView;
  /**
   * Read from intent extras in initData and sent with every request and forwarded to the
   * activities started here.
   */
  private String domainId, netbarId;
  /**
   * Overwritten by each query method just before it calls requestNetwork. Each request receives
   * the value as an argument, so later overwrites do not change how an earlier reply is parsed.
   */
  private Type DEFAULT_TYPE;
  private JsonRequest request;
  /**
   * Cleared and refilled by each query method before it is handed to requestNetwork.
   */
  private Map<String, String> para = new HashMap<>();
  private CommentListAdapter commentListAdapter;
  /**
   * Holds every comment page loaded so far. The adapter is built on this same list, so appending
   * and then notifying shows the new rows.
   */
  private List<CommentBean> commentBeanArrayList = new ArrayList<>();
  private NetBarDetailBean netBarDetailBean;
  /**
   * True once a seat-view reply carries a non-empty Areas list. Booking then opens
   * BookingActivity2 instead of BookingActivity.
   */
  private boolean hasSeatViewData = false;
  private boolean hasBindMemberCard = false;//用来判断有没注册过会员卡
  /**
   * Turned false when a page returns fewer than ten comments, which stops the scroll listener from
   * asking for more.
   */
  private boolean hasMore = true;
  /**
   * True while a comment page is on its way, so scrolling to the bottom again does not ask for the
   * same page twice.
   */
  private boolean loadingComments = false;
  /**
   * The 1-based number of the next comment page. It advances only after a full page of ten
   * arrives.
   */
  private int pageNo = 1;
  /**
   * Stays null until a reply supplies cards. A size above one makes booking ask the user to pick a
   * card.
   */
  private List<MemberCard> memberCardList;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_netbar_detail);
    // Binding must come before initView, which configures the bound recyclerView.
    ButterKnife.bind(this);
    initView();
    initData();
    initEvent();
  }

  private void initData() {
    domainId = getIntent().getStringExtra("domainId");
    netbarId = getIntent().getStringExtra("netbarId");
    // The detail request starts the progress indicator. A successful detail reply then requests
    // the first comment page.
    netBarDeatailList();
    memberCardInfo();
    querySeatView();
    queryInNetbar();
  }

  private void initView() {
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setHasFixedSize(true);
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    // The list is embedded in the NestedScrollView with its own pull-refresh and nested scrolling
    // off. Paging is driven by the scroll listener in initEvent instead.
    recyclerView.setPullRefreshEnabled(false);
    recyclerView.setNestedScrollingEnabled(false);
  }

  private void initEvent() {
    // The bottom test needs scrollY to equal exactly the content height minus the viewport height.
    // For example, with 3000 px of content in an 1800 px view, a page loads only at scrollY 1200.
    nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
      @Override
      public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // 滚动到底部时加载下一页评论
        if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
          Log.e(ProgressActivity.TAG, "::::::::::::::::::::::::onScrollChange");
          // The loadingComments guard stops repeated bottom hits from requesting a page that is
          // already pending.
          if (hasMore && !loadingComments) {
            commentList();
          }
        }
      }
    });
  }

  //netbar/info
  private void netBarDeatailList() {
    // Dismissed when the detail reply succeeds or when any request fails.
    showCanceledProgress();
    DEFAULT_TYPE = new TypeToken<RequestResult<NetBarDetailBean>>() {
    }.getType();
    para.clear();
    para.put("userId", AppApplication.getLoginUser().userId);
    para.put("domainId", domainId);
    para.put("netbarId", netbarId);
    // Needs AppApplication.myLocation to be set before this screen opens.
    para.put("longitude", String.valueOf(AppApplication.myLocation.getLongitude()));
    para.put("latitude", String.valueOf(AppApplication.myLocation.getLatitude()));
    requestNetwork("netbar/info", para, DEFAULT_TYPE);
  }

  //netbar/comment/list
  private void commentList() {
    // Set before sending and cleared in both the success and the error listener, so the next page
    // can be requested afterwards.
    loadingComments = true;
    DEFAULT_TYPE = new TypeToken<RequestResult<List<CommentBean>>>() {
    }.getType();
    para.clear();
    para.put("userId", AppApplication.getLoginUser().userId);
    para.put("domainId", domainId);
    para.put("netbarId", netbarId);
    para.put("pageNo", String.valueOf(pageNo));
    // The page size of 10 matches the size check in the reply handler that decides whether more
    // pages remain.
    para.put("pageSize", String.valueOf(10));
    requestNetwork("netbar/comment/list", para, DEFAULT_TYPE);
  }

  /**
   * Only a reply with code "1" sets hasBindMemberCard. Other codes are not toasted for this
   * command.
   */
  private void memberCardInfo() {
    DEFAULT_TYPE = new TypeToken<RequestResult<MemberCard>>() {
    }.getType();
    para.clear();
    para.put("userId", AppApplication.getLoginUser().userId);
    para.put("domainId", domainId);
    para.put("netbarId", netbarId);
    requestNetwork("user/member/info", para, DEFAULT_TYPE);
  }

  /**
   * The seat-view query carries no userId, only the netbar's ids.
   */
  private void querySeatView() {
    DEFAULT_TYPE = new TypeToken<RequestResult<SeatViewBean>>() {
    }.getType();
    para.clear();
    para.put("domainId", domainId);
    para.put("netbarId", netbarId);
    requestNetwork("bookSeat/seatview", para, DEFAULT_TYPE);
  }

  private void queryInNetbar() {
    DEFAULT_TYPE = new TypeToken<RequestResult<List<MemberCard>>>() {
    }.getType();
    para.clear();
    para.put("userId", AppApplication.getLoginUser().userId);
    para.put("domainId", domainId);
    para.put("netbarId", netbarId);
    requestNetwork("netbar/queryUserMemberInNetbar", para, DEFAULT_TYPE);
  }

  /**
   * The captured cmd tells the shared listeners which reply they are handling. The type tells
   * JsonRequest what to parse the payload into.
   */
  private void requestNetwork(final String cmd, Map<String, String> map, Type type) {//用的是json的请求
    String url = "https://netbar-api.example/api/" + cmd;
    request = new JsonRequest<RequestResult>(this, url, "", new Response.Listener<RequestResult>() {
      @Override public void onResponse(RequestResult response) {
        // Cleared before the code check, so a failed comment page still lets a later scroll retry.
        if (cmd.equals("netbar/comment/list")) {
          loadingComments = false;
        }
        // Only code "1" counts as success. Any other code falls to the else branch.
        if (response.code.equals("1")) {
          if (cmd.equals("netbar/info")) {
            init((NetBarDetailBean) response.data);
            commentList();
            // Progress is dismissed here only for the detail reply, because the detail request is
            // the one that showed it.
            dissProgress();
          }
          if (cmd.equals("netbar/comment/list")) {
            // Comment pages come from response.result, while detail, member info and seat view
            // come from response.data.
            List<CommentBean> data = (List<CommentBean>) response.result;
            // Ten items advance pageNo, for example from 1 to 2. Seven items, or none, mark the
            // list finished and turn load-more off.
            if (data.size() >= 10) {
              pageNo++;
            } else {
              hasMore = false;
              recyclerView.setNoMore(true);
              recyclerView.setLoadingMoreEnabled(false);
            }
            initComment((List<CommentBean>) response.result);
          }
          if (cmd.equals("user/member/info")) {//判断是否有注册过此会员卡
            hasBindMemberCard = true;
            // This reply's card serves booking until the card list below brings one.
            if (memberCardList == null && response.data != null) {
              // A fixed one-element list, which a non-empty card-list reply later replaces.
              memberCardList = Collections.singletonList((MemberCard) response.data);
            }
          }
          if (cmd.equals("bookSeat/seatview")) {

            if (response.data != null) {
              SeatViewBean seatViewBean = (SeatViewBean) response.data;
              if (seatViewBean.Areas != null && seatViewBean.Areas.size() != 0) {
                hasSeatViewData = true;
              }
            }
          }
          if (cmd.equals("netbar/queryUserMemberInNetbar")) {
            // An empty card list is ignored, so it cannot erase a card taken from the member-info
            // reply.
            if (response.result != null && ((List<MemberCard>) response.result).size() > 0) {
              memberCardList = (List<MemberCard>) response.result;
            }
          }
        } else {

          // Failures of the member-info request show no toast and simply leave hasBindMemberCard
          // false.
          if (!cmd.equals("user/member/info")) {
            showToast(response.userMessage);
            Log.e(ProgressActivity.TAG, "mess:;==" + response.response);
          }
        }
      }
    }, new Response.ErrorListener() {
      @Override public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        // Every network failure toasts a generic message and dismisses progress, even for requests
        // that never showed it.
        showToast(getResources().getString(R.string.RequestFail));
        Log.e(ProgressActivity.TAG, "errorMes:;==" + error.getMessage());
        if (cmd.equals("netbar/comment/list")) {
          loadingComments = false;
        }
        dissProgress();
      }
    }, type);
    request.addRequestMap(map);
    // The request is queued through AppApplication together with this activity.
    AppApplication.addRequest(request, this);
  }

  private void init(NetBarDetailBean netBarDetailBean) {
    this.netBarDetailBean = netBarDetailBean;
    Drawable rightIcon = getResources().getDrawable(R.mipmap.ic_member_card);
    setCustomToolbar(rightIcon, netBarDetailBean.netbarName);
    Glide.with(this).load(netBarDetailBean.netbarIcon).asBitmap().placeholder(R.mipmap.logo).error(R.mipmap.logo).into(circleImageView);
    // remainSeat is parsed as an integer. For example, "15" shows ">10", while "10" shows "<10"
    // because the test is strictly greater. Non-numeric text throws here.
    tvSeatNum.setText(Integer.valueOf(netBarDetailBean.remainSeat) > 10 ? ">10" : "<10");
    tvLocationDetail.setText(netBarDetailBean.address);
    // distance is parsed as a double, formatted by Utils.saveDecimal and shown with "km" after the
    // detail address.
    tvLocationAddress.setText(netBarDetailBean.detailAddress + " " + Utils.saveDecimal(Double.valueOf(netBarDetailBean.distance)) + "km");
  }

  private void initComment(List<CommentBean> list) {
    commentBeanArrayList.addAll(list);
    // The adapter is created once, over the shared list, and later pages only notify it.
    if (commentListAdapter == null) {
      commentListAdapter = new CommentListAdapter(commentBeanArrayList, this);
      recyclerView.setAdapter(commentListAdapter);
    }
    commentListAdapter.notifyDataSetChanged();
    recyclerView.loadMoreComplete();
    // The count shows how many comments are loaded so far, not a total reported by the server.
    tvComment.setText(getResources().getString(R.string.CommentOfCount) + "(" + commentBeanArrayList.size() + ")");
    // An empty first page switches the state view to EMPTY instead of showing an empty list.
    MultiStateView.ViewState viewState = commentBeanArrayList.size() > 0 ? MultiStateView.ViewState.CONTENT : MultiStateView.ViewState.EMPTY;
    multiStateView.setViewState(viewState);
  }

  @SuppressWarnings("ConstantConditions")
  @OnClick({ R.id.rl_location, R.id.rl_photo, R.id.ll_bookingg, R.id.iv_write, R.id.tv_write, R.id.ll_notice, R.id.ll_scan })
  public void onViewClicked(View view) {
    // Until netbar/info has answered, only the scan and notice entries have what they need.
    if (netBarDetailBean == null && view.getId() != R.id.ll_scan && view.getId() != R.id.ll_notice) {
      // Scan and notice are the only entries that do not read netBarDetailBean.
      return;
    }
    switch (view.getId()) {
      case R.id.rl_location://地图
        Intent intentLocation = new Intent(this, GoogleMapActivity.class);
        intentLocation.putExtra("netbarName", netBarDetailBean.netbarName);
        intentLocation.putExtra("longitude", netBarDetailBean.longitude);
        intentLocation.putExtra("latitude", netBarDetailBean.latitude);
        startActivity(intentLocation);
        break;
      case R.id.rl_photo://照片
        Intent intentPhotoActivity = new Intent(this, PhotoNetBarActivity.class);
        intentPhotoActivity.putExtra("netbarIcon", netBarDetailBean.netbarIcon);
        startActivity(intentPhotoActivity);
        break;
      case R.id.ll_bookingg://进行预约座位
        // Booking proceeds only when EnableBooking is the string "1". Otherwise a not-supported
        // toast is shown.
        if ("1".equals(netBarDetailBean.EnableBooking)) {
          // With more than one card, the user picks one in ScanMessageDialog, and the memberId
          // chosen there is forwarded to booking.
          if (memberCardList != null && memberCardList.size() > 1) {
            ScanMessageDialog scanMessageDialog = ScanMessageDialog.newInstance(memberCardList);
            scanMessageDialog.setOnOkClickListener(new ScanMessageDialog.OnOkClickListener() {
              @Override public void onOk(String sessionId, String selectedDomainId, String selectedNetbarId, String netbarName, String memberId) {
                Log.d("neon", ":::::domainID:" + selectedDomainId + "::netBarID:" + selectedNetbarId + "::netBarName:" + netbarName + "::memberId:" + memberId);
                // The flags are read again when the user confirms, so replies that arrived while
                // the dialog was open are taken into account.
                if (!hasBindMemberCard && (memberCardList == null || memberCardList.size() <= 1)) {
                  Intent intentAdd = new Intent(NetBarDetailActivity.this, AddCardActivity.class);
                  startActivity(intentAdd);
                } else if (hasSeatViewData) {
                  Intent intentBooking = new Intent(NetBarDetailActivity.this, BookingActivity2.class);
                  intentBooking.putExtra("domainId", domainId);
                  intentBooking.putExtra("netbarId", netbarId);
                  intentBooking.putExtra("netbarName", netBarDetailBean.netbarName);
                  intentBooking.putExtra("memberId", memberId);
                  startActivity(intentBooking);
                } else {
                  Intent intentBooking = new Intent(NetBarDetailActivity.this, BookingActivity.class);
                  intentBooking.putExtra("domainId", domainId);
                  intentBooking.putExtra("netbarId", netbarId);
                  intentBooking.putExtra("netbarName", netBarDetailBean.netbarName);
                  intentBooking.putExtra("memberId", memberId);
                  startActivity(intentBooking);
                }
              }
            });
            showDialog(scanMessageDialog, MessageDialog.TAG);
          } else {
            // With no member-info success and no listed card, the user is sent to register a card.
            if (!hasBindMemberCard && !(memberCardList != null && memberCardList.size() > 0)) {
              startActivity(new Intent(this, AddCardActivity.class));
            } else {//有座位图时进入座位图预约，否则进入普通预约
              if (hasSeatViewData) {
                Intent intentBooking = new Intent(this, BookingActivity2.class);
                intentBooking.putExtra("domainId", domainId);
                intentBooking.putExtra("netbarId", netbarId);
                intentBooking.putExtra("netbarName", netBarDetailBean.netbarName);
                // With one card or none listed, the memberId comes from the first entry of
                // memberCardList.
                intentBooking.putExtra("memberId", memberCardList.get(0).memberNo);
                startActivity(intentBooking);
              } else {
                Intent intentBooking = new Intent(this, BookingActivity.class);
                intentBooking.putExtra("domainId", domainId);
                intentBooking.putExtra("netbarId", netbarId);
                intentBooking.putExtra("netbarName", netBarDetailBean.netbarName);
                intentBooking.putExtra("memberId", memberCardList.get(0).memberNo);
                startActivity(intentBooking);
              }
            }
          }
        } else {
          showToast(getResources().getString(R.string.NetbarNotSupportBooking));
        }

        break;
      case R.id.iv_write:
      case R.id.tv_write://进行评论
        // Commenting requires a successful member-info reply. Request code 303 ties the result to
        // onActivityResult.
        if (hasBindMemberCard) {
          Intent intentComment = new Intent(this, CommentActivity.class);
          intentComment.putExtra("domainId", domainId);
          intentComment.putExtra("netbarId", netbarId);
          intentComment.putExtra("netbarName", netBarDetailBean.netbarName);
          intentComment.putExtra("address", netBarDetailBean.address);
          intentComment.putExtra("netbarIcon", netBarDetailBean.netbarIcon);
          startActivityForResult(intentComment, 303);
        } else {
          startActivity(new Intent(this, AddCardActivity.class));
        }

        break;
      case R.id.ll_notice://进入通告界面
        // Notices are gated on the same member flag. The flag "3" is passed through unchanged.
        if (hasBindMemberCard) {
          Intent intentNotice = new Intent(this, NewsContentActivity.class);
          intentNotice.putExtra("domainId", domainId);
          intentNotice.putExtra("netbarId", netbarId);
          intentNotice.putExtra("flag", "3");
          startActivity(intentNotice);
        } else {
          startActivity(new Intent(this, AddCardActivity.class));
        }

        break;
      case R.id.ll_scan://扫描二维码
        // Scanning opens ScanActivity with no extras.
        Intent intentScan = new Intent(this, ScanActivity.class);
        startActivity(intentScan);
        break;
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    // A successful comment resets paging, empties the list and reloads from page 1, so the new
    // comment appears with a fresh count.
    if (resultCode == RESULT_OK && requestCode == 303) {
      pageNo = 1;
      hasMore = true;
      recyclerView.setNoMore(false);
      recyclerView.setLoadingMoreEnabled(true);
      commentBeanArrayList.clear();
      // The adapter exists only once a comment page has arrived.
      if (commentListAdapter != null) {
        // Notifying after the clear empties the visible list until the reloaded page arrives.
        commentListAdapter.notifyDataSetChanged();
      }
      commentList();
    }
    super.onActivityResult(requestCode, resultCode, data);
  }
}
