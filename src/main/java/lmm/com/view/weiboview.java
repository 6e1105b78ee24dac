/*
 * Builds one list row for a post: the constructor inflates the row layout, and UpdateView binds a
 * WeiBoInfo into it, reading the display settings on every call. Pictures come first from bytes
 * already on the info, then from the local database by post id, then from the shared
 * AsyncImageLoader, whose immediately returned images are written back to the database. Both click
 * listeners read the bound info, so UpdateView must run before any click. A background thread and
 * a Handler set the has-picture marker on the Handler's thread.
 */
package lmm.com.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lmm.com.adapter.AsyncImageLoader;
import lmm.com.data.DataHelper;
import lmm.com.data.PictureGeShi;
import lmm.com.data.WeiBoInfo;
import lmm.com.myweibojihe.R;
import lmm.com.myweibojihe.ShowPic;
import lmm.com.myweibojihe.WeiBodetailInfo;

public class weiboview extends LinearLayout{

	private ImageView weibopic;
	private ImageView haspic;
	private ImageView weibozfpic;
	private TextView weibotext;
	private TextView username;
	private TextView weibotime;
	private TextView weibofrom;
	private LinearLayout lyzhuanfawebo;
	private TextView zhuanfawbtext;
	/**
	 * The Context this row was built with; its clicks start activities from it.
	 */
	private Context mcontext;
	private byte[] photo;
	private WeiBoInfo weibodetailinfo=null;
	private Drawable drawable1;
	private Drawable dable=null;
	private AsyncImageLoader asyload;
	private RelativeLayout lyselect=null;
	private LinearLayout lyiselect;
	/**
	 * Created with no Looper argument, so it is tied to the thread that builds the view and its
	 * messages run there. It ignores the message contents and only re-checks the bound info.
	 */
	final Handler handler5 = new Handler() { 
		public void handleMessage(Message msg) {
			// A row rebound meanwhile to a post without a picture keeps its marker cleared.
			if(weibodetailinfo!=null&&weibodetailinfo.getHaveImage()){
				haspic.setImageResource(R.drawable.pic);
			}
			
		}
	};
	private ImageView userphone;
	/**
	 * The loader is passed in and used for every later picture request this row makes.
	 */
	public weiboview(Context context,AsyncImageLoader al) {
		super(context);
		mcontext=context;		
		asyload=al;
		intialize();		
	}
	
	private void intialize(){		
		// The layout is inflated with no parent and then added at the end as this view's only
		// child.
		RelativeLayout myView = (RelativeLayout) LayoutInflater.from(mcontext) 
                .inflate(R.layout.weibo, null); 		
		lyselect=myView;
		haspic=(ImageView) myView.findViewById(R.id.wbimage);
		username=(TextView)myView.findViewById(R.id.wbuser);
		weibotime=(TextView)myView.findViewById(R.id.wbtime);
		weibotext=(TextView)myView.findViewById(R.id.wbtext);
		weibofrom=(TextView)myView.findViewById(R.id.wbtextfrom);
		weibopic=(ImageView)myView.findViewById(R.id.weibopic);
		lyzhuanfawebo=(LinearLayout)myView.findViewById(R.id.lyzhuanfaweibo);
		zhuanfawbtext=(TextView)myView.findViewById(R.id.zhuanfawbtext);
		weibozfpic=(ImageView)myView.findViewById(R.id.weibozfpic);		
		
		lyiselect=(LinearLayout)myView.findViewById(R.id.lyiselect);
		// The text area opens the detail screen, while the two picture views open the picture
		// viewer.
		lyiselect.setOnClickListener(new ClikeList());
		weibopic.setOnClickListener(listener);
		weibozfpic.setOnClickListener(listener);
		addView(myView);
		
		
	}
	private OnClickListener listener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent=new Intent();
			intent.setClass(mcontext, ShowPic.class);
			// The URL from getWeibo_original_pic wins when both are set. When both are null, the
			// intent carries no picurl extra.
			if(weibodetailinfo.getWeibo_original_pic()!=null){
			  intent.putExtra("picurl",weibodetailinfo.getWeibo_original_pic());
			}else if(weibodetailinfo.getOriginal_pic()!=null){
			  intent.putExtra("picurl",weibodetailinfo.getOriginal_pic());
			}
			 intent.putExtra("picname", "img-"+weibodetailinfo.getId());			
			 mcontext.startActivity(intent);
		}
	};
	//更新数据
	public void UpdateView(WeiBoInfo wbinfo){
		// The info is stored even when null. A null info skips every step below and leaves all
		// views unchanged.
		weibodetailinfo=wbinfo;
		if(wbinfo!=null){
			wbinfo.getUserIcon();
			// Settings are read on every bind, so a changed preference takes effect the next time
			// a row is bound.
			SharedPreferences mySharedPreferences1= mcontext.getSharedPreferences("setting", Context.MODE_PRIVATE);
			String isshowpic =mySharedPreferences1.getString("isshowpic", "1");
			String textsize=mySharedPreferences1.getString("textsize", "13");
			String zhuti=mySharedPreferences1.getString("zhuti", "1");
			// A stored textsize that is not an integer makes Integer.valueOf throw
			// NumberFormatException.
			int size=Integer.valueOf(textsize);	
			
			// The default "1" means pictures are shown when the setting was never saved; any value
			// ending in "1" also counts.
			if(isshowpic.endsWith("1")){//是否显示微博图片				
				// Bytes already held on the info are decoded into the view chosen by which
				// thumbnail URL is set. When neither URL is set, both views keep the visibility
				// from the earlier bind.
				if(wbinfo.getShowpic()!=null){
					if((wbinfo.getWeibo_thumbnail_pic())!=null){
						weibopic.setVisibility(View.VISIBLE);
						weibozfpic.setVisibility(View.GONE);
						PictureGeShi geshi=new PictureGeShi();
						Bitmap mp=geshi.Bytes2Bimap(wbinfo.getShowpic());
						weibopic.setImageBitmap(mp);
					}else if((wbinfo.getThumbnail_pic())!=null){
						weibozfpic.setVisibility(View.VISIBLE);
						weibopic.setVisibility(View.GONE);
						PictureGeShi geshi=new PictureGeShi();
						Bitmap mp=geshi.Bytes2Bimap(wbinfo.getShowpic());
						weibozfpic.setImageBitmap(mp);
					}
				}
				else{
					// The database is opened and closed for each bind, before any network request.
					DataHelper dbh1=new DataHelper(mcontext);
				    byte[] pic=dbh1.getWeibopic(wbinfo.getId());
				    dbh1.Close();
	                if(pic==null){				    
				     if((wbinfo.getWeibo_thumbnail_pic())!=null){
				    	weibopic.setVisibility(View.VISIBLE);
				    	weibozfpic.setVisibility(View.GONE);
					    Drawable cachedImage = asyload.loadDrawable(wbinfo.getWeibo_thumbnail_pic(), weibopic,new AsyncImageLoader.ImageCallback() {
						public void imageLoaded(Drawable imageDrawable,ImageView imageView,String imageUrl) {		
							imageView.setImageDrawable(imageDrawable);
						}
					});			
					 // A non-null return is taken as an image that is available now: it is
					 // converted, stored under the post id and shown at once. A null return shows
					 // placeholder showpic2 until the callback sets the image on the view it was
					 // given.
					 if(cachedImage!=null){
						  drawable1=cachedImage;
						  DataHelper dbh=new DataHelper(mcontext);
						  PictureGeShi geshi=new PictureGeShi();
						  Bitmap mp=geshi.drawableToBitmap(drawable1);
						  dbh.Updateweibopic(wbinfo.getId(), mp);
						  System.out.println("aaaaaaaaaaa微博图片从网络下载并且存放数据库"+mp+"微博id"+wbinfo.getText());
						  dbh.Close();
						  weibopic.setImageDrawable(cachedImage);
					 }else{
						 weibopic.setImageResource(R.drawable.showpic2);
					 }
					}else if((wbinfo.getThumbnail_pic())!=null){
						weibopic.setVisibility(View.GONE);
						weibozfpic.setVisibility(View.VISIBLE);
						  Drawable cachedImage = asyload.loadDrawable(wbinfo.getThumbnail_pic(), weibozfpic,new AsyncImageLoader.ImageCallback() {
								public void imageLoaded(Drawable imageDrawable,ImageView imageView,String imageUrl) {		
									imageView.setImageDrawable(imageDrawable);
								}
							});			
							 if(cachedImage!=null){
								  drawable1=cachedImage;
								  DataHelper dbh=new DataHelper(mcontext);
								  PictureGeShi geshi=new PictureGeShi();
								  Bitmap mp=geshi.drawableToBitmap(drawable1);
								  dbh.Updateweibopic(wbinfo.getId(), mp);
								  System.out.println("aaaaaaaaaaa转发微博图片从网络下载并且存放数据库"+mp+"微博id"+wbinfo.getText());
								  dbh.Close();
								  weibozfpic.setImageDrawable(cachedImage);
							 }else{
								 weibozfpic.setImageResource(R.drawable.showpic2);
							 }
						}else{
							weibopic.setVisibility(View.GONE);
				    		weibozfpic.setVisibility(View.GONE);
						}
	                }else{
	                	// Stored bytes are shown in weibopic when getWeibo_thumbnail_pic is set,
	                	// otherwise in weibozfpic when getThumbnail_pic is set.
	                	if((wbinfo.getWeibo_thumbnail_pic())!=null){
							weibopic.setVisibility(View.VISIBLE);
							weibozfpic.setVisibility(View.GONE);
							PictureGeShi geshi=new PictureGeShi();
							Bitmap mp=geshi.Bytes2Bimap(pic);
							weibopic.setImageBitmap(mp);
						}else if((wbinfo.getThumbnail_pic())!=null){
							weibozfpic.setVisibility(View.VISIBLE);
							weibopic.setVisibility(View.GONE);
							PictureGeShi geshi=new PictureGeShi();
							Bitmap mp=geshi.Bytes2Bimap(pic);
							weibozfpic.setImageBitmap(mp);
						}
	                }
				}	               		           		
			}else{
				weibopic.setVisibility(View.GONE);
				weibozfpic.setVisibility(View.GONE);
			}
		    // The marker is set later through gethaspic and handler5, but it is cleared at once,
		    // so a reused row never keeps a stale marker.
		    if(wbinfo.getHaveImage()){		
				this.gethaspic();
			}else{
				haspic.setImageDrawable(null);
			}
	     
			
			if(wbinfo.getUserName()!=null){
				username.setText(wbinfo.getUserName());
			}
			
			if(wbinfo.getTime()!=null){
				weibotime.setText(wbinfo.getTime());
				// The time size follows the body size. For example, 17 gives 10, 21 gives 12, and
				// the default 13 or any other value gives 8.
				if(size==17){
					weibotime.setTextSize((float) 10.0);
				}else if(size==21){
					weibotime.setTextSize((float) 12.0);
				}else{
					weibotime.setTextSize((float) 8.0);
				}
			}
			//微博内容
			if(wbinfo.getText()!=null){
				 TextUtil.fomatString(wbinfo.getText()).toString();
				 weibotext.setText(TextUtil.fomatString(wbinfo.getText()));		
				 // Body text uses the textsize setting directly, e.g. 13 when nothing is saved.
				 weibotext.setTextSize(size);
			}
			
			if(wbinfo.getSource()!=null){
				weibofrom.setText(wbinfo.getSource());
				// Same mapping for the source line: 17 gives 13, 21 gives 15, and anything else
				// gives 11.
				if(size==17){
					weibofrom.setTextSize((float) 13.0);
				}else if(size==21){
					weibofrom.setTextSize((float) 15.0);
				}else{
					weibofrom.setTextSize((float) 11.0);
				}
			}
			
			// Only the forwarded text decides whether the forwarded section shows. Its text is
			// built as "@name:text" before formatting.
			if(wbinfo.getZhuanfatext()!=null){			
				lyzhuanfawebo.setVisibility(View.VISIBLE);
				zhuanfawbtext.setText(TextUtil.fomatString("@"+wbinfo.getZhuanfaName()+":"+wbinfo.getZhuanfatext()));
				zhuanfawbtext.setTextSize(size);			
				// Theme "1" uses the weibo_retweet background and "2" removes it. Any other value
				// keeps whatever background the section already has.
				if(zhuti.equals("1")){
					lyzhuanfawebo.setBackgroundResource(R.drawable.weibo_retweet);
				}else if(zhuti.equals("2")){
					lyzhuanfawebo.setBackgroundResource(0);
				}else if(zhuti.equals("3")){
					
				}
				
			}else{
				// The text is emptied as well as hidden, so a reused row carries no old forwarded
				// text.
				lyzhuanfawebo.setVisibility(View.GONE);
				zhuanfawbtext.setText("");
			}
		}
		

	}
	/**
	 * Each call starts a new thread whose only job is to post one message to handler5.
	 */
	private void gethaspic(){
		Thread t = new Thread() { 
			public void run() {
				Message message = handler5.obtainMessage();
				message.arg1=1;
				handler5.sendMessage(message);
			}
		};
		t.start();
	}
	/**
	 * Copies the bound post's fields into extras for WeiBodetailInfo, including all six picture
	 * URLs and the favourite flag.
	 */
	class ClikeList implements android.view.View.OnClickListener{
		@Override
		public void onClick(View v) {
			Intent intent=new Intent();
			intent.putExtra("FROM", weibodetailinfo.getTime()+"  "+weibodetailinfo.getSource());
			intent.putExtra("WEIBOTEXT", weibodetailinfo.getText());
			// The test is on the forwarded name, not the forwarded text. With no name, the extra
			// is the literal string "null".
			if(weibodetailinfo.getZhuanfaName()!=null){
				intent.putExtra("ZFWEIBOTEXT", "@"+weibodetailinfo.getZhuanfaName()+":"+weibodetailinfo.getZhuanfatext());
			}else{
				intent.putExtra("ZFWEIBOTEXT", "null");
			}			
			intent.putExtra("NAME", weibodetailinfo.getUserName());
			intent.putExtra("PHOTO",weibodetailinfo.getUserIcon());
			intent.putExtra("WEIBOID", weibodetailinfo.getId());
			intent.putExtra("ZHUANFAID", weibodetailinfo.getZhuanfaId());
			intent.putExtra("original_pic",weibodetailinfo.getOriginal_pic());
    		intent.putExtra("thumbnail_pic",weibodetailinfo.getThumbnail_pic());
    		intent.putExtra("bmiddle_pic",weibodetailinfo.getBmiddle_pic());
    		intent.putExtra("weibo_original_pic",weibodetailinfo.getWeibo_original_pic());
    		intent.putExtra("weibo_thumbnail_pic",weibodetailinfo.getWeibo_thumbnail_pic());
    		intent.putExtra("weibo_bmiddle_pic",weibodetailinfo.getWeibo_bmiddle_pic());
    		intent.putExtra("isShouC",weibodetailinfo.getFavorited());
    		intent.putExtra("userId",weibodetailinfo.getUserId());
	        intent.setClass(mcontext,WeiBodetailInfo.class);
	        mcontext.startActivity(intent);
		}
	}
}
