/*
 * Turns the CaoGao entries given to setwbInfos into caogaoview rows. getView fetches the entry at
 * the requested position, then either creates a row carrying the shared AsyncImageLoader or
 * rebinds the recycled view with UpdateView.
 */
package lmm.com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import lmm.com.data.CaoGao;
import lmm.com.view.caogaoview;

public class caogaoAdapter extends BaseAdapter  {
	private Context mcontext;
	private List<CaoGao> wbinfos;
	private AsyncImageLoader asyload;
	public caogaoAdapter(Context context) {
		this.mcontext = context;
		asyload = new AsyncImageLoader();
	}
	@Override
	public int getCount() {
		return wbinfos != null?wbinfos.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Reads the list directly, so setwbInfos must come first and the position must be below
		// getCount.
		return wbinfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(wbinfos == null || wbinfos.size()==0)return null;
		CaoGao wbinfo = wbinfos.get(position);
		if(wbinfo == null)return null;
		View ret= null;
		if(convertView == null){
			caogaoview wbView = new caogaoview(mcontext, asyload);
			wbView.UpdateView(wbinfo);
			ret = wbView;
		}else{
			((caogaoview)convertView).UpdateView(wbinfo);
			ret = convertView;
		}
		return ret;
	}
	public void setwbInfos(List<CaoGao> wbinfos) {
		this.wbinfos = wbinfos;
	}
}
