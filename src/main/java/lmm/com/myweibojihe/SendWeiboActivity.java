/*
 * Lets the user compose a microblog post, optionally with one picked image, emoticon tags, topic
 * markers and @-mentions, and submits it to the microblog API with OAuth signing. onCreate wires
 * one shared click listener to every button and seeds the text box from intent extras. Sending
 * runs on a worker thread and reports back through handler2, which re-enables the send button and
 * either shows a failure toast or closes the screen. Picking an image goes through
 * onActivityResult, which fills pic and haspic for the send path to read. Mentions come from a
 * paged friend list fetched in the background, with the static myInfo.friendscursor holding the
 * page position, and from a broadcast receiver that appends the chosen name; leaving with unsent
 * text offers to save it as a draft in the local database.
 */
package lmm.com.myweibojihe;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import lmm.com.adapter.atwhoAdapter;
import lmm.com.data.Appkey;
import lmm.com.data.CaoGao;
import lmm.com.data.DataHelper;
import lmm.com.data.PictureGeShi;
import lmm.com.data.myInfo;
import lmm.com.oauth.GetWeiboFriends;
import lmm.com.oauth.NetworkControl;
import lmm.com.oauth.OAuth;

import oauth.signpost.basic.DefaultOAuthConsumer;
import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;
import oauth.signpost.http.HttpParameters;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SendWeiboActivity extends Activity {
	/**
	 * Set to "issend" by either worker thread when the post succeeds; it starts as "nosend".
	 */
	private String sendweibo = "nosend";
	private EditText etvalue;
	private Button btnsend;
	private ProgressBar sendprogress;
	private LinearLayout lyinput;
	private LinearLayout lyface;
	private LinearLayout lylist;

	private RelativeLayout lysendpic;
	private ImageView btndeletepic;

	/**
	 * Alternates between 1 and -1 on each tap of the emoticon button: 1 means the next tap shows
	 * the emoticon panel, -1 means it hides it.
	 */
	private int facepress = 1;
	private ImageView tvgoback;

	private ImageView btnat;
	private ImageView btntopic;
	private ImageView btnface;
	private ImageView btnpic;
	private ImageView btnpics;
	private LinearLayout lylisttop;
	private LinearLayout lylistbottom;
	private LinearLayout footView;
	private ImageView face1, face2, face3, face4, face5, face6, face7, face8,
			face9, face10, face11, face12, face13, face14, face15, face16,
			face17, face18, face19, face20, face21, face22, face23, face24,
			face25, face26, face27, face28, face29, face30, face31, face32,
			face33, face34, face35, face36, face37, face38, face39, face40,
			face41, face42, face44, face45, face46, face47, face48, face49,
			face50;

	// 标记图片，默认没有
	private boolean haspic = false;
	/**
	 * Bytes of the picked image, produced by onActivityResult. They are read only while haspic is
	 * true, so removing the picture just resets haspic and leaves these bytes in place.
	 */
	private byte[] pic = null;
	private Uri originalUri;
	private InputMethodManager mInputMethodManager;
	private LinearLayout lymain;//主体布局
	private RelativeLayout lytop;//头部布局
	private String username;//用户名

	private  IntentFilter intentFilter = null;// intent筛选器
	private  BroadcastReceiver breceiver = null;// 广播接受者

	
	/**
	 * Created on the main thread together with the activity, so handleMessage runs there and may
	 * touch views. Worker threads post arg1 = 1 for success and 0 for failure. In both cases the
	 * send button is re-enabled and the spinner hidden.
	 */
	final Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			btnsend.setEnabled(true);
			if (msg.arg1 == 0) {// 发送失败
				sendprogress.setVisibility(View.GONE);
				Toast.makeText(SendWeiboActivity.this, "发送微博失败", Toast.LENGTH_SHORT).show();
			} else {
				sendprogress.setVisibility(View.GONE);
				Toast.makeText(SendWeiboActivity.this, "发送微博成功", Toast.LENGTH_LONG).show();
				// The screen closes only after a successful post, so after a failure the text
				// stays in the box for another try.
				finish();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		this.setContentView(R.layout.writeweibo);
		// The friend-list cursor is static shared state. Resetting it to "-1" here means the first
		// @ fetch does not continue from where an earlier compose screen stopped.
		myInfo.friendscursor="-1";
		
		intentFilter = new IntentFilter();// 创建intent筛选器对象
		intentFilter.addAction("lmm.com.action.broadcast10");// 添加动作，接收@好友的广播
		breceiver = new myBroadCast();
		// On API 33 and newer, a receiver registered at runtime must declare whether it is
		// exported, and RECEIVER_NOT_EXPORTED keeps it to broadcasts from this app. onDestroy
		// unregisters the same receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(breceiver, intentFilter,
					Context.RECEIVER_NOT_EXPORTED);// 注册广播
		} else {
			registerReceiver(breceiver, intentFilter);// 注册广播
		}
		
		SharedPreferences prefs = getSharedPreferences("keys",
				Activity.MODE_PRIVATE);// 取得私有的SharedPreferences
		// Kept for the draft record built in addcaogao. If no id was ever saved, "error" is stored
		// there instead.
		username = prefs.getString("id", "error");
		
		tvgoback = (ImageView) this.findViewById(R.id.tvgoback);
		btnat = (ImageView) this.findViewById(R.id.btnat);
		btntopic = (ImageView) this.findViewById(R.id.btntopic);
		btnface = (ImageView) this.findViewById(R.id.btnface);
		btnpic = (ImageView) this.findViewById(R.id.btnpic);
		btnpics = (ImageView) this.findViewById(R.id.btnpics);
		at_list = (ListView) this.findViewById(R.id.at_list);

		// 发送图片
		lysendpic = (RelativeLayout) this.findViewById(R.id.lysendpic);
		lysendpic.setVisibility(View.GONE);
		btndeletepic = (ImageView) this.findViewById(R.id.btndeletepic);

		// 好友列表
		lylist = (LinearLayout) this.findViewById(R.id.lylist);
		lylisttop = (LinearLayout) this.findViewById(R.id.lylisttop);
		lylistbottom = (LinearLayout) this.findViewById(R.id.lylistbottom);
		// listfriends accumulates every fetched page. The handler appends each new page to it and
		// hands the whole list to the adapter.
		listfriends = new ArrayList<String>();
		adapter = new atwhoAdapter(this);
		at_list.setAdapter(adapter);

		face1 = (ImageView) this.findViewById(R.id.btnface1);
		face2 = (ImageView) this.findViewById(R.id.btnface2);
		face3 = (ImageView) this.findViewById(R.id.btnface3);
		face4 = (ImageView) this.findViewById(R.id.btnface4);
		face5 = (ImageView) this.findViewById(R.id.btnface5);
		face6 = (ImageView) this.findViewById(R.id.btnface6);
		face7 = (ImageView) this.findViewById(R.id.btnface7);
		face8 = (ImageView) this.findViewById(R.id.btnface8);
		face9 = (ImageView) this.findViewById(R.id.btnface9);
		face10 = (ImageView) this.findViewById(R.id.btnface10);
		face11 = (ImageView) this.findViewById(R.id.btnface11);
		face12 = (ImageView) this.findViewById(R.id.btnface12);
		face13 = (ImageView) this.findViewById(R.id.btnface13);
		face14 = (ImageView) this.findViewById(R.id.btnface14);
		face15 = (ImageView) this.findViewById(R.id.btnface15);
		face16 = (ImageView) this.findViewById(R.id.btnface16);
		face17 = (ImageView) this.findViewById(R.id.btnface17);
		face18 = (ImageView) this.findViewById(R.id.btnface18);
		face19 = (ImageView) this.findViewById(R.id.btnface19);
		face20 = (ImageView) this.findViewById(R.id.btnface20);
		face21 = (ImageView) this.findViewById(R.id.btnface21);
		face22 = (ImageView) this.findViewById(R.id.btnface22);
		face23 = (ImageView) this.findViewById(R.id.btnface23);
		face24 = (ImageView) this.findViewById(R.id.btnface24);
		face25 = (ImageView) this.findViewById(R.id.btnface25);
		face26 = (ImageView) this.findViewById(R.id.btnface26);
		face27 = (ImageView) this.findViewById(R.id.btnface27);
		face28 = (ImageView) this.findViewById(R.id.btnface28);
		face29 = (ImageView) this.findViewById(R.id.btnface29);
		face30 = (ImageView) this.findViewById(R.id.btnface30);
		face31 = (ImageView) this.findViewById(R.id.btnface31);
		face32 = (ImageView) this.findViewById(R.id.btnface32);
		face33 = (ImageView) this.findViewById(R.id.btnface33);
		face34 = (ImageView) this.findViewById(R.id.btnface34);
		face35 = (ImageView) this.findViewById(R.id.btnface35);
		face36 = (ImageView) this.findViewById(R.id.btnface36);
		face37 = (ImageView) this.findViewById(R.id.btnface37);
		face38 = (ImageView) this.findViewById(R.id.btnface38);
		face39 = (ImageView) this.findViewById(R.id.btnface39);
		face40 = (ImageView) this.findViewById(R.id.btnface40);
		face41 = (ImageView) this.findViewById(R.id.btnface41);
		face42 = (ImageView) this.findViewById(R.id.btnface42);
		face44 = (ImageView) this.findViewById(R.id.btnface44);
		face45 = (ImageView) this.findViewById(R.id.btnface45);
		face46 = (ImageView) this.findViewById(R.id.btnface46);
		face47 = (ImageView) this.findViewById(R.id.btnface47);
		face48 = (ImageView) this.findViewById(R.id.btnface48);
		face49 = (ImageView) this.findViewById(R.id.btnface49);
		face50 = (ImageView) this.findViewById(R.id.btnface50);

		etvalue = (EditText) this.findViewById(R.id.etweibovalue);
		btnsend = (Button) this.findViewById(R.id.btnsendweibo);
		sendprogress = (ProgressBar) this.findViewById(R.id.send_progress);

		lyinput = (LinearLayout) this.findViewById(R.id.lyinput);
		lyface = (LinearLayout) this.findViewById(R.id.lyface);
		
		lymain = (LinearLayout) findViewById(R.id.lymain);
		lytop = (RelativeLayout) findViewById(R.id.lytop);

		// 初始化主体背景色
		SharedPreferences prefs2 = getSharedPreferences("setting",
				Activity.MODE_PRIVATE);// 取得私有的SharedPreferences
		// Theme values "1" to "3" map to themselves. Anything else, including a value nobody
		// expects, falls through to theme 4.
		String zhuti = prefs2.getString("zhuti", "1");
		if (zhuti.equals("1")) {
			showselectzhuti(1);
		} else if (zhuti.equals("2")) {
			showselectzhuti(2);
		} else if (zhuti.equals("3")) {
			showselectzhuti(3);
		} else {
			showselectzhuti(4);
		}

		// Every clickable view shares the one listener, which dispatches on the view id.
		lyinput.setOnClickListener(listener);
		tvgoback.setOnClickListener(listener);
		btnsend.setOnClickListener(listener);
		btnat.setOnClickListener(listener);
		btntopic.setOnClickListener(listener);
		btnface.setOnClickListener(listener);
		btnpic.setOnClickListener(listener);
		btnpics.setOnClickListener(listener);

		face1.setOnClickListener(listener);
		face2.setOnClickListener(listener);
		face3.setOnClickListener(listener);
		face4.setOnClickListener(listener);
		face5.setOnClickListener(listener);
		face6.setOnClickListener(listener);
		face7.setOnClickListener(listener);
		face8.setOnClickListener(listener);
		face9.setOnClickListener(listener);
		face10.setOnClickListener(listener);
		face11.setOnClickListener(listener);
		face12.setOnClickListener(listener);
		face13.setOnClickListener(listener);
		face14.setOnClickListener(listener);
		face15.setOnClickListener(listener);
		face16.setOnClickListener(listener);
		face17.setOnClickListener(listener);
		face18.setOnClickListener(listener);
		face19.setOnClickListener(listener);
		face20.setOnClickListener(listener);
		face21.setOnClickListener(listener);
		face22.setOnClickListener(listener);
		face23.setOnClickListener(listener);
		face24.setOnClickListener(listener);
		face25.setOnClickListener(listener);
		face26.setOnClickListener(listener);
		face27.setOnClickListener(listener);
		face28.setOnClickListener(listener);
		face29.setOnClickListener(listener);
		face30.setOnClickListener(listener);
		face31.setOnClickListener(listener);
		face32.setOnClickListener(listener);
		face33.setOnClickListener(listener);
		face34.setOnClickListener(listener);
		face35.setOnClickListener(listener);
		face36.setOnClickListener(listener);
		face37.setOnClickListener(listener);
		face38.setOnClickListener(listener);
		face39.setOnClickListener(listener);
		face40.setOnClickListener(listener);
		face41.setOnClickListener(listener);
		face42.setOnClickListener(listener);
		face44.setOnClickListener(listener);
		face45.setOnClickListener(listener);
		face46.setOnClickListener(listener);
		face47.setOnClickListener(listener);
		face48.setOnClickListener(listener);
		face49.setOnClickListener(listener);
		face50.setOnClickListener(listener);

		btndeletepic.setOnClickListener(listener);

		lylistbottom.setOnClickListener(listener);
		lylisttop.setOnClickListener(listener);

		// 获取转发的信息
		Intent intent = SendWeiboActivity.this.getIntent();
		Bundle bundle = intent.getExtras(); // .getExtras()得到intent所附带的额外数据
		// If the intent has no extras or no "txt" extra, the exception is swallowed and the box
		// keeps its layout text. Otherwise the cursor is placed after the forwarded text.
		try {
			String txt = bundle.getString("txt");// getString()返回指定key的值
			etvalue.setText(txt);
			etvalue.setSelection(txt.length());
		} catch (Exception e) {

		}
		String atwho = null;
		try {
			atwho = bundle.getString("atwho");// getString()返回指定key的值
		} catch (Exception e) {
		}
		// An "atwho" extra replaces any text set above with that value plus a trailing space. For
		// example, "@abc" becomes "@abc " with the cursor at index 5, ready for the message.
		if (atwho != null) {
			atwho += " ";
			etvalue.setText(atwho);
			etvalue.setSelection(atwho.length());
		}

	}

	
	/**
	 * 显示选择了那些主题
	 * 
	 * @param theme
	 *            参数
	 */
	private void showselectzhuti(int theme) {
		// Theme 3 leaves all three views with their layout backgrounds. Theme 1, and any value
		// other than 2, 3 and 4, takes the last branch, which removes the header background and
		// gives the body the gradient drawable.
		if (theme == 4) {// 银色
			lytop.setBackgroundResource(R.drawable.ldoublem_top);// 背景
			lymain.setBackgroundColor(Color.rgb(240, 248, 255));// 背景
			etvalue.setBackgroundColor(Color.rgb(240, 248, 255));
		} else if (theme == 2) {// 黑色
			lytop.setBackgroundColor(Color.rgb(51, 51, 51));// 背景
			lymain.setBackgroundColor(Color.rgb(100, 100, 100));// 背景
			etvalue.setBackgroundColor(Color.rgb(100, 100, 100));
		} else if (theme == 3) {// 深红

		} else {// 彩色渐变
			lytop.setBackgroundDrawable(null);// 背景
			lymain.setBackgroundResource(R.drawable.ldoublemcaisebg);
			etvalue.setBackgroundColor(Color.WHITE);
		}
	}
	
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {//点击事件的实现
			// The text is read once per click and used only by the back and send cases; the other
			// cases read the box again.
			String sendvalue = etvalue.getText().toString();
			switch (v.getId()) {
			case R.id.tvgoback://返回
				// An empty box closes the screen at once. Any text goes through the
				// save-or-discard dialog in exit().
				if (sendvalue == ""
						|| sendvalue == null
						|| sendvalue.equals(""))
					finish();
				else {
					exit();
				}
				break;
			case R.id.btnsendweibo://发送微博
				// The limit is checked with String.length(), which counts UTF-16 units. Each
				// Chinese character therefore counts as one, and an emoticon tag such as [哈哈]
				// counts as four.
				if (sendvalue.length() > 140) {
					Toast.makeText(SendWeiboActivity.this, "字数在140个以内", Toast.LENGTH_SHORT).show();
				} else {
					if (sendvalue == ""
							|| sendvalue == null
							|| sendvalue.equals("")) {
						Toast.makeText(SendWeiboActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
					} else {

						sendprogress.setVisibility(View.VISIBLE);
						// Disabling the button blocks a second post while one is in flight.
						// handler2 turns it back on when the worker reports.
						btnsend.setEnabled(false);

						// haspic selects the multipart upload path with the picked image bytes;
						// otherwise only the text is posted.
						if (!haspic) {// 不带图片的微博
							sendweibo();
						} else {
							sendweiboandpic(pic, etvalue.getText().toString());
						}
					}

				}
				break;
			case R.id.lyinput:// 切换软键盘
				InputMethodManager imm = (InputMethodManager) SendWeiboActivity.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Tapping the input area toggles the soft keyboard rather than always showing it.
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
				break;
			case R.id.btnat:
				// The spinner is hidden again by handler when the page of friends arrives. Each
				// tap fetches the page at the current cursor and appends it to the names already
				// listed.
				sendprogress.setVisibility(View.VISIBLE);
				getfreinds();
				break;
			case R.id.btntopic:
				String value = etvalue.getText().toString();
				if (value == null)
					value = "";
				// Appends an empty topic marker and puts the cursor between the two hashes. For
				// example, "hi" becomes "hi##" of length 4, so the selection is 3.
				value += "##";
				etvalue.setText(value);
				etvalue.setSelection(value.length() - 1);
				break;
			case R.id.btnface:
				if (facepress == 1) {
					lyface.setVisibility(View.VISIBLE);
				} else
					lyface.setVisibility(View.INVISIBLE);
				// Flipping the sign alternates show and hide without a separate boolean.
				facepress *= -1;
				break;
			case R.id.btnpic:
				Intent intent = new Intent();
				intent.setType("image/*"); // 选择图片
				intent.setAction(Intent.ACTION_GET_CONTENT);
				// Request code 1 is passed, but onActivityResult does not check it and treats any
				// successful result as the picked image.
				startActivityForResult(intent, 1); // 跳转系统自带的图片程序
				break;
			case R.id.btndeletepic:
				// Only the flag and the preview area are reset, so the next send takes the
				// text-only path.
				haspic = false;
				lysendpic.setVisibility(View.GONE);
				break;

			case R.id.lylistbottom:// 加载更多
				// A cursor of "0" is taken as the end of the friend list, and no further request
				// is made.
				if (myInfo.friendscursor.equals("0")) {
					Toast.makeText(SendWeiboActivity.this, "无数据", Toast.LENGTH_SHORT).show();
				} else {
					sendprogress.setVisibility(View.VISIBLE);
					getfreinds();
				}
				break;
			case R.id.lylisttop:// 关闭好友列表
				// Hiding the list keeps listfriends and the cursor, so tapping @ again continues
				// from the next page.
				lylist.setVisibility(View.GONE);
				break;

			case R.id.btnface1:
				// Each emoticon case appends its bracketed tag to the end of the text rather than
				// at the cursor, then moves the cursor to the end.
				value = etvalue.getText().toString();
				if (value == null)
					value = "";
				value += "[嘻嘻]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface2:
				value = etvalue.getText().toString();
				if (value == null)
					value = "";
				value += "[哈哈]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface3:
				value = etvalue.getText().toString();
				if (value == null)
					value = "";
				value += "[馋嘴]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface4:
				value = etvalue.getText().toString();
				if (value == null)
					value = "";
				value += "[抓狂]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface5:
				value = etvalue.getText().toString();
				if (value == null)
					value = "";
				value += "[偷笑]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface6:
				value = etvalue.getText().toString();
				if (value == null)
					value = "";
				value += "[晕]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;

			case R.id.btnface7:
				value = etvalue.getText().toString();
				if (value == null)
					value = "";
				value += "[哼]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface8:
				value = etvalue.getText().toString();
				if (value == null)
					value = "";
				value += "[爱你]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface9:
				value = etvalue.getText().toString();
				if (value == null)
					value = "";
				value += "[呵呵]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface10:
				value = etvalue.getText().toString();
				if (value == null)
					value = "";
				value += "[汗]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface11:
				value = etvalue.getText().toString();
				if (value == null)
					value = "";
				value += "[悲伤]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface12:
				value = etvalue.getText().toString();
				if (value == null)
					value = "";
				value += "[吃惊]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface13:
				value = etvalue.getText().toString();
				if (value == null)
					value = "";
				value += "[打哈气]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface14:
				value = etvalue.getText().toString();
				if (value == null)
					value = "";
				value += "[懒得理你]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface15:
				value = etvalue.getText().toString();
				if (value == null)
					value = "";
				value += "[钱]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface16:
				value = etvalue.getText().toString();
				if (value == null)
					value = "";
				value += "[泪]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface17:
				value = etvalue.getText().toString();
				if (value == null)
					value = "";
				value += "[害羞]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface18:
				value = etvalue.getText().toString();
				if (value == null)
					value = "";
				value += "[睡觉]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface19:
				value = etvalue.getText().toString();
				if (value == null)
					value = "";
				value += "[吐]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface20:
				value = etvalue.getText().toString();
				if (value == null)
					value = "";
				value += "[可爱]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface21:
				value = etvalue.getText().toString();
				if (value == null)
					value = "";
				value += "[酷]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface22:
				value = etvalue.getText().toString();
				if (value == null)
					value = "";
				value += "[抱抱]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface23:
				value = etvalue.getText().toString();
				if (value == null)
					value = "";
				value += "[鄙视]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface24:
				value = etvalue.getText().toString();
				if (value == null)
					value = "";
				value += "[挖鼻屎]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface25:
				value = etvalue.getText().toString();
				if (value == null)
					value = "";
				value += "[花心]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface26:
				value = etvalue.getText().toString();
				if (value == null)
					value = "";
				value += "[鼓掌]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface27:
				value = etvalue.getText().toString();
				if (value == null)
					value = "";
				value += "[疑问]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface28:
				value = etvalue.getText().toString();
				if (value == null)
					value = "";
				value += "[生病]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface29:
				value = etvalue.getText().toString();
				if (value == null)
					value = "";
				value += "[亲亲]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface30:
				value = etvalue.getText().toString();
				if (value == null)
					value = "";
				value += "[怒骂]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface31:
				value = etvalue.getText().toString();
				if (value == null)
					value = "";
				value += "[右哼哼]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface32:
				value = etvalue.getText().toString();
				if (value == null)
					value = "";
				value += "[左哼哼]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface33:
				value = etvalue.getText().toString();
				if (value == null)
					value = "";
				value += "[嘘]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface34:
				value = etvalue.getText().toString();
				if (value == null)
					value = "";
				value += "[委屈]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface35:
				value = etvalue.getText().toString();
				if (value == null)
					value = "";
				value += "[可怜]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface36:
				value = etvalue.getText().toString();
				if (value == null)
					value = "";
				value += "[衰]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface37:
				value = etvalue.getText().toString();
				if (value == null)
					value = "";
				value += "[怒]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface38:
				value = etvalue.getText().toString();
				if (value == null)
					value = "";
				value += "[猪头]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface39:
				value = etvalue.getText().toString();
				if (value == null)
					value = "";
				value += "[给力]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface40:
				value = etvalue.getText().toString();
				if (value == null)
					value = "";
				value += "[挤眼]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface41:
				value = etvalue.getText().toString();
				if (value == null)
					value = "";
				value += "[good]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface42:
				value = etvalue.getText().toString();
				if (value == null)
					value = "";
				value += "[ok]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface44:
				value = etvalue.getText().toString();
				if (value == null)
					value = "";
				value += "[握手]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface45:
				value = etvalue.getText().toString();
				if (value == null)
					value = "";
				value += "[耶]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface46:
				value = etvalue.getText().toString();
				if (value == null)
					value = "";
				value += "[弱]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface47:
				value = etvalue.getText().toString();
				if (value == null)
					value = "";
				value += "[不要]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface48:
				value = etvalue.getText().toString();
				if (value == null)
					value = "";
				value += "[来]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface49:
				value = etvalue.getText().toString();
				if (value == null)
					value = "";
				value += "[心]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface50:
				value = etvalue.getText().toString();
				if (value == null)
					value = "";
				value += "[伤心]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			default:
				break;
			}
		}
	};

	// 有图片的微博
	private void sendweiboandpic(final byte[] pic, final String txt) {
		// Runs the multipart upload off the main thread, where Android does not allow network
		// calls. Only the Message carries the outcome back to the UI.
		Thread thread = new Thread() {
			public void run() {
				int i = 0;
				if (uploadStatus(pic, txt)) {
					i = 1;
					sendweibo = "issend";
				}
				// 发送消息
				Message message = handler2.obtainMessage();
				message.arg1 = i; // 1 表示发送成功
				handler2.sendMessage(message);
			}
		};
		thread.start();
	}

	// 发送不带图片的微博
	private void sendweibo() {
		// Same pattern as sendweiboandpic, but the request carries only the text.
		Thread thread = new Thread() {
			public void run() {
				int i = 0;
				if (sendSuccess()) {
					i = 1;
					sendweibo = "issend";
				}
				// 发送消息
				Message message = handler2.obtainMessage();
				message.arg1 = i; // 1 表示发送成功
				handler2.sendMessage(message);
			}
		};
		thread.start();
	}

	private boolean sendSuccess() {
		// 密钥信息
		SharedPreferences prefs = SendWeiboActivity.this.getSharedPreferences(
				"keys", Activity.MODE_PRIVATE);// 取得私有的SharedPreferences
		// The user's token pair comes from the "keys" preferences and the app key and secret come
		// from "appkeys". A missing entry falls back to the default string passed here.
		String token = prefs.getString("token", "error");// 用户密钥
		String tokensecret = prefs.getString("tokensecret", "error");// 用户的私钥
		String username = prefs.getString("id", "error");

		// 所需参数
		String url = "http://api.t.sina.com.cn/statuses/update.json";
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("source", "YOUR_APP_KEY"));
		// The form carries the source key and the status text taken from the box.
		// OAuth.SignRequest signs and sends it with the user's token pair.
		parameters.add(new BasicNameValuePair("status", etvalue.getText()
				.toString()));

		Appkey mk = new Appkey();
		prefs = SendWeiboActivity.this.getSharedPreferences("appkeys",
				Activity.MODE_PRIVATE);// 取得私有的SharedPreferences
		String key = prefs.getString("key", "YOUR_APP_KEY");// 应用的key
		String keysecret = prefs.getString("keysecret",
				"YOUR_APP_SECRET");// 应用的secret

		mk.setKey(key);
		mk.setKeySecret(keysecret);
		OAuth oa = new OAuth(mk);

		HttpResponse response = oa.SignRequest(token, tokensecret, url,
				parameters);
		// The status line is read inside the try, so a null response, or one without a status
		// line, ends as false instead of an exception on the worker thread.
		try {
			System.out.println("aaaaaaaaaaaaaaaaa发送微薄"
					+ response.getStatusLine().getStatusCode());
		} catch (Exception e) {
			return false;
		}
		// Only HTTP 200 counts as sent. Any other code, such as 400 or 403, yields false.
		return HttpStatus.SC_OK == response.getStatusLine().getStatusCode() ? true : false;
	}

	/**
	 * 
	 * 带图片的微博
	 * 
	 * 
	 * @param file
	 * @param status
	 * @return 正确返回true otherwise false
	 * 
	 * */
	public boolean uploadStatus(byte[] file, String status) {
		// Builds the multipart/form-data body by hand. It has a status part, then a pic part
		// declared as image/jpeg with filename image.jpg, then the closing boundary.
		Log.d("发布带图片的微博：", status);
		final String urlPath = "http://api.t.sina.com.cn/statuses/upload.json";
		SharedPreferences prefs = SendWeiboActivity.this.getSharedPreferences(
				"appkeys", Activity.MODE_PRIVATE);// 取得私有的SharedPreferences
		String key = prefs.getString("key", "YOUR_APP_KEY");// 应用的key
		String keysecret = prefs.getString("keysecret",
				"YOUR_APP_SECRET");// 应用的secret

		prefs = SendWeiboActivity.this.getSharedPreferences("keys",
				Activity.MODE_PRIVATE);// 取得私有的SharedPreferences
		String token = prefs.getString("token", "error");// 用户密钥
		String tokensecret = prefs.getString("tokensecret", "error");// 用户的私钥

		HttpURLConnection request = null;
		DefaultOAuthConsumer httpOAuthConsumer = new DefaultOAuthConsumer(key,
				keysecret); // 注册应用时的appKey和appSecret
		httpOAuthConsumer.setTokenWithSecret(token, tokensecret); // 用户授权的token和secret

		NetworkControl.NetType netType = NetworkControl
				.getNetType(SendWeiboActivity.this);
		try {
			URL url = new URL(urlPath);
			// On a WAP connection the request goes through the proxy host and port that
			// NetworkControl reports; otherwise it connects directly.
			if (netType != null && netType.isWap()) {
				Proxy p = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
						netType.getProxy(), netType.getPort()));
				request = (HttpURLConnection) url.openConnection(p);
			} else {
				request = (HttpURLConnection) url.openConnection();
			}
			request.setDoOutput(true);
			// Output must be enabled and the method set to POST before the body can be written to
			// the connection.
			request.setRequestMethod("POST");

			// The status is given to the signer as an extra parameter so that the OAuth signature
			// covers it. It is percent-encoded as UTF-8 with spaces written as %20 instead of the
			// + that URLEncoder produces, so "a b" becomes "a%20b".
			final HttpParameters para = new HttpParameters();
			final String encodestatus = URLEncoder.encode(status, "utf-8")
					.replaceAll("\\+", "%20");
			para.put("status", encodestatus);

			// The same boundary string opens each part and, followed by "--", ends the body. It
			// must not appear inside the status or image bytes.
			String boundary = "---------------------------37531613912423";
			String content = "--" + boundary
					+ "\r\nContent-Disposition: form-data; name=\"status\"\r\n\r\n";
			String picheader = "\r\n--" + boundary
					+ "\r\nContent-Disposition: form-data; name=\"pic\"; filename=\"image.jpg\"\r\n"
					+ "Content-Type: image/jpeg\r\n\r\n";
			byte[] end_data = ("\r\n--" + boundary + "--\r\n").getBytes(); // 数据结束标志
			request.setRequestProperty("Content-Type",
					"multipart/form-data; boundary=" + boundary);
			// Content-Length must equal the exact number of bytes written below, so it sums the
			// same five pieces using the same getBytes() calls. For a 2-byte status and a
			// 1000-byte image, it is the three header lengths plus 1002.
			request.setRequestProperty("Content-Length", String
					.valueOf(content.getBytes().length
							+ status.getBytes().length
							+ picheader.getBytes().length + file.length
							+ end_data.length));
			httpOAuthConsumer.setAdditionalParameters(para);
			// Signing adds the Authorization header. It has to happen before getOutputStream,
			// because the connection's headers can no longer be changed after that.
			httpOAuthConsumer.sign(request);

			// The parts are written in the order their lengths were summed: status header, status
			// bytes, image header, image bytes, closing boundary.
			OutputStream httpOutputStream = request.getOutputStream();
			httpOutputStream.write(content.getBytes());
			httpOutputStream.write(status.getBytes());
			httpOutputStream.write(picheader.getBytes());
			httpOutputStream.write(file);
			httpOutputStream.write(end_data);
			httpOutputStream.flush();
			httpOutputStream.close();

			// getOutputStream has already opened the connection, so connect() adds nothing;
			// getResponseCode reads the reply.
			request.connect();
			// 输出返回情况
			System.out.println("aaaaaaaa发图片" + request.getResponseCode());
			return HttpURLConnection.HTTP_OK == request.getResponseCode();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} catch (OAuthMessageSignerException e) {
			e.printStackTrace();
			return false;
		} catch (OAuthExpectationFailedException e) {
			e.printStackTrace();
			return false;
		} catch (OAuthCommunicationException e) {
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// disconnect runs on every path, including success after the response code has been
			// read.
			if (request != null) {
				request.disconnect();
			}
		}

	}

	/**
	 * The dialog has only an icon and two buttons. Saving stores a draft and closes the screen,
	 * and discarding closes it without saving. Dismissing the dialog another way leaves the screen
	 * open with the text intact.
	 */
	public void exit() {
		DialogInterface.OnClickListener saveListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// 保存到草稿箱
				addcaogao();
			}

		};
		DialogInterface.OnClickListener discardListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}

		};
		new AlertDialog.Builder(this).setIcon(R.drawable.wenhao)
				.setPositiveButton("保存", saveListener)
				.setNegativeButton("不保存", discardListener).show();
	}

	private void addcaogao() {
		DataHelper dbh = new DataHelper(this);
		CaoGao cg = new CaoGao();
		String text = this.etvalue.getText().toString();
		// The shown callers reach here only after checking that the text is non-empty, which
		// charAt(0) needs. The title uses that first character, so text "你好" gives "发送新微薄(你…)".
		char firstChar = text.charAt(0);
		cg.setText(this.etvalue.getText().toString());
		cg.setUsername(username);
		cg.setTitle("发送新微薄(" + firstChar + "…)");
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy年MM月dd日   HH:mm:ss     ");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String time = formatter.format(curDate);
		cg.setTime(time);
		// SaveCaoGao returns the new row id, and a value above 0 is treated as saved. The helper
		// is closed and the screen finished whether or not the save worked.
		Long id = dbh.SaveCaoGao(cg);
		if (id > 0)
			Toast.makeText(this, "已保存至草稿箱", Toast.LENGTH_SHORT).show();
		else
			Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
		dbh.Close();
		this.finish();
	}

	@Override
	public void onBackPressed() {
		// Mirrors the header back button: empty text closes at once, and any text shows the save
		// dialog instead of the default back handling.
		String sendvalue = this.etvalue.getText().toString();
		if (sendvalue == ""
				|| sendvalue == null
				|| sendvalue.equals(""))
			finish();
		else {
			exit();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed pick leaves the current picture state unchanged.
		if (resultCode == RESULT_OK) {
			Uri uri = data.getData();
			Log.e("uri", uri.toString());
			ContentResolver cr = this.getContentResolver();
			try {
				InputStream in = cr.openInputStream(uri);
				// The whole image is decoded at full size. PictureGeShi then turns the bitmap into
				// the byte array that uploadStatus sends.
				final Bitmap bitmap = BitmapFactory.decodeStream(in);
				in.close();
				/** 加载图标组件 */
				ImageView imageView = (ImageView) findViewById(R.id.btnpics);
				lysendpic.setVisibility(View.VISIBLE);
				imageView.setVisibility(View.VISIBLE);
				PictureGeShi convert = new PictureGeShi();
				pic = convert.Bitmap2Bytes(bitmap);
				// haspic is set only after the bytes exist, so the send path never sees the flag
				// without data.
				haspic = true;
				// An empty box gets a default caption so that a picture-only post passes the
				// empty-text check on send.
				if (etvalue.getText().toString() == null
						|| etvalue.getText().toString().equals("")) {
					etvalue.setText("分享图片");
				}
				/** 将Bitmap设定到ImageView */
				imageView.setImageBitmap(bitmap);
			} catch (IOException e) {
				// A stream that cannot be opened or closed is only logged, and haspic keeps its
				// previous value.
				Log.e("Exception", e.getMessage(), e);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 微博好友列表
	private   List<String> listfriends;
	private ListView at_list;
	private atwhoAdapter adapter;
	/**
	 * Runs on the main thread with each page posted by getfreinds. msg.obj is null when the
	 * request failed, and addlist then leaves listfriends as it was. The adapter always receives
	 * the same growing listfriends object, and the toast appears only while nothing has been
	 * fetched yet.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			lylist.setVisibility(View.VISIBLE);
			List<String> listinfos = new ArrayList<String>();
			listinfos = (List<String>) msg.obj;
			listinfos = addlist(listfriends, listinfos);
			if (listinfos == null || listinfos.size() == 0) {
				Toast.makeText(SendWeiboActivity.this, "没有数据啦", Toast.LENGTH_SHORT).show();
			} else {
				adapter.setwbInfos(listinfos);
				adapter.notifyDataSetChanged();
			}
			sendprogress.setVisibility(View.GONE);
		}
	};

	// 返回并添加数据
	private List<String> addlist(List<String> wbinfos,
			List<String> morewbInfos) {
		// Appends in place and returns the same list object, so the caller's accumulated list and
		// the adapter share it. A null page adds nothing.
		if (morewbInfos != null) {
			wbinfos.addAll(morewbInfos);
		}
		return wbinfos;
	}

	// 在后台获取好友列表
	private void getfreinds() {
		// Fetches one page in the background and posts the names, or null on failure, to handler.
		Thread thread = new Thread() {
			public void run() {
				List<String> infos = getallfriends();
				// 发送消息
				Message message = handler.obtainMessage();
				message.obj = infos; // 好友名字列表
				handler.sendMessage(message);
			}
		};
		thread.start();
	}

	// 返回好友的名字
	private   List<String> getallfriends() {
		SharedPreferences prefs = SendWeiboActivity.this.getSharedPreferences(
				"keys", Activity.MODE_PRIVATE);// 取得私有的SharedPreferences
		String token = prefs.getString("token", "error");// 用户密钥
		String tokensecret = prefs.getString("tokensecret", "error");// 用户的私钥

		String url = "http://api.t.sina.com.cn/statuses/friends.json";
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("source", "YOUR_APP_KEY"));
		// The page is selected by the shared myInfo cursor, which onCreate and onDestroy reset to
		// "-1". Each call asks for 10 names.
		parameters.add(new BasicNameValuePair("cursor",
				myInfo.friendscursor));
		parameters.add(new BasicNameValuePair("count", "10"));

		Appkey mk = new Appkey();
		prefs = SendWeiboActivity.this.getSharedPreferences("appkeys",
				Activity.MODE_PRIVATE);// 取得私有的SharedPreferences
		String key = prefs.getString("key", "YOUR_APP_KEY");// 应用的key
		String keysecret = prefs.getString("keysecret",
				"YOUR_APP_SECRET");// 应用的secret

		mk.setKey(key);
		mk.setKeySecret(keysecret);
		OAuth oa = new OAuth(mk);

		HttpResponse response = oa.SignRequest(token, tokensecret, url,
				parameters);
		// A null response ends here with null, which handler treats as a page with no names.
		try {
			System.out.println("aaaaaaaaaaaaaaaaa获得好友资料"
					+ response.getStatusLine().getStatusCode());
		} catch (Exception e) {
			return null;
		}
		// GetWeiboFriends parses the response into myInfo records, and only their names are kept.
		// A null or empty parse yields an empty list.
		GetWeiboFriends getwb = new GetWeiboFriends();
		List<myInfo> wbinfos = getwb.getFriend(response);
		 List<String>  fri = new  ArrayList<String>();
		if (wbinfos != null && wbinfos.size() != 0) {
			for (int i = 0; i < wbinfos.size(); i++) {
				fri.add(wbinfos.get(i)
						.getName().toString());
			}
		}
		return fri;

	}

	@Override
	protected void onDestroy() {
		 // Resetting the static cursor and clearing the list make the next compose screen start
		 // the friend list from scratch. The receiver is unregistered to balance its registration
		 // in onCreate.
		 myInfo.friendscursor="-1";
		 listfriends.clear();
		unregisterReceiver(breceiver);//撤销广播
		super.onDestroy();
	}
	
	
	/**
	 * 广播接收器，把收到的好友名字以@的形式追加到输入框
	 */
	public class myBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			 // The name is appended with a leading @ and no trailing space, so "hi" plus "abc"
			 // gives "hi@abc", and the cursor moves to the end. A missing "atwho1" extra appends
			 // "@null".
			 String atname =  intent.getStringExtra("atwho1");// 被@的好友名字
			 String value = etvalue.getText().toString();
			 etvalue.setText(value + "@"
						+atname);
			 value = etvalue.getText().toString();
			 etvalue.setSelection(value.length()) ;
		}
	}
}
