/*
 * Read-only list row for a post seen without logging in. UpdateView fills the user name, time,
 * highlighted text, source and, for reposts, an "@name:text" section. When the post has an image,
 * gethaspic posts a message from a worker thread and handler5 then sets the picture indicator on
 * the UI thread. Tapping the row only shows a toast asking the user to log in.
 */
package lmm.com.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import lmm.com.adapter.AsyncImageLoader;
import lmm.com.data.WeiBoInfo;
import lmm.com.data.Zitiyanse;
import lmm.com.myweibojihe.R;

public class publicweiboview extends LinearLayout {

	private Drawable drawable1;
	private LinearLayout lyiselect;
	private LinearLayout lyzhuanfawebo;
	private TextView username;
	private TextView weibotext;
	private TextView weibofrom;
	private TextView weibotime;
	private TextView zhuanfawbtext;
	private byte[] photo;
	private WeiBoInfo weibodetailinfo = null;
	private ImageView haspic;
	private ImageView userphone;
	private Drawable dable = null;
	private RelativeLayout lyselect = null;
	private ImageView weibopic;

	private Context mcontext;
	private AsyncImageLoader asyload;
	/**
	 * msg contents are ignored. A message sets the picture indicator on the UI thread, unless the
	 * row was rebound meanwhile to an item without an image.
	 */
	final Handler handler5 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// 处理图片
			if (weibodetailinfo != null && weibodetailinfo.getHaveImage()) {
				haspic.setImageResource(R.drawable.pic);
			}

		}
	};

	public publicweiboview(Context context, AsyncImageLoader asyload) {
		super(context);
		this.mcontext = context;
		this.asyload = asyload;
		intialize();
	}

	private void intialize() {
		RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(
				mcontext).inflate(R.layout.weibo, null);
		lyselect = relativeLayout;
		haspic = (ImageView) relativeLayout.findViewById(R.id.wbimage);
		username = (TextView) relativeLayout.findViewById(R.id.wbuser);
		weibotime = (TextView) relativeLayout.findViewById(R.id.wbtime);
		weibotext = (TextView) relativeLayout.findViewById(R.id.wbtext);
		weibofrom = (TextView) relativeLayout.findViewById(R.id.wbtextfrom);
		lyzhuanfawebo = (LinearLayout) relativeLayout
				.findViewById(R.id.lyzhuanfaweibo);
		zhuanfawbtext = (TextView) relativeLayout
				.findViewById(R.id.zhuanfawbtext);
		lyiselect = (LinearLayout) relativeLayout.findViewById(R.id.lyiselect);
		weibopic = (ImageView) relativeLayout.findViewById(R.id.weibopic);
		// The large picture view stays hidden; nothing in this class shows it again.
		weibopic.setVisibility(View.GONE);
		lyiselect.setOnClickListener(new ClikeList());
		addView(relativeLayout);
	}

	/**
	 * A null wbinfo is stored but changes no view, so the previous item's content stays on screen.
	 */
	public void UpdateView(WeiBoInfo wbinfo) {

		this.weibodetailinfo = wbinfo;

		if (wbinfo != null) {
			wbinfo.getUserIcon();
			// Clearing the indicator for posts without an image keeps one from an earlier binding
			// of this view from lingering.
			if (wbinfo.getHaveImage()) {
				gethaspic();
			} else {
				haspic.setImageDrawable(null);
			}

			// A null name, time, text or source is skipped and leaves the earlier value in place.
			if (wbinfo.getUserName() != null) {
				username.setText((wbinfo.getUserName()));
			}

			if (wbinfo.getTime() != null) {
				weibotime.setText(wbinfo.getTime());
			}

			if (wbinfo.getText() != null) {
				Zitiyanse zi = new Zitiyanse();
				weibotext.setText(TextUtil.fomatString(wbinfo
						.getText()));
			}

			if (wbinfo.getSource() != null) {
				weibofrom.setText(wbinfo.getSource());
			}

			// Example: name "alice" and text "hi #x#" become "@alice:hi #x#", where fomatString
			// colors "@alice" (stopped by the colon) and "#x#".
			if (wbinfo.getZhuanfatext() != null) {
				lyzhuanfawebo.setVisibility(View.VISIBLE);
				zhuanfawbtext
						.setText(TextUtil.fomatString("@"
								+ wbinfo.getZhuanfaName()
								+ ":"
								+ wbinfo.getZhuanfatext()));

			} else {
				lyzhuanfawebo.setVisibility(View.GONE);
				// The hidden section's text is cleared as well, so stale repost text never
				// reappears.
				zhuanfawbtext.setText("");
			}
		}
	}

	private void gethaspic() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				// The handler reads nothing from the message; only its arrival matters.
				Message message = handler5.obtainMessage();
				message.arg1 = 1;
				handler5.sendMessage(message);
			}
		};
		thread.start();
	}

	class ClikeList implements OnClickListener {

		@Override
		public void onClick(View v) {
			Toast.makeText(mcontext, "登入后精彩更多", Toast.LENGTH_SHORT).show();
		}
	}

}
