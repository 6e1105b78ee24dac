/*
 * Shows the public_timeline feed on a list screen with a fixed title. onCreate reads a has-data
 * flag from the Intent, applies the stored theme, and attaches a footer and the adapter. loadlist
 * calls getallwbInfo on a worker thread, which sends a signed request and parses the reply.
 * handler5 then receives the result on the UI thread, appends it to list and drops the footer,
 * because this feed has no further pages.
 */
package lmm.com.myweibojihe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lmm.com.adapter.WeiboFrinedsAdapter;
import lmm.com.data.Appkey;
import lmm.com.data.myInfo;
import lmm.com.oauth.GetWeiboSeesee;
import lmm.com.oauth.OAuth;

import org.apache.http.HttpResponse;
import org.apache.http.message.BasicNameValuePair;

public class weiboForSeeseeActivity extends Activity{

	private ImageView ivgotoback;
	private Button btnpinlunweibo;
	private TextView tvtitleweibo;
	private WeiboFrinedsAdapter wbadapter;
	private LinearLayout footView;
	private ListView weiboforfriends_list;
	private List<myInfo> list;
	private ProgressBar shuaxin_progress;
	private RelativeLayout lytop;
	private LinearLayout lymain;
	private String userid=null;
	
	/**
	 * From the "data" extra; when false, no request is made and the screen only shows a no-data
	 * toast.
	 */
	private boolean hasdata=false;

	public static weiboForSeeseeActivity instance=null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.weiboforuserinfomain);
		
		// Cleared to "-1" so the footer's check against "0" does not stop the first load.
		myInfo.friendscursor="-1";
		
		instance=this;
		
		Intent i=getIntent();
		Bundle b=i.getExtras();
		// The Intent must carry extras, since getExtras returns null otherwise.
		hasdata=b.getBoolean("data");

		weiboforfriends_list=(ListView)findViewById(R.id.weibonforuser_list);

		shuaxin_progress=(ProgressBar)findViewById(R.id.shuaxin_progress);
		
		tvtitleweibo=(TextView)findViewById(R.id.tvtitleweibo);
		// The title is fixed here because this screen has no category.
		tvtitleweibo.setText("随便看看");
		
		lymain=(LinearLayout)findViewById(R.id.lymain);
		lytop=(RelativeLayout)findViewById(R.id.lytop);

		//更换主题
		SharedPreferences sp=getSharedPreferences("setting", MODE_PRIVATE);
		String zhuti=sp.getString("zhuti", "1");
		if(zhuti.equals("1")){
			showselectzhuti(1);
		}else if(zhuti.equals("2")){
			showselectzhuti(2);
		}else if(zhuti.equals("3")){
			showselectzhuti(3);
		}else{
			showselectzhuti(4);
		}
		
		
		ivgotoback=(ImageView)findViewById(R.id.ivgotoback);
		ivgotoback.setOnClickListener(listerner);
		
		list= new ArrayList<myInfo>();

		footView = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.listfoot, null);

		footView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A visible progress bar marks a load in flight, so repeated taps cannot start
				// overlapping threads.
				if (shuaxin_progress.getVisibility() == View.VISIBLE) return;// 上一次的加载还没结束
				if(myInfo.friendscursor.equals("0")){
					shuaxin_progress.setVisibility(View.GONE);
					weiboforfriends_list.removeFooterView(footView);
					Toast.makeText(weiboForSeeseeActivity.this, "无数据", Toast.LENGTH_SHORT).show();
				}else{
					shuaxin_progress.setVisibility(View.VISIBLE);
					loadlist();
				}
			}
		});

		wbadapter=new WeiboFrinedsAdapter(weiboForSeeseeActivity.this);

		// addFooterView comes before setAdapter, since older Android versions refuse a footer once
		// an adapter is attached.
		weiboforfriends_list.addFooterView(footView);
		weiboforfriends_list.setAdapter(wbadapter);

		if(hasdata){
			loadlist();
		}else{
			weiboforfriends_list.removeFooterView(footView);
			Toast.makeText(weiboForSeeseeActivity.this, "无数据,赶紧去加朋友关注吧", Toast.LENGTH_SHORT).show();
			shuaxin_progress.setVisibility(View.GONE);
		}

	}
	
	
	private View.OnClickListener listerner= new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			
			Intent i;
			switch (view.getId()) {
			case R.id.ivgotoback:				
				finish();
				break;
			default:
				break;
			}
		}
	};
	
	//主题选择
	private void showselectzhuti(int theme) {
		if(theme==4){
			lytop.setBackgroundResource(R.drawable.ldoublem_top);
			lymain.setBackgroundColor(Color.rgb(240, 248, 255));
		}else if(theme==2){
			lytop.setBackgroundColor(Color.rgb(51, 51, 51));
			lymain.setBackgroundColor(Color.rgb(100, 100, 100));
		}else if(theme==3){

		}else{
			lytop.setBackgroundDrawable(null);
			lymain.setBackgroundResource(R.drawable.ldoublemcaisebg);
		}
	}

	/**
	 * Handles replies on the main thread that built it. arg1 0 carries a non-empty list in obj, 1
	 * means nothing was parsed, and 2 means the request failed.
	 */
	final Handler handler5 = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.arg1 == 0) {
				List<myInfo> listadd=(List<myInfo>) msg.obj;
				list=addlist(list, listadd);
				
				//public_timeline 不分页, 没有下一页
				weiboforfriends_list.removeFooterView(footView);
				wbadapter.setwbInfos(list);
				wbadapter.notifyDataSetChanged();
				shuaxin_progress.setVisibility(View.GONE);
			} else {
				shuaxin_progress.setVisibility(View.GONE);
				weiboforfriends_list.removeFooterView(footView);
				// arg1 2 shows a network-timeout toast and arg1 1 shows a no-data toast; the
				// footer is removed either way.
				Toast.makeText(weiboForSeeseeActivity.this, msg.arg1 == 2 ? "联网超时，请重试" : "无数据", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * Network access is not allowed on the main thread, so the fetch runs in a fresh thread and
	 * reports through handler5.
	 */
	private void loadlist() {
		new Thread() {
			public void run() {
				Message msg = handler5.obtainMessage();
				List<myInfo> listadd = getallwbInfo();
				if (listadd != null && listadd.size() != 0) {
					msg.arg1 = 0;
					msg.obj = listadd;
				} else {
					// A null result means the request failed (arg1 2), while an empty list means
					// no data (arg1 1).
					msg.arg1 = listadd == null ? 2 : 1;// null: 请求失败
				}
				handler5.sendMessage(msg);
			}
		}.start();
	}
	
	/**
	 * Builds OAuth credentials from the "keys" and "appkeys" preferences, falling back to
	 * defaults, signs a public_timeline request and parses it with GetWeiboSeesee.
	 */
	private List<myInfo> getallwbInfo(){
		List<myInfo> wbinfo=null;

		//获取存储的key
		SharedPreferences sfkeys= getSharedPreferences("keys", Context.MODE_PRIVATE);
		String token=sfkeys.getString("token", "error");
		String tokensecret=sfkeys.getString("tokensecret", "error");
		
		String urlweibo="http://api.t.sina.com.cn/statuses/public_timeline.json";
		
		List parms=new ArrayList<BasicNameValuePair>();
	    // Only the source parameter is sent; no paging parameters are passed.
	    parms.add(new BasicNameValuePair("source", "YOUR_APP_KEY"));

		//获取默认key
		Appkey appkey=new Appkey();
		SharedPreferences appkeys=getSharedPreferences("appkeys", Context.MODE_PRIVATE);
		String key=appkeys.getString("key", "YOUR_APP_KEY");
		String keysecret=appkeys.getString("keysecret", "YOUR_APP_SECRET");
		appkey.setKey(key);
		appkey.setKeySecret(keysecret);
		OAuth oa=new OAuth(appkey);
		HttpResponse response= oa.SignRequest(token, tokensecret, urlweibo, parms);
	    // An exception while reading the status line returns null, which the caller reports as a
	    // failed request.
	    try {
	    	System.out.println("aaaaaaaaaaaaaaaaa随便看看"+response.getStatusLine().getStatusCode());
		} catch (Exception e) {
			return wbinfo;
		}
		GetWeiboSeesee getwb=new GetWeiboSeesee();
		wbinfo=getwb.getFriend(response);//获取微博信息
		
		return wbinfo;
	}
	
	/**
	 * Appends addlist's items to oldlist in order and returns the same oldlist object.
	 */
	private List<myInfo> addlist(List<myInfo> oldlist,List<myInfo> addlist){
		for (int i = 0; i < addlist.size(); i++) {
			oldlist.add(addlist.get(i));
		}
		return oldlist;
	}
}
