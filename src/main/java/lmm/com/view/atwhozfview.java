/*
 * A list row built from the huati layout that shows one name string. Tapping it broadcasts the
 * lmm.com.action.broadcast11 action with that string in the "atwho1" extra; apart from the action
 * it behaves as atwhoview does. UpdateView sets both the label and the value the tap sends.
 */
package lmm.com.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lmm.com.adapter.AsyncImageLoader;
import lmm.com.myweibojihe.R;

public class atwhozfview extends LinearLayout {

	private String atwho;
	private LinearLayout lyselect;
	private TextView tvhutiti;
	private ProgressBar waitting;

	private Context mcontext;
	private AsyncImageLoader asyload;

	public atwhozfview(Context context, AsyncImageLoader asyload) {
		super(context);
		this.mcontext = context;
		this.asyload = asyload;
		intialize();
	}

	private void intialize() {
		RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(
				mcontext).inflate(R.layout.huati, null);
		// Only the lyselect area takes taps; the label and progress bar have no listeners of their
		// own.
		lyselect = (LinearLayout) relativeLayout.findViewById(R.id.lyselect);
		lyselect.setOnClickListener(new ClikeList());
		tvhutiti = (TextView) relativeLayout.findViewById(R.id.tvhuati);
		waitting = (ProgressBar) relativeLayout.findViewById(R.id.waitting);
		addView(relativeLayout);
	}

	/**
	 * Until this runs atwho is null, and a tap then broadcasts a null "atwho1" extra.
	 */
	public void UpdateView(String atwho) {
		this.atwho = atwho;
		tvhutiti.setText(atwho);
	}

	class ClikeList implements OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setAction("lmm.com.action.broadcast11");
			intent.putExtra("atwho1", atwho);
			mcontext.sendBroadcast(intent);
		}
	}

}
