/*
 * Shows a log-in form above a list of public-timeline statuses and, on a successful log-in, stores
 * the account and moves on to LoginActivity. On create, a worker thread fetches the public
 * timeline with a request signed by the app key only, then hands the list to handler5, which fills
 * the adapter. Clicking log-in starts a second worker that runs saveuser: it gets the xAuth token,
 * the user's profile and avatar, writes them to the database and the "keys" preferences, and
 * reports to handler6. Both handlers are created on the main thread, so their handleMessage runs
 * there and may touch the views.
 */
package lmm.com.myweibojihe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lmm.com.adapter.AsyncImageLoader;
import lmm.com.adapter.publicWeiboAdapter;
import lmm.com.data.Appkey;
import lmm.com.data.DataHelper;
import lmm.com.data.PictureGeShi;
import lmm.com.data.UserInfo;
import lmm.com.data.WeiBoInfo;
import lmm.com.data.myInfo;
import lmm.com.oauth.GetUserInfo;
import lmm.com.oauth.GetWeibo;
import lmm.com.oauth.OAuth;

import org.apache.http.message.BasicNameValuePair;

/**
 * Adds an account: log-in with name and password, over the public timeline.
 */
public class MyWeiboActivity extends Activity {
	private EditText etUserName;
	private EditText etUserPassd;
	private Button btnlogin;
	private Button btnclose;
	private ProgressBar login_progress;
	private ProgressBar waitting1;
	private ListView public_list;
	private publicWeiboAdapter wbadapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		etUserName=(EditText)findViewById(R.id.etUserName);
		etUserPassd=(EditText)findViewById(R.id.etUserPassd);
		btnlogin=(Button)findViewById(R.id.btnlogin);
		btnclose=(Button)findViewById(R.id.btnclose);
		login_progress=(ProgressBar)findViewById(R.id.login_progress);
		waitting1=(ProgressBar)findViewById(R.id.waitting1);
		public_list=(ListView)findViewById(R.id.public_list);
		btnlogin.setOnClickListener(listerner);
		btnclose.setOnClickListener(listerner);
		wbadapter=new publicWeiboAdapter(this);
		public_list.setAdapter(wbadapter);
		loadlist();
	}

	private View.OnClickListener listerner=new View.OnClickListener(){

		public void onClick(View v) {
			switch(v.getId()){
			case R.id.btnlogin:
				String name=etUserName.getText().toString();
				String passd=etUserPassd.getText().toString();
				// Empty fields are stopped here, so no request is sent and the progress bar stays
				// hidden.
				if(name.length()==0||passd.length()==0){
					Toast.makeText(MyWeiboActivity.this, "帐号和密码不能为空", Toast.LENGTH_SHORT).show();
				}else{
					login_progress.setVisibility(View.VISIBLE);
					login(name, passd);
				}
				break;
			case R.id.btnclose:
				finish();
				break;
			}
		}
	};

	//获取默认key
	private OAuth getoauth(){
		// Uses the key pair stored in the "appkeys" preferences, or the built-in defaults when it
		// is absent, and builds a new OAuth on each call.
		Appkey appkey=new Appkey();
		SharedPreferences appkeys=getSharedPreferences("appkeys", Context.MODE_PRIVATE);
		appkey.setKey(appkeys.getString("key", "YOUR_APP_KEY"));
		appkey.setKeySecret(appkeys.getString("keysecret", "YOUR_APP_SECRET"));
		return new OAuth(appkey);
	}

	//公共微博
	final Handler handler5 = new Handler(){
		public void handleMessage(Message msg){
			// arg1 is 0 only when obj carries a non-empty list; 1 covers an empty list, a null
			// list and a failed request.
			if(msg.arg1==0){
				wbadapter.setwbInfos((List<WeiBoInfo>)msg.obj);
				wbadapter.notifyDataSetChanged();
			}else{
				Toast.makeText(MyWeiboActivity.this, "无数据", Toast.LENGTH_SHORT).show();
			}
			// Runs in both branches, so the wait indicator never stays visible.
			waitting1.setVisibility(View.GONE);
		}
	};

	private void loadlist(){
		new Thread(){
			public void run(){
				Message msg=handler5.obtainMessage();
				List parms=new ArrayList<BasicNameValuePair>();
				parms.add(new BasicNameValuePair("source", "YOUR_APP_KEY"));
				List<WeiBoInfo> wbs=null;
				try {
					// Any exception leaves wbs null, which takes the same "no data" path as an
					// empty list.
					wbs=new GetWeibo().getMyandFriendweibo(getoauth().SignRequest(null, null, "http://api.t.sina.com.cn/statuses/public_timeline.json", parms));
				} catch (Exception e) {
				}
				if(wbs==null||wbs.size()==0){
					msg.arg1=1;
				}else{
					msg.arg1=0;
					msg.obj=wbs;
				}
				handler5.sendMessage(msg);
			}
		}.start();
	}

	//登录: 成功则进入主界面
	final Handler handler6 = new Handler(){
		public void handleMessage(Message msg){
			// Hidden before branching, so it disappears on success and on failure alike.
			login_progress.setVisibility(View.GONE);
			if(msg.arg1==0){
				Intent intent=new Intent();
				intent.setClass(MyWeiboActivity.this, LoginActivity.class);
				startActivity(intent);
				// Finishing removes the form from the back stack, so Back from the next screen
				// does not return to it.
				finish();
			}else{
				Toast.makeText(MyWeiboActivity.this, "登录失败,请检查帐号和密码", Toast.LENGTH_SHORT).show();
			}
		}
	};

	private void login(final String name, final String passd){
		new Thread(){
			public void run(){
				Message msg=handler6.obtainMessage();
				// saveuser does network and database work, so it runs here off the main thread;
				// its boolean travels as arg1, with 0 meaning success.
				msg.arg1=saveuser(name, passd)?0:1;
				handler6.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Returns false at the first failed step, before anything is stored; only a failed avatar
	 * download still lets the account be saved.
	 */
	private boolean saveuser(String name, String passd){
		OAuth oa=getoauth();
		UserInfo user=oa.GetAccessToken(name, passd);
		if(user==null){
			return false;
		}
		List parms=new ArrayList<BasicNameValuePair>();
		parms.add(new BasicNameValuePair("source", "YOUR_APP_KEY"));
		parms.add(new BasicNameValuePair("user_id", user.getUserId()));
		// Signed with the new user's own token pair, asking for the profile of the id the token
		// call returned.
		myInfo info=new GetUserInfo().getInfo(oa.SignRequest(user.getToken(), user.getTokenSecret(), "http://api.t.sina.com.cn/users/show.json", parms));
		if(info==null){
			return false;
		}
		//头像存入数据库
		Drawable icon=AsyncImageLoader.loadImageFromUrl(info.getProfile_image_url());
		// A missing avatar leaves the icon unset, and the user is saved without it.
		if(icon!=null){
			PictureGeShi zhuan=new PictureGeShi();
			user.setUserIcon(zhuan.Bitmap2Bytes(zhuan.drawableToBitmap(icon)));
		}
		DataHelper dbh=new DataHelper(this);
		dbh.SaveUserInfo(user);
		dbh.Close();
		// Records the account that is now current, and commit writes synchronously, which this
		// worker thread allows.
		SharedPreferences.Editor editor=getSharedPreferences("keys", Context.MODE_PRIVATE).edit();
		editor.putString("id", user.getUserId());
		editor.putString("token", user.getToken());
		editor.putString("tokensecret", user.getTokenSecret());
		editor.putString("loginName", user.getLoginName());
		editor.commit();
		return true;
	}
}
