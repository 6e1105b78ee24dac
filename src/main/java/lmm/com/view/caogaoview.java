/*
 * Shows one saved draft as a list row and opens it for editing on tap. UpdateView fills the title,
 * time and highlighted text and, when the draft has repost text, reveals the repost section; a
 * repost picture is decoded on a worker thread in getpic and posted back through handler5. Tapping
 * the picture opens ShowPicFromcaogao with its bytes and id, and tapping elsewhere on the row
 * opens DoSelectedfromcaogaoActivity with the draft's fields. Both click handlers read
 * caogaotailinfo, so UpdateView must have been called first.
 */
package lmm.com.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lmm.com.adapter.AsyncImageLoader;
import lmm.com.data.CaoGao;
import lmm.com.data.PictureGeShi;
import lmm.com.myweibojihe.DoSelectedfromcaogaoActivity;
import lmm.com.myweibojihe.R;
import lmm.com.myweibojihe.ShowPicFromcaogao;

public class caogaoview extends LinearLayout {

	private CaoGao caogaotailinfo = null;

	private Drawable dable = null;
	private RelativeLayout lyselect = null;
	private ImageView zfpic;

	private Context mcontext;
	private AsyncImageLoader asyload;

	private TextView title;
	private TextView time;
	private TextView text;
	private TextView zftext;
	private LinearLayout lyzhuanfa;

	private byte[] photo;
	private Drawable drawable1;

	/**
	 * Views may only be changed on the thread that owns them. The worker thread in getpic decodes
	 * the bytes and hands the Bitmap here, with the id of the draft it was decoded for in arg1; a
	 * result for a draft this row no longer shows is dropped.
	 */
	final Handler handler5 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// 处理图片
			Bitmap mp = (Bitmap) msg.obj;
			if (msg.arg1 == caogaotailinfo.getId()) {
				zfpic.setImageBitmap(mp);
			}

		}
	};

	public caogaoview(Context context, AsyncImageLoader asyload) {
		super(context);
		this.mcontext = context;
		this.asyload = asyload;
		intialize();
	}

	private void intialize() {
		RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(
				mcontext).inflate(R.layout.caogao, null);
		// The whole inflated layout is the row's tap target; zfpic gets its own listener below, so
		// a tap on the picture opens the viewer instead of the draft.
		lyselect = relativeLayout;
		lyselect.setOnClickListener(new ClikeList());
		zfpic = (ImageView) relativeLayout.findViewById(R.id.zfpic);
		title = (TextView) relativeLayout.findViewById(R.id.title);
		time = (TextView) relativeLayout.findViewById(R.id.time);
		text = (TextView) relativeLayout.findViewById(R.id.text);
		zftext = (TextView) relativeLayout.findViewById(R.id.zftext);
		lyzhuanfa = (LinearLayout) relativeLayout
				.findViewById(R.id.lyzhuanfa);
		zfpic.setOnClickListener(listener);
		addView(relativeLayout);
	}

	/**
	 * A null title, text or time is skipped, so that field keeps whatever the view showed before.
	 */
	public void UpdateView(CaoGao caogao) {

		this.caogaotailinfo = caogao;
		if (caogao.getTitle() != null) {
			title.setText(caogao.getTitle());
		}
		if (caogao.getText() != null) {
			text.setText(TextUtil.fomatString(caogao.getText()));
		}
		if (caogao.getTime() != null) {
			time.setText(caogao.getTime());
		}

		// Without repost text the whole repost section hides, picture included, even if the draft
		// holds picture bytes.
		if (caogao.getZftext() != null) {
			lyzhuanfa.setVisibility(View.VISIBLE);
			zftext.setText(TextUtil.fomatString(caogao.getZftext()));
			if (caogao.getZfpic() != null) {
				zfpic.setVisibility(View.VISIBLE);
				getpic(caogao.getZfpic());
			} else {
				zfpic.setVisibility(View.GONE);
			}
		} else {
			lyzhuanfa.setVisibility(View.GONE);
		}
	}

	private void getpic(final byte[] pic) {
		// The id is captured now so the handler can tell whether the row still shows this draft
		// when the bitmap arrives; a row rebound from draft 3 to draft 5 ignores a bitmap tagged
		// 3.
		final int id = caogaotailinfo.getId();
		Thread thread = new Thread() {
			@Override
			public void run() {
				PictureGeShi zhuan = new PictureGeShi();
				Bitmap mp = zhuan.Bytes2Bimap(pic);
				Message message = handler5.obtainMessage();
				message.obj = mp;
				message.arg1 = id;
				handler5.sendMessage(message);
			}
		};
		thread.start();
	}

	/**
	 * Picture tap: the raw bytes and the repost id go to the viewer activity.
	 */
	private OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(mcontext, ShowPicFromcaogao.class);
			intent.putExtra("pic", caogaotailinfo.getZfpic());
			intent.putExtra("picname", caogaotailinfo.getZfid());
			mcontext.startActivity(intent);
		}

	};

	class ClikeList implements OnClickListener {

		@Override
		public void onClick(View v) {
			// caogaotailinfo is null until UpdateView runs. The activity receives both texts, both ids
			// and the reposted picture.
			Intent intent = new Intent();
			intent.setClass(mcontext, DoSelectedfromcaogaoActivity.class);
			intent.putExtra("txt", caogaotailinfo.getText());
			intent.putExtra("zftxt", caogaotailinfo.getZftext());
			intent.putExtra("zfpic", caogaotailinfo.getZfpic());
			intent.putExtra("zfid", caogaotailinfo.getZfid());
			intent.putExtra("caogaoid", caogaotailinfo.getId());
			mcontext.startActivity(intent);
		}
	}

}
