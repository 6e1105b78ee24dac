/*
 * getView binds one String from names to an atwhozfview, building a row from the Context and the
 * constructor's AsyncImageLoader when convertView is null and otherwise rebinding the given view.
 * The list comes from setwbInfos and is kept by reference.
 */
package lmm.com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import lmm.com.view.atwhozfview;

/**
 * Adapter that shows each String in names as an atwhozfview row. The rows share one loader.
 */
public class atwhozfAdapter extends BaseAdapter  {
	private Context mcontext;
	private List<String> names;
	private AsyncImageLoader asyload;
	public atwhozfAdapter(Context context) {
		this.mcontext = context;
		asyload = new AsyncImageLoader();
	}
	@Override
	public int getCount() {
		return names != null?names.size():0;
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// There is nothing to show when names is unset or empty, so null is returned; a null
		// String entry is handled the same way.
		if(names == null || names.size()==0)return null;
		String wbinfo = names.get(position);
		if(wbinfo == null)return null;
		View ret= null;
		if(convertView == null){
			atwhozfview wbView = new atwhozfview(mcontext, asyload);
			wbView.UpdateView(wbinfo);
			ret = wbView;
		}else{
			((atwhozfview)convertView).UpdateView(wbinfo);
			ret = convertView;
		}
		return ret;
	}
	public void setwbInfos(List<String> wbinfos) {
		this.names = wbinfos;
	}
}
