/*
 * Displays each String in the list set through setwbInfos as a huatiview row. getView reuses the
 * recycled view when it gets one and otherwise builds a row with the AsyncImageLoader created in
 * the constructor, then passes the String to UpdateView.
 */
package lmm.com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import lmm.com.view.huatiview;

public class WeibohuatiAdapter extends BaseAdapter {
	private Context mcontext;
	private List<String> wbinfos;
	private AsyncImageLoader asyload;

	public WeibohuatiAdapter(Context context) {
		this.mcontext = context;
		asyload = new AsyncImageLoader();
	}

	@Override
	public int getCount() {
		return wbinfos != null ? wbinfos.size() : 0;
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
		if (wbinfos == null || wbinfos.size() == 0)
			return null;
		String wbinfo = wbinfos.get(position);
		if (wbinfo == null)
			return null;
		View ret = null;
		// The recycled view is cast to huatiview, so it must be one this adapter created.
		if (convertView == null) {
			huatiview wbView = new huatiview(mcontext, asyload);
			wbView.UpdateView(wbinfo);
			ret = wbView;
		} else {
			((huatiview) convertView).UpdateView(wbinfo);
			ret = convertView;
		}
		return ret;
	}

	public void setwbInfos(List<String> wbinfos) {
		this.wbinfos = wbinfos;
	}
}
