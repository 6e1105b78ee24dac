/*
 * Shows one comment item as a list row: the constructor inflates the userweibopinglun layout and
 * wires two click areas, and UpdateView fills the row from a WeiBoInfo, using the text size and
 * theme read from the "setting" preferences. UpdateView stores the item in weibodetailinfo, and
 * handler5 and the select listener read that field later, so a reused row acts on the item bound
 * last.
 */
package lmm.com.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lmm.com.adapter.AsyncImageLoader;
import lmm.com.data.WeiBoInfo;
import lmm.com.myweibojihe.DoSelectedActivity;
import lmm.com.myweibojihe.R;

//有头像 微博用户 聚合相关微博 评论
public class userweibopinglunview extends LinearLayout{
	private Context mcontext = null;
	private ImageView haspic = null;
	private TextView username = null;
	private WeiBoInfo weibodetailinfo = null;
	private ImageView userphone;
	private Drawable dable = null;
	private TextView weibotext,weibotime,weibofrom,zhuanfawbtext = null;
	private LinearLayout lyshuaxin,lyselect,lyzhuanfawebo,lyseemore;
	private AsyncImageLoader asyload;
	private Drawable drawable1;
	private byte[] photo;
	/**
	 * Tapping the refresh area broadcasts the app action with dowhat "1"; userweiboview sends "2"
	 * on the same action.
	 */
	private OnClickListener listener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent1 = new Intent();
			intent1.setAction("lmm.com.action.broadcast");
			intent1.putExtra("dowhat", "1");
			mcontext.sendBroadcast(intent1);		
		}
	};
	
	public userweibopinglunview(Context context,AsyncImageLoader asyload){
		super(context);
		mcontext = context;
		this.asyload = asyload;
		intialize();
	}
	
	/**
	 * The layout is inflated with a null parent and added as this view's only child; the listeners
	 * are set on the found views without null checks.
	 */
	private void intialize(){
		LinearLayout ly = (LinearLayout)LayoutInflater.from(mcontext).inflate(R.layout.userweibopinglun, null);
		haspic = (ImageView)ly.findViewById(R.id.wbimage);
		lyshuaxin = (LinearLayout)ly.findViewById(R.id.lyshuaxin);
		lyselect = (LinearLayout)ly.findViewById(R.id.lyselect);
		username = (TextView)ly.findViewById(R.id.wbuser);
		weibotime = (TextView)ly.findViewById(R.id.wbtime);
		weibotext = (TextView)ly.findViewById(R.id.wbtext);
		weibofrom = (TextView)ly.findViewById(R.id.wbtextfrom);
		lyzhuanfawebo = (LinearLayout)ly.findViewById(R.id.lyzhuanfaweibo);
		lyshuaxin.setOnClickListener(listener);
		lyselect.setOnClickListener(new ClikeList());
		zhuanfawbtext = (TextView)ly.findViewById(R.id.zhuanfawbtext);
		userphone = (ImageView)ly.findViewById(R.id.ivusericon);
		addView(ly);	
	}
	
	public void UpdateView(WeiBoInfo wbinfo){
		weibodetailinfo = wbinfo;
		if(wbinfo != null){
			// Settings are read again on each bind. The stored size is a string, so the default
			// "13" gives 13 sp, and a non-numeric value makes Integer.valueOf throw
			// NumberFormatException.
			SharedPreferences set = mcontext.getSharedPreferences("setting", Context.MODE_PRIVATE);
			String size = set.getString("textsize", "13");
			String zhuti = set.getString("zhuti", "1");
			int i = Integer.valueOf(size);
			//判断是否查看更多
			if(wbinfo.getSeemore() == "yes"){
				lyshuaxin.setVisibility(View.VISIBLE);
			}else {
				lyshuaxin.setVisibility(View.GONE);
			}
			//显示用户头像
			if(wbinfo.getUserIcon() != null){
				// A non-null return is shown at once; a null one shows the default photo until the
				// callback sets the drawable it receives.
				Drawable cachedImage = asyload.loadDrawable(wbinfo.getUserIcon(), userphone,
			 			new AsyncImageLoader.ImageCallback() {
			                public void imageLoaded(Drawable imageDrawable,  
			                        ImageView imageView, String imageUrl) {  
			                    imageView.setImageDrawable(imageDrawable);  
			             
			                }  
			            }); 
				if(cachedImage != null){
					drawable1 = cachedImage;
					userphone.setImageDrawable(cachedImage);			 					
				}else {
					userphone.setImageResource(R.drawable.photo);
				}			
			}
			//显示图片
			if(wbinfo.getHaveImage()){
				// The placeholder comes through handler5 after a thread posts to it, while an item
				// without an image clears the picture at once.
				gethaspic();
			}else {
				haspic.setImageDrawable(null);
			}
			//显示昵称
			if(wbinfo.getUserName() != null){
				username.setText(wbinfo.getUserName());
				username.setTextSize(i);
			}
			//显示发布时间
			if(wbinfo.getTime() != null){
				weibotime.setText(wbinfo.getTime());
			}
			//显示内容
			if(wbinfo.getText() != null){
				weibotext.setText(TextUtil.fomatString(wbinfo.getText()));
				weibotext.setTextSize(i);
			}
			//显示来源
			if(wbinfo.getSource() != null){
				weibofrom.setText(wbinfo.getSource());
			}
			//显示评论微博
			if(wbinfo.getPinglunweibo() != null){
				lyzhuanfawebo.setVisibility(View.VISIBLE);
				String text = "回复我的微博:" + "\u201c" + wbinfo.getPinglunweibo() +"\u201d" + "\n\n";
				zhuanfawbtext.setText(TextUtil.fomatString(text));
				// A reply-to-comment text replaces the quoted post text set just above, so only
				// one of the two lines shows.
				if(wbinfo.getPinglunhuifu() != null){
					String text1 = "回复我的评论:" + "\u201c" + wbinfo.getPinglunhuifu() +"\u201d" + "\n\n";
					lyzhuanfawebo.setVisibility(View.VISIBLE);
					zhuanfawbtext.setText(TextUtil.fomatString(text1));
				}
				// Theme "1" and unknown values use weibo_retweet, "2" uses ly10, and "3" keeps the
				// current background.
				if(zhuti.equals("1")){
					lyzhuanfawebo.setBackgroundResource(R.drawable.weibo_retweet);
				}else if (zhuti.equals("2")) {
					lyzhuanfawebo.setBackgroundResource(R.drawable.ly10);
				}else if (zhuti.equals("3")) {
					
				}else{
					lyzhuanfawebo.setBackgroundResource(R.drawable.weibo_retweet);
				}
				
				zhuanfawbtext.setTextSize(i);
			}else {
				// Hiding and clearing the quote keeps a reused row from showing an earlier item's
				// quote.
				lyzhuanfawebo.setVisibility(View.GONE);
				zhuanfawbtext.setText("");
			}
			
		}
	}

	private void gethaspic(){
		//启动线程
		Thread thread = new Thread(){
			
			public void run(){
				Message msg = handler5.obtainMessage();
				msg.arg1 = 1;
				handler5.sendMessage(msg);
			}
		};	
		thread.start();
	}
	
	/**
	 * This shows the generic pic placeholder, whatever the message holds, unless the row was
	 * rebound meanwhile to an item without an image.
	 */
	final Handler handler5 = new Handler(){
		// The handler is created during construction, so this runs on the looper of the thread
		// that built the view; arg1 is not read.
		public void handleMessage(Message msg){
			if(weibodetailinfo != null && weibodetailinfo.getHaveImage()){
				haspic.setImageResource(R.drawable.pic);
			}
		}
	};


class ClikeList implements OnClickListener{
	//将weibodetailinfo 中的数据传递DoSelectedActivity
	@Override
	public void onClick(View arg0) {
		Intent i = new Intent();
		// Both "weiboid" and "userweiboid" carry the commented post id. weibodetailinfo is read
		// without a check, so a click needs a non-null item bound by UpdateView.
		i.putExtra("weiboid", weibodetailinfo.getPinglunweiboid());
		i.putExtra("cid", weibodetailinfo.getPinglunid());
		i.putExtra("uid", weibodetailinfo.getUserId());
		i.putExtra("userweiboid", weibodetailinfo.getPinglunweiboid());	
		i.setClass(mcontext, DoSelectedActivity.class);
		mcontext.startActivity(i);
	}
		
}


}
