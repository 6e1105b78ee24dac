/*
 * Shows one post as a list row with its avatar, text, source and any forwarded post, reusing the
 * userweibopinglun layout. The constructor inflates the layout and wires the refresh and select
 * areas, and UpdateView fills the views from a WeiBoInfo and keeps it in weibodetailinfo. handler5
 * and the select listener read that field later, so they act on the item bound last, and a click
 * passes the item's fields to WeiBodetailInfo.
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
import lmm.com.myweibojihe.R;
import lmm.com.myweibojihe.WeiBodetailInfo;

//有头像 微博用户信息
public class userweiboview extends LinearLayout{
	private Context mcontext = null;
	private ImageView haspic = null;
	private TextView username = null;
	private WeiBoInfo weibodetailinfo = null;
	private ImageView userphone;
	private Drawable dable = null;
	private TextView weibotext,weibotime,weibofrom,zhuanfawbtext = null;
	private LinearLayout lyshuaxin,lyselect,lyzhuanfawebo;
	private AsyncImageLoader asyload;
	private Drawable drawable1;
	private byte[] photo;
	/**
	 * Tapping the refresh area broadcasts the app action with dowhat "2"; the comment row sends
	 * "1" on the same action.
	 */
	private OnClickListener listener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent1 = new Intent();
			intent1.setAction("lmm.com.action.broadcast");
			intent1.putExtra("dowhat", "2");
			mcontext.sendBroadcast(intent1);		
		}
	};
	
	public userweiboview(Context context,AsyncImageLoader asyload){
		super(context);
		mcontext = context;
		this.asyload = asyload;
		intialize();
	}
	
	/**
	 * The root is inflated with no parent and added as the only child; both click areas need their
	 * ids in the layout, because the listeners are set without checks.
	 */
	private void intialize(){
		LinearLayout ly = (LinearLayout)LayoutInflater.from(mcontext).inflate(R.layout.userweibopinglun, null);
		lyshuaxin = (LinearLayout)ly.findViewById(R.id.lyshuaxin);
		haspic = (ImageView)ly.findViewById(R.id.wbimage);
		username = (TextView)ly.findViewById(R.id.wbuser);
		weibotime = (TextView)ly.findViewById(R.id.wbtime);
		weibotext = (TextView)ly.findViewById(R.id.wbtext);
		weibofrom = (TextView)ly.findViewById(R.id.wbtextfrom);
		lyzhuanfawebo = (LinearLayout)ly.findViewById(R.id.lyzhuanfaweibo);
		lyshuaxin = (LinearLayout)ly.findViewById(R.id.lyshuaxin);
		lyselect = (LinearLayout)ly.findViewById(R.id.lyselect);
		lyselect.setOnClickListener(new ClikeList());
		lyshuaxin.setOnClickListener(listener);
		zhuanfawbtext = (TextView)ly.findViewById(R.id.zhuanfawbtext);
		userphone = (ImageView)ly.findViewById(R.id.ivusericon);
		addView(ly);	
	}
	
	public void UpdateView(WeiBoInfo wbinfo){
		weibodetailinfo = wbinfo;
		// Preferences are read before the null check, so even a null item parses the text size.
		// The default "13" gives 13 sp, and a non-numeric stored value makes Integer.valueOf throw
		// NumberFormatException.
		SharedPreferences set = mcontext.getSharedPreferences("setting", Context.MODE_PRIVATE);
		String size = set.getString("textsize", "13");
		String zhuti = set.getString("zhuti", "1");
		int i = Integer.valueOf(size);
		if(wbinfo != null){
			//显示或隐藏查看更多按钮
			if(wbinfo.getSeemore() == "yes"){
				lyshuaxin.setVisibility(View.VISIBLE);
			}else {
				lyshuaxin.setVisibility(View.GONE);
			}
			//显示用户头像
			if(wbinfo.getUserIcon() != null){
				// A non-null return is shown at once; otherwise the default photo shows until the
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
				// The picture placeholder arrives through handler5 after a worker thread posts to
				// it; an item with no image clears the picture at once.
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
			//显示转发微博
			if(wbinfo.getZhuanfatext() != null){
				lyzhuanfawebo.setVisibility(View.VISIBLE);
				String name = wbinfo.getZhuanfaName();
				// Forwarded text is shown as "@name:text", so name "abc" and text "hi" give
				// "@abc:hi", before TextUtil.fomatString formats it.
				String text = "@"+name+":"+wbinfo.getZhuanfatext();
				zhuanfawbtext.setText(TextUtil.fomatString(text));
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
				// Hiding and clearing the block keeps a reused row from showing an earlier item's
				// forward.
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
	
	final Handler handler5 = new Handler(){
		// This runs on the looper of the thread that built the view and does not read arg1; a row
		// rebound to an item without an image keeps its picture cleared.
		public void handleMessage(Message msg){
			if(weibodetailinfo != null && weibodetailinfo.getHaveImage()){
				haspic.setImageResource(R.drawable.pic);
			}
		}
	};


class ClikeList implements OnClickListener{
	//将weibodetailinfo 中的数据传递WeiBodetailInfo
	@Override
	public void onClick(View arg0) {
		Intent i = new Intent();
		// weibodetailinfo is read without a check, so a click needs UpdateView to have bound a
		// non-null item. FROM joins time and source with two spaces, so "10:05" and "web" give
		// "10:05  web".
		i.putExtra("FROM", weibodetailinfo.getTime()+"  "+weibodetailinfo.getSource());
		i.putExtra("WEIBOTEXT", weibodetailinfo.getText());
		// With no forwarded author, ZFWEIBOTEXT holds the four-letter string "null" rather than a
		// null extra.
		if(weibodetailinfo.getZhuanfaName() != null){
			i.putExtra("ZFWEIBOTEXT", "@"+weibodetailinfo.getZhuanfaName()+":"+weibodetailinfo.getZhuanfatext());
		}else{
			
			i.putExtra("ZFWEIBOTEXT", "null");
		}
		i.putExtra("NAME", weibodetailinfo.getUserName());
		i.putExtra("PHOTO", weibodetailinfo.getUserIcon());
		i.putExtra("WEIBOID", weibodetailinfo.getId());
		System.out.println("didididididiid"+weibodetailinfo.getId());
		i.putExtra("ZHUANFAID", weibodetailinfo.getZhuanfaId());
		System.out.println("didididididiid"+weibodetailinfo.getZhuanfaId());
		i.putExtra("original_pic", weibodetailinfo.getOriginal_pic());
		i.putExtra("thumbnail_pic", weibodetailinfo.getThumbnail_pic());
		i.putExtra("bmiddle_pic", weibodetailinfo.getBmiddle_pic());
		i.putExtra("weibo_original_pic", weibodetailinfo.getWeibo_original_pic());
		i.putExtra("weibo_thumbnail_pic", weibodetailinfo.getWeibo_thumbnail_pic());
		i.putExtra("weibo_bmiddle_pic", weibodetailinfo.getWeibo_bmiddle_pic());
		i.putExtra("isShouC", weibodetailinfo.getFavorited());
		i.putExtra("userId", weibodetailinfo.getUserId());
		i.setClass(mcontext, WeiBodetailInfo.class);
		mcontext.startActivity(i);
	}
		
}


}
