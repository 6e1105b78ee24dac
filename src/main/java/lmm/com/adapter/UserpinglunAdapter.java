/*
 * Turns the WeiBoInfo list set through setwbInfos into userweibopinglunview rows for a list
 * widget. Each getView call binds one entry with UpdateView, either on a fresh row that receives
 * the shared AsyncImageLoader or on the recycled view passed in.
 */
package lmm.com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import lmm.com.data.WeiBoInfo;
import lmm.com.view.userweibopinglunview;

public class UserpinglunAdapter extends BaseAdapter  {
	private Context mcontext;
	private List<WeiBoInfo> wbinfos;
	private AsyncImageLoader asyload;
	public UserpinglunAdapter(Context context) {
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
		// With no list or an empty one there is nothing to bind, so no view is returned; getCount
		// reports 0 in that case.
		if(wbinfos == null || wbinfos.size()==0)return null;
		WeiBoInfo wbinfo = wbinfos.get(position);
		if(wbinfo == null)return null;
		View ret= null;
		if(convertView == null){
			userweibopinglunview wbView = new userweibopinglunview(mcontext, asyload);
			wbView.UpdateView(wbinfo);
			ret = wbView;
		}else{
			((userweibopinglunview)convertView).UpdateView(wbinfo);
			ret = convertView;
		}
		return ret;
	}
	public void setwbInfos(List<WeiBoInfo> wbinfos) {
		this.wbinfos = wbinfos;
	}
}
