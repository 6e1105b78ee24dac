/*
 * Lists each myInfo from setwbInfos as a weibofriendsview row. New rows are made only when the
 * list widget has no view to recycle, and they all receive the AsyncImageLoader built once in the
 * constructor; recycled rows are rebound with UpdateView.
 */
package lmm.com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import lmm.com.data.myInfo;
import lmm.com.view.weibofriendsview;

public class WeiboFrinedsAdapter extends BaseAdapter  {
	private Context mcontext;
	private List<myInfo> wbinfos;
	private AsyncImageLoader asyload;
	public WeiboFrinedsAdapter(Context context) {
		this.mcontext = context;
		asyload = new AsyncImageLoader();
	}
	@Override
	public int getCount() {
		return wbinfos != null?wbinfos.size():0;
	}

	/**
	 * Reads straight from the list, so setwbInfos must have been called and the position must be
	 * below getCount.
	 */
	@Override
	public Object getItem(int position) {
		return wbinfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(wbinfos == null || wbinfos.size()==0)return null;
		myInfo wbinfo = wbinfos.get(position);
		if(wbinfo == null)return null;
		View ret= null;
		if(convertView == null){
			weibofriendsview wbView = new weibofriendsview(mcontext, asyload);
			wbView.UpdateView(wbinfo);
			ret = wbView;
		}else{
			((weibofriendsview)convertView).UpdateView(wbinfo);
			ret = convertView;
		}
		return ret;
	}
	public void setwbInfos(List<myInfo> wbinfos) {
		this.wbinfos = wbinfos;
	}
}
