/*
 * Shows each UserInfo from the list set through setwbInfos as a userview row, handing UpdateView
 * both the entry and its one-based position. New rows share the AsyncImageLoader made in the
 * constructor; recycled rows are rebound in place.
 */
package lmm.com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import lmm.com.data.UserInfo;
import lmm.com.view.userview;

public class userAdapter extends BaseAdapter  {
	private Context mcontext;
	private List<UserInfo> uinfos;
	private AsyncImageLoader asyload;
	public userAdapter(Context context) {
		this.mcontext = context;
		asyload = new AsyncImageLoader();
	}
	@Override
	public int getCount() {
		return uinfos != null?uinfos.size():0;
	}

	@Override
	public Object getItem(int position) {
		return uinfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(uinfos == null || uinfos.size()==0)return null;
		UserInfo wbinfo = uinfos.get(position);
		if(wbinfo == null)return null;
		View ret= null;
		if(convertView == null){
			userview wbView = new userview(mcontext, asyload);
			// Positions start at 0 here, so 1 is added: the first row is passed 1 and the tenth
			// row 10.
			wbView.UpdateView(wbinfo,position+1);
			ret = wbView;
		}else{
			((userview)convertView).UpdateView(wbinfo,position+1);
			ret = convertView;
		}
		return ret;
	}
	/**
	 * Stores the list by reference.
	 */
	public void setwbInfos(List<UserInfo> wbinfos) {
		this.uinfos = wbinfos;
	}
}
