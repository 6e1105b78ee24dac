/*
 * Rows are built in getView only when no recycled view is supplied; a recycled one is cast to
 * atwhoview and rebound, so the widget must recycle only views made here. setwbInfos fills names,
 * and until it is called getCount reports 0.
 */
package lmm.com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import lmm.com.view.atwhoview;

/**
 * Adapter that shows each String in names as an atwhoview row, with one shared loader.
 */
public class atwhoAdapter extends BaseAdapter  {
	private Context mcontext;
	private List<String> names;
	private AsyncImageLoader asyload;
	public atwhoAdapter(Context context) {
		this.mcontext = context;
		asyload = new AsyncImageLoader();
	}
	@Override
	public int getCount() {
		return names != null?names.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Indexes names directly; a position at or past getCount makes the List throw.
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(names == null || names.size()==0)return null;
		String wbinfo = names.get(position);
		if(wbinfo == null)return null;
		View ret= null;
		if(convertView == null){
			atwhoview wbView = new atwhoview(mcontext, asyload);
			wbView.UpdateView(wbinfo);
			ret = wbView;
		}else{
			((atwhoview)convertView).UpdateView(wbinfo);
			ret = convertView;
		}
		return ret;
	}
	public void setwbInfos(List<String> wbinfos) {
		this.names = wbinfos;
	}
}
