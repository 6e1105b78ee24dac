/*
 * Shows one microblog post in detail: onCreate reads the text, author, source, ids and picture
 * URLs from the launching Intent's extras, renders the text with clickable mentions, topics and
 * short links, and loads this post's picture, the reposted post's picture and the avatar through
 * AsyncImageLoader. It then requests the repost and comment counts of both posts in one AsyncTask.
 * Every clickable section and bottom-bar button shares one listener, which starts the comment,
 * repost, profile, picture and "more" screens with extras built from the fields filled in
 * onCreate. Counts, add-favorite and remove-favorite run as AsyncTasks: the background step signs
 * an HTTP request with OAuth, using tokens from SharedPreferences, and the UI step updates text
 * views and shows toasts. The theme is applied before any listener is attached or any data is
 * shown.
 */
package lmm.com.myweibojihe;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lmm.com.adapter.AsyncImageLoader;
import lmm.com.adapter.AsyncImageLoader.ImageCallback;
import lmm.com.data.Appkey;
import lmm.com.data.PictureGeShi;
import lmm.com.data.WeiBoInfo;
import lmm.com.oauth.GetWeibopinglzhuanfashu;
import lmm.com.oauth.OAuth;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.message.BasicNameValuePair;

/**
 * Fields are filled once in onCreate and then read by the click listener and the async tasks;
 * later changes are limited to the count texts, the favorite label, the image views, the zfpic
 * drawables and the progress bar visibility.
 */
public class WeiBodetailInfo extends Activity {

	private TextView wbdetailtext;
	private TextView zhuanfawbdetailtext;

	private TextView wbtextdetailfrom;
	/**
	 * plweiboshu and zfweiboshu receive the counts of the shown post, pinglunzgweiboshu and
	 * zhufazfweiboshu those of the reposted post; plweiboshu and pinglunzgweiboshu are also read
	 * back on click to choose the "data" extra.
	 */
	private TextView plweiboshu;
	private TextView zfweiboshu;
	private TextView pinglunzgweiboshu;
	private TextView zhufazfweiboshu;
	private TextView weibodetailname;
	/**
	 * On click its text is compared with "收藏" to choose between adding and removing the favorite,
	 * so this label is the only record of the current favorite state.
	 */
	private TextView tvisShouC;// 是否收藏
	private ImageView ivphoto = null;
	private ImageView ivweibotxtpic;// 微博配图
	private ImageView ivzhuanfapic;// 微博转发配图
	private ImageView ivdobottom1;
	private ImageView ivdobottom2;
	private ImageView ivdobottom3;
	private ImageView ivdobottom5;
	private ImageView ivisShouC;// 是否收藏

	private LinearLayout lybottomShouC;
	private LinearLayout lybottomRefresh;
	private LinearLayout lybottomPinglun;
	private LinearLayout lybottomzhuanfa;
	private LinearLayout lyzhuanfawebodetail;// 转发的内容
	private LinearLayout lycomment;// 评论文本
	private LinearLayout lyzhuanfaComm;// 转发文本的评论
	private LinearLayout lyzhuanfacomment;// 评论转发
	private LinearLayout lyredirect;// 评论转发
	private LinearLayout lyweibotxtpic;// 微博配图
	private LinearLayout lyzhuanfapic;// 转发配图
	private LinearLayout lybottom;
	private LinearLayout lytouserinfo;// 微博主人信息
	private LinearLayout lybottomMore;
	private RelativeLayout lymain;
	private RelativeLayout lytop;
	private TextView tvredirectcount;// 评论转发数图片上面的文本
	private TextView tvcommentcount;// 评论数图片上面的文本
	private SlidingDrawer sdmore;
	private ProgressBar downpicPB;
	private WeiBoInfo wbinfo;

	/**
	 * Set from the image callback of this post's picture; the listener turns it into a byte array
	 * through PictureGeShi for the compose screen, and while it is null a null "zfpic" extra is
	 * sent.
	 */
	private Drawable zfpic1 = null;// 要转发的微博的配图1
	private Drawable zfpic2 = null;// 要转发的微博的配图2

	String wbtxt;

	String zfwbtxt;
	String wbname;
	String wbfrom;

	String photo = null;// 头像地址
	private Drawable resultpic = null;

	/**
	 * zhuanfaweiboid is null when there is no reposted post; when both are set they are joined
	 * with a comma for one counts request.
	 */
	String weiboid = null;
	String zhuanfaweiboid = null;
	String thumbnail_pic = null;// 缩略图地址
	String original_pic = null;// 原始图地址
	/**
	 * weibo_-prefixed picture URLs belong to the shown post and feed ivweibotxtpic, while the
	 * unprefixed ones belong to the reposted post and feed ivzhuanfapic.
	 */
	String bmiddle_pic = null;
	String weibo_thumbnail_pic = null;// 缩略图地址
	String weibo_original_pic = null;// 原始图地址
	String weibo_bmiddle_pic = null;
	boolean isShouC = false;// 微博是否收藏

	String userId = null;// 此微博的作者Id

	private static String user_name = null;
	/**
	 * Points at the most recently created activity so other code can reach it; onDestroy clears it
	 * only if it still points at this one.
	 */
	public static WeiBodetailInfo instance = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, otherwise
		// requestWindowFeature throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weibodetailmain);

		// Published before the views are bound, so a reader of instance may see an activity whose
		// setup is not finished.
		instance = this;

		wbdetailtext = (TextView) findViewById(R.id.wbdetailtext);

		zhuanfawbdetailtext = (TextView) findViewById(R.id.zhuanfawbdetailtext);
		tvredirectcount = (TextView) findViewById(R.id.tvredirectcount);
		tvcommentcount = (TextView) findViewById(R.id.tvcommentcount);
		zfweiboshu = (TextView) findViewById(R.id.zfweiboshu);
		plweiboshu = (TextView) findViewById(R.id.plweiboshu);
		zhufazfweiboshu = (TextView) findViewById(R.id.zhufazfweiboshu);
		pinglunzgweiboshu = (TextView) findViewById(R.id.pinglunzgweiboshu);

		lyzhuanfawebodetail = (LinearLayout) findViewById(R.id.lyzhuanfawebodetail);// 转发的内容
		lyweibotxtpic = (LinearLayout) findViewById(R.id.lyweibotxtpic);// 微博的配图
		lyzhuanfapic = (LinearLayout) findViewById(R.id.lyzhuanfapic);
		lyredirect = (LinearLayout) findViewById(R.id.lyredirect);
		lycomment = (LinearLayout) findViewById(R.id.lycomment);
		lyzhuanfaComm = (LinearLayout) findViewById(R.id.lyzhuanfaComm);
		lybottomzhuanfa = (LinearLayout) findViewById(R.id.lybottomzhuanfa);
		lyzhuanfacomment = (LinearLayout) findViewById(R.id.zhuanfaRe);

		lybottomRefresh = (LinearLayout) findViewById(R.id.lybottomRefresh);
		lybottomShouC = (LinearLayout) findViewById(R.id.lybottomShouC);
		lybottomPinglun = (LinearLayout) findViewById(R.id.lybottomPinglun);

		lytouserinfo = (LinearLayout) findViewById(R.id.lytouserinfo);// 微博主人信息
		lybottom = (LinearLayout) findViewById(R.id.lybottom);
		downpicPB = (ProgressBar) findViewById(R.id.downpic_progress);
		lybottomMore = (LinearLayout) findViewById(R.id.lybottomMore);

		// Stays visible until the counts task finishes or onCreate finds no avatar URL.
		downpicPB.setVisibility(View.VISIBLE);

		tvisShouC = (TextView) findViewById(R.id.tvisShouC);
		wbtextdetailfrom = (TextView) findViewById(R.id.wbtextdetailfrom);

		weibodetailname = (TextView) findViewById(R.id.weibodetailname);
		ivphoto = (ImageView) findViewById(R.id.zhuanfawbicon);
		ivzhuanfapic = (ImageView) findViewById(R.id.ivzhuanfapic);

		ivdobottom5 = (ImageView) findViewById(R.id.ivdobottom5);
		ivisShouC = (ImageView) findViewById(R.id.ivisShouC);
		ivdobottom3 = (ImageView) findViewById(R.id.ivdobottom3);
		ivdobottom2 = (ImageView) findViewById(R.id.ivdobottom2);
		ivdobottom1 = (ImageView) findViewById(R.id.ivdobottom1);
		ivweibotxtpic = (ImageView) findViewById(R.id.ivweibotxtpic);

		lymain = (RelativeLayout) findViewById(R.id.lymain);
		lytop = (RelativeLayout) findViewById(R.id.lytop);

		// Theme string maps to a branch of showselectzhuti: "2" and "3" pass through, "1" lands in
		// its final else, and any other stored value, for example "7", is treated as 4.
		SharedPreferences zhuti = getSharedPreferences("setting", MODE_PRIVATE);
		String choseZhuti = zhuti.getString("zhuti", "1");
		if (choseZhuti.equals("1")) {
			showselectzhuti(1);
		} else if (choseZhuti.equals("2")) {
			showselectzhuti(2);
		} else if (choseZhuti.equals("3")) {
			showselectzhuti(3);
		} else {
			showselectzhuti(4);
		}

		// 为底部的按钮设置监听器
		lybottomzhuanfa.setOnClickListener(listener);
		// listener is a field initializer, so it is already built before onCreate runs and every
		// registration here gets a non-null listener.
		lybottomRefresh.setOnClickListener(listener);
		lybottomShouC.setOnClickListener(listener);
		lyzhuanfaComm.setOnClickListener(listener);
		lybottomPinglun.setOnClickListener(listener);
		lyredirect.setOnClickListener(listener);
		lycomment.setOnClickListener(listener);
		lyzhuanfapic.setOnClickListener(listener);
		lyweibotxtpic.setOnClickListener(listener);
		lybottomMore.setOnClickListener(listener);
		ivzhuanfapic.setOnClickListener(listener);
		ivweibotxtpic.setOnClickListener(listener);

		lyzhuanfacomment.setOnClickListener(listener);

		lytouserinfo.setOnClickListener(listener);
		Intent intent = getIntent();
		// getExtras returns null when the Intent carries no extras, in which case the first
		// getString throws and the catch below runs.
		Bundle bundle = intent.getExtras();

		/******************************************* 接收微博的信息 ****************************************************/
		try {
			// Keys must match the ones the launching screen puts into its Intent; a missing key
			// yields null, and a missing isShouC yields false.
			wbtxt = bundle.getString("WEIBOTEXT");// 微博文字内容
			zfwbtxt = bundle.getString("ZFWEIBOTEXT");// 被转发的微博的文字内容
			wbfrom = bundle.getString("FROM");
			wbname = bundle.getString("NAME");
			photo = bundle.getString("PHOTO");
			weiboid = bundle.getString("WEIBOID");
			zhuanfaweiboid = bundle.getString("ZHUANFAID");
			thumbnail_pic = bundle.getString("thumbnail_pic");
			bmiddle_pic = bundle.getString("bmiddle_pic");
			original_pic = bundle.getString("original_pic");
			weibo_thumbnail_pic = bundle.getString("weibo_thumbnail_pic");
			weibo_original_pic = bundle.getString("weibo_original_pic");
			weibo_bmiddle_pic = bundle.getString("weibo_bmiddle_pic");
			isShouC = bundle.getBoolean("isShouC");
			userId = bundle.getString("userId");
		} catch (Exception e) {
			// Any exception while reading extras resets the listed fields to null, leaving the
			// later null checks to hide the matching sections.
			wbtxt = null;
			zfwbtxt = null;
			wbfrom = null;
			wbname = null;
			photo = null;
			weiboid = null;
			zhuanfaweiboid = null;
			thumbnail_pic = null;
			original_pic = null;
			weibo_thumbnail_pic = null;
			weibo_original_pic = null;
			weibo_bmiddle_pic = null;

		}

		weibodetailname.setText(wbname);
		// fomatString attaches ClickableSpans; LinkMovementMethod on the next line is what makes a
		// tap on the TextView reach those spans.
		wbdetailtext.setText(fomatString(wbtxt));
		wbdetailtext.setMovementMethod(LinkMovementMethod.getInstance());
		wbtextdetailfrom.setText(wbfrom);

		/************************************************ 异步下载微博配图 *****************************************************/
		if (weibo_bmiddle_pic != null) {// 若有配图
			// loadDrawable is treated as returning a ready drawable when one is available at once,
			// and null otherwise; in the null case the placeholder is shown and the callback later
			// swaps in the image and records it in zfpic1.
			AsyncImageLoader asyload = new AsyncImageLoader();
			Drawable drawable = asyload.loadDrawable(weibo_bmiddle_pic, ivweibotxtpic, new ImageCallback() {
				@Override
				public void imageLoaded(Drawable imageDrawable, ImageView imageView, String imageUrl) {
					imageView.setImageDrawable(imageDrawable);
					zfpic1 = imageDrawable;
				}
			});

			if (drawable != null) {
				ivweibotxtpic.setImageDrawable(drawable);
			} else {// 尚未加载，先显示默认图
				ivweibotxtpic.setImageResource(R.drawable.pic_txt);
			}
		} else {
			lyweibotxtpic.setVisibility(View.GONE);
		}

		/****************************************** 下载被转发的配图 ********************************************************************/
		if (!zfwbtxt.equals("null")) {
			// The reposted block is shown unless the ZFWEIBOTEXT extra is the literal text "null",
			// so the launching screen must send that text when there is no repost.
			lyzhuanfawebodetail.setVisibility(View.VISIBLE);
			zhuanfawbdetailtext.setText(fomatString(zfwbtxt));// 转发微博文本内容;
			zhuanfawbdetailtext.setMovementMethod(LinkMovementMethod.getInstance());
			if (bmiddle_pic != null) {// 若转发的微博有配图
				AsyncImageLoader asyload = new AsyncImageLoader();
				Drawable drawable = asyload.loadDrawable(bmiddle_pic, ivzhuanfapic, new ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable, ImageView imageView, String imageUrl) {
						imageView.setImageDrawable(imageDrawable);
						zfpic2 = imageDrawable;
					}
				});
				if (drawable != null) {
					ivzhuanfapic.setImageDrawable(drawable);
				} else {// 尚未加载，先显示默认图
					ivzhuanfapic.setImageResource(R.drawable.pic_txt);
				}
			} else {
				ivzhuanfapic.setVisibility(View.GONE);
			}
		} else {
			lyzhuanfawebodetail.setVisibility(View.GONE);
		}

		/**************************************************** 下载头像 **********************************************************************/

		if (weiboid != null) {
			// The avatar and the counts request are both gated on a photo URL; with no photo the
			// progress bar is hidden at once and no counts are fetched.
			if (photo != null) {
				AsyncImageLoader asyload = new AsyncImageLoader();
				Drawable drawable = asyload.loadDrawable(photo, ivphoto, new ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable, ImageView imageView, String imageUrl) {
						imageView.setImageDrawable(imageDrawable);
					}
				});

				if (drawable != null) {
					ivphoto.setImageDrawable(drawable);
				} else {// 尚未加载，先显示默认图
					ivphoto.setImageResource(R.drawable.photo);
				}

				// Example: weiboid "111" and zhuanfaweiboid "222" give "111,222"; with no repost
				// only "111" is sent.
				String mweiboid = null;
				if (zhuanfaweiboid != null) {
					mweiboid = weiboid + "," + zhuanfaweiboid;
				} else {
					mweiboid = weiboid;
				}
				getweiboshu(mweiboid);// 这条微博的评论转发数

			} else {// 没有头像地址
				downpicPB.setVisibility(View.GONE);
			}

		} else {
			ivphoto.setImageResource(R.drawable.photo);
		}

	}
	@Override
	protected void onDestroy() {
		// The identity check keeps a newer activity, created before this one is destroyed, from
		// having its reference wiped.
		if (instance == this) instance = null;
		super.onDestroy();
	}


	// 设置主题
	private void showselectzhuti(int i) {
		// Branch 4 uses the ldoublem images, 2 a dark grey scheme, 3 leaves the layout's own
		// backgrounds, and the final else (theme 1 and anything unmatched) a tinted background
		// with the toolbar icons.
		if (i == 4) {

			lytop.setBackgroundResource(R.drawable.ldoublem_top);
			lymain.setBackgroundColor(Color.rgb(240, 248, 255));
			lyzhuanfawebodetail.setBackgroundResource(R.drawable.weibo_retweet);
			lybottom.setBackgroundResource(R.drawable.ly22);

			ivdobottom5.setBackgroundResource(R.drawable.ldoublem_dobottom5);
			ivisShouC.setBackgroundResource(R.drawable.ldoublem_dobottom4);
			ivdobottom3.setBackgroundResource(R.drawable.ldoublem_dobottom3);
			ivdobottom2.setBackgroundResource(R.drawable.ldoublem_dobottom2);
			ivdobottom1.setBackgroundResource(R.drawable.ldoublem_dobottom1);

		} else if (i == 2) {// 黑色

			lytop.setBackgroundColor(Color.rgb(51, 51, 51));
			lymain.setBackgroundColor(Color.rgb(100, 100, 100));
			lyzhuanfawebodetail.setBackgroundResource(R.drawable.ly10);
			lybottom.setBackgroundResource(R.drawable.ly4);

			ivdobottom5.setBackgroundResource(R.drawable.toolbar_more_icon);
			ivisShouC.setBackgroundResource(R.drawable.toolbar_fav_icon);
			ivdobottom3.setBackgroundResource(R.drawable.toolbar_forward_icon);
			ivdobottom2.setBackgroundResource(R.drawable.toolbar_comment_icon);
			ivdobottom1.setBackgroundResource(R.drawable.toolbar_refresh_icon);

		} else if (i == 3) {
			// 主题3保持布局默认样式
		} else {

			lytop.setBackgroundDrawable(null);
			lymain.setBackgroundResource(R.drawable.ldoublemcaisebg);
			lyzhuanfawebodetail.setBackgroundResource(R.drawable.weibo_retweet);
			lybottom.setBackgroundResource(R.drawable.ly4);

			ivdobottom5.setBackgroundResource(R.drawable.toolbar_more_icon);
			ivisShouC.setBackgroundResource(R.drawable.toolbar_fav_icon);
			ivdobottom3.setBackgroundResource(R.drawable.toolbar_forward_icon);
			ivdobottom2.setBackgroundResource(R.drawable.toolbar_comment_icon);
			ivdobottom1.setBackgroundResource(R.drawable.toolbar_refresh_icon);

		}

	}

	/**
	 * A zero-length array returns null instead of calling the decoder.
	 */
	private Bitmap Bytes2Bimap(byte[] b) {
		if (b.length != 0) {
			return BitmapFactory.decodeByteArray(b, 0, b.length);
		} else {
			return null;
		}
	}

	/***************************************** 微博事件的监听器 ********************************************************************************/
	private OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// A fresh Intent per click; each case sets its own target class and extras, and the
			// refresh and favorite cases start no activity at all.
			Intent intent = new Intent();

			switch (v.getId()) {

			case R.id.lyredirect:// 评论转发数
				// Until the counts arrive, plweiboshu shows its layout text, so "data" reflects
				// whatever is displayed at click time, not the server value.
				if (plweiboshu.getText().toString().equals("0")) {// 如果微博的评论数为0
					intent.putExtra("data", false);
				} else {
					intent.putExtra("data", true);
				}
				intent.putExtra("weiboid", weiboid);
				intent.setClass(WeiBodetailInfo.this, weiboPinglunActivity.class);
				WeiBodetailInfo.this.startActivity(intent);
				break;

			case R.id.ivweibotxtpic:// 微博配图点击事件
				intent.setClass(WeiBodetailInfo.this, ShowPic.class);
				intent.putExtra("picurl", weibo_original_pic);
				// Example: weiboid "111" gives picname "img-111"; the reposted picture uses the
				// reposted id instead.
				intent.putExtra("picname", "img-" + weiboid);
				WeiBodetailInfo.this.startActivity(intent);
				break;

			case R.id.ivzhuanfapic:// 转发微博配图点击事件
				intent.setClass(WeiBodetailInfo.this, ShowPic.class);
				intent.putExtra("picurl", original_pic);
				intent.putExtra("picname", "img-" + zhuanfaweiboid);
				WeiBodetailInfo.this.startActivity(intent);
				break;

			case R.id.zhuanfaRe:
				if (pinglunzgweiboshu.getText().toString().equals("0")) {// 如果微博的评论数为0
					intent.putExtra("data", false);
				} else {
					intent.putExtra("data", true);
				}
				intent.putExtra("weiboid", zhuanfaweiboid);
				intent.setClass(WeiBodetailInfo.this, weiboPinglunActivity.class);
				WeiBodetailInfo.this.startActivity(intent);
				break;

			case R.id.lyzhuanfaComm:// 评论被转发的微博
				// "no" in weiboneirong, together with the reposted id and text, tells the compose
				// screen this is a reply to the reposted post rather than a repost of the shown
				// one.
				intent.putExtra("weiboneirong", "no");
				intent.putExtra("weiboid", zhuanfaweiboid);
				intent.putExtra("zftxt", zfwbtxt);// 传回转发的文本

				if (zfpic2 != null) {
					PictureGeShi zhuanhuan = new PictureGeShi();
					Bitmap mp = zhuanhuan.drawableToBitmap2(zfpic2);
					byte[] pic = zhuanhuan.Bitmap2Bytes(mp);
					intent.putExtra("zfpic", pic);// 传回转发的图片
				} else {
					byte[] pic = null;
					intent.putExtra("zfpic", pic);// 传回转发的图片
				}

				intent.setClass(WeiBodetailInfo.this, ZhuanSendWeiboActivity.class);
				WeiBodetailInfo.this.startActivity(intent);
				break;

			case R.id.lycomment:// 评论微博文本
				intent.putExtra("weiboid", weiboid);
				// Example: wbname "amy" and wbtxt "hi" give weiboneirong "//@amy:hi" and zftxt
				// "@amy:hi"; the bottom repost button builds the same extras.
				intent.putExtra("weiboneirong", "//@" + wbname + ":" + wbtxt);// 传回省略的微博
				intent.putExtra("zftxt", "@" + wbname + ":" + wbtxt);// 传回省略的微博

				if (zfpic1 != null) {
					PictureGeShi zhuanhuan = new PictureGeShi();
					Bitmap mp = zhuanhuan.drawableToBitmap2(zfpic1);
					byte[] pic = zhuanhuan.Bitmap2Bytes(mp);
					intent.putExtra("zfpic", pic);
				} else {
					byte[] pic = null;
					intent.putExtra("zfpic", pic);// 传回转发的图片
				}

				intent.setClass(WeiBodetailInfo.this, ZhuanSendWeiboActivity.class);
				WeiBodetailInfo.this.startActivity(intent);
				break;

			case R.id.lytouserinfo:// 根据用户id获得用户的信息
				intent.setClass(WeiBodetailInfo.this, WeiBoZiliaolInfo.class);
				intent.putExtra("userId", userId);
				intent.putExtra("from", "weibodetail");
				WeiBodetailInfo.this.startActivity(intent);
				break;
			case R.id.lybottomRefresh:// 底部刷新
				// Shows the progress bar again and reissues the same combined counts request as
				// onCreate; the task hides the bar when it ends.
				downpicPB.setVisibility(View.VISIBLE);

				String mweiboid = null;
				if (zhuanfaweiboid != null) {
					mweiboid = weiboid + "," + zhuanfaweiboid;
				} else {
					mweiboid = weiboid;
				}
				getweiboshu(mweiboid);// 这条微博的评论转发数

				break;

			case R.id.lybottomPinglun:// 底部评论
				intent.putExtra("weiboid", weiboid);
				intent.setClass(WeiBodetailInfo.this, PinglunWeiboActivity.class);
				WeiBodetailInfo.this.startActivity(intent);
				break;

			case R.id.lybottomzhuanfa:// 底部转发
				intent.putExtra("weiboid", weiboid);
				intent.putExtra("weiboneirong", "//@" + wbname + ":" + wbtxt);// 传回省略的微博
				intent.putExtra("zftxt", "@" + wbname + ":" + wbtxt);// 传回省略的微博

				if (zfpic1 != null) {
					PictureGeShi zhuanhuan = new PictureGeShi();
					Bitmap mp = zhuanhuan.drawableToBitmap2(zfpic1);
					byte[] pic = zhuanhuan.Bitmap2Bytes(mp);
					intent.putExtra("zfpic", pic);
				} else {
					byte[] pic = null;
					intent.putExtra("zfpic", pic);// 传回转发的图片
				}

				intent.setClass(WeiBodetailInfo.this, ZhuanSendWeiboActivity.class);
				WeiBodetailInfo.this.startActivity(intent);

				break;

			case R.id.lybottomShouC:// 收藏或取消收藏
				// On success the task flips the label ("收藏" becomes "取消" and back), so the next
				// tap issues the opposite request; on failure the label stays and a retry repeats
				// the same request.
				if (tvisShouC.getText().toString().equals("收藏")) {// 收藏
					ShouCweibo(weiboid);
				} else {// 取消收藏
					DeleteShouCweibo(weiboid);
				}

				break;
			case R.id.lybottomMore:// 更多
				intent.setClass(WeiBodetailInfo.this, DomoreActivity.class);
				intent.putExtra("userId", userId);
				intent.putExtra("weiboid", weiboid);
				WeiBodetailInfo.this.startActivity(intent);
				break;

			}

		}
	};

	/************* 获取这条微博的转发和评论数 ***************/
	private void getweiboshu(final String weiboids) {

		// doInBackground runs the blocking getShu off the UI thread; onPostExecute then writes the
		// results on the UI thread.
		new AsyncTask<String, Void, List<WeiBoInfo>>() {
			@Override
			protected void onPostExecute(List<WeiBoInfo> wl) {
				if (wl == null) {
					Toast.makeText(WeiBodetailInfo.this, "联网超时，请重试", Toast.LENGTH_SHORT).show();
				} else {
					// Each returned entry is routed by id: one matching weiboid fills the shown
					// post's counts, any other entry fills the reposted post's counts, so with ids
					// "111,222" the "222" entry goes to the lower pair.
					for (int i = 0; i < wl.size(); i++) {
						System.out.println(wl.get(i).getId() + ":" + weiboid);
						if (wl.get(i).getId().equals(weiboid)) {

							zfweiboshu.setText(wl.get(i).getWeibozfshu());
							plweiboshu.setText(wl.get(i).getWeiboplshu());

						} else {
							zhufazfweiboshu.setText(wl.get(i).getWeibozfshu());
							pinglunzgweiboshu.setText(wl.get(i).getWeiboplshu());
						}
					}

				}
				// Runs on both success and failure so the progress bar never stays up after a
				// finished request.
				downpicPB.setVisibility(View.GONE);
			}

			@Override
			protected List<WeiBoInfo> doInBackground(String... params) {
				// Only the first argument is used; execute is always called with exactly one
				// comma-joined id string.
				return getShu(params[0]);
			}
		}.execute(weiboids);

	}

	/************* 收藏微博 ***************/
	private void ShouCweibo(final String weiboid) {

		// The background step returns "ok" or null rather than a boolean, and onPostExecute treats
		// any non-null result as success.
		new AsyncTask<String, Void, String>() {
			@Override
			protected void onPostExecute(String result) {
				if (result != null) {
					tvisShouC.setText("取消");
					Toast.makeText(WeiBodetailInfo.this, "收藏成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(WeiBodetailInfo.this, "收藏失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			protected String doInBackground(String... params) {
				// doShouCweibo blocks on the network, which is why it is called only from
				// doInBackground.
				boolean b = doShouCweibo(params[0]);
				String result = null;
				if (b == true) {
					result = "ok";
				}
				return result;
			}
		}.execute(weiboid);

	}

	/************* 取消收藏微博 ***************/
	private void DeleteShouCweibo(final String weiboid) {

		// Mirror of ShouCweibo for removing a favorite; success sets the label back to "收藏".
		new AsyncTask<String, Void, String>() {
			@Override
			protected void onPostExecute(String result) {
				if (result != null) {
					tvisShouC.setText("收藏");
					Toast.makeText(WeiBodetailInfo.this, "取消收藏", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(WeiBodetailInfo.this, "取消失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			protected String doInBackground(String... params) {
				// doDetelShouCweibo blocks on the network, which is why it is called only from
				// doInBackground.
				boolean b = doDetelShouCweibo(params[0]);
				String result = null;
				if (b == true) {
					result = "ok";
				}
				return result;
			}
		}.execute(weiboid);

	}

	/************ 获取转发数和评论数 **************************/
	private List<WeiBoInfo> getShu(String weiboid) {

		// Blocking call made only from the counts task. Returns null for any failure, including no
		// response and an empty result list, which the caller reports with the timeout toast.
		List<WeiBoInfo> weibol = new ArrayList<WeiBoInfo>();

		SharedPreferences sp = getSharedPreferences("keys", MODE_PRIVATE);
		String token = sp.getString("token", "error");
		// The user token and secret come from the "keys" preferences and the app key and secret
		// from "appkeys"; missing values fall back to the defaults given here and are still sent.
		String tokensecret = sp.getString("tokensecret", "error");
		String id = sp.getString("id", "error");
		String geturl = "http://api.t.sina.com.cn/statuses/counts.json";
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// 需要传入的参数 源 ids
		params.add(new BasicNameValuePair("source", "YOUR_APP_KEY"));
		params.add(new BasicNameValuePair("ids", weiboid));

		Appkey appkey = new Appkey();

		SharedPreferences sp1 = getSharedPreferences("appkeys", MODE_PRIVATE);
		String key = sp1.getString("key", "YOUR_APP_KEY");
		String keysecret = sp1.getString("keysecret", "YOUR_APP_SECRET");
		appkey.setKey(key);
		appkey.setKeySecret(keysecret);

		OAuth oauth = new OAuth(appkey);
		// 调用oauth的通用方法发送获取转发数评论数的请求
		HttpResponse re = oauth.SignRequest(token, tokensecret, geturl, params);

		// Reading the status line of a null response throws; the catch turns that into a null
		// list.
		try {
			System.out.println("aaaaaaaaaaaaaaaaa获得评论和转发数" + re.getStatusLine().getStatusCode());
		} catch (Exception e) {
			weibol = null;
			return weibol;
		}

		// 得到转发数、评论数
		GetWeibopinglzhuanfashu gwz = new GetWeibopinglzhuanfashu();
		// Parsing of the response body is left to GetWeibopinglzhuanfashu; a null or empty list
		// from it becomes null here too.
		List<WeiBoInfo> weibo = gwz.zhuanfaweiboshu(re);
		if (weibo != null && weibo.size() != 0) {
			weibol = weibo;

		} else {
			weibol = null;
		}
		return weibol;
	}

	/************ 收藏微博 **************************/
	private boolean doShouCweibo(String weiboid) {
		// Returns true only when the signed create request answers HTTP 200; a null response or
		// any other status gives false.
		boolean result = false;
		List<WeiBoInfo> weibol = new ArrayList<WeiBoInfo>();

		SharedPreferences sp = getSharedPreferences("keys", MODE_PRIVATE);
		String token = sp.getString("token", "error");
		String tokensecret = sp.getString("tokensecret", "error");
		String id = sp.getString("id", "error");

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("source", "YOUR_APP_KEY"));
		String geturl = "http://api.t.sina.com.cn/favorites/create.json";
		// 需要传入的参数 源 收藏微博的id号
		params.add(new BasicNameValuePair("id", weiboid));

		Appkey appkey = new Appkey();

		SharedPreferences sp1 = getSharedPreferences("appkeys", MODE_PRIVATE);
		String key = sp1.getString("key", "YOUR_APP_KEY");
		String keysecret = sp1.getString("keysecret", "YOUR_APP_SECRET");
		appkey.setKey(key);
		appkey.setKeySecret(keysecret);

		OAuth oauth = new OAuth(appkey);
		// 调用oauth的通用方法发送收藏请求
		HttpResponse re = oauth.SignRequest(token, tokensecret, geturl, params);

		// A null response throws on the status read and returns false before the 200 check below.
		try {
			System.out.println("aaaaaaaaaaaaaaaaa收藏" + re.getStatusLine().getStatusCode());
		} catch (Exception e) {
			return result;
		}

		// 返回200表示收藏成功
		if (HttpStatus.SC_OK == re.getStatusLine().getStatusCode()) {
			result = true;
		}
		return result;
	}

	/************ 取消收藏微博 **************************/
	private boolean doDetelShouCweibo(String weiboid) {
		// Same flow as doShouCweibo but against the destroy endpoint; true only on HTTP 200.
		boolean result = false;
		List<WeiBoInfo> weibol = new ArrayList<WeiBoInfo>();

		SharedPreferences sp = getSharedPreferences("keys", MODE_PRIVATE);
		String token = sp.getString("token", "error");
		String tokensecret = sp.getString("tokensecret", "error");
		String id = sp.getString("id", "error");

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("source", "YOUR_APP_KEY"));
		// The id goes both into the path and into the id parameter; for weiboid "111" the path
		// ends in destroy/111.json.
		String geturl = "http://api.t.sina.com.cn/favorites/destroy/" + weiboid + ".json";
		// 需要传入的参数 源 收藏微博的id号
		params.add(new BasicNameValuePair("id", weiboid));

		Appkey appkey = new Appkey();

		SharedPreferences sp1 = getSharedPreferences("appkeys", MODE_PRIVATE);
		String key = sp1.getString("key", "YOUR_APP_KEY");
		String keysecret = sp1.getString("keysecret", "YOUR_APP_SECRET");
		appkey.setKey(key);
		appkey.setKeySecret(keysecret);

		OAuth oauth = new OAuth(appkey);
		// 调用oauth的通用方法发送取消收藏请求
		HttpResponse re = oauth.SignRequest(token, tokensecret, geturl, params);

		try {
			System.out.println("aaaaaaaaaaaaaaaaa取消收藏" + re.getStatusLine().getStatusCode());
		} catch (Exception e) {
			return result;
		}

		// 返回200表示取消成功
		if (HttpStatus.SC_OK == re.getStatusLine().getStatusCode()) {
			result = true;
		}
		return result;
	}

	/**
	 * PNG is lossless, so the quality argument 100 has no effect on the output bytes.
	 */
	private byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/************************************************************ 以下为点击事件、文本加亮显示 **********************************************************/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and the event is still passed on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			this.finish();

		}
		return super.onKeyDown(keyCode, event);
	}

	/***************************************** 文本高亮显示 ********************************************************************************/
	public static SpannableString fomatString(CharSequence text) {

		// Scans the text once with a combined regex and adds two spans per recognised match, a
		// click handler and a blue foreground colour; text that matches nothing is returned
		// unstyled.
		SpannableString spString = new SpannableString(text);
		// 用 # 标记的话题
		// 用 @ 标记的用户
		// 用 http:// 标记的网址
		String regex = "@[\\u4e00-\\u9fa5\\w\\-]+|\\[[^0-9]{1,4}\\]|#([^\\#|.]+)#|http://t\\.cn/\\w+";
		// Alternatives: @ followed by word characters, hyphens or characters in the given Unicode
		// range; 1 to 4 non-digits in square brackets; text between two # marks; a short link with
		// the fixed host prefix.
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(spString);
		// Matches are found left to right and do not overlap, so in "@amy #fun#" "@amy" and
		// "#fun#" each get their own spans.
		while (matcher.find()) {
			String temp = matcher.group();
			// The branch is chosen by the first characters of the match; a bracketed match such as
			// "[ab]" fits none of the three and is left without spans.
			if (temp.startsWith("@")) {
				myat mat = new myat(temp);
				spString.setSpan(mat, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ForegroundColorSpan span = new ForegroundColorSpan(Color.rgb(0, 102, 153));
				spString.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else if (temp.startsWith("#")) {
				myhuati mht = new myhuati(temp);
				spString.setSpan(mht, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ForegroundColorSpan span = new ForegroundColorSpan(Color.rgb(0, 102, 153));
				spString.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else if (temp.startsWith("http://")) {
				MyURLSpan wangzhi = new MyURLSpan(temp);
				spString.setSpan(wangzhi, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ForegroundColorSpan span = new ForegroundColorSpan(Color.rgb(0, 102, 153));
				spString.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spString;
	}

	/* 我的at链接 */
	private static class myat extends ClickableSpan {
		private String who;

		myat(String name) {
			who = name;
		}

		@Override
		public void onClick(View widget) {
			// intent数据
			Intent intent = new Intent();
			// screen_name is passed with the "@" still attached, so the profile screen receives
			// "@amy", not "amy".
			intent.putExtra("screen_name", who);
			intent.setClass(widget.getContext(), WeiBoZiliaolInfoFromAt.class);
			widget.getContext().startActivity(intent);
		}
	}

	/* 我的话题 */
	private static class myhuati extends ClickableSpan {
		private String huati;

		myhuati(String ht) {
			huati = ht;
		}

		@Override
		public void onClick(View widget) {
			// intent数据
			Intent intent = new Intent();
			// The topic is passed with both # marks kept, e.g. "#fun#"; trim only strips
			// whitespace at the ends.
			intent.putExtra("data", true);
			intent.putExtra("trend_name", huati.trim());
			intent.setClass(widget.getContext(), weiboForSelectbyhuatiActivity.class);
			widget.getContext().startActivity(intent);
		}
	}

	/* 我的URLSpan链接 */
	private static class MyURLSpan extends ClickableSpan {
		private String mUrl;

		MyURLSpan(String url) {
			// Trimmed once here so the Uri built on click has no surrounding whitespace.
			mUrl = url.trim();
		}

		@Override
		public void onClick(View widget) {
			Intent intent = new Intent();
			// A plain ACTION_VIEW with the link as data lets the system pick the handling app.
			intent.setAction("android.intent.action.VIEW");
			intent.setData(Uri.parse(mUrl));

			widget.getContext().startActivity(intent);
		}
	}

}
