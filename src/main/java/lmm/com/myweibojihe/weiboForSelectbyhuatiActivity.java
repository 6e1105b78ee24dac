/*
 * Shows the posts filed under one trend name, taken from the launching Intent, as a list that
 * grows one page at a time. onCreate applies the colour theme saved in preferences and attaches a
 * tappable footer. It starts the first load only when the "data" extra is true. Each load runs on
 * a new thread: getallremenwbInfo signs a request with the stored tokens and the current page, and
 * loadlist wraps the parsed result in a Message for handler5. handler5 runs on the main thread,
 * appends new items to list, refreshes the adapter and drops the footer once a page comes back
 * short or empty.
 */
package lmm.com.myweibojihe;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

import lmm.com.adapter.UserWeiboAdapter;
import lmm.com.data.Appkey;
import lmm.com.data.WeiBoInfo;
import lmm.com.oauth.GetWeibo;
import lmm.com.oauth.OAuth;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class weiboForSelectbyhuatiActivity extends Activity {
	private LinearLayout lymain;
	private RelativeLayout lytop;
	/**
	 * Points at the most recently created instance; onDestroy clears it only while it still points
	 * at the one being destroyed.
	 */
	public static weiboForSelectbyhuatiActivity instance=null;
	private UserWeiboAdapter wbadapter;
	private String userid=null;
	private String trend_name;
	private ImageView ivgotoback;
	private Button btnpinlunweibo;
	private TextView tvtitleweibo;
	private ListView weibonforuser_list;
	private boolean hasdata=false;//判断是否有数据
	private List<WeiBoInfo> list;//微博列表
	private LinearLayout footView;
	/**
	 * Last page number requested; it starts at 0 and is raised before every load, so the first
	 * request asks for page 1, the first footer tap for page 2, and so on.
	 */
	private int page=0;
	private ProgressBar shuaxin_progress;
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.weiboforuserinfomain);
		
		instance = this;
		
		Intent intent=getIntent();
		Bundle data=intent.getExtras();
		// The caller must supply extras: "data" decides whether a first load is made, and
		// trend_name is what the request asks about.
		hasdata=data.getBoolean("data");
		trend_name=data.getString("trend_name");
		weibonforuser_list = (ListView) findViewById(R.id.weibonforuser_list);
		shuaxin_progress= (ProgressBar) findViewById(R.id.shuaxin_progress);
		tvtitleweibo=(TextView) findViewById(R.id.tvtitleweibo);
		tvtitleweibo.setText("热门话题微博");
		lymain=(LinearLayout)findViewById(R.id.lymain);
		lytop=(RelativeLayout)findViewById(R.id.lytop);
		
		SharedPreferences preferences=getSharedPreferences("setting", MODE_PRIVATE);
		// Stored codes "1", "2" and "3" pick themes 1 to 3, and any other value, such as "7",
		// falls through to theme 4; with nothing stored the default "1" applies.
		String selectzhuti=preferences.getString("zhuti", "1");	
		if (selectzhuti.equals("1")) {
			showselectzhuti(1);
		} else {
			if (selectzhuti.equals("2")) {
				showselectzhuti(2);
			} else {
				if (selectzhuti.equals("3")) {
					showselectzhuti(3);
				} else {
					showselectzhuti(4);
				}
			}
		}
		ivgotoback = (ImageView) findViewById(R.id.ivgotoback);
		ivgotoback.setOnClickListener(listerner);
		

		list = new ArrayList<WeiBoInfo>();
		// The footer serves as the load-more button; it is inflated without a parent so it can be
		// added to and later removed from the list.
		footView = (LinearLayout) LayoutInflater.from(weiboForSelectbyhuatiActivity.this).inflate(R.layout.listfoot, null);
		footView.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The progress bar doubles as a busy flag, so a tap during a running load neither
				// raises page nor starts a second thread.
				if (shuaxin_progress.getVisibility() == View.VISIBLE) return;// 上一次的加载还没结束
				shuaxin_progress.setVisibility(View.VISIBLE);
				page++;
				loadlist();
			}
		});
	
		
		wbadapter = new UserWeiboAdapter(weiboForSelectbyhuatiActivity.this);
		// addFooterView comes before setAdapter, the order ListView needs on older Android
		// releases for a footer to appear.
		weibonforuser_list.addFooterView(footView);
		weibonforuser_list.setAdapter(wbadapter);
		if (hasdata) {
			page++;
			loadlist();
		} else {
			// With no first load there is nothing to page through, so the footer goes and the
			// spinner is hidden at once.
			weibonforuser_list.removeFooterView(footView);
			Toast.makeText(weiboForSelectbyhuatiActivity.this, "无数据", Toast.LENGTH_SHORT).show();
			shuaxin_progress.setVisibility(View.GONE);
		}

			
	}
	@Override
	protected void onDestroy() {
		if (instance == this) instance = null;
		super.onDestroy();
	}
	/**
	 * Theme 4 puts an image on the top bar over a pale main area, theme 2 a dark grey bar over mid
	 * grey, theme 3 keeps the layout's own backgrounds, and any other value, 1 in practice, clears
	 * the top bar and puts an image behind the main area.
	 */
	private void showselectzhuti(int selectzhuti){
		if (selectzhuti == 4) {
			lytop.setBackgroundResource(R.drawable.ldoublem_top);
			lymain.setBackgroundColor(Color.rgb(240, 248, 255));
		}else {
			if (selectzhuti == 2) {
				lytop.setBackgroundColor(Color.rgb(51, 51, 51));
				lymain.setBackgroundColor(Color.rgb(100, 100, 100));
			} else {
				if (selectzhuti == 3) {
					//主题3保持默认背景
				} else {
					lytop.setBackgroundDrawable(null);
					lymain.setBackgroundResource(R.drawable.ldoublemcaisebg);;
				}
			}
		}
	}
	//加载话题微博列表
		private void loadlist(){
			Thread loadThread=new Thread()
			{
				public void run()
				{
					// The message comes from handler5, so sending it makes handleMessage run on
					// the main thread, where the views may be touched.
					Message msg = handler5.obtainMessage();
					List<WeiBoInfo> wbs=getallremenwbInfo();
					// arg1 0 with the rows in obj means at least one item came back; a null result
					// and an empty one both become arg1 1.
					if (wbs != null && wbs.size() != 0) {
				    	/*
				    	 * 更新数据
				    	 */
				    	msg.arg1=0;
				    	msg.obj=wbs;
				    	
				    	
					} else {
						msg.arg1=1;
					}
					handler5.sendMessage( msg );
				}
			};
			loadThread.start();
		}
	/*
	 * 获取热门话题微博信息
	 */
	private List<WeiBoInfo> getallremenwbInfo(){
		HttpResponse response=null;
		List<WeiBoInfo> wbinfo=null;
		SharedPreferences keys = getSharedPreferences("keys", MODE_PRIVATE);
		// Token and secret default to "error" when none are stored, and those values are then
		// passed to the signer as they are.
		String Token= keys.getString("token", "error");
		String TokenSecret= keys.getString("tokensecret", "error");
		
			String url="http://api.t.sina.com.cn/trends/statuses.json";
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("source","YOUR_APP_KEY"));
			parameters.add(new BasicNameValuePair("trend_name", trend_name));
			// page is read from the field here, on the worker thread, after the caller has already
			// raised it.
			parameters.add(new BasicNameValuePair("page",String.valueOf(page)));
			
			Appkey appkey = new Appkey();
			SharedPreferences appkeypreferences = getSharedPreferences("appkeys",MODE_PRIVATE);
			// The key pair used for signing comes from the appkeys preferences, while the source
			// parameter above is a fixed string.
			String appkey_value = appkeypreferences.getString("key", "YOUR_APP_KEY");
			String appkey_value_secret = appkeypreferences.getString("keysecret","YOUR_APP_SECRET");

			appkey.setKey(appkey_value);
			appkey.setKeySecret(appkey_value_secret);
			
			OAuth oauth = new OAuth(appkey);
			
			response = oauth.SignRequest(Token, TokenSecret, url,
					parameters);
			// The status code is only logged, and any response is handed to the parser whatever
			// its code; if response is null, reading it throws and null is returned, which
			// loadlist reports as no data.
			try {
				int resultcode = response.getStatusLine().getStatusCode();
				System.out.println("aaaaaaaaaaaaaaaaa热门话题微博"+resultcode);
			} catch (Exception e) {
				return wbinfo;
			}
			GetWeibo getwb=new GetWeibo();
			wbinfo=getwb.getMyandFriendweibo(response);
		return wbinfo;
	}
	
	/**
	 * Only the back arrow uses this listener, and a click there finishes the activity.
	 */
	private OnClickListener listerner = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent gotoIntent = new Intent();
			switch (v.getId()) {
			case R.id.ivgotoback:
				weiboForSelectbyhuatiActivity.this.finish();
				break;
			}
		}
	};
	//处理加载结果
	final Handler handler5 = new Handler() {
		public void handleMessage(Message msg) {
			// On arg1 0 the rows are appended to the same list object, so the adapter is given
			// that list again and then notified.
			if (msg.arg1==0) {
				/*
				 * 有数据时追加到列表
				 */
				List<WeiBoInfo>newlist=(List<WeiBoInfo>)msg.obj;
				list=addlist(list, newlist);
				// A page with fewer than 20 rows is taken as the last, so the footer is removed:
				// 20 rows keep it, 13 remove it.
				if (newlist.size()<20) {
					weibonforuser_list.removeFooterView(footView);
				}
				wbadapter.setwbInfos(list);
				wbadapter.notifyDataSetChanged();
				shuaxin_progress.setVisibility(View.GONE);
			} else {
				// Any failure hides the spinner and ends paging; rows already shown stay in the
				// list.
				shuaxin_progress.setVisibility(View.GONE);
				/*
				 * 无数据的对应操作
				 */
				Toast.makeText(weiboForSelectbyhuatiActivity.this, "无数据", Toast.LENGTH_SHORT).show();
				weibonforuser_list.removeFooterView(footView);
			}
		}
	};
	//将list2添加到list1中去
		private List<WeiBoInfo> addlist(List<WeiBoInfo> list1,List<WeiBoInfo> list2){
			// Appends in order into list1 itself and returns it, so the caller's list grows in
			// place.
			for (int i = 0; i < list2.size(); i++) {
				list1.add(list2.get(i));
			}
			return list1;
		}
}
