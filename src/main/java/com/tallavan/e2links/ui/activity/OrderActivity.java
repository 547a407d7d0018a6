/*
 * Shows the signed-in user's orders as a list loaded one page at a time. onCreate binds the views,
 * sets up the list, asks for page 1 and then attaches a load-more listener. Each page goes out
 * through queryOrder and requestNetwork. The success callback either advances pageNo or ends
 * paging, then hands the page to setOrderList, which appends it to one growing list behind the
 * adapter. para, pageNo and hasMore are shared across these callbacks, so each request reads the
 * page number left by the previous response.
 */
package com.tallavan.e2links.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tallavan.e2links.AppApplication;
import com.tallavan.e2links.R;
import com.tallavan.e2links.base.ProgressActivity;
import com.tallavan.e2links.base.TitleActivity;
import com.tallavan.e2links.bean.Order;
import com.tallavan.e2links.bean.RequestResult;
import com.tallavan.e2links.http.JsonRequest;
import com.tallavan.e2links.ui.adapter.OrderListAdapter;
import com.tallavan.e2links.ui.interfaces.OnItemClickListener;
import com.tallavan.e2links.ui.view.MultiStateView;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderActivity extends TitleActivity {
    @BindView(R.id.recyclerView)
    XRecyclerView recyclerView;
    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;

    /**
     * Cleared and refilled before every call, so values from an earlier request never linger.
     */
    private Map<String, String> para = new HashMap<>();
    private Type DEFAULT_TYPE;
    private JsonRequest request;
    private List<Order> orderArrayList = new ArrayList<>();
    /**
     * Turns false once a page returns fewer than 10 orders, and from then on onLoadMore sends
     * nothing.
     */
    private boolean hasMore = true;
    /**
     * One-based page to request next; only a full page in a response advances it.
     */
    private int pageNo = 1;
    private OrderListAdapter orderListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_content);
        ButterKnife.bind(this);
        initView();  //初始化布局
        initData();  //请求网络数据
        initEvent();
    }

    private void initData() {
        queryOrder();
    }

    private void initView() {
        setCustomToolbar(getResources().getDrawable(R.mipmap.ic_my_order), getResources().getString(R.string.My_Order));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //设置没有下拉刷新
        recyclerView.setPullRefreshEnabled(false);
    }

    private void initEvent() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh is turned off in initView, so this callback only logs.
                Log.e(ProgressActivity.TAG, "::::::::::::::::::::::::onRefresh");
            }

            @Override
            public void onLoadMore() {
                Log.e(ProgressActivity.TAG, "::::::::::::::::::::::::onLoadMore");
                if (hasMore) {
                    queryOrder();
                }
            }
        });
    }

    //查询订单
    private void queryOrder() {
        DEFAULT_TYPE = new TypeToken<RequestResult<List<Order>>>() {
        }.getType();
        para.clear();
        para.put("userId", AppApplication.getLoginUser().userId);
        para.put("pageNo", String.valueOf(pageNo));
        // Page size 10 matches the threshold in the response handler. Example: 23 orders arrive as
        // 10, 10 and 3, and the page of 3 ends paging with pageNo still 3.
        para.put("pageSize", "10");
        requestNetwork("bookSeat/queryOrder", para, DEFAULT_TYPE);
    }


    private void requestNetwork(final String cmd, Map<String, String> para, final Type type) {
        final String url = "https://booking.example/api/" + cmd;

        // The captured cmd picks the branch. Code "1" counts as success; any other code shows the
        // server's userMessage. Every path ends with dissProgress, and the load-more spinner is
        // stopped either here or in setOrderList.
        request = new JsonRequest(this, url, "", new Response.Listener<RequestResult>() {
            @Override
            public void onResponse(RequestResult result) {
                if (result.code.equals("1")) {
                    //请求订单
                    if (cmd.equals("bookSeat/queryOrder")) {
                        //如果请求回来的订单数量小于10，不再进行请求下一页数据
                        if (((List<Order>) result.result).size() >= 10) {
                            // A full page means more may follow. If the total is an exact multiple
                            // of 10, the extra request returns an empty page, and that page ends
                            // paging.
                            pageNo++;
                        } else {
                            hasMore = false;//当前已加载全部数据，不在进行请求
                            recyclerView.setNoMore(true); //显示已加载全部数据
                            recyclerView.setLoadingMoreEnabled(false);  //禁止上拉加载
                        }
                        // Short and empty pages still pass through here, so the empty view can
                        // appear when nothing has loaded.
                        setOrderList((List<Order>) result.result);
                    }
                } else {
                    showToast(result.userMessage);
                    Log.e(ProgressActivity.TAG, "mess:;==" + result.response);
                    recyclerView.loadMoreComplete();
                }
                dissProgress();
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                e.printStackTrace();
                showToast(getResources().getString(R.string.RequestFail));
                Log.e(ProgressActivity.TAG, "errorMes:;==" + e.getMessage());
                recyclerView.loadMoreComplete();
                dissProgress();
            }
        }, type);

        request.addRequestMap(para);
        AppApplication.addRequest(request, this);
    }

    private void setOrderList(List<Order> orderList) {
        // Pages are appended and never replaced, so the list keeps growing across pages.
        orderArrayList.addAll(orderList);
        // The adapter is built once around this same list instance, so later pages only need
        // notifyDataSetChanged to appear.
        if (orderListAdapter == null) {
            orderListAdapter = new OrderListAdapter(orderArrayList, this);
            orderListAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(OrderActivity.this, OrderDetailActivity.class);
                    // The position indexes the accumulated list, and only the order's id is passed
                    // to the detail screen.
                    intent.putExtra("orderId", orderArrayList.get(position).orderId);
                    startActivity(intent);
                }
            });
            recyclerView.setAdapter(orderListAdapter);
        }
        orderListAdapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();

        // EMPTY is chosen only when no page so far has returned an order.
        MultiStateView.ViewState currentState = orderArrayList.size() > 0 ? MultiStateView.ViewState.CONTENT
                : MultiStateView.ViewState.EMPTY;
        multiStateView.setViewState(currentState);
    }
}
