/*
 * Reposts an existing status with the user's added text. It reads the target status id and
 * optional prefilled text from the launching intent. The user can append topic markers, bracketed
 * emoticon codes and @names, and the text is posted through a signed OAuth request on a worker
 * thread. Network work runs on background threads and reports back on the UI thread through two
 * Handlers: handler receives pages of friend names and handler2 receives the repost outcome.
 * Leaving with non-empty text offers to save a draft to the local database. The shared friend
 * cursor in myInfo is reset to "-1" in both onCreate and onDestroy, so friend paging starts over
 * for each screen instance.
 */
package lmm.com.myweibojihe;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.TextView;
import android.widget.Toast;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import lmm.com.adapter.atwhozfAdapter;
import lmm.com.data.Appkey;
import lmm.com.data.CaoGao;
import lmm.com.data.DataHelper;
import lmm.com.data.PictureGeShi;
import lmm.com.data.myInfo;
import lmm.com.oauth.GetWeiboFriends;
import lmm.com.oauth.OAuth;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.message.BasicNameValuePair;

// 转发微博界面，支持话题、表情和@好友，退出时可存入草稿箱
public class ZhuanSendWeiboActivity extends Activity {

	private ImageView tvgoback;// 返回按钮
	private ImageView btnat;// @按钮
	private ImageView btntopic;// 话题按钮
	private ImageView btnface;// 表情按钮
	private ImageView btnpic;
	private ImageView btnpics;
	private LinearLayout lyinput;// 输入框整体（点击其他位置可以打开）
	private EditText etvalue;// 输入框

	private LinearLayout lymain;// 底层
	private RelativeLayout lytop;// 上层
	
	private Button btnsend;// 发送微博	
	private ProgressBar sendprogress;// 发送进度

	/**
	 * Id of the status being reposted; sent as the id parameter of the repost request and stored
	 * as the draft's repost id.
	 */
	private String weiboid;// 微博id
	/**
	 * Account id read from the "keys" preferences, or "error" if absent; saved as the owner of any
	 * draft.
	 */
	private String username;
	
	private LinearLayout lyface;// 所有的表情框图
	private ImageView face1;
	private ImageView face2;	
	private ImageView face3;
	private ImageView face4;
	private ImageView face5;
	private ImageView face6;
	private ImageView face7;
	private ImageView face8;
	private ImageView face9;
	private ImageView face10;	
	private ImageView face11;
	private ImageView face12;
	private ImageView face13;
	private ImageView face14;
	private ImageView face15;
	private ImageView face16;
	private ImageView face17;
	private ImageView face18;
	private ImageView face19;
	private ImageView face20;

	/**
	 * Sign flips on every press of the emoticon button, so it alternates between showing and
	 * hiding the panel.
	 */
	private int facepress = 1;// 为1为关闭，为-1为打开
	private ImageView face21;
	private ImageView face22;
	private ImageView face23;
	private ImageView face24;
	private ImageView face25;
	private ImageView face26;
	private ImageView face27;
	private ImageView face28;
	private ImageView face29;
	private ImageView face30;
	private ImageView face31;
	private ImageView face32;
	private ImageView face33;
	private ImageView face34;
	private ImageView face35;
	private ImageView face36;
	private ImageView face37;
	private ImageView face38;
	private ImageView face39;
	private ImageView face40;
	private ImageView face41;
	private ImageView face42;
	private ImageView face44;
	private ImageView face45;
	private ImageView face46;
	private ImageView face47;
	private ImageView face48;
	private ImageView face49;
	private ImageView face50;
/**
 * Friend list panel; handler makes it visible whenever a page request returns, and a tap on
 * lylisttop hides it.
 */
private LinearLayout lylist;
	
	private LinearLayout lylisttop;
	/**
	 * A tap here loads the next page of friends, unless the shared cursor reads "0".
	 */
	private LinearLayout lylistbottom;
	/**
	 * Every name loaded so far. Each page is appended here and this same list is handed to the
	 * adapter, so it grows across pages until onDestroy clears it.
	 */
	private List<String> listfriends;
	private ListView at_list;
	private atwhozfAdapter adapter;// at
	private LinearLayout footView;
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired or the
	 * unregister throws.
	 */
	private BroadcastReceiver breceiver;
	private IntentFilter intentFilter;
	private TextView title;
	private RelativeLayout lysendpic;

	/**
	 * Text and image bytes of the status being reposted; only read when a draft is saved, and null
	 * when the intent lacks them.
	 */
	private String zftext;
	/**
	 * Initial text for the input; the value "no" means start with an empty input.
	 */
	private String weiboneirong;
	private byte[] zfpic;

	/**
	 * Holds "nosend" until a repost succeeds, then "issend"; the write happens on the send thread,
	 * not the UI thread.
	 */
	private String sendweibo = "nosend";

	/**
	 * Order matters: views must be found before showselectzhuti runs, because it sets backgrounds
	 * on lytop, lymain and etvalue. The intent extras are read last, and the Bundle is assumed to
	 * be present.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.writeweibo);
		// Starts friend paging from cursor "-1" for the first request made from this screen.
		myInfo.friendscursor = "-1";
		SharedPreferences sp = getSharedPreferences("keys", MODE_PRIVATE);

		intentFilter = new IntentFilter();
		// The receiver takes @names picked in the friend list. Registering it here lets names
		// arrive at any point while the screen exists.
		intentFilter.addAction("lmm.com.action.broadcast11");
		breceiver = new myBroadCast();
		this.registerReceiver(breceiver, intentFilter);

		this.username = sp.getString("id", "error");
		
		tvgoback = (ImageView) findViewById(R.id.tvgoback);
		btnat = (ImageView) findViewById(R.id.btnat);		
		btntopic = (ImageView) findViewById(R.id.btntopic);
		btnface = (ImageView) findViewById(R.id.btnface);
		btnpic = (ImageView) findViewById(R.id.btnpic);
		btnpics = (ImageView) findViewById(R.id.btnpics);
		at_list = (ListView) findViewById(R.id.at_list);
		lylist = (LinearLayout) findViewById(R.id.lylist);
		
		lylisttop = (LinearLayout) findViewById(R.id.lylisttop);
		lylistbottom = (LinearLayout) findViewById(R.id.lylistbottom);
		listfriends = new ArrayList<String>();
		adapter = new atwhozfAdapter(this);
		at_list.setAdapter(adapter);
		
		this.lysendpic = (RelativeLayout) findViewById(R.id.lysendpic);
		// A repost carries no new picture, so the picture panel and both picture buttons are
		// hidden.
		lysendpic.setVisibility(View.GONE);
		
		this.btnpic.setVisibility(View.GONE);
		this.btnpics.setVisibility(View.GONE);
		
		etvalue = (EditText) findViewById(R.id.etweibovalue);
		
		lymain = (LinearLayout) findViewById(R.id.lymain);
		
		lytop = (RelativeLayout) findViewById(R.id.lytop);
		
		SharedPreferences spn=this.getSharedPreferences("setting", MODE_PRIVATE);
		// The theme preference defaults to "1". The values "1", "2" and "3" map to the same theme
		// number, and any other string falls through to theme 4.
		String zhuti=spn.getString("zhuti", "1");
		if(zhuti.equals("1"))
			this.showselectzhuti(1);
		else if(zhuti.equals("2"))
			this.showselectzhuti(2);
		else if(zhuti.equals("3"))
			this.showselectzhuti(3);
		else
			this.showselectzhuti(4);
		
		
		lyface = (LinearLayout) findViewById(R.id.lyface);
		face1 = (ImageView) findViewById(R.id.btnface1);
		face2 = (ImageView) findViewById(R.id.btnface2);
		face3 = (ImageView) findViewById(R.id.btnface3);
		face4 = (ImageView) findViewById(R.id.btnface4);
		face5 = (ImageView) findViewById(R.id.btnface5);
		face6 = (ImageView) findViewById(R.id.btnface6);
		face7 = (ImageView) findViewById(R.id.btnface7);
		face8 = (ImageView) findViewById(R.id.btnface8);
		face9 = (ImageView) findViewById(R.id.btnface9);
		face10 = (ImageView) findViewById(R.id.btnface10);
		face11 = (ImageView) findViewById(R.id.btnface11);
		face12 = (ImageView) findViewById(R.id.btnface12);
		face13 = (ImageView) findViewById(R.id.btnface13);
		face14 = (ImageView) findViewById(R.id.btnface14);
		face15 = (ImageView) findViewById(R.id.btnface15);
		face16 = (ImageView) findViewById(R.id.btnface16);
		face17 = (ImageView) findViewById(R.id.btnface17);
		face18 = (ImageView) findViewById(R.id.btnface18);
		face19 = (ImageView) findViewById(R.id.btnface19);
		face20 = (ImageView) findViewById(R.id.btnface20);
		face21 = (ImageView) findViewById(R.id.btnface21);
		face22 = (ImageView) findViewById(R.id.btnface22);
		face23 = (ImageView) findViewById(R.id.btnface23);
		face24 = (ImageView) findViewById(R.id.btnface24);
		face25 = (ImageView) findViewById(R.id.btnface25);
		face26 = (ImageView) findViewById(R.id.btnface26);
		face27 = (ImageView) findViewById(R.id.btnface27);
		face28 = (ImageView) findViewById(R.id.btnface28);
		face29 = (ImageView) findViewById(R.id.btnface29);
		face30 = (ImageView) findViewById(R.id.btnface30);
		face31 = (ImageView) findViewById(R.id.btnface31);
		face32 = (ImageView) findViewById(R.id.btnface32);
		face33 = (ImageView) findViewById(R.id.btnface33);
		face34 = (ImageView) findViewById(R.id.btnface34);
		face35 = (ImageView) findViewById(R.id.btnface35);
		face36 = (ImageView) findViewById(R.id.btnface36);
		face37 = (ImageView) findViewById(R.id.btnface37);
		face38 = (ImageView) findViewById(R.id.btnface38);
		face39 = (ImageView) findViewById(R.id.btnface39);
		face40 = (ImageView) findViewById(R.id.btnface40);
		face41 = (ImageView) findViewById(R.id.btnface41);
		face42 = (ImageView) findViewById(R.id.btnface42);
		face44 = (ImageView) findViewById(R.id.btnface44);
		face45 = (ImageView) findViewById(R.id.btnface45);
		face46 = (ImageView) findViewById(R.id.btnface46);
		face47 = (ImageView) findViewById(R.id.btnface47);
		face48 = (ImageView) findViewById(R.id.btnface48);
		face49 = (ImageView) findViewById(R.id.btnface49);
		face50 = (ImageView) findViewById(R.id.btnface50);
		
		
		btnsend = (Button) findViewById(R.id.btnsendweibo);		
		sendprogress = (ProgressBar) findViewById(R.id.send_progress);
		
		lyinput = (LinearLayout) findViewById(R.id.lyinput);
		// One shared listener handles every click on this screen and dispatches on the view id.
		lyinput.setOnClickListener(listener);
		
		this.title =(TextView) findViewById(R.id.title);
		this.title.setText("转发微博");
		
		tvgoback.setOnClickListener(listener);		
		btnsend.setOnClickListener(listener);		
		btnat.setOnClickListener(listener);
		btntopic.setOnClickListener(listener);
		btnface.setOnClickListener(listener);
		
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
		lylistbottom.setOnClickListener(listener);
		lylisttop.setOnClickListener(listener);

		// 接收传递过来的微博id和内容
		Intent intent = getIntent();
		Bundle b = intent.getExtras();// 得到传过来的bundle
		this.weiboid = b.getString("weiboid");
		this.weiboneirong = b.getString("weiboneirong");
		// Bundle.getString and getByteArray return null for missing keys, so a draft saved later
		// may carry null repost text and image.
		try{
		this.zftext = b.getString("zftxt");
		this.zfpic = b.getByteArray("zfpic");
		}catch(Exception e)
		{
			this.zftext = null;
			this.zfpic =null;
		}

		// Any value other than the "no" sentinel is placed in the input as editable starting text.
		if (!this.weiboneirong.equals("no"))
			etvalue.setText(this.weiboneirong);

	}
	
	/**
	 * Theme 4 sets a drawable top bar and a pale blue main and input background. Theme 2 uses dark
	 * greys. Theme 3 keeps the layout's own backgrounds. Any other value, including 1, clears the
	 * top background, uses a colour drawable for the main area and gives the input a white
	 * background.
	 */
	private void showselectzhuti(int i)
	{
		if(i==4)
		{
			lytop.setBackgroundResource(R.drawable.ldoublem_top);
			lymain.setBackgroundColor(Color.rgb(240, 248, 255));
			etvalue.setBackgroundColor(Color.rgb(240, 248, 255));
		}
		else if(i==2)
		{
			lytop.setBackgroundColor(Color.rgb(51,51,51));
			lymain.setBackgroundColor(Color.rgb(100, 100, 100));
			etvalue.setBackgroundColor(Color.rgb(100, 100, 100));
		}
		else if(i==3)
		{
			
		}
		else
		{
			lytop.setBackgroundDrawable(null);
			lymain.setBackgroundResource(R.drawable.ldoublemcaisebg);
			etvalue.setBackgroundColor(Color.WHITE);
		}
	}

	/**
	 * Network I/O must stay off the UI thread, so sendSuccess runs on a new thread. Its outcome
	 * reaches handler2 as arg1: 1 for success, 0 for failure. The listener disables the send
	 * button before calling this, so only one repost runs at a time.
	 */
	private void sendweibo() {
		Thread threadsend = new Thread() {
			@Override
			public void run() {
				int result = 0;
				// sendSuccess reads the input text from this worker thread while building the
				// request.
				if (sendSuccess()) {
					result = 1;
					sendweibo = "issend";
				}

				Message msg = handler2.obtainMessage();
				msg.arg1 = result;
				handler2.sendMessage(msg);
			}
		};
		threadsend.start();
	}

	/**
	 * Loads the user token pair from the "keys" preferences and the app key pair from the
	 * "appkeys" preferences. It builds status (the current input), id (weiboid) and source
	 * parameters, then sends them through OAuth.SignRequest. It returns true only when the
	 * response status is HTTP 200; any other status, or any exception, gives false.
	 */
	private boolean sendSuccess() {
		boolean success = false;

		SharedPreferences sp = getSharedPreferences("keys", MODE_PRIVATE);
		String token = sp.getString("token", "error");
		String tokensecret = sp.getString("tokensecret", "error");
		String id = sp.getString("id", "error");

		String url = "http://api.t.sina.com.cn/statuses/repost.json";
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("source", "YOUR_APP_KEY"));
		params.add(new BasicNameValuePair("status", etvalue.getText()
				.toString()));
		params.add(new BasicNameValuePair("id", weiboid));

		Appkey ak = new Appkey();
		SharedPreferences spn = this.getSharedPreferences("appkeys", MODE_PRIVATE);
		String key = spn.getString("key", "YOUR_APP_KEY");
		String keysecret = spn.getString("keysecret",
				"YOUR_APP_SECRET");

		ak.setKey(key);
		ak.setKeySecret(keysecret);

		OAuth oa = new OAuth(ak);
		HttpResponse rsp = oa.SignRequest(token, tokensecret, url, params);

		// A null response fails on getStatusLine inside this try, lands in the empty catch and
		// leaves success false.
		try {
			System.out.println("aaaaaaaaaaaaaaaaa"
					+ "转发" + rsp.getStatusLine().getStatusCode());// 返回上次请求的状态

			if (HttpStatus.SC_OK == rsp.getStatusLine().getStatusCode()) {
				success = true;
			}
		} catch (Exception e) {
		}
		return success;
	}
	
	/**
	 * Shows a two-button dialog. "保存" runs addcaogao, which saves the draft and finishes. "不保存"
	 * finishes without saving. Dismissing the dialog any other way leaves the screen open with its
	 * text.
	 */
	public void exit() {
		DialogInterface.OnClickListener listener1 = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				addcaogao();
			}
		};

		DialogInterface.OnClickListener listener2 = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		};

		new AlertDialog.Builder(this).setIcon(
				R.drawable.wenhao).setPositiveButton("保存", listener1)
				.setNegativeButton("不保存", listener2).show();
	}

	/**
	 * Precondition: the input is non-empty, because charAt(0) throws on empty text; exit is only
	 * reached after callers check for that. For example, text "你好" gets the title "转发新微薄(你…)". The
	 * draft stores the text, the owner, a time string and the repost id, text and image.
	 */
	private void addcaogao() {
		DataHelper dbh = new DataHelper(this);
		CaoGao cg = new CaoGao();
		String text = etvalue.getText().toString();
		char firstChar = text.charAt(0);
		cg.setText(etvalue.getText().toString());
		cg.setUsername(username);
		cg.setTitle("转发新微薄(" + firstChar + "…)");
		// The pattern has literal year, month and day characters, a 24-hour time and trailing
		// spaces, all kept in the stored time string.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss     ");
		Date curDate = new Date(System.currentTimeMillis()); // 获取当前时间
		String time = formatter.format(curDate);
		cg.setTime(time);
		cg.setZfid(this.weiboid);
		cg.setZftext(this.zftext);
		
		PictureGeShi pgs = new PictureGeShi();
		cg.setZfpic(this.zfpic);
		
		// A positive row id from SaveCaoGao counts as saved. In either case the helper is closed
		// and the screen finishes.
		Long id = dbh.SaveCaoGao(cg);
		if (id > 0)
			Toast.makeText(this, "已保存至草稿箱", Toast.LENGTH_SHORT).show();
		else
			Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
		dbh.Close();
		finish();
	}
	
	/**
	 * Replaces the default back handling and never calls super. Non-empty text opens the save
	 * dialog, and empty text finishes without saving.
	 */
	@Override
	public void onBackPressed() {
		String sendvalue = etvalue.getText().toString();
			if (sendvalue != "" && sendvalue != null && !sendvalue.equals("")) {
				this.exit();
			} else {
				finish();
			}
	}
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Read on every click, though only the back and send cases use it.
			String sendvalue = etvalue.getText().toString();
			switch (v.getId()) {
			case R.id.tvgoback:
				if (sendvalue != "" && sendvalue != null && !sendvalue.equals(""))
					exit(); 
				else
					finish();
				
				break;
			case R.id.btnsendweibo:
				// The limit counts Java chars. A 140-char text is sent, while a 141-char text only
				// shows the toast and makes no request.
				if (sendvalue.length() > 140)
					Toast.makeText(ZhuanSendWeiboActivity.this, "字数在140个以内",
							Toast.LENGTH_SHORT).show();
				else {
					// The progress bar is shown and the send button disabled before the thread
					// starts, so a second tap cannot start a parallel repost; handler2 re-enables
					// the button.
					sendprogress.setVisibility(View.VISIBLE);
					btnsend.setEnabled(false);
					sendweibo();

				}
				break;
			case R.id.lyinput:
				InputMethodManager mannager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// Toggles the soft keyboard: hides it if it is showing, shows it otherwise.
				mannager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
				break;

			case R.id.lylisttop:
				lylist.setVisibility(View.GONE);
				break;
				
			case R.id.lylistbottom:
				// A cursor of "0" is treated as no further pages, so only a toast appears and no
				// request is made.
				if(myInfo.friendscursor.equals("0"))
					Toast.makeText(ZhuanSendWeiboActivity.this, "无数据", Toast.LENGTH_SHORT).show();
				else
				{
					sendprogress.setVisibility(View.VISIBLE);
					getfreinds();
				}
				
				break;
				
				
			// Requests the page at the current shared cursor. handler shows the list and hides the
			// progress bar when the page arrives.
			case R.id.btnat:
				// 加载好友列表，用于@
				sendprogress.setVisibility(View.VISIBLE);
				getfreinds();

				break;
			case R.id.btntopic:
				String value = etvalue.getText().toString();
				if (value == null)
					value = "";
				// The cursor is placed between the two markers so the topic can be typed in place.
				// For example, "abc" becomes "abc##" (length 5), and selection 4 sits between the
				// hashes.
				value += "##";
				etvalue.setText(value);
				etvalue.setSelection(value.length() - 1);
				break;
			case R.id.btnface:
				// Uses INVISIBLE rather than GONE, so the hidden panel still takes its layout
				// space.
				if (facepress == 1)
					lyface.setVisibility(View.VISIBLE);
				else
					lyface.setVisibility(View.INVISIBLE);
				facepress = facepress * (-1);
				break;
			// Each emoticon case appends its bracketed code to the end of the text, whatever the
			// caret position, and moves the caret to the end. For example, "hi" plus "[嘻嘻]" gives
			// length 6 and caret 6; the "- 0" leaves the full length unchanged.
			case R.id.btnface1:
				String tmp = etvalue.getText().toString();
				if (tmp == null)
					tmp = "";
				tmp += "[嘻嘻]";
				etvalue.setText(tmp);
				etvalue.setSelection(tmp.length() - 0);
				break;
			case R.id.btnface2:
				String txt = etvalue.getText().toString();
				if (txt == null)
					txt = "";
				txt += "[哈哈]";
				etvalue.setText(txt);
				etvalue.setSelection(txt.length() - 0);
				break;
			case R.id.btnface3:
				String txt3 = etvalue.getText().toString();
				if (txt3 == null)
					txt3 = "";
				txt3 += "[馋嘴]";
				etvalue.setText(txt3);
				etvalue.setSelection(txt3.length() - 0);
				break;
			case R.id.btnface4:
				String txt4 = etvalue.getText().toString();
				if (txt4 == null)
					txt4 = "";
				txt4 += "[抓狂]";
				etvalue.setText(txt4);
				etvalue.setSelection(txt4.length() - 0);
				break;
			case R.id.btnface5:
				String txt5 = etvalue.getText().toString();
				if (txt5 == null)
					txt5 = "";
				txt5 += "[偷笑]";
				etvalue.setText(txt5);
				etvalue.setSelection(txt5.length() - 0);
				break;
			case R.id.btnface6:
				String txt6 = etvalue.getText().toString();
				if (txt6 == null)
					txt6 = "";
				txt6 += "[晕]";
				etvalue.setText(txt6);
				etvalue.setSelection(txt6.length() - 0);
				break;
			case R.id.btnface7:
				String txt7 = etvalue.getText().toString();
				if (txt7 == null)
					txt7 = "";
				txt7 += "[哼]";
				etvalue.setText(txt7);
				etvalue.setSelection(txt7.length() - 0);
				break;
			case R.id.btnface8:
				String txt8 = etvalue.getText().toString();
				if (txt8 == null)
					txt8 = "";
				txt8 += "[爱你]";
				etvalue.setText(txt8);
				etvalue.setSelection(txt8.length() - 0);
				break;
			case R.id.btnface9:
				String txt9 = etvalue.getText().toString();
				if (txt9 == null)
					txt9 = "";
				txt9 += "[呵呵]";
				etvalue.setText(txt9);
				etvalue.setSelection(txt9.length() - 0);
				break;
			case R.id.btnface10:
				String txt10 = etvalue.getText().toString();
				if (txt10 == null)
					txt10 = "";
				txt10 += "[汗]";
				etvalue.setText(txt10);
				etvalue.setSelection(txt10.length() - 0);
				break;
			case R.id.btnface11:
				String txt11 = etvalue.getText().toString();
				if (txt11 == null)
					txt11 = "";
				txt11 += "[悲伤]";
				etvalue.setText(txt11);
				etvalue.setSelection(txt11.length() - 0);
				break;
			case R.id.btnface12:
				String txt12 = etvalue.getText().toString();
				if (txt12 == null)
					txt12 = "";
				txt12 += "[吃惊]";
				etvalue.setText(txt12);
				etvalue.setSelection(txt12.length() - 0);
				break;
			case R.id.btnface13:
				String txt13 = etvalue.getText().toString();
				if (txt13 == null)
					txt13 = "";
				txt13 += "[打哈气]";
				etvalue.setText(txt13);
				etvalue.setSelection(txt13.length() - 0);
				break;
			case R.id.btnface14:
				String txt14 = etvalue.getText().toString();
				if (txt14 == null)
					txt14 = "";
				txt14 += "[懒得理你]";
				etvalue.setText(txt14);
				etvalue.setSelection(txt14.length() - 0);
				break;
			case R.id.btnface15:
				String txt15 = etvalue.getText().toString();
				if (txt15 == null)
					txt15 = "";
				txt15 += "[钱]";
				etvalue.setText(txt15);
				etvalue.setSelection(txt15.length() - 0);
				break;
			case R.id.btnface16:
				String txt16 = etvalue.getText().toString();
				if (txt16 == null)
					txt16 = "";
				txt16 += "[泪]";
				etvalue.setText(txt16);
				etvalue.setSelection(txt16.length() - 0);
				break;
			case R.id.btnface17:
				String txt17 = etvalue.getText().toString();
				if (txt17 == null)
					txt17 = "";
				txt17 += "[害羞]";
				etvalue.setText(txt17);
				etvalue.setSelection(txt17.length() - 0);
				break;
			case R.id.btnface18:
				String txt18 = etvalue.getText().toString();
				if (txt18 == null)
					txt18 = "";
				txt18 += "[睡觉]";
				etvalue.setText(txt18);
				etvalue.setSelection(txt18.length() - 0);
				break;
			case R.id.btnface19:
				String txt19 = etvalue.getText().toString();
				if (txt19 == null)
					txt19 = "";
				txt19 += "[吐]";
				etvalue.setText(txt19);
				etvalue.setSelection(txt19.length() - 0);
				break;
			case R.id.btnface20:
				String txt20 = etvalue.getText().toString();
				if (txt20 == null)
					txt20 = "";
				txt20 += "[可爱]";
				etvalue.setText(txt20);
				etvalue.setSelection(txt20.length() - 0);
				break;
			case R.id.btnface21:
				String txt21 = etvalue.getText().toString();
				if (txt21 == null)
					txt21 = "";
				txt21 += "[酷]";
				etvalue.setText(txt21);
				etvalue.setSelection(txt21.length() - 0);
				break;
			case R.id.btnface22:
				String txt22 = etvalue.getText().toString();
				if (txt22 == null)
					txt22 = "";
				txt22 += "[抱抱]";
				etvalue.setText(txt22);
				etvalue.setSelection(txt22.length() - 0);
				break;
			case R.id.btnface23:
				String txt23 = etvalue.getText().toString();
				if (txt23 == null)
					txt23 = "";
				txt23 += "[鄙视]";
				etvalue.setText(txt23);
				etvalue.setSelection(txt23.length() - 0);
				break;
			case R.id.btnface24:
				String txt24 = etvalue.getText().toString();
				if (txt24 == null)
					txt24 = "";
				txt24 += "[挖鼻屎]";
				etvalue.setText(txt24);
				etvalue.setSelection(txt24.length() - 0);
				break;
			case R.id.btnface25:
				String txt25 = etvalue.getText().toString();
				if (txt25 == null)
					txt25 = "";
				txt25 += "[花心]";
				etvalue.setText(txt25);
				etvalue.setSelection(txt25.length() - 0);
				break;
			case R.id.btnface26:
				String txt26 = etvalue.getText().toString();
				if (txt26 == null)
					txt26 = "";
				txt26 += "[鼓掌]";
				etvalue.setText(txt26);
				etvalue.setSelection(txt26.length() - 0);
				break;
			case R.id.btnface27:
				String txt27 = etvalue.getText().toString();
				if (txt27 == null)
					txt27 = "";
				txt27 += "[疑问]";
				etvalue.setText(txt27);
				etvalue.setSelection(txt27.length() - 0);
				break;
			case R.id.btnface28:
				String txt28 = etvalue.getText().toString();
				if (txt28 == null)
					txt28 = "";
				txt28 += "[生病]";
				etvalue.setText(txt28);
				etvalue.setSelection(txt28.length() - 0);
				break;
			case R.id.btnface29:
				String txt29 = etvalue.getText().toString();
				if (txt29 == null)
					txt29 = "";
				txt29 += "[亲亲]";
				etvalue.setText(txt29);
				etvalue.setSelection(txt29.length() - 0);
				break;
			case R.id.btnface30:
				String txt30 = etvalue.getText().toString();
				if (txt30 == null)
					txt30 = "";
				txt30 += "[怒骂]";
				etvalue.setText(txt30);
				etvalue.setSelection(txt30.length() - 0);
				break;
			case R.id.btnface31:
				String txt31 = etvalue.getText().toString();
				if (txt31 == null)
					txt31 = "";
				txt31 += "[右哼哼]";
				etvalue.setText(txt31);
				etvalue.setSelection(txt31.length() - 0);
				break;
			case R.id.btnface32:
				String txt32 = etvalue.getText().toString();
				if (txt32 == null)
					txt32 = "";
				txt32 += "[左哼哼]";
				etvalue.setText(txt32);
				etvalue.setSelection(txt32.length() - 0);
				break;
			case R.id.btnface33:
				String txt33 = etvalue.getText().toString();
				if (txt33 == null)
					txt33 = "";
				txt33 += "[嘘]";
				etvalue.setText(txt33);
				etvalue.setSelection(txt33.length() - 0);
				break;
			case R.id.btnface34:
				String txt34 = etvalue.getText().toString();
				if (txt34 == null)
					txt34 = "";
				txt34 += "[委屈]";
				etvalue.setText(txt34);
				etvalue.setSelection(txt34.length() - 0);
				break;
			case R.id.btnface35:
				String txt35 = etvalue.getText().toString();
				if (txt35 == null)
					txt35 = "";
				txt35 += "[可怜]";
				etvalue.setText(txt35);
				etvalue.setSelection(txt35.length() - 0);
				break;
			case R.id.btnface36:
				String txt36 = etvalue.getText().toString();
				if (txt36 == null)
					txt36 = "";
				txt36 += "[衰]";
				etvalue.setText(txt36);
				etvalue.setSelection(txt36.length() - 0);
				break;
			case R.id.btnface37:
				String txt37 = etvalue.getText().toString();
				if (txt37 == null)
					txt37 = "";
				txt37 += "[怒]";
				etvalue.setText(txt37);
				etvalue.setSelection(txt37.length() - 0);
				break;
			case R.id.btnface38:
				String txt38 = etvalue.getText().toString();
				if (txt38 == null)
					txt38 = "";
				txt38 += "[猪头]";
				etvalue.setText(txt38);
				etvalue.setSelection(txt38.length() - 0);
				break;
			case R.id.btnface39:
				String txt39 = etvalue.getText().toString();
				if (txt39 == null)
					txt39 = "";
				txt39 += "[给力]";
				etvalue.setText(txt39);
				etvalue.setSelection(txt39.length() - 0);
				break;
			case R.id.btnface40:
				String txt40 = etvalue.getText().toString();
				if (txt40 == null)
					txt40 = "";
				txt40 += "[挤眼]";
				etvalue.setText(txt40);
				etvalue.setSelection(txt40.length() - 0);
				break;
			case R.id.btnface41:
				String txt41 = etvalue.getText().toString();
				if (txt41 == null)
					txt41 = "";
				txt41 += "[good]";
				etvalue.setText(txt41);
				etvalue.setSelection(txt41.length() - 0);
				break;
			case R.id.btnface42:
				String txt42 = etvalue.getText().toString();
				if (txt42 == null)
					txt42 = "";
				txt42 += "[ok]";
				etvalue.setText(txt42);
				etvalue.setSelection(txt42.length() - 0);
				break;
			case R.id.btnface44:
				String txt44 = etvalue.getText().toString();
				if (txt44 == null)
					txt44 = "";
				txt44 += "[握手]";
				etvalue.setText(txt44);
				etvalue.setSelection(txt44.length() - 0);
				break;
			case R.id.btnface45:
				String txt45 = etvalue.getText().toString();
				if (txt45 == null)
					txt45 = "";
				txt45 += "[耶]";
				etvalue.setText(txt45);
				etvalue.setSelection(txt45.length() - 0);
				break;
			case R.id.btnface46:
				String txt46 = etvalue.getText().toString();
				if (txt46 == null)
					txt46 = "";
				txt46 += "[弱]";
				etvalue.setText(txt46);
				etvalue.setSelection(txt46.length() - 0);
				break;
			case R.id.btnface47:
				String txt47 = etvalue.getText().toString();
				if (txt47 == null)
					txt47 = "";
				txt47 += "[不要]";
				etvalue.setText(txt47);
				etvalue.setSelection(txt47.length() - 0);
				break;
			case R.id.btnface48:
				String txt48 = etvalue.getText().toString();
				if (txt48 == null)
					txt48 = "";
				txt48 += "[来]";
				etvalue.setText(txt48);
				etvalue.setSelection(txt48.length() - 0);
				break;
			case R.id.btnface49:
				String txt49 = etvalue.getText().toString();
				if (txt49 == null)
					txt49 = "";
				txt49 += "[心]";
				etvalue.setText(txt49);
				etvalue.setSelection(txt49.length() - 0);
				break;
			case R.id.btnface50:
				String txt50 = etvalue.getText().toString();
				if (txt50 == null)
					txt50 = "";
				txt50 += "[伤心]";
				etvalue.setText(txt50);
				etvalue.setSelection(txt50.length() - 0);
				break;
			}
		}

	};
	/**
	 * Runs on the UI thread with msg.obj from getfreinds. The list panel is shown even when
	 * nothing came back. A null result (failed request) or an empty page gives a toast and leaves
	 * the adapter untouched. Otherwise the page is appended to listfriends and the whole
	 * accumulated list goes to the adapter. For example, two pages of 10 names show 20.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			lylist.setVisibility(View.VISIBLE);
			List<String> names = new ArrayList<String>();
			// The unchecked cast holds because getfreinds only ever posts a List<String> or null.
			names = (List<String>) msg.obj;
			if (names != null)
				names = addlist(listfriends, names);
			if (names == null || names.size() == 0) {
				Toast.makeText(ZhuanSendWeiboActivity.this, "没有数据啦",
						Toast.LENGTH_SHORT).show();
			} else {
				adapter.setwbInfos(names);
				adapter.notifyDataSetChanged();
			}

			// Hidden in every branch, so a failed or empty load also clears the progress bar.
			sendprogress.setVisibility(View.GONE);
		}
	};
	/**
	 * Re-enables the send button first. On failure (arg1 0) the screen and its text stay so the
	 * user can retry. On success it finishes the screen.
	 */
	final Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			btnsend.setEnabled(true);

			if (msg.arg1 == 0) {
				sendprogress.setVisibility(View.GONE);
				Toast.makeText(ZhuanSendWeiboActivity.this, "转发微博失败",
						Toast.LENGTH_SHORT).show();
				}
			else {
				sendprogress.setVisibility(View.GONE);
				Toast.makeText(ZhuanSendWeiboActivity.this, "转发微博成功",
						Toast.LENGTH_SHORT).show();
				ZhuanSendWeiboActivity.this.finish();
			}
		}
	};
	
	/**
	 * Appends b's items to a in order and returns a itself, not a copy. Duplicates are kept, so a
	 * page fetched twice shows its names twice.
	 */
	private List<String> addlist(List<String> a, List<String> b) {
		for (int i = 0; i < b.size(); i++) {
			a.add(b.get(i));
		}
		return a;
	}
	
	/**
	 * Each call starts a new thread that fetches one page and posts the resulting list, or null,
	 * to handler as msg.obj.
	 */
	private void getfreinds() {
		Thread t = new Thread() {
			@Override
			public void run() {
				List<String> tmp = getallfriends();
				Message msg = handler.obtainMessage();
				msg.obj = tmp;
				handler.sendMessage(msg);
			}
		};
		t.start();
	}
	
	/**
	 * Requests 10 friends starting from myInfo.friendscursor, using the same token and app key
	 * sources as sendSuccess. It returns null when reading the response status throws. Otherwise
	 * it returns the names parsed by GetWeiboFriends.getFriend, or an empty list when that gives
	 * null or nothing. This method does not change the cursor itself.
	 */
	private List<String> getallfriends() {
		List<String> tmpfriendslist = null;

		SharedPreferences sp = getSharedPreferences("keys", MODE_PRIVATE);
		String token = sp.getString("token", "error");
		String tokensecret = sp.getString("tokensecret", "error");

		String url = "http://api.t.sina.com.cn/statuses/friends.json";
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("source", "YOUR_APP_KEY"));
		params.add(new BasicNameValuePair("cursor", myInfo.friendscursor));
		params.add(new BasicNameValuePair("count", "10"));

		Appkey ak = new Appkey();
		SharedPreferences spn = this.getSharedPreferences("appkeys", MODE_PRIVATE);
		String key = spn.getString("key", "YOUR_APP_KEY");
		String keysecret = spn.getString("keysecret",
				"YOUR_APP_SECRET");

		ak.setKey(key);
		ak.setKeySecret(keysecret);

		OAuth oa = new OAuth(ak);
		HttpResponse rsp = oa.SignRequest(token, tokensecret, url, params);

		// Only whether the status can be read is checked here. A non-200 response still goes on to
		// the parser.
		try {
			System.out.println("aaaaaaaaaaaaaaaaa"
					+ "获得好友资料" + rsp.getStatusLine().getStatusCode());// 返回上次请求的状态
		} catch (Exception e) {

			return tmpfriendslist;
		}

		GetWeiboFriends getwb = new GetWeiboFriends();
		List<myInfo> wbinfos = getwb.getFriend(rsp);
		tmpfriendslist = new ArrayList<String>();
		if (wbinfos != null && wbinfos.size() != 0) {
			for (int i = 0; i < wbinfos.size(); i++) {
				tmpfriendslist.add(wbinfos.get(i).getName().toString());
			}
		}
		return tmpfriendslist;
	}

	/**
	 * Resets the shared cursor and clears the accumulated names so the next screen starts fresh,
	 * and unregisters the receiver registered in onCreate before the superclass teardown.
	 */
	@Override
	protected void onDestroy() {
		myInfo.friendscursor = "-1";
		this.listfriends.clear();
		this.unregisterReceiver(breceiver);
		super.onDestroy();
	}

	public class myBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String atwho = intent.getStringExtra("atwho1");
			String text = etvalue.getText().toString();
			etvalue.setText(text + "@" + atwho);
			String newText = etvalue.getText().toString();
			etvalue.setSelection(newText.length());
		}
	}

}
