/*
 * Presents a single detail entry: setwbInfos stores it, getCount then reports one row, and getView
 * binds that entry whatever position is asked for, building a weibodetailview from the Context or
 * refilling the recycled one.
 */
package lmm.com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import lmm.com.data.WeiBoInfo;
import lmm.com.view.weibodetailview;

/**
 * Adapter for at most one WeiBoInfo, shown as a weibodetailview.
 */
public class WeiboDetailAdapter extends BaseAdapter  {
	private Context mcontext;
	private WeiBoInfo wbinfo;
	public WeiboDetailAdapter(Context context) {
		this.mcontext = context;
	}
	@Override
	public int getCount() {
		// One row once an item has been set, none before.
		return wbinfo != null?1:0;
	}

	/**
	 * No item object is exposed; callers get null here and 0 from getItemId whatever the position.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(wbinfo == null)return null;
		WeiBoInfo wbdetailinfo = wbinfo;
		if(wbdetailinfo == null)return null;
		View ret= null;
		if(convertView == null){
			weibodetailview wbdetailView = new weibodetailview(mcontext);
			wbdetailView.UpdateView(wbdetailinfo);
			ret = wbdetailView;
		}else{
			((weibodetailview)convertView).UpdateView(wbdetailinfo);
			ret = convertView;
		}
		return ret;
	}
	/**
	 * Passing null leaves no rows, since getCount drops back to 0.
	 */
	public void setwbInfos(WeiBoInfo wbinfos) {
		this.wbinfo = wbinfos;
	}
}
