/*
 * Supplies weiboselectfriendsview rows, one per myInfo in the list given to setwbInfos. A fresh
 * row is built with the shared AsyncImageLoader only when the list widget offers no view to
 * recycle; otherwise the offered view is rebound to the entry at that position.
 */
package lmm.com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import lmm.com.data.myInfo;
import lmm.com.view.weiboselectfriendsview;

public class WeiboselectFrinedsAdapter extends BaseAdapter  {
	private Context mcontext;
	private List<myInfo> wbinfos;
	private AsyncImageLoader asyload;
	public WeiboselectFrinedsAdapter(Context context) {
		this.mcontext = context;
		asyload = new AsyncImageLoader();
	}
	@Override
	public int getCount() {
		return wbinfos != null?wbinfos.size():0;
	}

	@Override
	public Object getItem(int position) {
		return wbinfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so the third row has id 2.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(wbinfos == null || wbinfos.size()==0)return null;
		myInfo wbinfo = wbinfos.get(position);
		if(wbinfo == null)return null;
		View ret= null;
		if(convertView == null){
			weiboselectfriendsview wbView = new weiboselectfriendsview(mcontext, asyload);
			wbView.UpdateView(wbinfo);
			ret = wbView;
		}else{
			((weiboselectfriendsview)convertView).UpdateView(wbinfo);
			ret = convertView;
		}
		return ret;
	}
	/**
	 * Stores the list reference without notifying the widget.
	 */
	public void setwbInfos(List<myInfo> wbinfos) {
		this.wbinfos = wbinfos;
	}
}
