/*
 * Supplies a list widget with one Banbenview row per Appkey from the list set through setwbInfos.
 * getView builds a new row when no view is offered for reuse and otherwise refills the recycled
 * one, and every row it creates gets the one AsyncImageLoader made in the constructor.
 */
package lmm.com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import lmm.com.data.Appkey;
import lmm.com.view.Banbenview;

public class BanbenAdapter extends BaseAdapter  {
	private Context mcontext;
	private List<Appkey> Appkeys;
	private AsyncImageLoader asyload;
	public BanbenAdapter(Context context) {
		this.mcontext = context;
		asyload = new AsyncImageLoader();
	}
	@Override
	public int getCount() {
		return Appkeys != null?Appkeys.size():0;
	}

	@Override
	public Object getItem(int position) {
		return Appkeys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(Appkeys == null || Appkeys.size()==0)return null;
		Appkey wbinfo = Appkeys.get(position);
		if(wbinfo == null)return null;
		View ret= null;
		// A recycled view is cast to Banbenview, so it must have come from this adapter.
		if(convertView == null){
			Banbenview wbView = new Banbenview(mcontext, asyload);
			wbView.UpdateView(wbinfo);
			ret = wbView;
		}else{
			((Banbenview)convertView).UpdateView(wbinfo);
			ret = convertView;
		}
		return ret;
	}
	public void setwbInfos(List<Appkey> wbinfos) {
		this.Appkeys = wbinfos;
	}
}
