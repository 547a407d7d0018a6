/*
 * Builds a two-level picker shown in a popup. The first ListView lists CityBean states, headed by
 * an "All" entry that setList inserts itself. Picking a state fills the second ListView with that
 * state's areas. Picking "All" or an area reports a position and the chosen state and area through
 * OnItemClickListener, then closes the popup. choice and choice2 hold the current selection and
 * are shared by setList, both click handlers and both adapters. showPop toggles the popup below an
 * anchor view.
 */
package com.tallavan.e2links.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.tallavan.e2links.R;
import com.tallavan.e2links.bean.CityBean;
import com.tallavan.e2links.ui.adapter.PopAdapter;
import com.tallavan.e2links.ui.adapter.PopAdapter2;
import com.tallavan.e2links.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class PopView extends FrameLayout {
    private View view;
    Context context;
    private PopupWindowCompat mPopupWindow;
    private PopAdapter popAdapter;
    private PopAdapter2 popAdapter2;
    private ListView listView;
    private ListView listView2;
    private List<CityBean> list;
    private List<String> list2 = new ArrayList<>();
    /**
     * choice is the selected state and choice2 the selected area. choice2 becomes "" when "All" is
     * picked.
     */
    private String choice, choice2;
    LayoutInflater inflater;
    private OnItemClickListener onItemClickListener;
    private OnShowListener onShowListener;

    public interface OnShowListener {
        void onShow();
    }

    public interface OnItemClickListener {
        void itemClick(int position, String choice, String choice2);
    }

    public PopView(Context context) {
        super(context);
        init(context);
    }

    public PopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 初始化
     *
     * @param context
     */
    private void init(Context context) {
        this.context = context;
        // Inflating with attach set returns the root, so view is this PopView itself, and that is
        // what becomes the popup content.
        view = LayoutInflater.from(context).inflate(R.layout.view_bar_pop, this);

        initView();
        initEvent();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        listView = (ListView) findViewById(R.id.ls_pop_primary);
        listView2 = (ListView) findViewById(R.id.ls_pop_primary2);
        initPopupWindow(view);

    }

    /**
     * 初始化popupwindow
     *
     * @param view
     */
    private void initPopupWindow(View view) {
        mPopupWindow = new PopupWindowCompat(view);
        mPopupWindow.setWidth(Utils.getScreenWidth(context));
        mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_half_black));
        mPopupWindow.setOutsideTouchable(true);
        // This empty listener stays in place until setOnDismissListener replaces it.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

    }

    /**
     * 事件初始化
     */
    private void initEvent() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows exist only after setList has set an adapter, so list is filled by the time
                // this runs.
                choice = list.get(position).state;
                // Matches the literal that setList gives its inserted entry. A real CityBean whose
                // state is "All" takes the same path.
                if (choice.equals("All")) {
                    choice2 = "";
                    if (onItemClickListener != null) {
                        onItemClickListener.itemClick(position, choice, choice2);
                    }
                    dissPop();
                } else {
                    // Copies the state's areas in order into list2, so a state with two areas
                    // gives two rows in the second list. The popup stays open so an area can be
                    // picked.
                    String[] array = list.get(position).area;
                    list2.clear();
                    for (int i = 0; i < array.length; i++) {
                        list2.add(array[i]);
                    }
                    setPopAdapter2();
                    popAdapter.setChoice(choice);
                }
            }
        });
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // choice still holds the state picked in the first list, or the value from setList
                // if no state was picked since.
                choice2 = list2.get(position);
                if (onItemClickListener != null) {
                    onItemClickListener.itemClick(position, choice, choice2);
                }
                popAdapter2.setChoice(choice2);
                dissPop();
            }
        });
        // Touches on the container area around the lists close the popup.
        findViewById(R.id.view_pop_container).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dissPop();
            }
        });
    }

    /**
     * 设置数据
     *
     * @param list
     * @param choice
     * @param choice2
     */
    public void setList(List<CityBean> list, String choice, String choice2) {
        // These are the preselected state and area shown as chosen.
        this.choice = choice;
        this.choice2 = choice2;
        // The same list object is reused across calls, because setPopAdapter builds PopAdapter
        // only once, with this object.
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        this.list.clear();
        // Position 0 is always this "All" entry. After setList(cities, ...), the first list has
        // cities.size() + 1 rows, and positions reported from it are one higher than in the
        // caller's list.
        CityBean areaCityBean = new CityBean();
        areaCityBean.state = "All";
        areaCityBean.area = new String[0];
        this.list.add(areaCityBean);
        this.list.addAll(list);
        // On later calls, the existing adapter only gets setChoice.
        setPopAdapter();
    }

    /**
     * 显示PopupWindow
     */
    public void showPop(View view) {
        // Calling while showing closes the popup, so the same trigger both opens and closes it.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            // onShow fires only on the opening path, before the popup appears.
            if (onShowListener != null) {
                onShowListener.onShow();
            }
            mPopupWindow.showAsDropDown(view);
        }
    }

    /**
     * 隐藏PopupWindow
     */
    public void dissPop() {
        // Does nothing when the popup is not showing.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * 设置数据适配器
     */
    private void setPopAdapter() {
        if (popAdapter == null) {
            popAdapter = new PopAdapter(context, list, choice);
            listView.setAdapter(popAdapter);
        }
        popAdapter.setChoice(choice);

    }

    /**
     * 设置数据适配器
     */
    private void setPopAdapter2() {
        // A new adapter is built on every state pick, over the shared list2 that the caller has
        // just refilled.
        popAdapter2 = new PopAdapter2(context, list2, choice2);
        listView2.setAdapter(popAdapter2);
        popAdapter2.setChoice(choice2);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        // Replaces the empty listener set in initPopupWindow.
        mPopupWindow.setOnDismissListener(onDismissListener);
    }

    public void setOnShowListener(OnShowListener onShowListener) {
        this.onShowListener = onShowListener;
    }
}
