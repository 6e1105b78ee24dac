/*
 * Backs a list widget with weiboview rows, one per WeiBoInfo in the list set through setwbInfos.
 * getView binds the entry at the requested position, creating a row with the shared
 * AsyncImageLoader when none is offered for reuse.
 */
package lmm.com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import lmm.com.data.WeiBoInfo;
import lmm.com.view.weiboview;

public class WeiboAdapter extends BaseAdapter  {
	private Context mcontext;
	private List<WeiBoInfo> wbinfos;
	private AsyncImageLoader asyload;
	public WeiboAdapter(Context context) {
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
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(wbinfos == null || wbinfos.size()==0)return null;
		WeiBoInfo wbinfo = wbinfos.get(position);
		if(wbinfo == null)return null;
		View ret= null;
		if(convertView == null){
			weiboview wbView = new weiboview(mcontext, asyload);
			wbView.UpdateView(wbinfo);
			ret = wbView;
		}else{
			((weiboview)convertView).UpdateView(wbinfo);
			ret = convertView;
		}
		return ret;
	}
	/**
	 * Holds the given list by reference; call notifyDataSetChanged afterwards.
	 */
	public void setwbInfos(List<WeiBoInfo> wbinfos) {
		this.wbinfos = wbinfos;
	}
}
