/*
 * Shows one trending topic as a list row and opens the posts for it on tap. UpdateView stores the
 * topic name and displays it wrapped in '#' marks; the tap starts weiboForSelectbyhuatiActivity
 * with the bare name under "trend_name" and a "data" flag of true.
 */
package lmm.com.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lmm.com.adapter.AsyncImageLoader;
import lmm.com.myweibojihe.R;
import lmm.com.myweibojihe.weiboForSelectbyhuatiActivity;

public class huatiview extends LinearLayout {

	private String remenhuati;
	private LinearLayout lyselect;
	private TextView tvhutiti;
	private TextView weibotime;
	private Context mcontext;
	private AsyncImageLoader asyload;
	public huatiview(Context context, AsyncImageLoader asyload) {
		super(context);
		this.mcontext = context;
		this.asyload = asyload;
		intialize();
	}

	private void intialize() {
		RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(
				mcontext).inflate(R.layout.huati, null);
		lyselect = (LinearLayout) relativeLayout.findViewById(R.id.lyselect);
		lyselect.setOnClickListener(new ClikeList());
		tvhutiti = (TextView) relativeLayout.findViewById(R.id.tvhuati);
		addView(relativeLayout);
	}

	public void UpdateView(String remenhuati) {

		this.remenhuati = remenhuati;

		if (remenhuati != null) {
			// Example: "news" displays as "#news#". A null name leaves the label as it was but is
			// still stored, so a tap then sends a null trend_name.
			tvhutiti.setText("#" + remenhuati + "#");
		}
	}

	class ClikeList implements OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.putExtra("data", true);
			intent.putExtra("trend_name", remenhuati);
			intent.setClass(mcontext, weiboForSelectbyhuatiActivity.class);
			mcontext.startActivity(intent);
		}
	}

}
