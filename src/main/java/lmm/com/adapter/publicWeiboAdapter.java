/*
 * Fills a list widget with publicweiboview rows, one per WeiBoInfo from setwbInfos. getView skips
 * null or empty data, then builds a new row sharing the constructor's AsyncImageLoader or refills
 * the recycled view passed in.
 */
package lmm.com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import lmm.com.data.WeiBoInfo;
import lmm.com.view.publicweiboview;

public class publicWeiboAdapter extends BaseAdapter  {
	private Context mcontext;
	private List<WeiBoInfo> wbinfos;
	private AsyncImageLoader asyload;
	public publicWeiboAdapter(Context context) {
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
		// A new row is made only when convertView is null; a recycled view is cast to
		// publicweiboview, so it must come from this adapter.
		if(convertView == null){
			publicweiboview wbView = new publicweiboview(mcontext, asyload);
			wbView.UpdateView(wbinfo);
			ret = wbView;
		}else{
			((publicweiboview)convertView).UpdateView(wbinfo);
			ret = convertView;
		}
		return ret;
	}
	public void setwbInfos(List<WeiBoInfo> wbinfos) {
		this.wbinfos = wbinfos;
	}
}
