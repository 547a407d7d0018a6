/*
 * Backs a popup list of CityBean entries, showing each entry's state and drawing the one equal to
 * the current choice in orange on the gray_point background. setChoice stores a new choice and
 * redraws every row.
 */
package com.tallavan.e2links.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallavan.e2links.R;
import com.tallavan.e2links.bean.CityBean;

import java.util.List;

public class PopAdapter extends BaseAdapter {
	private List<CityBean> list;
	Context context;
	LayoutInflater inflater;
	private String choice;
	private int pos=0;

	public  PopAdapter(Context context, List<CityBean> list,String city) {
		this.context=context;
		this.list = list;
		this.choice = city;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position itself serves as the item id.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		// Recycled rows reuse the holder kept in the view's tag; new rows are inflated without a
		// parent.
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.view_pop_primary, null);
			holder.tv = (TextView) view.findViewById(R.id.primary_tv);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Both branches set text color and background, so a recycled row never keeps another row's
		// highlight; each state must be non-null because equals is called on it.
		if(list.size()>0){
			holder.tv.setText(list.get(i).state);
			if(list.get(i).state.equals(choice)){
				holder.tv.setTextColor(context.getResources().getColor(R.color.orange));
				view.setBackgroundResource(R.mipmap.gray_point);
			}else{
				holder.tv.setTextColor(context.getResources().getColor(R.color.option_txt_color));
				view.setBackgroundResource(R.drawable.item_normal_selector);
			}
		}

		return view;
	}

	public void setChoice(String city){
		this.choice = city;
		// notifyDataSetChanged makes the list call getView again, so the highlight moves to the
		// new choice.
		notifyDataSetChanged();
	}

	class ViewHolder {
		TextView tv;
	}

}
