/*
 * Shows a paged list of netbars near the user's stored location, filtered by a state and an area
 * chosen in a pop-up, and opens a netbar's detail screen on tap. onCreate binds the views,
 * initView sets up the list, initData requests the first page and the city list, and initEvent
 * wires pull-to-refresh, load-more and the filter pop-up. Every request goes through
 * requestNetwork, whose listeners branch on the command. A "netbar/list" reply feeds setNetBar,
 * which appends rows and updates the paging and view state. A "city/list" reply fills the area
 * picker's data. Paging state lives in pageNo and hasMore, and both are reset whenever a refresh
 * or a new filter starts over.
 */
package com.tallavan.e2links.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tallavan.e2links.AppApplication;
import com.tallavan.e2links.R;
import com.tallavan.e2links.base.ProgressActivity;
import com.tallavan.e2links.base.TitleActivity;
import com.tallavan.e2links.bean.CityBean;
import com.tallavan.e2links.bean.NetbarBean;
import com.tallavan.e2links.bean.RequestResult;
import com.tallavan.e2links.http.JsonRequest;
import com.tallavan.e2links.ui.adapter.NetbarListAdapter;
import com.tallavan.e2links.ui.interfaces.OnItemClickListener;
import com.tallavan.e2links.ui.view.MultiStateView;
import com.tallavan.e2links.ui.view.PopView;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CyBerCafeActivity extends TitleActivity {


    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.btn_area)
    TextView btnArea;
    @BindView(R.id.recyclerView)
    XRecyclerView recyclerView;

    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;

    private PopView popView;
    /**
     * This list accumulates every page received since the last reset, and the adapter is built on
     * this same list, so clearing or appending here changes what it shows once it is notified.
     */
    private List<NetbarBean> netbarBeanList = new ArrayList<>();
    private NetbarListAdapter netbarListAdapter;
    private Map<String, String> para = new HashMap<>();
    private Type DEFAULT_TYPE;
    private JsonRequest request;
    private List<CityBean> cityBeanList = new ArrayList<>();

    /**
     * pageNo is the next page to request and advances only after a full page, so a refused or
     * failed page is requested again on the next load-more.
     */
    private boolean hasMore = true;

    private int pageNo = 1;
    /**
     * "All" means no filter; choice is sent as the state and choice2 as the area.
     */
    private String choice = "All";
    private String choice2 = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cybercafe);
        ButterKnife.bind(this);

        initView();
        initData();
        initEvent();

    }

    private void initData() {

        // The first page and the city list are requested together, and requestNetwork tells their
        // replies apart by command.
        netBarList();
        cityList();

    }

    private void initView() {

        setCustomToolbar(getResources().getDrawable(R.mipmap.ic_cybercafe), getResources().getString(R.string.CyBerCafe));
        popView = new PopView(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);


        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

    }

    private void initEvent() {

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

                Log.e(ProgressActivity.TAG, "::::::::::::::::::::::::onRefresh");
                // Starting over requests page 1 with paging re-enabled, and the old rows are
                // dropped first so they are not shown twice once the new page arrives.
                pageNo = 1;
                hasMore = true;
                recyclerView.setNoMore(false);
                recyclerView.setLoadingMoreEnabled(true);
                netbarBeanList.clear();
                netbarListAdapter.notifyDataSetChanged();
                netBarList();
            }

            @Override
            public void onLoadMore() {
                Log.e(ProgressActivity.TAG, "::::::::::::::::::::::::onLoadMore");
                // Once a short page has set hasMore to false, further load-more calls send
                // nothing.
                if (hasMore)
                    netBarList();
            }
        });

        popView.setOnItemClickListener(new PopView.OnItemClickListener() {
            @Override
            public void itemClick(int type, String choiceValue, String choiceValue2) {

                Log.e(ProgressActivity.TAG, "::::::::::::::::::::::::" + "choice:" + choiceValue + ":::choice2:" + choiceValue2);
                choice = choiceValue;
                choice2 = choiceValue2;
                // The button shows "All" when no state filter is chosen, and the chosen area name
                // otherwise.
                if (choiceValue.equals("All"))
                    btnArea.setText("All");
                else
                    btnArea.setText(choiceValue2);
                pageNo = 1;
                hasMore = true;
                recyclerView.setNoMore(false);
                recyclerView.setLoadingMoreEnabled(true);
                netbarBeanList.clear();
                // The adapter exists only once a first page has arrived.
                if (netbarListAdapter != null)
                    netbarListAdapter.notifyDataSetChanged();
                // The loading view stays until setNetBar or a failure branch switches it to
                // content or empty.
                multiStateView.setViewState(MultiStateView.ViewState.LOADING);
                netBarList();
            }
        });


    }


    private void netBarList() {
        DEFAULT_TYPE = new TypeToken<RequestResult<List<NetbarBean>>>() {
        }.getType();
        para.clear();
        para.put("userId", AppApplication.getLoginUser().userId);
        para.put("pageNo", String.valueOf(pageNo));
        para.put("latitude", String.valueOf(AppApplication.myLocation.getLatitude()));
        para.put("longitude", String.valueOf(AppApplication.myLocation.getLongitude()));
        // With choice "All", neither filter is sent; a state with an empty choice2 sends only
        // state; a state plus an area sends both.
        if (!TextUtils.isEmpty(choice) && !choice.equals("All"))
            para.put("state", choice);
        // The area is checked against choice rather than choice2, so an area is never sent without
        // a state filter.
        if (!TextUtils.isEmpty(choice2) && !choice.equals("All"))
            para.put("area", choice2);

        requestNetwork("netbar/list", para, DEFAULT_TYPE);
    }

    private void cityList() {

        // The city list reply is parsed as a list of CityBean.
        DEFAULT_TYPE = new TypeToken<RequestResult<List<CityBean>>>() {
        }.getType();
        para.clear();

        requestNetwork("city/list", para, DEFAULT_TYPE);

    }


    private void requestNetwork(final String cmd, Map<String, String> map, final Type type) {
        String url = "https://api.example/api/" + cmd;

        request = new JsonRequest<>(this, url, "", new Response.Listener<RequestResult>() {
                    @Override
                    public void onResponse(final RequestResult requestResult) {

                        // Code "1" means success, and because both commands share this listener,
                        // each branch checks cmd.
                        if (requestResult.code.equals("1")) {


                            if (cmd.equals("netbar/list")) {

                                // a full page of 10 means more pages may follow
                                if (((List) (requestResult.result)).size() >= 10)
                                    pageNo++;
                                else {
                                    // A short page, for example 7 rows, is the last one, so
                                    // load-more is switched off and the list is marked as having
                                    // no more rows.
                                    hasMore = false;
                                    recyclerView.setNoMore(true);
                                    recyclerView.setLoadingMoreEnabled(false);
                                }
                                // The cast is needed because the listener's RequestResult is raw;
                                // the result was parsed with the list type that netBarList set.
                                setNetBar((List<NetbarBean>) requestResult.result);


                            }

                            if (cmd.equals("city/list")) {
                                // This is kept for the area picker and stays empty until this reply
                                // arrives.
                                cityBeanList = (List<CityBean>) requestResult.result;
                            }

                        } else {
                            showToast(requestResult.userMessage);
                            Log.e(ProgressActivity.TAG, "mess:;==" + requestResult.response);
                            // A refused page adds no rows but still ends the spinners and the
                            // loading view; paging stays on the same page.
                            if (cmd.equals("netbar/list")) {
                                recyclerView.loadMoreComplete();
                                recyclerView.refreshComplete();
                                // The view shows content if rows from earlier pages are still on
                                // screen, and empty otherwise.
                                multiStateView.setViewState(netbarBeanList.size() > 0 ? MultiStateView.ViewState.CONTENT : MultiStateView.ViewState.EMPTY);
                            }
                        }

                        // dissProgress runs after every reply, whichever command it answers.
                        dissProgress();

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        volleyError.printStackTrace();
                        showToast(getResources().getString(R.string.RequestFail));
                        Log.e(ProgressActivity.TAG, "errorMes:;==" + volleyError.getMessage());
                        // Only list requests touch the list views, so a failed city list just
                        // leaves the area picker with its previous data.
                        if (cmd.equals("netbar/list")) {
                            recyclerView.loadMoreComplete();
                            recyclerView.refreshComplete();
                            multiStateView.setViewState(netbarBeanList.size() > 0 ? MultiStateView.ViewState.CONTENT : MultiStateView.ViewState.EMPTY);
                        }

                        dissProgress();

                    }
                }, type
        );


        request.addRequestMap(map);

        AppApplication.addRequest(request, this);

    }


    /**
     * The parameter shadows the field, so this.netbarBeanList is the displayed list, and appending
     * to it rather than replacing it is what builds up the pages.
     */
    private void setNetBar(List<NetbarBean> netbarBeanList) {

        this.netbarBeanList.addAll(netbarBeanList);
        // The adapter and its click listener are created once, on the first page that arrives, and
        // reused afterwards.
        if (netbarListAdapter == null) {


            netbarListAdapter = new NetbarListAdapter(this.netbarBeanList, this);

            netbarListAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    Intent intent = new Intent(CyBerCafeActivity.this, NetBarDetailActivity.class);
                    // position indexes the accumulated field list, which is the adapter's own
                    // data, and the tapped row's ids go to NetBarDetailActivity as extras.
                    intent.putExtra("domainId", CyBerCafeActivity.this.netbarBeanList.get(position).domainId);
                    intent.putExtra("netbarId", CyBerCafeActivity.this.netbarBeanList.get(position).netbarId);
                    startActivity(intent);
                }
            });
            recyclerView.setAdapter(netbarListAdapter);


        }

        netbarListAdapter.notifyDataSetChanged();
        // Both completion calls run for every page, so whichever spinner started the load, refresh
        // or load-more, stops.
        recyclerView.loadMoreComplete();
        recyclerView.refreshComplete();


        // An empty list after appending, for example a first page with 0 rows, shows the empty
        // state.
        MultiStateView.ViewState state = this.netbarBeanList.size() > 0 ? MultiStateView.ViewState.CONTENT : MultiStateView.ViewState.EMPTY;
        multiStateView.setViewState(state);
    }

    @OnClick({R.id.btn_area, R.id.et_search})
    public void onViewClicked(View view) {
        // Both ids share this handler, and the view id selects the action.
        switch (view.getId()) {
            case R.id.btn_area:
                // cityBeanList is still empty if city/list has not returned yet, so only "All" is
                // offered.
                popView.setList(cityBeanList, choice, choice2);
                popView.showPop(btnArea);
                break;
            case R.id.et_search:
                // A tap on the search box opens SearchActivity.
                startActivity(new Intent(CyBerCafeActivity.this, SearchActivity.class));
                break;
        }
    }
}
