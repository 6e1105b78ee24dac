/*
 * Shows a four-button menu for one comment, taking the status id, comment id and commenter id from
 * the launching intent. Each button starts one screen with the extras that screen needs. Every
 * click, cancel included, then finishes this menu, so it does not stay on the back stack.
 */
package lmm.com.myweibojihe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

//对一条评论的操作: 回复、查看微博评论、查看评论者
public class DoSelectedActivity extends Activity {
	private String weiboid, cid, uid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.doselected);
		// getExtras() returns null when the intent carries no extras, so the caller must pass
		// weiboid, cid and uid.
		Bundle bundle = getIntent().getExtras();
		weiboid = bundle.getString("weiboid");
		cid = bundle.getString("cid");
		uid = bundle.getString("uid");
		findViewById(R.id.btnhuifu).setOnClickListener(listener);
		findViewById(R.id.btnpinglun).setOnClickListener(listener);
		findViewById(R.id.btnuser).setOnClickListener(listener);
		findViewById(R.id.btncancel).setOnClickListener(listener);
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.btnhuifu:// 回复评论
				intent.putExtra("cid", cid);
				intent.putExtra("weiboid", weiboid);
				intent.setClass(DoSelectedActivity.this, PinglunWeibohuifuActivity.class);
				startActivity(intent);
				break;
			case R.id.btnpinglun:// 这条微博的评论
				intent.putExtra("weiboid", weiboid);
				// data is the same has-content flag that LoginActivity.showlist derives from a
				// count; here it is always true.
				intent.putExtra("data", true);
				intent.setClass(DoSelectedActivity.this, weiboPinglunActivity.class);
				startActivity(intent);
				break;
			case R.id.btnuser:// 评论者资料, 按id加载
				intent.putExtra("userId", uid);
				intent.putExtra("from", "doselected");
				intent.setClass(DoSelectedActivity.this, WeiBoZiliaolInfo.class);
				startActivity(intent);
				break;
			}
			// This runs after every branch, including btncancel, which has no case of its own and
			// only closes the menu.
			finish();
		}
	};
}
