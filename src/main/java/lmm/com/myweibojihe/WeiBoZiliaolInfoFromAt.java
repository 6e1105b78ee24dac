/*
 * Shows a user profile screen for a screen name cut out of an incoming text extra. Network work
 * runs on background threads, and the results reach the main thread through three Handlers.
 * onCreate parses the name and calls loaduserInfo, whose thread runs getUserInfo and posts to
 * handler2. handler2 fills the views and calls addBlackuser, whose thread queries follow state
 * through guanzhuuser (reported to handler4) and block state through isAddBlack (reported to
 * handler3). userId and userisok are shared between those threads and the click listener, which
 * refuses most actions once userisok is false. Every remote request is signed with a token pair
 * from the "keys" preferences and an app key pair from "appkeys".
 */
package lmm.com.myweibojihe;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WeiBoZiliaolInfoFromAt extends Activity {

	private ImageView ivgotoback;
	/**
	 * The count views hold numbers as plain text. The click listener later compares that text with
	 * "0" to pick the data extra it passes on.
	 */
	private TextView tvuserName,tvuserdesp,tvuserAddress,tvguanzhuNum,
	tvweibNum,tvfansNum,tvshoucNum,tvisBlack;
	private ImageView ivuserpnoto,ivusergenderpnoto;
	private AsyncImageLoader asyload;
	/**
	 * Holds the part of the extra after the first '@' and before any ':', trimmed; getUserInfo
	 * sends it as the screen_name parameter.
	 */
	private String screen_name;
	/**
	 * Shown while a follow or unfollow request runs. handler2 hides it once the avatar is set up,
	 * and handler4 hides it when a follow result arrives.
	 */
	private ProgressBar shuaxin_progress;
	private RelativeLayout lymain,lytop;
	private LinearLayout lybottom;
	/**
	 * All of these clickable areas share the one listener below, which dispatches on view id.
	 */
	private LinearLayout lygetallfriend,lygetallfans,lybottomTa,lybottomShuax,
	lyallweibo,lybottomblack,lybottomletter,lyzhuanzhu,lydelzhuanzhu,
	lyallshouc;
	/**
	 * Toolbar icons that showselectzhuti re-skins for the chosen theme.
	 */
	private ImageView ivdobottom1,ivdobottom2,ivdobottom3,ivdobottom4;
	
	//保存用户资料
	private String userId,username,userdes,photo,gender,favourites,
	statuses,followers,friends,location,photourl;
	//来自详细页面时为"yes"
	private String fromWeiBoDetailAc=null;
	//来源标记
	private String from=null;
	//用户存在，true；用户不存在false
	private boolean userisok=true;
	//搜索不到用户
	private boolean nouser=false;
	//得到用户资料
    final Handler handler2 =new Handler(){
    	// Runs on the main thread with the outcome of loaduserInfo. arg1 0 carries a myInfo in
    	// obj, arg1 2 means the lookup got a 400, and any other value (1) means the request failed
    	// or could not be read.
    	@Override  
    	public void handleMessage(Message msg){  
    		switch(msg.arg1){
    		case 0:
    		myInfo myinfo = (myInfo) msg.obj;
    		userId = myinfo.getId();
    		System.out.println("aaaaaaaaa@用户id"+userId);
    		
    		
    			// A parsed reply without an id is treated as a missing user, so the screen closes
    			// instead of showing empty fields.
    			if(userId==null){
    				Toast.makeText(WeiBoZiliaolInfoFromAt.this, "亲，该用户不存在哦", Toast.LENGTH_LONG).show();
    				WeiBoZiliaolInfoFromAt.this.finish();
    				
    			}else{
    				
    				tvuserName.setText(myinfo.getName());
    				tvuserAddress.setText(myinfo.getLocation());
    				tvuserdesp.setText(myinfo.getDescription());
    				// Followers go to the fans view and friends to the guanzhu view. The friend
    				// and fan list buttons later read exactly these texts.
    				tvfansNum.setText(String.valueOf(myinfo.getFollowers_count()));
    				tvguanzhuNum.setText(String.valueOf(myinfo.getFriends_count()));
    				tvshoucNum.setText(String.valueOf(myinfo.getFavourites_count()));
    				tvweibNum.setText(String.valueOf(myinfo.getStatuses_count()));
    				
    				// Only "m" and "f" change the icon; null or any other value leaves the
    				// layout's default image.
    				String gender = myinfo.getGender();
    				if(gender!=null){
    					if(gender.equals("m")){
    						ivusergenderpnoto.setImageResource(R.drawable.icon_male);
    					}else if(gender.equals("f")){
    						ivusergenderpnoto.setImageResource(R.drawable.icon_female);
    					}
    				}
    				// This reads userisok before addBlackuser below starts this load's lookups, so
    				// only earlier lookups can have set it false. Nothing here sets it back to
    				// true.
    				if(!userisok){
    					Toast.makeText(WeiBoZiliaolInfoFromAt.this, "抱歉，该用户不存在", Toast.LENGTH_SHORT).show();
    					WeiBoZiliaolInfoFromAt.this.finish();
    				}
    				// The small avatar URL is kept, then addBlackuser(0) starts the follow and
    				// block queries for the userId just stored.
    				photourl=myinfo.getProfile_image_url();
    				
    				//查询关注与黑名单状态
    				  addBlackuser(0);
    				
    				
    				// Requests a larger avatar by swapping the path segment, e.g. "x/50/1" becomes
    				// "x/180/1". A URL without "/50/" is used unchanged.
    				String bigpicurl = photourl.replace("/50/", "/180/");
    				// The callback puts whatever drawable it receives onto the view it receives. A
    				// non-null return value is used at once below.
    				Drawable cachedImage = asyload.loadDrawable(bigpicurl, ivuserpnoto, new AsyncImageLoader.ImageCallback() {					
    					public void imageLoaded(Drawable imageDrawable, ImageView imageView,
    							String imageUrl) {
    						imageView.setImageDrawable(imageDrawable);

    					}
    				});
    				// The spinner is hidden either way. Without a returned image the placeholder
    				// photo is shown, and the callback replaces it if it fires.
    				if (cachedImage!=null) {
    					shuaxin_progress.setVisibility(View.GONE);
    					ivuserpnoto.setImageDrawable(cachedImage);
    				}else{
    					shuaxin_progress.setVisibility(View.GONE);
    					ivuserpnoto.setImageResource(R.drawable.photo);
    				}
    				
    			}
    			break;
    		// Reached when getUserInfo saw a 400 status and set nouser.
    		case 2:
    			Toast.makeText(WeiBoZiliaolInfoFromAt.this, "亲，该用户不存在哦", Toast.LENGTH_LONG).show();
				WeiBoZiliaolInfoFromAt.this.finish();
    			break;
    			// arg1 1 covers a null response, an exception while reading the status, or a null
    			// parse result without the 400 flag.
    			default:
    				Toast.makeText(WeiBoZiliaolInfoFromAt.this, "联网超时，请重试", Toast.LENGTH_SHORT).show();
    				break;
    		}
    		
    	}
    };
    final Handler handler3 =new Handler(){
    	// obj is the Boolean from isAddBlack. After a query it tells whether the user is blocked;
    	// after a create or destroy call it is whatever that call returned, and the label follows
    	// it the same way. The click listener reads this label to choose between addBlack and
    	// delBlack.
    	@Override  
    	public void handleMessage(Message msg){  
    		boolean isinblack = (Boolean) msg.obj;
    		if(isinblack){
    			tvisBlack.setText("解黑");
    		}else{
    			tvisBlack.setText("拉黑");
    		}
    		
    		
    	}
    };
    //是否成功关注用户
    final Handler handler4 =new Handler(){
    	// arg1 1 (isguanzhu returned true) shows the unfollow area, and 0 shows the follow area.
    	// The same mapping applies to query, follow and unfollow, so the return value of whichever
    	// mode ran decides the buttons.
    	@Override  
    	public void handleMessage(Message msg){  
    		switch(msg.arg1){
    		case 0:
    			lyzhuanzhu.setVisibility(View.VISIBLE);
    			lydelzhuanzhu.setVisibility(View.GONE);
    			break;
    		default:
    			lydelzhuanzhu.setVisibility(View.VISIBLE);
    			lyzhuanzhu.setVisibility(View.GONE);
    			break;
    		}
    		
    		// Hides the spinner that the follow and unfollow taps showed, for every result.
    		shuaxin_progress.setVisibility(View.GONE);
    		
    	}
    };
    /**
     * A fresh Intent is built on each click, but only the navigation branches use it. Every branch
     * except back and letter first checks userisok, which a 400 from a block or follow query turns
     * false.
     */
    private View.OnClickListener listerner=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			Intent intent=new Intent();
			switch(v.getId()){
			
			case R.id.ivgotoback:
				WeiBoZiliaolInfoFromAt.this.finish();
				break;
			case R.id.lybottomTa:
				  if(userisok){
				 	 intent.setClass(WeiBoZiliaolInfoFromAt.this, SendWeiboActivity.class);
					 // The composer receives the shown name with '@' in front, e.g. "name" becomes
					 // "@name".
					 intent.putExtra("atwho", "@"+tvuserName.getText().toString());
					 startActivity(intent);
				  }else{
					  Toast.makeText(WeiBoZiliaolInfoFromAt.this, "抱歉，该用户不存在", Toast.LENGTH_SHORT).show();
				  }
				 break;
			case R.id.lybottomShuax:
				if(userisok){
					// Refresh re-runs the whole profile load; handler2 then starts the follow and
					// block queries again.
					loaduserInfo();
				}else{
					Toast.makeText(WeiBoZiliaolInfoFromAt.this, "抱歉，该用户不存在", Toast.LENGTH_SHORT).show();
				}
				 break;
	
			case R.id.lybottomblack:
				  if(userisok){
					  // Any label other than exactly "拉黑" leads to delBlack, including the
					  // layout's initial text before handler3 first runs.
					  if(tvisBlack.getText().toString().equals("拉黑")){
						  addBlack();
					  }else{
						  delBlack();
					  }
				  }else{
					  Toast.makeText(WeiBoZiliaolInfoFromAt.this, "抱歉，该用户不存在", Toast.LENGTH_SHORT).show();
				  }
				 break;
			case R.id.lyallweibo:
				  if(userisok){
					 intent.setClass(WeiBoZiliaolInfoFromAt.this, weiboForUserActivity.class);
					 intent.putExtra("userid", userId);
					 // data is false only when the shown count text is exactly "0": "0" gives
					 // false and "12" gives true.
					 if(tvweibNum.getText().toString().equals("0")){
						 intent.putExtra("data", false); 
					 }else{
						 intent.putExtra("data", true);
					 }
					 startActivity(intent);
				  }else{
					  Toast.makeText(WeiBoZiliaolInfoFromAt.this, "抱歉，该用户不存在", Toast.LENGTH_SHORT).show();
				  }
				 break;
			//只能看自己的收藏
			case R.id.lyallshouc:
				 if(userisok){
					 SharedPreferences keys = getSharedPreferences("keys",Context.MODE_PRIVATE);
			    	 // The signed-in user's id, with "error" as the default when the key is
			    	 // absent.
			    	 String myId = keys.getString("id", "error");
			    	 // Only the signed-in user's own favourites can be opened. myId.equals(userId)
			    	 // is also false when userId is still null.
			    	 if(myId.equals(userId)){
					   Intent intent1 = new Intent();
					   intent1.setClass(WeiBoZiliaolInfoFromAt.this, weiboForUserShouCActivity.class);
					   if(tvshoucNum.getText().toString().equals("0")){
						  intent1.putExtra("data",false);
					   }else{
						  intent1.putExtra("data", true);
					   }
					   startActivity(intent1);
			    	 }else{
			    		 Toast.makeText(WeiBoZiliaolInfoFromAt.this, "抱歉，只能看自己收藏的微博", Toast.LENGTH_SHORT).show();
			    	 }
				 }else{
					 Toast.makeText(WeiBoZiliaolInfoFromAt.this, "抱歉，该用户不存在", Toast.LENGTH_SHORT).show();
				 }
				break;
			case R.id.lyzhuanzhu:
				 if(userisok){
					 // The spinner stays up until handler4 answers; mode 1 sends a follow request.
					 shuaxin_progress.setVisibility(View.VISIBLE);
					 //关注该用户
					guanzhuuser(userId,1);
				 }else{
					 Toast.makeText(WeiBoZiliaolInfoFromAt.this, "抱歉，该用户不存在", Toast.LENGTH_SHORT).show();
				 }
				
				 break;
			case R.id.lydelzhuanzhu:
				  if(userisok){
					  // Mode 2 sends an unfollow request; handler4 again hides the spinner.
					  shuaxin_progress.setVisibility(View.VISIBLE);
					 //取消关注
					 guanzhuuser(userId,2);
				  }else{
					  Toast.makeText(WeiBoZiliaolInfoFromAt.this, "抱歉，该用户不存在", Toast.LENGTH_SHORT).show();
				  }
					  
				 break;
			case R.id.lygetallfriend:
				  if(userisok){
					 intent.setClass(WeiBoZiliaolInfoFromAt.this, weiboForFriendsActivity.class);
					 // Same "0" test as for the post list, applied to the following count.
					 if(tvguanzhuNum.getText().toString().equals("0")){
						 intent.putExtra("data", false); 
					 }else{
						 intent.putExtra("data", true);
					 }
					 intent.putExtra("userid", userId);
					 startActivity(intent);
				  }else{
					  Toast.makeText(WeiBoZiliaolInfoFromAt.this, "抱歉，该用户不存在", Toast.LENGTH_SHORT).show();
				  }
				 break;
			case R.id.lygetallfans:
				  if(userisok){
					  intent.setClass(WeiBoZiliaolInfoFromAt.this, weiboForFansActivity.class);
					  // Same "0" test, applied to the follower count.
					  if(tvfansNum.getText().toString().equals("0")){
							 intent.putExtra("data", false); 
						 }else{
							 intent.putExtra("data", true);
						 }
					  intent.putExtra("userid", userId);
					  startActivity(intent);
				  }else{
					  Toast.makeText(WeiBoZiliaolInfoFromAt.this, "抱歉，该用户不存在", Toast.LENGTH_SHORT).show();
				  }
				 break;
				 
			case R.id.lybottomletter:
				 
				  // The letter area only shows a toast and does not check userisok.
				  Toast.makeText(WeiBoZiliaolInfoFromAt.this, "亲，该功能暂时不支持哦", Toast.LENGTH_SHORT).show();
				 break;
			}
				
		
		}
    	
    };
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The no-title feature must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weibouserinfomain);
		//初始化控件
		tvuserName=(TextView) findViewById(R.id.tvuserName);
		tvuserdesp=(TextView) findViewById(R.id.tvuserdesp);
		tvuserAddress=(TextView) findViewById(R.id.tvuserAddress);
		tvguanzhuNum=(TextView) findViewById(R.id.tvguanzhuNum);
		tvweibNum=(TextView) findViewById(R.id.tvweibNum);
		tvfansNum=(TextView) findViewById(R.id.tvfansNum);
		tvshoucNum=(TextView) findViewById(R.id.tvshoucNum);
		tvisBlack=(TextView) findViewById(R.id.tvisBlack);
		ivuserpnoto=(ImageView) findViewById(R.id.ivuserpnoto);
		// The image loader is created here, before loaduserInfo starts, so handler2 can use it.
		asyload=new AsyncImageLoader();
		ivgotoback=(ImageView) findViewById(R.id.ivgotoback);
		lymain=(RelativeLayout) findViewById(R.id.lymain);
		lytop=(RelativeLayout) findViewById(R.id.lytop);
		lybottom=(LinearLayout) findViewById(R.id.lybottom);
		ivdobottom4=(ImageView) findViewById(R.id.ivdobottom4);
		ivdobottom3=(ImageView) findViewById(R.id.ivdobottom3);
		ivdobottom2=(ImageView) findViewById(R.id.ivdobottom2);
		ivdobottom1=(ImageView) findViewById(R.id.ivdobottom1);
		ivusergenderpnoto=(ImageView) findViewById(R.id.ivusergenderpnoto);
		shuaxin_progress=(ProgressBar) findViewById(R.id.shuaxin_progress);
		lybottomTa=(LinearLayout) findViewById(R.id.lybottomTa);
		lybottomShuax=(LinearLayout) findViewById(R.id.lybottomShuax);
		lybottomblack=(LinearLayout) findViewById(R.id.lybottomblack);
		lyallweibo=(LinearLayout) findViewById(R.id.lyallweibo);
		lyallshouc=(LinearLayout) findViewById(R.id.lyallshouc);
		lygetallfriend=(LinearLayout) findViewById(R.id.lygetallfriend);
		lygetallfans=(LinearLayout) findViewById(R.id.lygetallfans);
		lybottomletter=(LinearLayout) findViewById(R.id.lybottomletter);
		lyzhuanzhu=(LinearLayout) findViewById(R.id.lyzhuanzhu);
		lydelzhuanzhu=(LinearLayout) findViewById(R.id.lydelzhuanzhu);
		//得到传入数据
		Intent intent = getIntent();//我来自@屏幕名字
		// The extra must exist and contain '@'. Example trace: "from@name: hi" splits on '@' into
		// ["from", "name: hi"], and index 1 is then cut at ':' and trimmed to "name". With more
		// than one '@', only the text between the first two is kept. Without any '@', index 1 does
		// not exist.
		screen_name = intent.getExtras().getString("screen_name").trim();
		String[] screen_name1 = screen_name.split("@");//[我来自][名字]
		screen_name = screen_name1[1];//名字
		if(screen_name.contains(":")){
			String[] screen_name2 = screen_name.split(":");
			screen_name = screen_name2[0].trim();//名字
		}
		
		System.out.println("aaaaaaaaaaa用户名字"+screen_name);
		
		
		
		from="no";//初始化来自标记
		
		//加载网络数据
		loaduserInfo();
		
		
		
		
		fromWeiBoDetailAc="yes";//标志来自详细页面
		
		// Every listed area gets the shared listener. The profile load has already started on its
		// own thread at this point.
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
		
		
		//设置主题
		
		SharedPreferences setting = getSharedPreferences("setting", Context.MODE_PRIVATE);
   	    // The theme number comes from the "setting" preferences with "1" as the default. Any value
   	    // other than "1" to "3" falls back to theme 4.
   	    String zhuti = setting.getString("zhuti", "1");
   	    if(zhuti.equals("1")){
   	    	showselectzhuti(1);
   	    }else if(zhuti.equals("2")){
   	    	showselectzhuti(2);
   	    }else if(zhuti.equals("3")){
   	    	showselectzhuti(3);
   	    }else{
   	    	showselectzhuti(4);
   	    }
   	 
    	
	}
	/**
	 * Runs getUserInfo off the main thread because it does network I/O, then maps its outcome to
	 * handler2's arg1: 0 with the myInfo, 2 when nouser is set, 1 otherwise.
	 */
	private void loaduserInfo() {
		Thread thread =new Thread(){
    		public void run(){
    			myInfo myinfo = getUserInfo();
    			
    			Message message=handler2.obtainMessage();
    			
    			if(myinfo==null){
    				// nouser is set only by getUserInfo and never cleared, so after one 400 any
    				// later null result also reports 2.
    				if(nouser){
    					message.arg1=2;
    				}else{
    					message.arg1=1;
    				}
    				
    			}else{
    				message.arg1=0;
    				message.obj=myinfo;
    			}
    			
    			handler2.sendMessage(message);
    		}
    	};
    	thread.start();
		
	}
	//不是自己时先查询关注状态，再按id查询、拉黑或解黑
  private void addBlackuser(final int id) {
		// id goes straight to isAddBlack: 0 queries, 1 creates a block, 2 removes one. Every mode
		// reports its Boolean through handler3.
		Thread thread =new Thread(){
    		public void run(){
    			
    			// Follow state is queried only when the shown profile is not the signed-in user's.
    			// On one's own profile handler4 gets nothing, and the follow areas keep their
    			// layout state.
    			SharedPreferences perferences1 = getSharedPreferences("keys",Context.MODE_PRIVATE);
    	    	String myId = perferences1.getString("id", "error");
    	    	if(!userId.equals(myId)){
    	    		// guanzhuuser starts its own thread, so the follow query and the block call
    	    		// below run at the same time, each posting to its own handler.
    	    		guanzhuuser(userId,0);
    	    	}
    			 boolean isinblack =isAddBlack(userId,id);
    	    	
    	    	
    	    	
    			
    			Message message =handler3.obtainMessage();
    			message.obj=isinblack;
    			handler3.sendMessage(message);
    		}
    	};
    	thread.start();
		
	}
	/**
	 * Case 4 and case 2 set backgrounds and toolbar icons, case 3 changes nothing, and any other
	 * value (1 from onCreate) applies the default skin.
	 */
	private void showselectzhuti(int i) {
		if(i==4){
			lytop.setBackgroundResource(R.drawable.ldoublem_top);
			lymain.setBackgroundColor(Color.rgb(240, 248, 255));
			lybottom.setBackgroundResource(R.drawable.ly22);
			ivdobottom4.setBackgroundResource(R.drawable.ldoublem_dobottomlahei);
			ivdobottom3.setBackgroundResource(R.drawable.ldoublem_dobottom2);
			ivdobottom2.setBackgroundResource(R.drawable.ldoublem_dobottomat);
			ivdobottom1.setBackgroundResource(R.drawable.ldoublem_dobottom1);
			
		}else if(i==2){
			lytop.setBackgroundColor(Color.rgb(51, 51, 51));
			lymain.setBackgroundColor(Color.rgb(100, 100, 100));
			lybottom.setBackgroundResource(R.drawable.ly4);
			ivdobottom4.setBackgroundResource(R.drawable.ui_icon_blacklist);
			ivdobottom3.setBackgroundResource(R.drawable.ui_icon_letter);
			ivdobottom2.setBackgroundResource(R.drawable.ui_icon_at);
			ivdobottom1.setBackgroundResource(R.drawable.toolbar_refresh_icon);
			
		}else if(i==3){
			
			
		}else{
			// The default skin clears the top bar background and relies on the main background
			// drawable.
			lytop.setBackgroundDrawable(null);
			lymain.setBackgroundResource(R.drawable.ldoublemcaisebg);
			lybottom.setBackgroundResource(R.drawable.ly4);
			ivdobottom4.setBackgroundResource(R.drawable.ui_icon_blacklist);
			ivdobottom3.setBackgroundResource(R.drawable.ui_icon_letter);
			ivdobottom2.setBackgroundResource(R.drawable.ui_icon_at);
			ivdobottom1.setBackgroundResource(R.drawable.toolbar_refresh_icon);
			
			
		}
		
	}
	/**
	 * Looks up the profile by screen_name with a signed request. Returns null when reading the
	 * status throws (e.g. a null response) or when the status is 400, which also sets nouser. Any
	 * other status, error statuses included, goes to GetUserInfo for parsing.
	 */
	private myInfo getUserInfo(){

		    SharedPreferences perferences = getSharedPreferences("keys",Context.MODE_PRIVATE);
		    // The token and secret saved in "keys" sign the request, falling back to the text
		    // "error".
		    String token = perferences.getString("token", "error");
	    	String loginName = perferences.getString("loginName", "error");
	    	String tokensecret = perferences.getString("tokensecret", "error");
	    	String url="http://api.t.sina.com.cn/users/show.json";
	    	
	    	List<NameValuePair> params=new ArrayList<NameValuePair>();
	    	// Only source and screen_name are sent; screen_name is the name parsed in onCreate.
	    	params.add(new BasicNameValuePair("source", "YOUR_APP_KEY"));//必须字段
	    	params.add(new BasicNameValuePair("screen_name", screen_name));
	    	
	    	Appkey appkey=new Appkey();
	    	SharedPreferences perferences1 = getSharedPreferences("appkeys",Context.MODE_PRIVATE);
	    	// The app key and secret come from "appkeys", falling back to the literal defaults
	    	// shown.
	    	String appkey1 = perferences1.getString("key", "YOUR_APP_KEY");
	    	String keysecret1 = perferences1.getString("keysecret", "YOUR_APP_SECRET");
	    	appkey.setKey(appkey1);
	    	appkey.setKeySecret(keysecret1);
	    	
	    	OAuth oa=new OAuth(appkey);
	    	HttpResponse response= oa.SignRequest(token, tokensecret, url, params);
	    	myInfo myinfo=null;
	    	
	    	// Reading the status here doubles as a null check: if response is null, the caught
	    	// exception returns null at once.
	    	try{
	    		System.out.println("aaaaaaaaaaaaaaaaa用户资料"+response.getStatusLine().getStatusCode());
	    	}catch(Exception e){
	    		return myinfo;
	    	}
	    	if(response.getStatusLine().getStatusCode()==HttpStatus.SC_BAD_REQUEST){
	    		nouser=true;
	    		myinfo=null;
	    	}else{
	    		GetUserInfo get=new GetUserInfo();
	    		myinfo = get.getInfo(response);
	    	}
	    	
	    	
	    	
	    	return myinfo;
	    	
	}
/**
 * 黑名单是否存在
 * @param addid 0是判断有没有黑名单，1，是加黑名单，2，是删除黑名单
 * @return
 */
	private boolean isAddBlack(String userid,int addid){
		
		// All three modes sign a request with the same token pair and app key pair and send
		// user_id. They differ only in the endpoint and in which AddBlack method reads the reply.
		SharedPreferences perferences = getSharedPreferences("keys",Context.MODE_PRIVATE);
	    String token = perferences.getString("token", "error");
	    String tokensecret = perferences.getString("tokensecret", "error");
	    String id = perferences.getString("id", "error");
	    
	    boolean isadd=false;
	    
	    // In mode 0, a 400 marks the user as missing through userisok and returns false; any other
	    // status goes to existBlack.
	    if(addid==0){
	    	String url="http://api.t.sina.com.cn/blocks/exists.json";
	    	List<NameValuePair> params=new ArrayList<NameValuePair>();
	    	params.add(new BasicNameValuePair("source", "YOUR_APP_KEY"));//必须字段
	    	params.add(new BasicNameValuePair("user_id", userid));
	    	
	    	Appkey appkey=new Appkey();
			SharedPreferences perferences1 = getSharedPreferences("appkeys",Context.MODE_PRIVATE);
			String appkey1 = perferences1.getString("key", "YOUR_APP_KEY");
	    	String keysecret1 = perferences1.getString("keysecret", "YOUR_APP_SECRET");
	    	appkey.setKey(appkey1);
	    	appkey.setKeySecret(keysecret1);
	    	
	    	OAuth oa=new OAuth(appkey);
			HttpResponse response= oa.SignRequest(token, tokensecret, url, params);
			// In every mode, a null response or an unreadable status returns isadd's initial
			// false.
			try{
				System.out.println("aaaaaaaaaaaaaaaaa判断是否在黑名单"+response.getStatusLine().getStatusCode());
			}catch(Exception e){
				return isadd;
			}
			if(HttpStatus.SC_BAD_REQUEST==response.getStatusLine().getStatusCode()){
				userisok=false;
				return false;
			}else{
				AddBlack ab=new AddBlack();
				
				 isadd = ab.existBlack(response);
				
			}
	    }else if(addid==1){
	    	//加黑名单
	    	String url="http://api.t.sina.com.cn/blocks/create.json";
	    	// Mode 1 has no 400 check; any reply goes straight to addBlack.
	    	List<NameValuePair> params=new ArrayList<NameValuePair>();
	    	params.add(new BasicNameValuePair("source", "YOUR_APP_KEY"));//必须字段
	    	params.add(new BasicNameValuePair("user_id", userid));
	    	
	    	Appkey appkey=new Appkey();
			SharedPreferences perferences1 = getSharedPreferences("appkeys",Context.MODE_PRIVATE);
			String appkey1 = perferences1.getString("key", "YOUR_APP_KEY");
	    	String keysecret1 = perferences1.getString("keysecret", "YOUR_APP_SECRET");
	    	appkey.setKey(appkey1);
	    	appkey.setKeySecret(keysecret1);
	    	
	    	OAuth oa=new OAuth(appkey);
			HttpResponse response= oa.SignRequest(token, tokensecret, url, params);
			try{	
				System.out.println("aaaaaaaaaaaaaaaaa拉黑"+response.getStatusLine().getStatusCode());
			}catch(Exception e){
				return isadd;
			}
			AddBlack ab=new AddBlack();
			isadd = ab.addBlack(response);
	    	
		

	     } else if(addid==2){
			//取消黑名单
	    	 String url="http://api.t.sina.com.cn/blocks/destroy.json";
		    	// Mode 2 likewise passes any status to delBlack.
		    	List<NameValuePair> params=new ArrayList<NameValuePair>();
		    	params.add(new BasicNameValuePair("source", "YOUR_APP_KEY"));//必须字段
		    	params.add(new BasicNameValuePair("user_id", userid));
		    	
		    	Appkey appkey=new Appkey();
				SharedPreferences perferences1 = getSharedPreferences("appkeys",Context.MODE_PRIVATE);
				String appkey1 = perferences1.getString("key", "YOUR_APP_KEY");
		    	String keysecret1 = perferences1.getString("keysecret", "YOUR_APP_SECRET");
		    	appkey.setKey(appkey1);
		    	appkey.setKeySecret(keysecret1);
		    	
		    	OAuth oa=new OAuth(appkey);
				HttpResponse response= oa.SignRequest(token, tokensecret, url, params);
				try{	
					System.out.println("aaaaaaaaaaaaaaaaa解黑"+response.getStatusLine().getStatusCode());
				}catch(Exception e){
					return isadd;
				}
				AddBlack ab=new AddBlack();
				isadd = ab.delBlack(response);
		 }else{
			// Any other mode returns false without sending a request.
			return false;
		}
	    
		
		return isadd;
		
	}
	/**
	 * Asks for confirmation in a dialog built from the blacklistexit layout. Only the positive
	 * button starts addBlackuser(1); the negative button just dismisses.
	 */
	public void addBlack(){
		
		 LayoutInflater inflater=getLayoutInflater();
		 View layout=inflater.inflate(R.layout.blacklistexit, (ViewGroup)findViewById(R.id.dialog));
		 DialogInterface.OnClickListener dl=new DialogInterface.OnClickListener() {
	      	    
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					addBlackuser(1);
				}
			};
		new AlertDialog.Builder(this).setIcon(R.drawable.wenhao).setView(layout).setPositiveButton("确认", dl).setNegativeButton("取消", null).show();

	}
	/**
	 * Same confirmation flow as addBlack, using the delblacklistexit layout and addBlackuser(2).
	 */
	public void delBlack(){
		
		 LayoutInflater inflater=getLayoutInflater();
		 View layout=inflater.inflate(R.layout.delblacklistexit, (ViewGroup)findViewById(R.id.dialog));
		 DialogInterface.OnClickListener dl=new DialogInterface.OnClickListener() {
	      	    
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					addBlackuser(2);
				}
			};
		new AlertDialog.Builder(this).setIcon(R.drawable.wenhao).setView(layout).setPositiveButton("确认", dl).setNegativeButton("取消", null).show();

	}
	//判断关注是否存在，0查询，1关注，2取消关注

	private boolean isguanzhu(String guanzheid,int gzid){
		
		// Mode 0 asks whether the signed-in user (user_a, the id from "keys") follows guanzheid
		// (user_b). Modes 1 and 2 follow or unfollow guanzheid by user_id. Each mode returns false
		// if reading the status throws.
		SharedPreferences perferences = getSharedPreferences("keys",Context.MODE_PRIVATE);
	    String token = perferences.getString("token", "error");
	    String tokensecret = perferences.getString("tokensecret", "error");
	    String id = perferences.getString("id", "error");
	    
	    boolean isguanzhu =false;
	    
	    if(gzid==0){
	    	String url="http://api.t.sina.com.cn/friendships/exists.json";
	    	List<NameValuePair> params=new ArrayList<NameValuePair>();
	    	params.add(new BasicNameValuePair("source", "YOUR_SOURCE_APP_KEY"));//必须字段
	    	params.add(new BasicNameValuePair("user_b", guanzheid));
	    	params.add(new BasicNameValuePair("user_a", id));
	    	
	    	Appkey appkey=new Appkey();
	    	SharedPreferences perferences1 = getSharedPreferences("appkeys",Context.MODE_PRIVATE);
	    	String appkey1 = perferences1.getString("key", "YOUR_APP_KEY");
	    	String keysecret1 = perferences1.getString("keysecret", "YOUR_APP_SECRET");
	    	appkey.setKey(appkey1);
	    	appkey.setKeySecret(keysecret1);
	    	
	    	OAuth oa=new OAuth(appkey);
	    	HttpResponse response= oa.SignRequest(token, tokensecret, url, params);
	    	try{
	    	   System.out.println("aaaaaaaaaaaaaaaaa判断是否关注"+response.getStatusLine().getStatusCode());
	    	}catch(Exception e){
	    		return isguanzhu;
	    	}
	    	// As in isAddBlack, only the query mode treats a 400 as a missing user and clears
	    	// userisok.
	    	if(HttpStatus.SC_BAD_REQUEST==response.getStatusLine().getStatusCode()){
	    		userisok=false;
	    		return false;
	    	}else{
	    		Guanzhu bf=new Guanzhu();
	    		isguanzhu =bf.existGuanZ(response);
	    	}
	    }else if(gzid==1){
	    	//获得关注
	    	String url="http://api.t.sina.com.cn/friendships/create.json";
	    	List<NameValuePair> params=new ArrayList<NameValuePair>();
	    	params.add(new BasicNameValuePair("source", "YOUR_SOURCE_APP_KEY"));//必须字段
	    	params.add(new BasicNameValuePair("user_id", guanzheid));
	    	
	    	Appkey appkey=new Appkey();
	    	SharedPreferences perferences1 = getSharedPreferences("appkeys",Context.MODE_PRIVATE);
	    	String appkey1 = perferences1.getString("key", "YOUR_APP_KEY");
	    	String keysecret1 = perferences1.getString("keysecret", "YOUR_APP_SECRET");
	    	appkey.setKey(appkey1);
	    	appkey.setKeySecret(keysecret1);
	    	
	    	OAuth oa=new OAuth(appkey);
	    	HttpResponse response= oa.SignRequest(token, tokensecret, url, params);
	    	try{
	    	   System.out.println("aaaaaaaaaaaaaaaaa获得关注"+response.getStatusLine().getStatusCode());
	    	}catch(Exception e){
	    		return isguanzhu;
	    	}
	    	// Modes 1 and 2 pass any status to Guanzhu for parsing, with no 400 check.
	    	Guanzhu bf=new Guanzhu();
	    	isguanzhu =bf.getGuanZ(response);
	    }else if(gzid==2){
	    	//取消关注
	    	String url="http://api.t.sina.com.cn/friendships/destroy.json";
	    	List<NameValuePair> params=new ArrayList<NameValuePair>();
	    	params.add(new BasicNameValuePair("source", "YOUR_SOURCE_APP_KEY"));//必须字段
	    	params.add(new BasicNameValuePair("user_id", guanzheid));
	    	
	    	Appkey appkey=new Appkey();
	    	SharedPreferences perferences1 = getSharedPreferences("appkeys",Context.MODE_PRIVATE);
	    	String appkey1 = perferences1.getString("key", "YOUR_APP_KEY");
	    	String keysecret1 = perferences1.getString("keysecret", "YOUR_APP_SECRET");
	    	appkey.setKey(appkey1);
	    	appkey.setKeySecret(keysecret1);
	    	
	    	OAuth oa=new OAuth(appkey);
	    	HttpResponse response= oa.SignRequest(token, tokensecret, url, params);
	    	try{
	    	   System.out.println("aaaaaaaaaaaaaaaaa取消关注"+response.getStatusLine().getStatusCode());
	    	}catch(Exception e){
	    		return isguanzhu;
	    	}
	    	Guanzhu bf=new Guanzhu();
	    	isguanzhu =bf.delGuanZ(response);
	    }
	    
		
		// A gzid outside 0 to 2 sends no request and returns false.
		return isguanzhu;
		
	}
	private void guanzhuuser(final String uid,final int type) {
		// Runs isguanzhu on its own thread and maps true to arg1 1, and false (failures included)
		// to 0, for handler4.
		Thread thread =new Thread(){
    		public void run(){
    	    
    			boolean  isguanzhu =isguanzhu(uid,type);
    	    		
    				Message message =handler4.obtainMessage();
        			if(isguanzhu){
        				message.arg1=1;
        			}else{
        				message.arg1=0;
        			}
        			
        			handler4.sendMessage(message);
    			
    		}
    	};
    	thread.start();
		
	}
	
}
