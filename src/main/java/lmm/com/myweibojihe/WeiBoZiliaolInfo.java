/*
 * Shows one user's profile: name, description, location, counts, a gender icon and an enlarged
 * avatar. From the profile the viewer can mention the user, refresh, block or unblock, follow or
 * unfollow, and open lists of the user's posts, favourites, friends and followers. The profile
 * comes either from the launching Intent's extras (when "from" is "frompinglunview") or from a
 * signed users/show.json request. Network calls run on plain Threads started by loaduserInfo,
 * addBlackuser and guanzhuuser, and each posts a Message to handler2, handler3 or handler4, which
 * update the views on the main thread. The shared fields userId, photourl and userisok tie these
 * paths together; userisok is cleared when a block or follow check gets HTTP 400, and most buttons
 * then show a toast instead of acting.
 */
package lmm.com.myweibojihe;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lmm.com.adapter.AsyncImageLoader;
import lmm.com.data.Appkey;
import lmm.com.data.myInfo;
import lmm.com.oauth.AddBlack;
import lmm.com.oauth.GetUserInfo;
import lmm.com.oauth.Guanzhu;
import lmm.com.oauth.OAuth;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.message.BasicNameValuePair;

/**
 * Expects the launching Intent to carry extras with at least "userId" and "from"; the login
 * credentials come from the "keys" preferences and the app key pair from "appkeys".
 */
public class WeiBoZiliaolInfo extends Activity {
	
	private ImageView ivgotoback,ivuserpnoto,ivusergenderpnoto;
	private LinearLayout lybottomTa,lybottomShuax;
	private LinearLayout lybottomblack,lybottomletter,lydelzhuanzhu,lyzhuanzhu;
	private LinearLayout lygetallfans,lygetallfriend,lyallshouc,lyallweibo;
	private TextView tvuserName,tvuserdesp,tvat,tvguanzhuNum,tvfansNum; 
	private TextView tvshoucNum,tvweibNum,tvisBlack,tvuserAddress;
	private ProgressBar shuaxin_progress;
	/**
	 * Set to "yes" only on the path that fetches the profile over the network; the back button
	 * finishes the activity either way.
	 */
	private String fromWeiBoDetailAc=null;  //是否是微博详情页面
    private	String userId;
    private	String from = null;
    private	AsyncImageLoader asyload;
    /**
     * Small-avatar URL from the fetched profile; handler2 sets it and showPic reads it, so showPic
     * needs handler2 to have run first.
     */
    private String photourl;
    //主题
    private ImageView ivdobottom1,ivdobottom2,ivdobottom3,ivdobottom4;
  	private RelativeLayout lymain,lytop;
  	private LinearLayout lybottom;
  //判断用户是否存在
  	private boolean userisok = true;
  	//动态传来的用户信息
  	private String username,userdes,photo,location;
  	private String friends,statuses,followers,favourites,gender;
     	    	
  //接收用户个人信息（如果存在）	handler2
  	final Handler handler2 = new Handler() {		
  		// arg1 0 means obj holds the parsed myInfo; any other value means the fetch got no usable
  		// response, so only a timeout toast is shown and the views keep their old text.
  		public void handleMessage(Message msg) {
  			if(msg.arg1==0){
  				myInfo info = (myInfo)msg.obj;
  	  			tvuserName.setText(info.getName());	  			
  	  			tvuserAddress.setText(info.getLocation());
  	  			tvuserdesp.setText(info.getDescription());
  	  			tvfansNum.setText(String.valueOf(info.getFollowers_count()));
  	  			tvguanzhuNum.setText(String.valueOf(info.getFriends_count()));
  	  			tvshoucNum.setText(String.valueOf(info.getFavourites_count()));
  	  			tvweibNum.setText(String.valueOf(info.getStatuses_count()));	
  	  			String gender = info.getGender();
  	  			if(gender!=null){
  	  				// Only "m" and "f" change the icon; any other gender value, such as "n",
  	  				// leaves the layout's default image.
  	  				if(gender.equals("m")){
  	  					ivusergenderpnoto.setImageResource(R.drawable.icon_male);
  	  				}else if(gender.equals("f")){
  	  					ivusergenderpnoto.setImageResource(R.drawable.icon_female);
  	  				};
  	  			}
  	  			// userisok can already be false from the block check started in onCreate, so this
  	  			// toast can appear even though data was filled in.
  	  			if(!userisok){
  	  				Toast.makeText(WeiBoZiliaolInfo.this, "抱歉，该用户不存在",Toast.LENGTH_SHORT).show();		
  	  			}
  	  			
  	  			//查询黑名单状态
  	  			photourl = info.getProfile_image_url();  	  				
  	  			// Each successful refresh re-queries block state, and for another user's profile
  	  			// also follow state, so the labels and buttons match the server after a reload.
  	  			addBlackuser(0);
  	  			//设置用户头像
  	  			
  	  			String bigpicurl = photourl.replace("/50/", "/180/");//设置获取大头像
  	  			Drawable drawable=    					  						
 				    	asyload.loadDrawable(bigpicurl
 				    		, ivuserpnoto,  					    		
 				  			new AsyncImageLoader.ImageCallback() { 					  			
 				  				public void imageLoaded(Drawable imageDrawable,
 				  					ImageView imageView, String imageUrl) {
 				  					imageView.setImageDrawable(imageDrawable);
 				  				} 					  		
 				    		});  	  				
 				// A non-null return is shown at once; on null the placeholder photo is shown, and
 				// the callback puts the drawable into the ImageView passed above when it calls
 				// imageLoaded.
 				if (drawable != null) {
 					shuaxin_progress.setVisibility(View.GONE); 					  			
 					ivuserpnoto.setImageDrawable(drawable); 					  			
 				}else {
 					shuaxin_progress.setVisibility(View.GONE); 					  		 					  			
 					ivuserpnoto.setImageResource(R.drawable.photo); 					  			
 				} 					    		
  			}else{
  				Toast.makeText(WeiBoZiliaolInfo.this, "联网超时，请重试",Toast.LENGTH_SHORT).show();
  			}
  			
  		};
  		
  	};
  	
  	/**
  	 * Same avatar step as in handler2, but on a null return it only hides the progress bar and
  	 * keeps whatever image the view already has.
  	 */
  	Runnable showPic = new Runnable (){

		public void run() {
				String bigpicurl = photourl.replace("/50/", "/180/");
				Drawable drawable=    					  						
				    	asyload.loadDrawable(bigpicurl
				    		, ivuserpnoto,  					    		
				  			new AsyncImageLoader.ImageCallback() {  					  			
				  				public void imageLoaded(Drawable imageDrawable,
				  					ImageView imageView, String imageUrl) { 					  					
				  					imageView.setImageDrawable(imageDrawable); 					  					
				  				} 					  		
				    		});
				if (drawable != null) {
					shuaxin_progress.setVisibility(View.GONE);
					ivuserpnoto.setImageDrawable(drawable);		    				
				}else {
					shuaxin_progress.setVisibility(View.GONE); 		    				 		    					
				} 
				

		}
		
	};
  	
  	//利用一个Handler来显示黑名单状态
  	
  	final Handler handler3 = new Handler() {		
  		public void handleMessage(Message msg) {
  			// obj is the Boolean from isAddBlack; the label set here is the only record of block
  			// state, because the click handler reads this text to choose between blocking and
  			// unblocking.
  			boolean isinblack = (Boolean)msg.obj;
  	  		if(isinblack){	  
  	  			tvisBlack.setText("解黑");
			 }else{
				//不在黑名单中
				tvisBlack.setText("拉黑");			 
			 }		     
  		};
  		
  	};

  	//设置点击事件
	private View.OnClickListener listerner = new View.OnClickListener(){
  		// One listener serves every button and dispatches on the view id; the Intent made here is
  		// used only by the mention case.
  		public void onClick(View v) {
  			Intent intent = new Intent();
  			switch(v.getId()){
  			case R.id.ivgotoback:
  				//返回到微博详情
  				if(fromWeiBoDetailAc!=null){
  					finish();
  				}else{
  					//返回到评论界面
  					finish();
  				}
  				
  			break;
  			
  			case R.id.lybottomTa:  				
  				if(userisok){ 					
	  				intent.setClass(WeiBoZiliaolInfo.this, SendWeiboActivity.class);
	  				// Prefills the compose screen with "@" plus whatever name is shown now, so it
	  				// depends on the profile having been displayed.
	  				intent.putExtra("atwho", "@"+tvuserName.getText().toString());
	  				startActivity(intent);
  				}else{
  					Toast.makeText(WeiBoZiliaolInfo.this, "抱歉，该用户不存在",Toast.LENGTH_SHORT).show();
  				}

  			break;
  			
  			case R.id.lybottomShuax:  			
  				if(userisok){ 	
  					// Refresh re-runs the whole fetch; its results arrive through handler2.
  					loaduserInfo();
  				}else{
  					Toast.makeText(WeiBoZiliaolInfo.this, "抱歉，该用户不存在",Toast.LENGTH_SHORT).show();
  				}
  				
  			break;
  			
  			case R.id.lybottomblack:
  				if(userisok){  		
  		  			// The exact label "拉黑" means the user is not blocked, so this asks to block;
  		  			// any other text, including the layout's text before handler3 first runs,
  		  			// leads to the unblock dialog.
  		  			if(tvisBlack.getText().toString().equals("拉黑")){  		  				
  		  				addBlack();
  		  			}else{
  		  		//移出黑名单  		  			
  		  				delBlack();
  		  			 }
  				}else{
  					Toast.makeText(WeiBoZiliaolInfo.this, "抱歉，该用户不存在",Toast.LENGTH_SHORT).show();
  				}
  			break;
  			
  			case R.id.lybottomletter:
  				Toast.makeText(WeiBoZiliaolInfo.this, "亲，该功能暂时不支持哦",Toast.LENGTH_SHORT).show();
  				
  			break; 
  			
  			
  			//全部微博
  			case R.id.lyallweibo:
  				if(userisok){		
	  				 				 				
	  				Intent intent3 = new Intent();	
	  				intent3.setClass(WeiBoZiliaolInfo.this, weiboForUserActivity.class);
	  				intent3.putExtra("userid", userId);
	  				// The "data" flag tells the list screen whether anything exists, judged from
	  				// the shown count text: "0" gives false, "12" gives true, and empty text also
	  				// gives true.
	  				if(tvweibNum.getText().toString().equals("0")){	  					
	  					intent3.putExtra("data", false);
	  				}else{
	  					intent3.putExtra("data", true);
	  				}
	  					  				
	  				startActivity(intent3);	
  				}else{
  					Toast.makeText(WeiBoZiliaolInfo.this, "抱歉，该用户不存在",Toast.LENGTH_SHORT).show();
  				}

  			break;
  			
  			//全部收藏
  			case R.id.lyallshouc:
  				if(userisok){
	  				// The stored login id (default "error") must equal the viewed userId, so only
	  				// the logged-in user can open their own favourites.
	  				String id = getSharedPreferences("keys", MODE_PRIVATE).getString("id", "error");
	  				//自己可看到自己的所有收藏微博
	  				if(id.equals(userId)){
		  				Intent intent5 = new Intent();	  				
		  				intent5.setClass(WeiBoZiliaolInfo.this, weiboForUserShouCActivity.class);		
		  				if(tvshoucNum.getText().toString().equals("0")){		  					
		  					intent5.putExtra("data", false);
		  				}else{
		  					intent5.putExtra("data", true);
		  				}
		  				startActivity(intent5);	
	  				}else{
	  					Toast.makeText(WeiBoZiliaolInfo.this, "抱歉，只能看自己收藏的微博",Toast.LENGTH_SHORT).show();
	  				}
  				}else{
  					Toast.makeText(WeiBoZiliaolInfo.this, "抱歉，该用户不存在",Toast.LENGTH_SHORT).show();
  				}
	  				
  			break;
  			//所有关注
  			case R.id.lygetallfriend:
  				if(userisok){
	  				Intent intent6 = new Intent();
	  				intent6.setClass(WeiBoZiliaolInfo.this, weiboForFriendsActivity.class);
	  				if(tvguanzhuNum.getText().toString().equals("0")){
	  					
	  					intent6.putExtra("data", false);
	  				}else{
	  					intent6.putExtra("data", true);
	  				}
	  				intent6.putExtra("userid", userId);
	  				startActivity(intent6);
  				}else{
  					Toast.makeText(WeiBoZiliaolInfo.this, "抱歉，该用户不存在",Toast.LENGTH_SHORT).show();
  				}

  			break;
  			//所有粉丝
  			case R.id.lygetallfans:
  				if(userisok){
	  				Intent intent7 = new Intent();
	  				intent7.setClass(WeiBoZiliaolInfo.this, weiboForFansActivity.class);
	  				if(tvfansNum.getText().toString().equals("0")){
	  					intent7.putExtra("data", false);
	  				}else{
	  					intent7.putExtra("data", true);
	  				}
	  				
	  				intent7.putExtra("userid", userId);
	  				startActivity(intent7);	
  				}else{
  					Toast.makeText(WeiBoZiliaolInfo.this, "抱歉，该用户不存在",Toast.LENGTH_SHORT).show();
  				}

  			break;
  			case R.id.lyzhuanzhu:
  				if(userisok){
  					// The progress bar stays visible until handler4 receives the follow result and
  					// hides it.
  					shuaxin_progress.setVisibility(View.VISIBLE);
	  				//关注
	  				guanzhuuser(userId,1);
  				}else{
  					Toast.makeText(WeiBoZiliaolInfo.this, "抱歉，该用户不存在",Toast.LENGTH_SHORT).show();
  				}
  			break;
  			case R.id.lydelzhuanzhu:
  				if(userisok){
  					shuaxin_progress.setVisibility(View.VISIBLE);
	  				//取消关注
	  				guanzhuuser(userId,2);
  				}else{
  					Toast.makeText(WeiBoZiliaolInfo.this, "抱歉，该用户不存在",Toast.LENGTH_SHORT).show();
  				}
  			break;
  			}
  		}
  		
	};

    /**
     * Order matters: views are bound before any handler can touch them, the theme is applied, a
     * block and follow check starts, and then the profile is filled either from extras or from a
     * background fetch.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        setContentView(R.layout.weibouserinfomain);        
        tvuserName = (TextView) findViewById(R.id.tvuserName);
        tvuserdesp = (TextView) findViewById(R.id.tvuserdesp);
        tvuserAddress = (TextView) findViewById(R.id.tvuserAddress);
        tvguanzhuNum = (TextView) findViewById(R.id.tvguanzhuNum);
        tvweibNum = (TextView) findViewById(R.id.tvweibNum);
        tvfansNum = (TextView) findViewById(R.id.tvfansNum);
        tvshoucNum = (TextView) findViewById(R.id.tvshoucNum);
        tvisBlack = (TextView) findViewById(R.id.tvisBlack);
        
        ivuserpnoto = (ImageView) findViewById(R.id.ivuserpnoto);
        ivgotoback = (ImageView) findViewById(R.id.ivgotoback);   
        
        //设置主题
        lymain = (RelativeLayout) findViewById(R.id.lymain);
    	lytop = (RelativeLayout) findViewById(R.id.lytop);
    	ivdobottom4 = (ImageView) findViewById(R.id.ivdobottom4);
    	ivdobottom3 = (ImageView) findViewById(R.id.ivdobottom3);
    	ivdobottom2 = (ImageView) findViewById(R.id.ivdobottom2);
    	ivdobottom1 = (ImageView) findViewById(R.id.ivdobottom1);
    	ivusergenderpnoto = (ImageView) findViewById(R.id.ivusergenderpnoto);
        
        shuaxin_progress = (ProgressBar) findViewById(R.id.shuaxin_progress);        
        
        lybottomTa = (LinearLayout) findViewById(R.id.lybottomTa);
        lybottom = (LinearLayout) findViewById(R.id.lybottom);
        lybottomShuax = (LinearLayout) findViewById(R.id.lybottomShuax);
        lybottomblack = (LinearLayout) findViewById(R.id.lybottomblack);
        lyallweibo = (LinearLayout) findViewById(R.id.lyallweibo);
        lyallshouc = (LinearLayout) findViewById(R.id.lyallshouc);
        lygetallfriend = (LinearLayout) findViewById(R.id.lygetallfriend);
        lygetallfans = (LinearLayout) findViewById(R.id.lygetallfans);
        lybottomletter = (LinearLayout) findViewById(R.id.lybottomletter);
        
        lyzhuanzhu = (LinearLayout) findViewById(R.id.lyzhuanzhu);
        lydelzhuanzhu = (LinearLayout) findViewById(R.id.lydelzhuanzhu);        
        asyload = new AsyncImageLoader();
        Intent intent = getIntent();
    	Bundle bundle = intent.getExtras();
    	// getExtras returns null when the Intent has no extras; the calls below read "userId" and
    	// "from" without checking.
    	userId = bundle.getString("userId");   
    	from = bundle.getString("from");
    	
    	    //主题
    	    SharedPreferences prefer = getSharedPreferences("setting", Activity.MODE_PRIVATE);
  	    	
  	    	// A missing setting counts as theme "1"; any value other than "1", "2" or "3" falls
  	    	// through to theme 4.
  	    	String zhuti = prefer.getString("zhuti", "1");
  	    	if(zhuti.equals("1")){
  	    		showselectzhuti(1);  	    		
  	    	}else if(zhuti.equals("2")){
  	    		showselectzhuti(2);
  	    	
  	    	}else if(zhuti.equals("3")){
  	    		showselectzhuti(3);
  	    	}else{
  	    		showselectzhuti(4);
  	    	}
        //查询黑名单状态
			addBlackuser(0);
  	    	
    	// The comment view already holds the user's data, so this path shows the extras without a
    	// network fetch; every other caller triggers loaduserInfo.
    	if(from.equals("frompinglunview")){
    		 username = bundle.getString("username");    	   
 	         userdes =bundle.getString("userdes");
 	         photo =bundle.getString("photo");
 	         location =bundle.getString("location");
 	         
 	         friends = bundle.getString("friends");
 	         statuses =bundle.getString("statuses");
 	         followers =bundle.getString("followers");
 	         favourites =bundle.getString("favourites");
 	         gender =bundle.getString("gender");//m,f/n
 	         tvat = (TextView) findViewById(R.id.tvat);
 	         tvat.setText("@Ta");
 	         tvuserName.setText(username);    	   
 	         tvuserdesp.setText(userdes);
 	         tvuserAddress.setText(location); 	         
 	         
 	        tvguanzhuNum.setText(friends);
  			tvweibNum.setText(statuses);
  			tvfansNum.setText(followers);
  			tvshoucNum.setText(favourites);	  			
  			// As in handler2, only "m" and "f" change the icon.
  			if(gender.equals("m")){
  				ivusergenderpnoto.setImageResource(R.drawable.icon_male);
  			}else if(gender.equals("f")){
  				ivusergenderpnoto.setImageResource(R.drawable.icon_female);
  			};			
 	         //设置用户头像
  			 AsyncImageLoader asyload = new AsyncImageLoader();		
  			 // The local asyload declared just above shadows the field, so this load uses a
  			 // separate loader from the one handler2 and showPic use.
  			 String bigpicurl = photo.replace("/50/", "/180/");//设置头像大图
  				Drawable drawable=    					  						
 					    	asyload.loadDrawable(bigpicurl
 					    		, ivuserpnoto,  					    		
 					  			new AsyncImageLoader.ImageCallback() { 					  			
 					  				public void imageLoaded(Drawable imageDrawable,
 					  					ImageView imageView, String imageUrl) {
 					  					imageView.setImageDrawable(imageDrawable);
 					  				} 					  		
 					    		});	
 				// Unlike showPic, a null result falls back to the placeholder photo; the callback
 				// can replace it later.
 				if (drawable != null) {
 					shuaxin_progress.setVisibility(View.GONE);
 					ivuserpnoto.setImageDrawable(drawable);		    				
 				}else {
 					 shuaxin_progress.setVisibility(View.GONE);
 					 ivuserpnoto.setImageResource(R.drawable.photo); 		    					
 				} 				
    	}else{   
    		 //不是评论页面加载
    		 loaduserInfo(); 
    		 fromWeiBoDetailAc = "yes";
    	}
    	
  	    // Listeners are attached last, so buttons react only after the views and userId are set.
  	    ivgotoback.setOnClickListener(listerner);
  	    lybottomTa.setOnClickListener(listerner);
  	    lybottomShuax.setOnClickListener(listerner); 	    
  	    lybottomblack.setOnClickListener(listerner);
  	    
  	    lyallweibo.setOnClickListener(listerner);
  	    lyallshouc.setOnClickListener(listerner);
  	    lygetallfriend.setOnClickListener(listerner);
  	    lygetallfans.setOnClickListener(listerner);
  	    lybottomletter.setOnClickListener(listerner);
  	    
  	    lydelzhuanzhu.setOnClickListener(listerner);
	    lyzhuanzhu.setOnClickListener(listerner);
        
    }
    
    /**
     * The fetch runs off the main thread and reports through handler2: arg1 is 0 with the myInfo
     * in obj, or 1 when getUserInfo returned null.
     */
    private void loaduserInfo(){
    	Thread thread = new Thread(){
    		
    		public void run() {
    			myInfo info = getUserInfo();	
    			Message message = handler2.obtainMessage();	
				if(info==null){
					message.arg1 = 1;
				}else{
					message.arg1 = 0;
					message.obj=info;
				}					
				handler2.sendMessage(message);          	        	
    			
    			
    		};
    		
    	};
    	thread.start();
    }
	//获取到用户信息
	private myInfo getUserInfo() {
		
		// Missing credentials default to "error", which is still sent to the signer rather than
		// stopping the request.
		SharedPreferences prefer = getSharedPreferences("keys", Activity.MODE_PRIVATE);
		String token = prefer.getString("token", "error");
    	String loginName = prefer.getString("loginName", "error");
    	String tokensecret = prefer.getString("tokensecret", "error");
		String url = "http://api.t.sina.com.cn/users/show.json";		
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("source","YOUR_APP_KEY"));
		params.add(new BasicNameValuePair("user_id",userId));
		Appkey key = new Appkey();
		SharedPreferences prefer2 = getSharedPreferences("appkeys", Activity.MODE_PRIVATE);			
		String appkey = prefer2.getString("key", "YOUR_APP_KEY");
		String appkeysecret = prefer2.getString("keysecret", "YOUR_APP_SECRET");
		key.setKey(appkey);
		key.setKeySecret(appkeysecret);
		OAuth oa = new OAuth(key);
		// The request is signed with the user's token pair plus the app key and secret read from
		// "appkeys".
		HttpResponse response = oa.SignRequest(token, tokensecret, url, params);
		myInfo info = null;
		try {
			// Reading the status code doubles as a null check: a null response throws here, the
			// catch returns null, and handler2 then shows the timeout toast.
			System.out.println("aaaaaaaaaaaaaaaaa用户资料"+response.getStatusLine().getStatusCode());
		} catch (Exception e) {
			return info;
		}
		GetUserInfo getusrIf = new GetUserInfo();
		// Parsing of the response body, including any error status, is left to
		// GetUserInfo.getInfo.
		return getusrIf.getInfo(response);

	}
    
  	/**
  	 * Ids 1, 2 and 4 each set the top bar, page background, bottom bar and four bottom-button
  	 * images; id 3 changes nothing here.
  	 */
  	private void showselectzhuti(int id){
		
		if(id==4){
			lytop.setBackgroundResource(R.drawable.ldoublem_top);
			lymain.setBackgroundColor(Color.rgb(240, 248, 255));
			lybottom.setBackgroundResource(R.drawable.ly22);
			
			//按钮
			ivdobottom4.setBackgroundResource(R.drawable.ldoublem_dobottomlahei);
			ivdobottom3.setBackgroundResource(R.drawable.ldoublem_dobottom2);
			ivdobottom2.setBackgroundResource(R.drawable.ldoublem_dobottomat);
			ivdobottom1.setBackgroundResource(R.drawable.ldoublem_dobottom1);
	  		
			
		}else if(id==2){
			//夜间模式
			lytop.setBackgroundColor(Color.rgb(51, 51, 51));
			lymain.setBackgroundColor(Color.rgb(100, 100, 100));
			lybottom.setBackgroundResource(R.drawable.ly4);
			
			//按钮
			ivdobottom4.setBackgroundResource(R.drawable.ui_icon_blacklist);
			ivdobottom3.setBackgroundResource(R.drawable.ui_icon_letter);
			ivdobottom2.setBackgroundResource(R.drawable.ui_icon_at);
			ivdobottom1.setBackgroundResource(R.drawable.toolbar_refresh_icon);
	  		
		}else if(id!=3){
			//水果橙（默认），主题3不做改变
			lytop.setBackgroundDrawable(null);
			lymain.setBackgroundResource(R.drawable.ldoublemcaisebg);
			lybottom.setBackgroundResource(R.drawable.ly4);
			
			//按钮
			ivdobottom4.setBackgroundResource(R.drawable.ui_icon_blacklist);
			ivdobottom3.setBackgroundResource(R.drawable.ui_icon_letter);
			ivdobottom2.setBackgroundResource(R.drawable.ui_icon_at);
			ivdobottom1.setBackgroundResource(R.drawable.toolbar_refresh_icon);
			
			
		}
	}
  
    //查询、加入或移出黑名单
  
    private boolean isAddBlack(String userid,int addid){
    	// addid picks the call: 0 asks whether the user is blocked, 1 blocks and 2 unblocks, each
    	// signed like getUserInfo. The result is whatever AddBlack parses from the response, and
    	// handler3 shows it as the new label. Any other addid sends nothing and returns false.
    	SharedPreferences prefer = getSharedPreferences("keys", Activity.MODE_PRIVATE);
    	boolean isblack = false;
		String token = prefer.getString("token", "error");
    	String tokensecret = prefer.getString("tokensecret", "error");
    	String uid = prefer.getString("id", "error");
		if(addid == 0){
			
			String url = "http://api.t.sina.com.cn/blocks/exists.json";		
			
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("source","YOUR_APP_KEY"));
			params.add(new BasicNameValuePair("user_id",userid));
					
			Appkey key = new Appkey();
			SharedPreferences prefer2 = getSharedPreferences("appkeys", Activity.MODE_PRIVATE);			
			String appkey = prefer2.getString("key", "YOUR_APP_KEY");
			String appkeysecret = prefer2.getString("keysecret", "YOUR_APP_SECRET");
			key.setKey(appkey);
			key.setKeySecret(appkeysecret);
			
			OAuth oa = new OAuth(key);

			HttpResponse response = oa.SignRequest(token, tokensecret, url, params);
			
			try {				
				System.out.println("aaaaaaaaaaaaaaaaa判断是否在黑名单"+response.getStatusLine().getStatusCode());
			} catch (Exception e) {
				// A null response throws on the status read and ends up here, returning false,
				// which handler3 shows as "not blocked".
				return isblack;
			}
			// HTTP 400 on the existence check is taken to mean the user does not exist; userisok
			// is cleared and false is returned. The flag is written from this worker thread and
			// read by the click handler on the main thread.
			if(HttpStatus.SC_BAD_REQUEST==response.getStatusLine().getStatusCode()){
				userisok = false;
			}else{					
				AddBlack addblack = new AddBlack();
				isblack = addblack.existBlack(response);					
			}
	
		 }else if (addid == 1){
			 String url = "http://api.t.sina.com.cn/blocks/create.json";		
				
				List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				params.add(new BasicNameValuePair("source","YOUR_APP_KEY"));
				params.add(new BasicNameValuePair("user_id",userid));
						
				Appkey key = new Appkey();
				SharedPreferences prefer2 = getSharedPreferences("appkeys", Activity.MODE_PRIVATE);			
				String appkey = prefer2.getString("key", "YOUR_APP_KEY");
				String appkeysecret = prefer2.getString("keysecret", "YOUR_APP_SECRET");
				key.setKey(appkey);
				key.setKeySecret(appkeysecret);
				
				OAuth oa = new OAuth(key);

				HttpResponse response = oa.SignRequest(token, tokensecret, url, params);
				
				try {				
					System.out.println("aaaaaaaaaaaaaaaaa拉黑"+response.getStatusLine().getStatusCode());					
				} catch (Exception e) {
					return isblack;
				}				 
				AddBlack addblack = new AddBlack();
				// For a block request the parsed result becomes the new block state shown by
				// handler3.
				isblack = addblack.addBlack(response);	
		 }else if(addid==2){
			 String url = "http://api.t.sina.com.cn/blocks/destroy.json";		
				
				List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				params.add(new BasicNameValuePair("source","YOUR_APP_KEY"));
				params.add(new BasicNameValuePair("user_id",userid));
						
				Appkey key = new Appkey();
				SharedPreferences prefer2 = getSharedPreferences("appkeys", Activity.MODE_PRIVATE);			
				String appkey = prefer2.getString("key", "YOUR_APP_KEY");
				String appkeysecret = prefer2.getString("keysecret", "YOUR_APP_SECRET");
				key.setKey(appkey);
				key.setKeySecret(appkeysecret);
				
				OAuth oa = new OAuth(key);

				HttpResponse response = oa.SignRequest(token, tokensecret, url, params);
				
				try {				
					System.out.println("aaaaaaaaaaaaaaaaa解黑"+response.getStatusLine().getStatusCode());					
				} catch (Exception e) {
					return isblack;
				}				 
				AddBlack addblack = new AddBlack();
				// For an unblock request the parsed result is likewise what handler3 displays.
				isblack = addblack.delBlack(response);	
		 }
		return isblack;
	}
    //点击后确认加入黑名单
    public void addBlack(){  
   
        // Inflates the confirm-block layout as the dialog body; only the positive button acts, and
        // cancel just closes the dialog.
        LayoutInflater inflater = getLayoutInflater();  
        View layout = inflater.inflate(R.layout.blacklistexit, (ViewGroup)findViewById(R.id.dialog));          
        //设置dialog  
        DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {					@Override
			public void onClick(DialogInterface dialog, int which) { 		        			 
			         //加入黑名单
			         addBlackuser(1);					
        }};
        new AlertDialog.Builder(this).setIcon(R.drawable.wenhao).setView(layout)
        		.setPositiveButton("确认", l)
        		.setNegativeButton("取消", null).show(); 
    }
    public void delBlack(){
    	
        LayoutInflater inflater = getLayoutInflater();  
        // Same dialog pattern as addBlack, using the unblock layout.
        View layout = inflater.inflate(R.layout.delblacklistexit, (ViewGroup)findViewById(R.id.dialog));          
        //设置dialog  
        DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//移出黑名单
    			addBlackuser(2);
        }};
        new AlertDialog.Builder(this).setIcon(R.drawable.wenhao).setView(layout)
        		.setPositiveButton("确认", l)
        		.setNegativeButton("取消", null).show(); 
    }
	/**
	 * type is passed straight to isAddBlack (0 query, 1 block, 2 unblock) and the result always
	 * reaches handler3.
	 */
	private void addBlackuser(final int type){
		Thread t1 = new Thread(){
			public void run() {							
				
				SharedPreferences prefer = getSharedPreferences("keys", Activity.MODE_PRIVATE);
				String myId = prefer.getString("id", "error");
				// The follow check is skipped on one's own profile, so the follow buttons keep
				// their layout visibility there. When it runs, guanzhuuser starts its own thread,
				// so the follow and block requests run at the same time and their handlers may
				// fire in either order.
				if(!userId.equals(myId)){
					//查询是否已关注该用户
					guanzhuuser(userId,0);
		  			}
				boolean isinblack = isAddBlack(userId,type);					
				Message message = handler3.obtainMessage();
				message.obj=isinblack;  
				handler3.sendMessage(message);
				
			};
		};
		t1.start();
	}
	  		
  	final Handler handler4 = new Handler() {		
  		public void handleMessage(Message msg) {  			
  			// arg1 1 means isguanzhu returned true, so the unfollow button is shown; 0 shows the
  			// follow button. The two buttons are always set opposite to each other.
  			if(msg.arg1==0){
  				lyzhuanzhu.setVisibility(View.VISIBLE);
  				lydelzhuanzhu.setVisibility(View.GONE);
  			}else{
  				lydelzhuanzhu.setVisibility(View.VISIBLE);
  				lyzhuanzhu.setVisibility(View.GONE);		  				
  			};
  			// Hides the progress bar shown by the follow and unfollow clicks; it also runs after
  			// the plain follow check.
  			shuaxin_progress.setVisibility(View.GONE);
  			
  		};
  		
  	}; 
	
	/**
	 * gzid 0 checks whether the logged-in user (user_a) follows the viewed user (user_b), 1
	 * follows and 2 unfollows, each signed with the same credentials as the block calls. The
	 * boolean is whatever Guanzhu parses, and handler4 turns true into "show unfollow". Any other
	 * gzid returns false.
	 */
	private boolean isguanzhu(String userid,int gzid){
    	SharedPreferences prefer = getSharedPreferences("keys", Activity.MODE_PRIVATE);
    	boolean isguanzhu = false;
		String token = prefer.getString("token", "error");
    	String tokensecret = prefer.getString("tokensecret", "error");
    	String myId = prefer.getString("id", "error");
		if(gzid == 0){
			//判断是否关注
			String url = "http://api.t.sina.com.cn/friendships/exists.json";		
			
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("source","YOUR_SOURCE_APP_KEY"));
			params.add(new BasicNameValuePair("user_b",userid));
			params.add(new BasicNameValuePair("user_a", myId));
					
			Appkey key = new Appkey();
			SharedPreferences prefer2 = getSharedPreferences("appkeys", Activity.MODE_PRIVATE);			
			String appkey = prefer2.getString("key", "YOUR_APP_KEY");
			String appkeysecret = prefer2.getString("keysecret", "YOUR_APP_SECRET");
			key.setKey(appkey);
			key.setKeySecret(appkeysecret);
			
			OAuth oa = new OAuth(key);

			HttpResponse response = oa.SignRequest(token, tokensecret, url, params);
			
			try {				
				System.out.println("aaaaaaaaaaaaaaaaa判断是否关注"+response.getStatusLine().getStatusCode());
			} catch (Exception e) {
				// A null response is caught here, and the false result makes handler4 show the
				// follow button.
				return isguanzhu;
			}
			// As with the block check, HTTP 400 clears userisok and leaves the result false.
			if(HttpStatus.SC_BAD_REQUEST==response.getStatusLine().getStatusCode()){
				userisok = false;
			}else{
				Guanzhu guanzhu = new Guanzhu();
				isguanzhu = guanzhu.existGuanZ(response);					
			}
	
		 }else if (gzid == 1){
			 //获得关注
			 String url = "http://api.t.sina.com.cn/friendships/create.json";		
				
				List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				params.add(new BasicNameValuePair("source","YOUR_SOURCE_APP_KEY"));
				params.add(new BasicNameValuePair("user_id",userid));
						
				Appkey key = new Appkey();
				SharedPreferences prefer2 = getSharedPreferences("appkeys", Activity.MODE_PRIVATE);			
				String appkey = prefer2.getString("key", "YOUR_APP_KEY");
				String appkeysecret = prefer2.getString("keysecret", "YOUR_APP_SECRET");
				key.setKey(appkey);
				key.setKeySecret(appkeysecret);
				
				OAuth oa = new OAuth(key);

				HttpResponse response = oa.SignRequest(token, tokensecret, url, params);
				
				try {				
					System.out.println("aaaaaaaaaaaaaaaaa获得关注"+response.getStatusLine().getStatusCode());					
				} catch (Exception e) {
					return isguanzhu;
				}				 
				Guanzhu guanzhu = new Guanzhu();
				isguanzhu = guanzhu.getGuanZ(response);
		 }else if(gzid==2){
			 //取消关注
			 String url = "http://api.t.sina.com.cn/friendships/destroy.json";		
				
				List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				params.add(new BasicNameValuePair("source","YOUR_SOURCE_APP_KEY"));
				params.add(new BasicNameValuePair("user_id",userid));
						
				Appkey key = new Appkey();
				SharedPreferences prefer2 = getSharedPreferences("appkeys", Activity.MODE_PRIVATE);			
				String appkey = prefer2.getString("key", "YOUR_APP_KEY");
				String appkeysecret = prefer2.getString("keysecret", "YOUR_APP_SECRET");
				key.setKey(appkey);
				key.setKeySecret(appkeysecret);
				
				OAuth oa = new OAuth(key);
				HttpResponse response = oa.SignRequest(token, tokensecret, url, params);
				
				try {				
					System.out.println("aaaaaaaaaaaaaaaaa取消关注"+response.getStatusLine().getStatusCode());					
				} catch (Exception e) {
					return isguanzhu;
				}				 
				Guanzhu guanzhu = new Guanzhu();
				isguanzhu = guanzhu.delGuanZ(response);
		 }
		return isguanzhu;
	}
	
    //点击关注按钮
	private void guanzhuuser(final String uid,final int type){
		
		Thread t2 = new Thread(){
			public void run() {							
				boolean isguanzhu = isguanzhu(uid,type);	
				Message message = handler4.obtainMessage();
				if(isguanzhu){
					message.arg1=1;
				}else{
					message.arg1=0;
				}
				handler4.sendMessage(message);
				
			};
		};
		t2.start();
	}	
}
