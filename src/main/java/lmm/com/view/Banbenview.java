/*
 * Renders one selectable app-key row from the huati layout and lets the user switch to that key.
 * UpdateView stores the Appkey and shows its name; a tap on the lyselect area compares that name
 * with the one saved under "appname" in the "appkeys" preferences and, when they differ,
 * broadcasts the key's name, key and secret so a receiver in this app can make the switch.
 * UpdateView must run before the row is tapped, since the click handler reads the stored key.
 */
package lmm.com.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import lmm.com.adapter.AsyncImageLoader;
import lmm.com.data.Appkey;
import lmm.com.myweibojihe.R;

public class Banbenview extends LinearLayout {

	/**
	 * Set only by UpdateView; the click handler reads its name, key and secret from here.
	 */
	private Appkey key;
	private LinearLayout lyselect;
	private TextView tvhutiti;
	private ProgressBar waitting;
	private Context mcontext;
	private AsyncImageLoader asyload;

	final Handler handler2 = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			waitting.setVisibility(View.VISIBLE);

		}
	};

	public Banbenview(Context context, AsyncImageLoader asyload) {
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
		waitting = (ProgressBar) relativeLayout.findViewById(R.id.waitting);
		addView(relativeLayout);
	}

	public void UpdateView(Appkey key) {
		this.key = key;
		tvhutiti.setText(key.getAppname());
	}

	class ClikeList implements OnClickListener {

		@Override
		public void onClick(View v) {
			SharedPreferences preferences = mcontext.getSharedPreferences(
					"appkeys", Context.MODE_PRIVATE);
			String appname = preferences.getString("appname", "no");
			// The stored "appname" defaults to "no" when unset. Only the row of that same name
			// counts as current: a toast is shown and nothing is broadcast.
			if (appname.equals(key.getAppname())) {
				Toast.makeText(mcontext, "请选择不同与现在的版本…", Toast.LENGTH_SHORT)
						.show();
			} else {
				Intent intent = new Intent();
				intent.putExtra("appname", key.getAppname());
				intent.putExtra("key", key.getKey());
				intent.putExtra("keysecret", key.getKeySecret());
				intent.setAction("lmm.com.action.broadcast9");
				// setPackage limits delivery to receivers inside this app's own package, so the
				// key and secret in the extras are not sent to other apps.
				intent.setPackage(mcontext.getPackageName());
				mcontext.sendBroadcast(intent);
			}
		}
	}
}
