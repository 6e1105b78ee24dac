/*
 * Lets the user edit and send a repost of an existing status, starting from a saved draft, in a
 * compose screen where the picture controls are hidden. onCreate reads the saved login, applies
 * the chosen theme, wires one shared click listener to every button and fills the editor from the
 * launch extras. Pressing send checks the length, disables the button, and sendweibo runs
 * sendSuccess on a worker thread, which signs and submits the repost through OAuth. The result
 * comes back through handler2 on the UI thread. exit() offers to save the current text as a new
 * draft through addcaogao, carrying over the reposted status id, text and picture.
 */
package lmm.com.myweibojihe;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import lmm.com.data.Appkey;
import lmm.com.data.CaoGao;
import lmm.com.data.DataHelper;
import lmm.com.data.PictureGeShi;
import lmm.com.oauth.OAuth;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.message.BasicNameValuePair;

/**
 * Reposts an existing status, starting from a saved draft. It reads the target status id, the
 * prefilled text, the draft id and the reposted text and picture that a saved draft keeps
 * ("zftxt", "zfpic") from the launch extras. On a successful repost it deletes that
 * draft, sends the "lmm.com.action.broadcast2" broadcast and closes.
 */
public class ZhuanSendWeiboFromcaogaoActivity extends Activity {
	private ImageView tvgoback;
	private ImageView btnat, btntopic, btnface, btnpic,btnpics;
	private LinearLayout lyinput, lyface,lymain;
	private RelativeLayout lytop,lysendpic;
	private Button btnsend;
	private EditText etvalue;
	private ProgressBar sendprogress;
	/**
	 * Starts as "nosend" and is set to "issend" by the worker thread in sendweibo, only when the
	 * server answered 200.
	 */
	private String sendweibo = "nosend";
	/**
	 * Toggles between 1 and -1 on each emoticon-button press; 1 means the next press shows the
	 * emoticon panel, -1 means it hides it.
	 */
	private int facepress = 1;
	private ImageView face1,face2,face3,face4,face5,face6,face7,face8,face9,face10;
	private ImageView face11,face12,face13,face14,face15,face16,face17,face18,face19,face20;
	private ImageView face21,face22,face23,face24,face25,face26,face27,face28,face29,face30;
	private ImageView face31,face32,face33,face34,face35,face36,face37,face38,face39,face40;
	private ImageView face41,face42,face44,face45,face46,face47,face48,face49,face50;	
	private TextView title;
	/**
	 * zftext and zfpic are not shown or sent here; they are kept only so addcaogao can write them
	 * back into a new draft.
	 */
	private String zftext,username;
	private byte[] zfpic;
	/**
	 * Id of the draft row this screen was opened from; delcaogao2 deletes that row after a
	 * successful repost.
	 */
	private int caogaoid;
	/**
	 * weiboid is sent as the "id" parameter of the repost and stored as Zfid in a saved draft;
	 * weiboneirong only seeds the editor.
	 */
	private String weiboid,weiboneirong;
	/**
	 * The field initializer runs while the activity is built on the main thread, so this Handler
	 * is bound to the main looper and handleMessage may touch views. arg1 is 1 for success and 0
	 * for failure, as set in sendweibo.
	 */
	final Handler handler2 = new Handler() {
		// 它指定了Handler所在线程要做的事
		public void handleMessage(Message msg) {
			// The button was disabled when sending started, so it is re-enabled on both outcomes
			// to allow a retry after a failure.
			btnsend.setEnabled(true);

			if (msg.arg1 == 0) {
				sendprogress.setVisibility(View.GONE);
				Toast.makeText(ZhuanSendWeiboFromcaogaoActivity.this, "转发微博失败", Toast.LENGTH_SHORT).show();
			} else {// 发送微博成功后
				sendprogress.setVisibility(View.GONE);
				Toast.makeText(ZhuanSendWeiboFromcaogaoActivity.this,"转发微博成功",Toast.LENGTH_SHORT).show();
				Intent intent=new Intent();
				// The draft row is deleted before the broadcast is sent, so a receiver that
				// reloads the draft list no longer finds this draft.
				delcaogao2();
				intent.setAction("lmm.com.action.broadcast2");
				sendBroadcast(intent);
				finish();
			}
		}
	};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; Android refuses window features requested after the
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.writeweibo);

		
		SharedPreferences shared = getSharedPreferences("keys", MODE_PRIVATE);
		// "error" is the fallback when no login id is stored; the value is used only as the owner
		// of a draft saved by addcaogao.
		username=shared.getString("id", "error");
		tvgoback = (ImageView) findViewById(R.id.tvgoback);	
		btnat = (ImageView) findViewById(R.id.btnat);
		btntopic = (ImageView) findViewById(R.id.btntopic);
		btnface = (ImageView) findViewById(R.id.btnface);
		btnpic = (ImageView) findViewById(R.id.btnpic);	
		btnpics = (ImageView) findViewById(R.id.btnpics);
		// Both picture buttons and the picture preview area are hidden because the repost carries
		// only text.
		btnpics.setVisibility(View.GONE);
		
		lysendpic=(RelativeLayout) findViewById(R.id.lysendpic);
		lysendpic.setVisibility(View.GONE);
		btnpic.setVisibility(View.GONE);
		
		lymain=(LinearLayout) findViewById(R.id.lymain);//内容布局
		lytop=(RelativeLayout) findViewById(R.id.lytop);//顶部布局
		etvalue = (EditText) findViewById(R.id.etweibovalue);// 微博内容
		SharedPreferences settings = getSharedPreferences("setting", MODE_PRIVATE);
		// Theme defaults to "1"; any stored value other than "1", "2" or "3" falls through to
		// theme 4.
		String zhuti = settings.getString("zhuti", "1");
		
		
		// This call must follow the lookups of lytop, lymain and etvalue above, because
		// showselectzhuti uses all three.
		if(zhuti.equals("1")){
		showselectzhuti(1);
		}
		else if(zhuti.equals("2")){
		showselectzhuti(2);
		}else if(zhuti.equals("3")){
		showselectzhuti(3);
		}else{
			showselectzhuti(4);
		}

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
		face37= (ImageView) findViewById(R.id.btnface37);
		face38= (ImageView) findViewById(R.id.btnface38);
		face39= (ImageView) findViewById(R.id.btnface39);
		face40= (ImageView) findViewById(R.id.btnface40);
		face41= (ImageView) findViewById(R.id.btnface41);
		face42= (ImageView) findViewById(R.id.btnface42);
		face44= (ImageView) findViewById(R.id.btnface44);
		face45= (ImageView) findViewById(R.id.btnface45);
		face46= (ImageView) findViewById(R.id.btnface46);
		face47= (ImageView) findViewById(R.id.btnface47);
		face48= (ImageView) findViewById(R.id.btnface48);
		face49= (ImageView) findViewById(R.id.btnface49);
		face50= (ImageView) findViewById(R.id.btnface50);

		// The send button stays enabled until a send starts; handler2 re-enables it when the
		// result comes back.
		btnsend = (Button) findViewById(R.id.btnsendweibo);// 发送微博

		sendprogress = (ProgressBar) findViewById(R.id.send_progress);
	
		lyinput = (LinearLayout) findViewById(R.id.lyinput);
		// 为点击输入框设置事件
		lyinput.setOnClickListener(listener);
		
		title=(TextView)findViewById(R.id.title);
		title.setText("转发微博");
		
		// 设置按钮监听事件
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
		
		// The launching intent must carry extras; getExtras returns null without them, and the
		// next line then throws.
		Intent intent=getIntent();
		Bundle b=intent.getExtras();
		weiboid=b.getString("weiboid");
		weiboneirong=b.getString("weiboneirong");
		// getInt returns 0 when "caogaoid" is absent, so delcaogao2 would then be asked to delete
		// id 0.
		caogaoid=b.getInt("caogaoid");
		zftext=b.getString("zftxt");
		zfpic=b.getByteArray("zfpic");
		// Only the prefilled text goes into the editor; the reposted text and picture stay in
		// fields.
		etvalue.setText(weiboneirong);
		
	}
	/**
	 * Applies one of four colour schemes to the top bar, the body and the editor. 4 uses an image
	 * top bar on a pale blue body, 2 uses dark and mid grey, 3 leaves the layout's own
	 * backgrounds, and any other value, including 1, clears the top bar and puts a white editor on
	 * a patterned body.
	 */
	private void showselectzhuti(int z) {
		if (z == 4) {
			lytop.setBackgroundResource(R.drawable.ldoublem_top);
			lymain.setBackgroundColor(Color.rgb(240, 248, 255));
			etvalue.setBackgroundColor(Color.rgb(240, 248, 255));
		} else if (z == 2) {
			lytop.setBackgroundColor(Color.rgb(51, 51, 51));
			lymain.setBackgroundColor(Color.rgb(100, 100, 100));
			etvalue.setBackgroundColor(Color.rgb(100, 100, 100));
		} else if (z == 3) {
			// 主题3保持布局自带的背景
		} else {
			lytop.setBackgroundDrawable(null);
			lymain.setBackgroundResource(R.drawable.ldoublemcaisebg);
			etvalue.setBackgroundColor(Color.WHITE);
		}

	}
	/**
	 * One listener serves every button; it dispatches on the view id and reads the editor text
	 * again on each click, so sendvalue is always the text at the moment of the press.
	 */
	private OnClickListener listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			String value;
			String sendvalue = etvalue.getText().toString();
			switch (v.getId()) {
			case R.id.tvgoback:// 返回

				finish();
			
				break;
			case R.id.btnsendweibo:
				// The limit counts Java chars: 141 characters are rejected with a toast and no
				// request starts, while exactly 140 goes through. Each emoticon code counts by its
				// characters, so "[嘻嘻]" adds 4.
				if(sendvalue.length()>140)
				{
					Toast.makeText(ZhuanSendWeiboFromcaogaoActivity.this, "字数在140个以内",	Toast.LENGTH_SHORT).show();
				}else{
				// Shows progress and disables the button before the thread starts, so a second tap
				// cannot start a second repost while the first is still running.
				sendprogress.setVisibility(View.VISIBLE);
				btnsend.setEnabled(false);
				sendweibo();
				}
				break;
			case R.id.lyinput:
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
						.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
				break;
			// Appends at the end of the text whatever the caret position is, then moves the caret
			// to the end.
			case R.id.btnat:// 插入@

				value = etvalue.getText().toString();
				if (value == null) {
					value = "";
				}
				value = value + "@";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btntopic:// 插入话题
				value = etvalue.getText().toString();
				if (value == null) {
					value = "";
				}
				// Inserts a pair of # and puts the caret between them: "abc" becomes "abc##",
				// length 5, and selection 4 sits between the two marks.
				value = value + "##";
				etvalue.setText(value);
				etvalue.setSelection(value.length() - 1);
				break;

			case R.id.btnface:// 插入表情
				// INVISIBLE hides the panel but keeps its space in the layout; the sign flip then
				// alternates show and hide on every press.
				if (facepress == 1) {
					lyface.setVisibility(View.VISIBLE);
				} else {
					lyface.setVisibility(View.INVISIBLE);

				}
				facepress = facepress * -1;

				break;
			//.....表情......
			case R.id.btnface1:// 插入表情 
				value = etvalue.getText().toString();
				if (value == null) {
					value = "";
				}
				value = value + "[嘻嘻]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface2:
				value = etvalue.getText().toString();
				if (value == null) {
					value = "";
				}
				value = value + "[哈哈]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface3:// 插入表情 
				value = etvalue.getText().toString();
				if (value == null) {
					value = "";
				}
				value = value + "[馋嘴]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface4:// 插入表情 
				value = etvalue.getText().toString();
				if (value == null) {
					value = "";
				}
				value = value + "[抓狂]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface5:// 插入表情 
				value = etvalue.getText().toString();
				if (value == null) {
					value = "";
				}
				value = value + "[偷笑]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface6:// 插入表情 
				value = etvalue.getText().toString();
				if (value == null) {
					value = "";
				}
				value = value + "[晕]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface7:// 插入表情 
				value = etvalue.getText().toString();
				if (value == null) {
					value = "";
				}
				value = value + "[哼]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface8:// 插入表情 
				value = etvalue.getText().toString();
				if (value == null) {
					value = "";
				}
				value = value + "[爱你]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface9:// 插入表情 
				value = etvalue.getText().toString();
				if (value == null) {
					value = "";
				}
				value = value + "[呵呵]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface10:// 插入表情 
				value = etvalue.getText().toString();
				if (value == null) {
					value = "";
				}
				value = value + "[汗]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface11:// 插入表情 
				value = etvalue.getText().toString();
				if (value == null) {
					value = "";
				}
				value = value + "[悲伤]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface12:// 插入表情 
				value = etvalue.getText().toString();
				if (value == null) {
					value = "";
				}
				value = value + "[吃惊]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface13:// 插入表情 
				value = etvalue.getText().toString();
				if (value == null) {
					value = "";
				}
				value = value + "[打哈气]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface14:// 插入表情
				value = etvalue.getText().toString();
				if (value == null) {
					value = "";
				}
				value = value + "[懒得理你]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface15:// 插入表情 
				value = etvalue.getText().toString();
				if (value == null) {
					value = "";
				}
				value = value + "[钱]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface16:// 插入表情 
				value = etvalue.getText().toString();
				if (value == null) {
					value = "";
				}
				value = value + "[泪]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface17:// 插入表情 
				value = etvalue.getText().toString();
				if (value == null) {
					value = "";
				}
				value = value + "[害羞]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface18:// 插入表情 
				value = etvalue.getText().toString();
				if (value == null) {
					value = "";
				}
				value = value + "[睡觉]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface19:// 插入表情 
				value = etvalue.getText().toString();
				if (value == null) {
					value = "";
				}
				value = value + "[吐]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface20:// 插入表情 
				value = etvalue.getText().toString();
				if (value == null) {
					value = "";
				}
				value = value + "[可爱]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface21:// 插入表情
				value = etvalue.getText().toString();
				if (value == null) {
					value = "";
				}
				value = value + "[酷]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface22:
				value = etvalue.getText().toString();
				if (value == null) {
					value = "";
				}
				value = value + "[抱抱]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface23:// 插入表情 
				value = etvalue.getText().toString();
				if (value == null) {
					value = "";
				}
				value = value + "[鄙视]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface24:// 插入表情 
				value = etvalue.getText().toString();
				if (value == null) {
					value = "";
				}
				value = value + "[挖鼻屎]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface25:// 插入表情
				value = etvalue.getText().toString();
				if (value == null) {
					value = "";
				}
				value = value + "[花心]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface26:// 插入表情
				value = etvalue.getText().toString();
				if (value == null) {
					value = "";
				}
				value = value + "[鼓掌]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface27:// 插入表情 
				value = etvalue.getText().toString();
				if (value == null) {
					value = "";
				}
				value = value + "[疑问]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface28:// 插入表情 
				value = etvalue.getText().toString();
				if (value == null) {
					value = "";
				}
				value = value + "[生病]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface29:// 插入表情 
				value = etvalue.getText().toString();
				if (value == null) {
					value = "";
				}
				value = value + "[亲亲]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface30:// 插入表情 
				value = etvalue.getText().toString();
				if (value == null) {
					value = "";
				}
				value = value + "[怒骂]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface31:// 插入表情 
				value = etvalue.getText().toString();
				if (value == null) {
					value = "";
				}
				value = value + "[右哼哼]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface32:// 插入表情 
				value = etvalue.getText().toString();
				if (value == null) {
					value = "";
				}
				value = value + "[左哼哼]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface33:// 插入表情
				value = etvalue.getText().toString();
				if (value == null) {
					value = "";
				}
				value = value + "[嘘]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface34:// 插入表情
				value = etvalue.getText().toString();
				if (value == null) {
					value = "";
				}
				value = value + "[委屈]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface35:// 插入表情
				value = etvalue.getText().toString();
				if (value == null) {
					value = "";
				}
				value = value + "[可怜]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface36:// 插入表情
				value = etvalue.getText().toString();
				if (value == null) {
					value = "";
				}
				value = value + "[衰]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface37:
				value = etvalue.getText().toString();
				if (value == null) {
					value = "";
				}
				value = value + "[怒]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface38:
				value = etvalue.getText().toString();
				if (value == null) {
					value = "";
				}
				value = value + "[猪头]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface39:
				value = etvalue.getText().toString();
				if (value == null) {
					value = "";
				}
				value = value + "[给力]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface40:
				value = etvalue.getText().toString();
				if (value == null) {
					value = "";
				}
				value = value + "[挤眼]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface41:
				value = etvalue.getText().toString();
				if (value == null) {
					value = "";
				}
				value = value + "[good]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface42:
				value = etvalue.getText().toString();
				if (value == null) {
					value = "";
				}
				value = value + "[ok]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface44:
				value = etvalue.getText().toString();
				if (value == null) {
					value = "";
				}
				value = value + "[握手]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface45:
				value = etvalue.getText().toString();
				if (value == null) {
					value = "";
				}
				value = value + "[耶]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface46:
				value = etvalue.getText().toString();
				if (value == null) {
					value = "";
				}
				value = value + "[弱]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface47:
				value = etvalue.getText().toString();
				if (value == null) {
					value = "";
				}
				value = value + "[不要]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface48:
				value = etvalue.getText().toString();
				if (value == null) {
					value = "";
				}
				value = value + "[来]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface49:
				value = etvalue.getText().toString();
				if (value == null) {
					value = "";
				}
				value = value + "[心]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			case R.id.btnface50:
				value = etvalue.getText().toString();
				if (value == null) {
					value = "";
				}
				value = value + "[伤心]";
				etvalue.setText(value);
				etvalue.setSelection(value.length());
				break;
			}

		}

	};
	/**
	 * Opens a fresh DataHelper, deletes the draft whose id came in the launch extras, and closes
	 * the helper straight away. It is called from handler2 only after a successful repost.
	 */
	private void delcaogao2() {// 删除草稿
		DataHelper dbh=new DataHelper(this);
		dbh.Delcaogao(caogaoid);
		dbh.Close();
	}
	/**
	 * 发送微博
	 */

	private void sendweibo() {

		// The network call runs off the UI thread. The worker thread does not touch views
		// directly; the outcome reaches the UI only through the message posted to handler2.
		Thread thread = new Thread() {

			public void run() {
				boolean sendsuccess;
				if (sendSuccess()) {
					sendsuccess = true;// 如果发送成功

					sendweibo = "issend";
				} else {// 如果发送失败
					sendsuccess = false;

				}

				// obtainMessage takes a pooled Message already targeted at handler2; only arg1
				// carries the outcome.
				Message m = handler2.obtainMessage();
				m.arg1 = sendsuccess ? 1 : 0;
				handler2.sendMessage(m);
			}

		};
		thread.start();

	}

	/**
	 * Builds the repost parameters (source, status taken from the editor, id of the target status)
	 * and reads the access token and secret from the "keys" preferences and the app key and secret
	 * from "appkeys", each with a fallback when unset. OAuth signs and submits the request with
	 * these, and the method returns true only when the response status is 200.
	 */
	private boolean sendSuccess() {
		boolean bResult = false;
		SharedPreferences shared = getSharedPreferences("keys", MODE_PRIVATE);

		String strToken = shared.getString("token", "error");
		String strSecret = shared.getString("tokensecret", "error");
		String strScreenName = shared.getString("id", "error");

		String url = "http://api.t.sina.com.cn/statuses/repost.json";

		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();

		list.add(new BasicNameValuePair("source", "YOUR_APP_KEY"));
		// The text is read again here rather than reusing the value checked in onClick, so it is
		// whatever the editor holds when the worker thread runs.
		list.add(new BasicNameValuePair("status", etvalue.getText().toString()));
		list.add(new BasicNameValuePair("id", weiboid));

		HttpResponse response;

		Appkey key2 = new Appkey();

		SharedPreferences shared2 = getSharedPreferences("appkeys", MODE_PRIVATE);

		String strKey = shared2.getString("key", "YOUR_APP_KEY");
		String strKeySecret = shared2.getString("keysecret",
				"YOUR_APP_SECRET");
		key2.setKey(strKey);
		key2.setKeySecret(strKeySecret);
		// The OAuth helper is built per call from the Appkey filled just above; SignRequest
		// returns the HttpResponse that is checked below.
		OAuth oa = new OAuth(key2);
		response = oa.SignRequest(strToken, strSecret, url, list);

		// Any exception while reading the status, for example a null response, is swallowed and
		// leaves bResult false, so handler2 shows the failure toast.
		try {
			System.out
					.println("aaaaaaaaaaaaaaaaa转发" + response.getStatusLine().getStatusCode());

			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode())
				bResult = true;
		} catch (Exception e) {

		}
		return bResult;
	}


	/**
	 * Shows a two-button dialog. "保存" saves the current text as a new draft through addcaogao,
	 * which then closes the screen, and "不保存" closes the screen without saving. Dismissing the
	 * dialog any other way leaves the screen open.
	 */
	public void exit() {
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				addcaogao();
			}
		};
		DialogInterface.OnClickListener listener1 = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		};
		new AlertDialog.Builder(this)
		.setIcon(R.drawable.wenhao)
		.setPositiveButton("保存",listener)
		.setNegativeButton("不保存",listener1).show();
	}

	/**
	 * Saves the editor text as a new draft row, tagged with the logged-in id and carrying weiboid,
	 * zftext and zfpic so the draft can be opened again as a repost. A toast reports the result,
	 * and the screen closes whether or not the save worked.
	 */
	private void addcaogao() {
		DataHelper dbh=new DataHelper(this);
		CaoGao cg=new CaoGao();
		String s=etvalue.getText().toString();
		// The title keeps only the first char of the text: "你好" gives "转发新微薄(你…)", and empty text
		// gives "转发新微薄(…)".
		String c=s.length()>0?s.substring(0,1):"";
		cg.setText(etvalue.getText().toString());
		cg.setUsername(username);
		cg.setTitle("转发新微薄("+c+"…)");
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy年MM月dd日   HH:mm:ss     ");
		// java.sql.Date extends java.util.Date, so SimpleDateFormat formats it like any other
		// date.
		Date curDate = new Date(System.currentTimeMillis());
		String time = formatter.format(curDate);// 获取当前时间
		
		cg.setTime(time);//加入时间
		cg.setZfid(weiboid);//加入id
		cg.setZftext(zftext);//加入转发的文字
		PictureGeShi pg=new PictureGeShi();
		cg.setZfpic(zfpic);//加入转发的图片
		// SaveCaoGao returns the new row id; a value above 0 is treated as a successful save.
		Long id=dbh.SaveCaoGao(cg);
		if(id>0){
			Toast.makeText(this, "已保存至草稿箱", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
			
		}
		// The helper is closed before finish() on both paths, so the database handle does not
		// outlive the activity.
		dbh.Close();
		finish();
	}

}
