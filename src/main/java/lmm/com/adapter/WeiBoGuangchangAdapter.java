/*
 * Shows each WeiboGuangChang from the list given to setwbInfos as a weiboguanchangview row. It
 * holds no image loader, so new rows are built from the Context alone, and recycled rows are
 * refilled with UpdateView.
 */
package lmm.com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import lmm.com.data.WeiboGuangChang;
import lmm.com.view.weiboguanchangview;

public class WeiBoGuangchangAdapter extends BaseAdapter  {
	private Context mcontext;
	private List<WeiboGuangChang> weibopics;
	public WeiBoGuangchangAdapter(Context context) {
		this.mcontext = context;
	}
	@Override
	public int getCount() {
		return weibopics != null?weibopics.size():0;
	}

	@Override
	public Object getItem(int position) {
		return weibopics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(weibopics == null || weibopics.size()==0)return null;
		WeiboGuangChang wbinfopic = weibopics.get(position);
		if(wbinfopic == null)return null;
		View ret= null;
		// Only a null convertView leads to a new row; otherwise the given view is cast to
		// weiboguanchangview and rebound, so it must have come from this adapter.
		if(convertView == null){
			weiboguanchangview wbView = new weiboguanchangview(mcontext);
			wbView.UpdateView(wbinfopic);
			ret = wbView;
		}else{
			((weiboguanchangview)convertView).UpdateView(wbinfopic);
			ret = convertView;
		}
		return ret;
	}
	public void setwbInfos(List<WeiboGuangChang> weibopics) {
		this.weibopics = weibopics;
	}
}
