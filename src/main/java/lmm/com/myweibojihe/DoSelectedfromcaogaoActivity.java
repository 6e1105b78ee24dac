/*
 * Offers send or delete for one draft whose fields arrive as intent extras. Sending reopens the
 * draft in one of two compose screens, chosen by whether zfid is set, and passes caogaoid so that
 * screen knows which draft it came from. Deleting removes the row, then broadcasts so the draft
 * list reloads. Every click finishes the menu.
 */
package lmm.com.myweibojihe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import lmm.com.data.DataHelper;

//对一条草稿的操作: 编辑发送、删除
public class DoSelectedfromcaogaoActivity extends Activity {
	private String txt, zftxt, zfid;
	private byte[] zfpic;
	private int caogaoid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.doselectedfromcaogao);
		Bundle bundle = getIntent().getExtras();
		txt = bundle.getString("txt");
		zftxt = bundle.getString("zftxt");
		// getByteArray yields null when the draft carries no repost picture.
		zfpic = bundle.getByteArray("zfpic");
		zfid = bundle.getString("zfid");
		caogaoid = bundle.getInt("caogaoid");
		findViewById(R.id.btnsend).setOnClickListener(listener);
		findViewById(R.id.btndel).setOnClickListener(listener);
		findViewById(R.id.btncancel).setOnClickListener(listener);
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnsend:// 编辑发送, 转发的草稿由转发页面发送
				Intent intent = new Intent();
				intent.putExtra("weiboneirong", txt);
				intent.putExtra("caogaoid", caogaoid);
				// A non-null zfid marks a repost draft, so its repost text and picture go to the
				// repost screen. A plain draft only needs its own text.
				if (zfid != null) {
					intent.putExtra("weiboid", zfid);
					intent.putExtra("zftxt", zftxt);
					intent.putExtra("zfpic", zfpic);
					intent.setClass(DoSelectedfromcaogaoActivity.this, ZhuanSendWeiboFromcaogaoActivity.class);
				} else {
					intent.setClass(DoSelectedfromcaogaoActivity.this, SendWeiboFromcaogaoActivity.class);
				}
				startActivity(intent);
				break;
			case R.id.btndel:// 删除草稿, 草稿箱收到广播后重新加载
				// The database is opened and closed around this single delete, as DataHelper
				// requires.
				DataHelper dbh = new DataHelper(DoSelectedfromcaogaoActivity.this);
				dbh.Delcaogao(caogaoid);
				dbh.Close();
				// The broadcast goes out only after the delete has run, so the receiver reloads a
				// list without the removed draft.
				sendBroadcast(new Intent("lmm.com.action.broadcast2"));
				break;
			}
			finish();
		}
	};
}
