/*
 * Shows the followers of the user passed in the "userid" extra, one page of 10 at a time. Tapping
 * the list footer loads the next page. The static myInfo.friendscursor is reset to "-1" here, sent
 * with each request, and a value of "0" stops paging. getallwbInfo signs the request with the
 * stored tokens and passes the response to GetWeiboFriends for parsing. A worker thread posts each
 * result to handler5, which adds the page to the shared list or removes the footer. If the "data"
 * extra is false, nothing is requested.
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
import lmm.com.oauth.GetWeiboFriends;
import lmm.com.oauth.OAuth;

import org.apache.http.HttpResponse;
import org.apache.http.message.BasicNameValuePair;

public class weiboForFansActivity extends Activity{
	public static weiboForFansActivity instance=null;
	private WeiboFrinedsAdapter wbadapter;
	private ListView weiboforfriends_list;
	private TextView tvtitleweibo;
	private Button btnpinlunweibo;
	private ImageView ivgotoback;
	private LinearLayout lymain;
	private RelativeLayout lytop;
	private LinearLayout footView;
	private ProgressBar shuaxin_progress;
	private String userid=null;
	private boolean hasdata=false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.weiboforuserinfomain);	
		myInfo.friendscursor="-1";
		instance=this;
		Intent intent=getIntent();
		Bundle bundle=intent.getExtras();
		// These extras are read without a guard, so the screen must be started with a bundle.
		userid=bundle.getString("userid");
		hasdata=bundle.getBoolean("data");
		weiboforfriends_list=(ListView)findViewById(R.id.weibonforuser_list);
		shuaxin_progress=(ProgressBar)findViewById(R.id.shuaxin_progress);
		tvtitleweibo=(TextView)findViewById(R.id.tvtitleweibo);
		tvtitleweibo.setText("粉丝");
		lymain=(LinearLayout)findViewById(R.id.lymain);
		lytop=(RelativeLayout)findViewById(R.id.lytop);
		String zhuti=this.getSharedPreferences("setting", MODE_PRIVATE).getString("zhuti", "1");	
		if(zhuti.equals("1")){
			showselectzhuti(1);	
		}
		else if(zhuti.equals("2")){
			showselectzhuti(2);		
		}
		else if(zhuti.equals("3")){
			showselectzhuti(3);		
		}
		else{
			showselectzhuti(4);				
		}		
		ivgotoback=(ImageView)findViewById(R.id.ivgotoback);
		ivgotoback.setOnClickListener(listerner);
		list=new ArrayList<myInfo>();
		this.footView=(LinearLayout)LayoutInflater.from(this).inflate(R.layout.listfoot, null);
		this.footView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A visible progress bar means a load is still running, so repeated taps do
				// nothing.
				if (shuaxin_progress.getVisibility() == View.VISIBLE) return;// 上一次的加载还没结束
				// A cursor of "0" removes the footer and shows a toast instead of sending a
				// request.
				if(myInfo.friendscursor.equals("0")){
					shuaxin_progress.setVisibility(ProgressBar.GONE);	
					weiboforfriends_list.removeFooterView(footView);			
					Toast.makeText(weiboForFansActivity.this, "无数据", Toast.LENGTH_SHORT).show();
				}
				else{
					shuaxin_progress.setVisibility(ProgressBar.VISIBLE);	
					loadlist();
				}
			}
		});
		wbadapter=new WeiboFrinedsAdapter(this);
		// The footer is added before setAdapter, as older ListView versions require.
		weiboforfriends_list.addFooterView(this.footView);
		weiboforfriends_list.setAdapter(wbadapter);
		//如果没有数据,则显示没有数据
		if(hasdata){
			loadlist();
		}
		else{
			weiboforfriends_list.removeFooterView(this.footView);
			Toast.makeText(this, "无数据,赶紧写微博吸引关注吧", Toast.LENGTH_SHORT).show();
			shuaxin_progress.setVisibility(ProgressBar.GONE);
		}
	}

	/**
	 * Style 4 uses the top drawable and a light main colour, style 2 uses dark greys, style 3
	 * keeps the defaults, and any other value clears the top background and uses the patterned
	 * main drawable.
	 */
	private void showselectzhuti(int which){	
		if(which==4){
			lytop.setBackgroundResource(R.drawable.ldoublem_top);
			lymain.setBackgroundColor(Color.rgb(240, 248, 255));
		}
		else if(which==2){
			lytop.setBackgroundColor(Color.rgb(51, 51, 51));
			lymain.setBackgroundColor(Color.rgb(100, 100, 100));
		}
		else if(which==3){
			
		}
		else{
			lytop.setBackgroundDrawable(null);
			lymain.setBackgroundResource(R.drawable.ldoublemcaisebg);	
		}
	}
	/**
	 * Collects every loaded page, and the adapter is given this same list each time.
	 */
	private List<myInfo> list;
	final Handler handler5 = new Handler(){
		public void handleMessage(Message msg){
			if(msg.arg1==0){
				List<myInfo> wbs=(List<myInfo>)msg.obj;
				// addlist appends in place and returns list, so wbs becomes all pages loaded so
				// far. The size check uses msg.obj, which holds only this page: 7 rows removes the
				// footer, while 10 rows keeps it.
				wbs=addlist(list,wbs);
				if(((List<myInfo>)msg.obj).size()<10){
					weiboforfriends_list.removeFooterView(footView);
				}
				wbadapter.setwbInfos(wbs);
				wbadapter.notifyDataSetChanged();
				shuaxin_progress.setVisibility(ProgressBar.GONE);
			}
			else{
				shuaxin_progress.setVisibility(ProgressBar.GONE);
				weiboforfriends_list.removeFooterView(footView);
					// Code 2 means the response could not be read, and code 1 means an empty page.
					Toast.makeText(weiboForFansActivity.this,msg.arg1==2?"联网超时，请重试":"无数据", Toast.LENGTH_SHORT).show();
			}

		 }
	};
    private void loadlist(){
		Thread thread=new Thread(){
			public void run(){
				Message msg=handler5.obtainMessage();
				List<myInfo> wbs=getallwbInfo();
				if(wbs==null||wbs.size()==0){
					// A null result means the request failed, while an empty list means there are
					// no more followers.
					msg.arg1=wbs==null?2:1;// null: 请求失败
					
				}else{
					msg.arg1=0;
					msg.obj=wbs;
				}
				handler5.sendMessage(msg);
			}
		};
		thread.start();
    }
    
    private List<myInfo> getallwbInfo(){
    	
    	 SharedPreferences sp=getSharedPreferences("keys", MODE_PRIVATE);
		 String token=sp.getString("token","error");
		 String tokensecret=sp.getString("tokensecret", "error");
		
		 String url="http://api.t.sina.com.cn/statuses/followers.json";
		 
	     // A count of 10 matches the size check in handler5 that decides whether more pages may
	     // exist.
	     List<BasicNameValuePair> postParameters=new ArrayList<BasicNameValuePair>();
	     postParameters.add(new BasicNameValuePair("source", "YOUR_APP_KEY"));
	     postParameters.add(new BasicNameValuePair("id", userid));
	     postParameters.add(new BasicNameValuePair("cursor", myInfo.friendscursor));
	     postParameters.add(new BasicNameValuePair("count","10"));
	     Appkey ak=new Appkey();
	     SharedPreferences spp=this.getSharedPreferences("appkeys", MODE_PRIVATE);
	     String key=spp.getString("key", "YOUR_APP_KEY");
	     String keysecret=spp.getString("keysecret", "YOUR_APP_SECRET");
	     ak.setKey(key);
	     ak.setKeySecret(keysecret);
	     OAuth oa=new OAuth(ak);        
	     HttpResponse response=oa.SignRequest(token,tokensecret,url,postParameters);
    	 List<myInfo> wbinfos=null;
    	 // The status line is read only to detect a missing or unreadable response, which returns
    	 // null early.
    	 try{ 
			 System.out.println("aaaaaaaaaaaaaaaaa获得粉丝资料"+response.getStatusLine().getStatusCode());	
    	 }
         catch(Exception e){
        	 return wbinfos;
         }
    	 GetWeiboFriends getwb=new GetWeiboFriends();
    	 // The parser's result may be null or empty, and loadlist turns each case into a code.
    	 wbinfos=getwb.getFriend(response);

   	 return wbinfos;
	 }
	
		
    /**
     * Changes t itself and returns it, rather than building a new list.
     */
    private List<myInfo> addlist(List<myInfo> t,List<myInfo> add){
    	
		for(int i=0;i<add.size();i++){
		t.add(add.get(i));
		}
    	return t;
    }
		    
    private View.OnClickListener listerner=new View.OnClickListener(){

		public void onClick(View v) {
			Intent intent=new Intent();
			switch(v.getId()){
				case R.id.ivgotoback:
					// The back icon closes the screen.
					finish();
					break;
			}
		}
    };
}
