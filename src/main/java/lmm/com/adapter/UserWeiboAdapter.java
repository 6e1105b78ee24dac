/*
 * Maps each WeiBoInfo in the list given to setwbInfos onto a userweiboview row, reusing the
 * recycled view when the list widget supplies one. All rows share the AsyncImageLoader built in
 * the constructor.
 */
package lmm.com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import lmm.com.data.WeiBoInfo;
import lmm.com.view.userweiboview;

public class UserWeiboAdapter extends BaseAdapter  {
	private Context mcontext;
	private List<WeiBoInfo> wbinfos;
	private AsyncImageLoader asyload;
	public UserWeiboAdapter(Context context) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(wbinfos == null || wbinfos.size()==0)return null;
		WeiBoInfo wbinfo = wbinfos.get(position);
		if(wbinfo == null)return null;
		View ret= null;
		if(convertView == null){
			userweiboview wbView = new userweiboview(mcontext, asyload);
			wbView.UpdateView(wbinfo);
			ret = wbView;
		}else{
			((userweiboview)convertView).UpdateView(wbinfo);
			ret = convertView;
		}
		return ret;
	}
	/**
	 * Stores the caller's list itself and does not notify the widget; call notifyDataSetChanged
	 * after it so the count and rows are read again.
	 */
	public void setwbInfos(List<WeiBoInfo> wbinfos) {
		this.wbinfos = wbinfos;
	}
}
