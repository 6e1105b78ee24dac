/*
 * Binds the WeibopinglunInfo entries passed to setwbInfos to weibopinglunview rows for a list
 * widget. getView looks up the entry at the given position and either builds a row, giving it the
 * AsyncImageLoader shared by all rows, or rebinds the recycled view.
 */
package lmm.com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import lmm.com.data.WeibopinglunInfo;
import lmm.com.view.weibopinglunview;

public class WeiboPinglunAdapter extends BaseAdapter  {
	private Context mcontext;
	private List<WeibopinglunInfo> wbpingluninfos;
	private AsyncImageLoader asyload;
	public WeiboPinglunAdapter(Context context) {
		this.mcontext = context;
		asyload = new AsyncImageLoader();
	}
	@Override
	public int getCount() {
		return wbpingluninfos != null?wbpingluninfos.size():0;
	}

	@Override
	public Object getItem(int position) {
		return wbpingluninfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(wbpingluninfos == null || wbpingluninfos.size()==0)return null;
		WeibopinglunInfo wbinfo = wbpingluninfos.get(position);
		// A null entry produces no view, while getCount still counts it.
		if(wbinfo == null)return null;
		View ret= null;
		if(convertView == null){
			weibopinglunview wbView = new weibopinglunview(mcontext, asyload);
			wbView.UpdateView(wbinfo);
			ret = wbView;
		}else{
			((weibopinglunview)convertView).UpdateView(wbinfo);
			ret = convertView;
		}
		return ret;
	}
	/**
	 * Keeps the reference as given; call notifyDataSetChanged to redraw.
	 */
	public void setwbInfos(List<WeibopinglunInfo> wbpingluninfos) {
		this.wbpingluninfos = wbpingluninfos;
	}
}
