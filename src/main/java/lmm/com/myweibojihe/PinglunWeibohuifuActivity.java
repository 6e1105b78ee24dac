/*
 * Shows a reply-to-comment screen and sends the reply to a remote service through a signed
 * request. onCreate reuses the write-post layout, hides the picture buttons, relabels the title
 * and send button, applies the stored theme, and reads the post id and comment id from the
 * starting intent. Taps on the @, topic and face buttons append text to the input box. Send checks
 * the text, shows progress, disables the button and starts a thread that calls sendSuccess; the
 * thread reports a result code to handler2, which runs on the UI thread, restores the button and
 * shows a toast. The field haspinglun is written by sendSuccess and read right after by the same
 * thread to pick the "already commented" code.
 */
package lmm.com.myweibojihe;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lmm.com.data.Appkey;
import lmm.com.oauth.OAuth;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.message.BasicNameValuePair;

// 回复评论
public class PinglunWeibohuifuActivity extends Activity {

	private LinearLayout lyinput;
	/**
	 * Face panel; btnface shows and hides it, with facepress tracking which of the two the next
	 * tap does.
	 */
	private LinearLayout lyface;
	private ImageView tvgoback;
	private ImageView btnface;
	private ImageView btntopic;
	private ImageView btnat;
	private ImageView btnpic;
	private ImageView btnpics;
	private TextView title;
	/**
	 * Disabled while a request is running and re-enabled by handler2 once a result arrives, so
	 * only one send is in flight at a time.
	 */
	private Button btnsend;   // 发送评论
	private EditText etvalue;
	/**
	 * Shown before the background send starts and hidden in every branch of handler2.
	 */
	private ProgressBar sendprogress;
	private RelativeLayout lysendpic;   // 重发 | 重新添加图片
	private LinearLayout lymain;
	private RelativeLayout lytop;
	/**
	 * Each face button appends its own bracketed token to the input text; all of them share one
	 * listener that tells them apart by view id.
	 */
	private ImageView face1,face2,face3,face4,face5,face6,face7,face8,face9,face10;
	private ImageView face11,face12,face13,face14,face15,face16,face17,face18,face19,face20;
	private ImageView face21,face22,face23,face24,face25,face26,face27,face28,face29,face30;
	private ImageView face31,face32,face33,face34,face35,face36,face37,face38,face39,face40;
	private ImageView face41,face42,face44,face45,face46,face47,face48,face49,face50;
	private String sendweibo="nosend";
	/**
	 * weiboid and cid come from the intent extras in onCreate and are later sent as the id and cid
	 * form parameters.
	 */
	private String id,weiboid,cid;
	/**
	 * Set by sendSuccess when the server answers 400 and read right after by the sending thread to
	 * report code 2 instead of 1.
	 */
	private boolean haspinglun=false;
	/**
	 * Holds 1 or -1; the btnface case flips the sign on every tap.
	 */
	private int facepress=1;
	private String comment;
	private String weiboneirong;
	
	/**
	 * Built as a field while the activity is created on the UI thread, so handleMessage runs there
	 * and may touch views, which the sending thread must not do.
	 */
	final Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Re-enabled in every branch, undoing the disable done before the send, so the user
			// can retry after a failure.
			btnsend.setEnabled(true);
			// arg1 codes from sendweibo: 0 means the request failed, 2 means the server answered
			// 400 (treated as a repeat comment), and any other value (1) means success.
			int result=msg.arg1;
			if(result==0)
			{
				sendprogress.setVisibility(View.GONE);
				Toast.makeText(PinglunWeibohuifuActivity.this, "评论微博失败", Toast.LENGTH_SHORT).show();
			}else if(result==2)
			{
				sendprogress.setVisibility(View.GONE);
				Toast.makeText(PinglunWeibohuifuActivity.this, "已经评论，请不要重复评论", Toast.LENGTH_SHORT).show();
			}
			else
			{
				sendprogress.setVisibility(View.GONE);
				Toast.makeText(PinglunWeibohuifuActivity.this, "评论微博成功", Toast.LENGTH_SHORT).show();
				// Only success closes the screen; on failure or a repeat the typed text stays for
				// editing.
				PinglunWeibohuifuActivity.this.finish();
			}
		}
	};
	 @Override
		public void onCreate(Bundle savedInstanceState)  
		{
		 super.onCreate(savedInstanceState);
		  requestWindowFeature(Window.FEATURE_NO_TITLE);   // 先隐藏标题栏
		  // The layout is shared with the new-post screen; the steps below hide its picture
		  // buttons and retitle it for replying.
		  setContentView(R.layout.writeweibo); 
		  
		  tvgoback=(ImageView)findViewById(R.id.tvgoback);
		  btnat=(ImageView)findViewById(R.id.btnat);
		  btntopic=(ImageView)findViewById(R.id.btntopic);
		  btnface=(ImageView)findViewById(R.id.btnface);
		  btnpic=(ImageView)findViewById(R.id.btnpic);
		  btnpics=(ImageView)findViewById(R.id.btnpics);
		  lysendpic=(RelativeLayout)findViewById(R.id.lysendpic);     // 重新发送 | 重新添加按钮布局
		  // The resend and re-add picture row has no use when replying, so it starts hidden.
		  lysendpic.setVisibility(View.GONE);
		  lymain=(LinearLayout)findViewById(R.id.lymain);
		  lytop=(RelativeLayout)findViewById(R.id.lytop);
		  
		  btnpic.setVisibility(View.GONE);   // 去掉后面的图片 | 附件按钮
		  btnpics.setVisibility(View.GONE);
		  
		  lyface=(LinearLayout)findViewById(R.id.lyface);
		  face1=(ImageView)findViewById(R.id.btnface1);
		  face2=(ImageView)findViewById(R.id.btnface2);
		  face3=(ImageView)findViewById(R.id.btnface3);
		  face4=(ImageView)findViewById(R.id.btnface4);
		  face5=(ImageView)findViewById(R.id.btnface5);
		  face6=(ImageView)findViewById(R.id.btnface6);
		  face7=(ImageView)findViewById(R.id.btnface7);
		  face8=(ImageView)findViewById(R.id.btnface8);
		  face9=(ImageView)findViewById(R.id.btnface9);
		  face10=(ImageView)findViewById(R.id.btnface10);	
		  face11=(ImageView)findViewById(R.id.btnface11);
		  face12=(ImageView)findViewById(R.id.btnface12);
		  face13=(ImageView)findViewById(R.id.btnface13);
		  face14=(ImageView)findViewById(R.id.btnface14);
		  face15=(ImageView)findViewById(R.id.btnface15);
		  face16=(ImageView)findViewById(R.id.btnface16);
		  face17=(ImageView)findViewById(R.id.btnface17);
		  face18=(ImageView)findViewById(R.id.btnface18);
		  face19=(ImageView)findViewById(R.id.btnface19);
		  face20=(ImageView)findViewById(R.id.btnface20);		  
		  face21=(ImageView)findViewById(R.id.btnface21);
		  face22=(ImageView)findViewById(R.id.btnface22);
		  face23=(ImageView)findViewById(R.id.btnface23);
		  face24=(ImageView)findViewById(R.id.btnface24);
		  face25=(ImageView)findViewById(R.id.btnface25);
		  face26=(ImageView)findViewById(R.id.btnface26);
		  face27=(ImageView)findViewById(R.id.btnface27);
		  face28=(ImageView)findViewById(R.id.btnface28);
		  face29=(ImageView)findViewById(R.id.btnface29);
		  face30=(ImageView)findViewById(R.id.btnface30);	
		  face31=(ImageView)findViewById(R.id.btnface31);
		  face32=(ImageView)findViewById(R.id.btnface32);
		  face33=(ImageView)findViewById(R.id.btnface33);
		  face34=(ImageView)findViewById(R.id.btnface34);
		  face35=(ImageView)findViewById(R.id.btnface35);
		  face36=(ImageView)findViewById(R.id.btnface36);
		  face37=(ImageView)findViewById(R.id.btnface37);
		  face38=(ImageView)findViewById(R.id.btnface38);
		  face39=(ImageView)findViewById(R.id.btnface39);
		  face40=(ImageView)findViewById(R.id.btnface40);	
		  face41=(ImageView)findViewById(R.id.btnface41);
		  face42=(ImageView)findViewById(R.id.btnface42);
		  face44=(ImageView)findViewById(R.id.btnface44);
		  face45=(ImageView)findViewById(R.id.btnface45);
		  face46=(ImageView)findViewById(R.id.btnface46);
		  face47=(ImageView)findViewById(R.id.btnface47);
		  face48=(ImageView)findViewById(R.id.btnface48);
		  face49=(ImageView)findViewById(R.id.btnface49);
		  face50=(ImageView)findViewById(R.id.btnface50);
		  
		  etvalue=(EditText)findViewById(R.id.etweibovalue);
		  btnsend=(Button)findViewById(R.id.btnsendweibo);
		  // Only the label changes; the click is still routed by the id btnsendweibo.
		  btnsend.setText("回复");     
		  sendprogress=(ProgressBar)findViewById(R.id.send_progress);
		  lyinput=(LinearLayout)findViewById(R.id.lyinput);
		  // Tapping the area around the input box toggles the soft keyboard.
		  lyinput.setOnClickListener(listener);
		  title=(TextView) findViewById(R.id.title);
		  title.setText("回复评论");   
		  
		  // Must run after lytop, lymain and etvalue are looked up, because showselectzhuti sets
		  // their backgrounds.
		  SharedPreferences share = getSharedPreferences("setting", MODE_PRIVATE);
			// A missing value defaults to "1"; any value other than "1", "2" or "3" falls to theme
			// 4, so a stored "5" gives showselectzhuti(4).
			String zhuti = share.getString("zhuti", "1");   // 取出主题值
			if (zhuti.equals("1")) {
				showselectzhuti(1);
			} else if (zhuti.equals("2")) {
				showselectzhuti(2);
			} else if (zhuti.equals("3")) {
				showselectzhuti(3);
			} else {
				showselectzhuti(4);
			}
			
		  // One listener object serves every clickable view here and picks its action by view id.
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
		  	
		  Intent intent = getIntent();

			// Precondition: the activity must be started with extras; getExtras returns null when
			// the intent has none, and the next line would then throw.
			Bundle bundle = intent.getExtras();
			// A missing key yields null, which is then sent as the cid parameter unchanged.
			cid = bundle.getString("cid");      //评论的id
			weiboid = bundle.getString("weiboid");   // 微博的id
		  
	 }
	 
		/**
		 * Theme 4 uses a drawable top bar and a pale blue body, theme 2 uses dark grays for the
		 * top bar and body, theme 3 changes nothing so the layout's own backgrounds stay, and any
		 * other value (theme 1) clears the top bar, uses a colored body drawable and a white input
		 * box.
		 */
		private void showselectzhuti(int select) {
			if (select == 4) {
				lytop.setBackgroundResource(R.drawable.ldoublem_top);
				lymain.setBackgroundColor(Color.rgb(240, 248, 255));
				etvalue.setBackgroundColor(Color.rgb(240, 248, 255));
			} else if (select == 2) {
				lytop.setBackgroundColor(Color.rgb(51, 51, 51));
				lymain.setBackgroundColor(Color.rgb(100, 100, 100));
				etvalue.setBackgroundColor(Color.rgb(100, 100, 100));
			} else if (select == 3) {

			} else {
				lytop.setBackgroundDrawable(null);
				lymain.setBackgroundResource(R.drawable.ldoublemcaisebg);
				etvalue.setBackgroundColor(Color.WHITE);
			}
		}
	 
	 /**
	  * Single click handler for the back, send, input area, @, topic, face toggle and every face
	  * button.
	  */
	 private View.OnClickListener listener=new View.OnClickListener()
	 {//btnface2 哈哈; btnface3 馋嘴; btnface4 抓狂;btnface5 偷笑; btnface6 晕;btnface7 哼; btnface8 爱你;btnface9 呵呵; btnface10 汗;
		 //btnface11 悲伤; btnface12 吃惊; btnface13 打哈气;btnface14 懒得理你; btnface15 钱; btnface16 泪; btnface17 害羞; btnface18 睡觉;
		 //btnface19 吐; btnface20 可爱;btnface21 酷;btnface22 抱抱;btnface23 鄙视;btnface24 挖鼻屎;btnface25 花心;
		 //btnface26 鼓掌;btnface27 疑问;btnface28 生病;btnface29 亲亲;btnface30 怒骂;
		 //btnface31 右哼哼;btnface32 左哼哼;btnface33 嘘;btnface34 委屈;btnface35 可怜;
		 //btnface36 衰;btnface37 怒;btnface38 猪头;btnface39 给力;btnface40 挤眼;btnface41 good;btnface42 ok;btnface44 握手;
		 //btnface45 耶;btnface46 弱;btnface47 不要;btnface48 来;btnface49 心;btnface50 伤心;
		 
		 String valueface=null;
	        public void onClick (View v)
	        {
	        	// Dispatch is by view id, so a view gets an action here only if it is registered
	        	// with this listener in onCreate and has a matching case.
	        	switch(v.getId())
	        	{     
	        		case R.id.tvgoback:        // 返回按钮
	        			finish();
	        			break;
	        		case R.id.btnsendweibo:     // 回复按钮, 发表评论
	        			String sendvalue=etvalue.getText().toString();
	        			// The limit counts String length, i.e. UTF-16 units; 141 characters are
	        			// refused here before any progress or network work.
	        			if(sendvalue.length()>140)
	        			{
	        				Toast.makeText(PinglunWeibohuifuActivity.this, "字数在140个以内", Toast.LENGTH_SHORT).show();
	        			}
	        			else{
	        			// Empty text is refused with a prompt and nothing is sent.
	        			if(sendvalue=="" || sendvalue==null || sendvalue.equals(""))
	        			{
	        				Toast.makeText(PinglunWeibohuifuActivity.this, "请输入评论内容", Toast.LENGTH_SHORT).show();
	        			}
	        			else {
	        				// Progress is shown and the button disabled before the thread starts,
	        				// so a second tap cannot start another request while one is running.
	        				sendprogress.setVisibility(View.VISIBLE);      // 进度条可见
	        				btnsend.setEnabled(false);
		        		sendweibo();        // 发送评论
						}
	        			}
	        			break;
	        		case R.id.lyinput:
	        			// Looked up on every tap rather than cached; toggling shows the keyboard
	        			// if hidden and hides it if shown.
	        			InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);   // 获取输入法
	        			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);   // 切换输入法
	        			break;
	        		case R.id.btnat:
	        			String value=etvalue.getText().toString();
	        			if(value==null)
	        			{
	        				value="";
	        			}
	        			// The @ always goes at the end of the text, not at the cursor, because the
	        			// whole text is replaced.
	        			value=value+"@";
	        			etvalue.setText(value);
	        			// setText resets the cursor, so it is moved to the end to follow the added
	        			// @.
	        			etvalue.setSelection(value.length());   // 设置光标位置
						break;
	        		case R.id.btntopic:
	        			String value2=etvalue.getText().toString();
	        			if(value2==null)
	        			{
	        				value2="";
	        			}
	        			// Adds an empty topic pair at the end of the text.
	        			value2=value2+"##";
	        			etvalue.setText(value2);
	        			// Puts the cursor between the two hashes: "hi" becomes "hi##" of length 4,
	        			// and the cursor goes to 3, right before the last #.
	        			etvalue.setSelection(value2.length()-1);   // 将光标移到中间
						break;
	        		case R.id.btnface:
	        			// facepress starts at 1, so the first tap shows the panel and sets it to
	        			// -1; the next tap hides it and sets it back to 1.
	        			if(facepress==1)
	        			{
	        				lyface.setVisibility(View.VISIBLE);
	        			}
	        			else{
	        				// INVISIBLE hides the panel but keeps its space in the layout, unlike
	        				// GONE.
	        				lyface.setVisibility(View.INVISIBLE);
	        			}
	        			facepress=facepress*-1;
	        			break;	
	        		// Each face case works the same way: read the current text, append the token,
	        		// write it back and move the cursor to the end; e.g. "ok" becomes "ok[嘻嘻]"
	        		// with the cursor at 6.
	        		case R.id.btnface1:
	        			valueface=etvalue.getText().toString();
	        			if(valueface==null)
	        			{
	        				valueface="";
	        			}
	        			valueface=valueface+"[嘻嘻]";
	        			// setText replaces the whole content, so the token always lands at the end
	        			// whatever the cursor position was before.
	        			etvalue.setText(valueface);
	        			etvalue.setSelection(valueface.length());   // 光标移动到最后
	        			break;
	        		case R.id.btnface2:
	        			valueface=etvalue.getText().toString();
	        			if(valueface==null)
	        			{
	        				valueface="";
	        			}
	        			valueface=valueface+"[哈哈]";
	        			etvalue.setText(valueface);
	        			etvalue.setSelection(valueface.length());
	        			break;
	        		case R.id.btnface3:
	        			valueface=etvalue.getText().toString();
	        			if(valueface==null)
	        			{
	        				valueface="";
	        			}
	        			valueface=valueface+"[馋嘴]";
	        			etvalue.setText(valueface);
	        			etvalue.setSelection(valueface.length());
	        			break;
	        		case R.id.btnface4:
	        			valueface=etvalue.getText().toString();
	        			if(valueface==null)
	        			{
	        				valueface="";
	        			}
	        			valueface=valueface+"[抓狂]";
	        			etvalue.setText(valueface);
	        			etvalue.setSelection(valueface.length());
	        			break;
	        		case R.id.btnface5:
	        			valueface=etvalue.getText().toString();
	        			if(valueface==null)
	        			{
	        				valueface="";
	        			}
	        			valueface=valueface+"[偷笑]";
	        			etvalue.setText(valueface);
	        			etvalue.setSelection(valueface.length());
	        			break;
	        		case R.id.btnface6:
	        			valueface=etvalue.getText().toString();
	        			if(valueface==null)
	        			{
	        				valueface="";
	        			}
	        			valueface=valueface+"[晕]";
	        			etvalue.setText(valueface);
	        			etvalue.setSelection(valueface.length());
	        			break;
	        		case R.id.btnface7:
	        			valueface=etvalue.getText().toString();
	        			if(valueface==null)
	        			{
	        				valueface="";
	        			}
	        			valueface=valueface+"[哼]";
	        			etvalue.setText(valueface);
	        			etvalue.setSelection(valueface.length());
	        			break;
	        		case R.id.btnface8:
	        			valueface=etvalue.getText().toString();
	        			if(valueface==null)
	        			{
	        				valueface="";
	        			}
	        			valueface=valueface+"[爱你]";
	        			etvalue.setText(valueface);
	        			etvalue.setSelection(valueface.length());
	        			break;
	        		case R.id.btnface9:
	        			valueface=etvalue.getText().toString();
	        			if(valueface==null)
	        			{
	        				valueface="";
	        			}
	        			valueface=valueface+"[呵呵]";
	        			etvalue.setText(valueface);
	        			etvalue.setSelection(valueface.length());
	        			break;
	        		case R.id.btnface10:
	        			valueface=etvalue.getText().toString();
	        			if(valueface==null)
	        			{
	        				valueface="";
	        			}
	        			valueface=valueface+"[汗]";
	        			etvalue.setText(valueface);
	        			etvalue.setSelection(valueface.length());
	        			break;
	        		case R.id.btnface11:
	        			valueface=etvalue.getText().toString();
	        			if(valueface==null)
	        			{
	        				valueface="";
	        			}
	        			valueface=valueface+"[悲伤]";
	        			etvalue.setText(valueface);
	        			etvalue.setSelection(valueface.length());
	        			break;
	        		case R.id.btnface12:
	        			valueface=etvalue.getText().toString();
	        			if(valueface==null)
	        			{
	        				valueface="";
	        			}
	        			valueface=valueface+"[吃惊]";
	        			etvalue.setText(valueface);
	        			etvalue.setSelection(valueface.length());
	        			break;
	        		case R.id.btnface13:
	        			valueface=etvalue.getText().toString();
	        			if(valueface==null)
	        			{
	        				valueface="";
	        			}
	        			valueface=valueface+"[打哈气]";
	        			etvalue.setText(valueface);
	        			etvalue.setSelection(valueface.length());
	        			break;
	        		// Tokens vary in length; this one adds six characters, which count toward the
	        		// 140 limit checked at send time.
	        		case R.id.btnface14:
	        			valueface=etvalue.getText().toString();
	        			if(valueface==null)
	        			{
	        				valueface="";
	        			}
	        			valueface=valueface+"[懒得理你]";
	        			etvalue.setText(valueface);
	        			etvalue.setSelection(valueface.length());
	        			break;
	        		case R.id.btnface15:
	        			valueface=etvalue.getText().toString();
	        			if(valueface==null)
	        			{
	        				valueface="";
	        			}
	        			valueface=valueface+"[钱]";
	        			etvalue.setText(valueface);
	        			etvalue.setSelection(valueface.length());
	        			break;
	        		case R.id.btnface16:
	        			valueface=etvalue.getText().toString();
	        			if(valueface==null)
	        			{
	        				valueface="";
	        			}
	        			valueface=valueface+"[泪]";
	        			etvalue.setText(valueface);
	        			etvalue.setSelection(valueface.length());
	        			break;
	        		case R.id.btnface17:
	        			valueface=etvalue.getText().toString();
	        			if(valueface==null)
	        			{
	        				valueface="";
	        			}
	        			valueface=valueface+"[害羞]";
	        			etvalue.setText(valueface);
	        			etvalue.setSelection(valueface.length());
	        			break;
	        		case R.id.btnface18:
	        			valueface=etvalue.getText().toString();
	        			if(valueface==null)
	        			{
	        				valueface="";
	        			}
	        			valueface=valueface+"[睡觉]";
	        			etvalue.setText(valueface);
	        			etvalue.setSelection(valueface.length());
	        			break;
	        		case R.id.btnface19:
	        			valueface=etvalue.getText().toString();
	        			if(valueface==null)
	        			{
	        				valueface="";
	        			}
	        			valueface=valueface+"[吐]";
	        			etvalue.setText(valueface);
	        			etvalue.setSelection(valueface.length());
	        			break;
	        		case R.id.btnface20:
	        			valueface=etvalue.getText().toString();
	        			if(valueface==null)
	        			{
	        				valueface="";
	        			}
	        			valueface=valueface+"[可爱]";
	        			etvalue.setText(valueface);
	        			etvalue.setSelection(valueface.length());
	        			break;
	        		case R.id.btnface21:
	        			valueface=etvalue.getText().toString();
	        			if(valueface==null)
	        			{
	        				valueface="";
	        			}
	        			valueface=valueface+"[酷]";
	        			etvalue.setText(valueface);
	        			etvalue.setSelection(valueface.length());
	        			break;
	        		case R.id.btnface22:
	        			valueface=etvalue.getText().toString();
	        			if(valueface==null)
	        			{
	        				valueface="";
	        			}
	        			valueface=valueface+"[抱抱]";
	        			etvalue.setText(valueface);
	        			etvalue.setSelection(valueface.length());
	        			break;
	        		case R.id.btnface23:
	        			valueface=etvalue.getText().toString();
	        			if(valueface==null)
	        			{
	        				valueface="";
	        			}
	        			valueface=valueface+"[鄙视]";
	        			etvalue.setText(valueface);
	        			etvalue.setSelection(valueface.length());
	        			break;
	        		case R.id.btnface24:
	        			valueface=etvalue.getText().toString();
	        			if(valueface==null)
	        			{
	        				valueface="";
	        			}
	        			valueface=valueface+"[挖鼻屎]";
	        			etvalue.setText(valueface);
	        			etvalue.setSelection(valueface.length());
	        			break;
	        		case R.id.btnface25:
	        			valueface=etvalue.getText().toString();
	        			if(valueface==null)
	        			{
	        				valueface="";
	        			}
	        			valueface=valueface+"[花心]";
	        			etvalue.setText(valueface);
	        			etvalue.setSelection(valueface.length());
	        			break;
	        		case R.id.btnface26:
	        			valueface=etvalue.getText().toString();
	        			if(valueface==null)
	        			{
	        				valueface="";
	        			}
	        			valueface=valueface+"[鼓掌]";
	        			etvalue.setText(valueface);
	        			etvalue.setSelection(valueface.length());
	        			break;
	        		case R.id.btnface27:
	        			valueface=etvalue.getText().toString();
	        			if(valueface==null)
	        			{
	        				valueface="";
	        			}
	        			valueface=valueface+"[疑问]";
	        			etvalue.setText(valueface);
	        			etvalue.setSelection(valueface.length());
	        			break;
	        		case R.id.btnface28:
	        			valueface=etvalue.getText().toString();
	        			if(valueface==null)
	        			{
	        				valueface="";
	        			}
	        			valueface=valueface+"[生病]";
	        			etvalue.setText(valueface);
	        			etvalue.setSelection(valueface.length());
	        			break;
	        		case R.id.btnface29:
	        			valueface=etvalue.getText().toString();
	        			if(valueface==null)
	        			{
	        				valueface="";
	        			}
	        			valueface=valueface+"[亲亲]";
	        			etvalue.setText(valueface);
	        			etvalue.setSelection(valueface.length());
	        			break;
	        		case R.id.btnface30:
	        			valueface=etvalue.getText().toString();
	        			if(valueface==null)
	        			{
	        				valueface="";
	        			}
	        			valueface=valueface+"[怒骂]";
	        			etvalue.setText(valueface);
	        			etvalue.setSelection(valueface.length());
	        			break;
	        		case R.id.btnface31:
	        			valueface=etvalue.getText().toString();
	        			if(valueface==null)
	        			{
	        				valueface="";
	        			}
	        			valueface=valueface+"[右哼哼]";
	        			etvalue.setText(valueface);
	        			etvalue.setSelection(valueface.length());
	        			break;
	        		case R.id.btnface32:
	        			valueface=etvalue.getText().toString();
	        			if(valueface==null)
	        			{
	        				valueface="";
	        			}
	        			valueface=valueface+"[左哼哼]";
	        			etvalue.setText(valueface);
	        			etvalue.setSelection(valueface.length());
	        			break;
	        		case R.id.btnface33:
	        			valueface=etvalue.getText().toString();
	        			if(valueface==null)
	        			{
	        				valueface="";
	        			}
	        			valueface=valueface+"[嘘]";
	        			etvalue.setText(valueface);
	        			etvalue.setSelection(valueface.length());
	        			break;
	        		case R.id.btnface34:
	        			valueface=etvalue.getText().toString();
	        			if(valueface==null)
	        			{
	        				valueface="";
	        			}
	        			valueface=valueface+"[委屈]";
	        			etvalue.setText(valueface);
	        			etvalue.setSelection(valueface.length());
	        			break;
	        		case R.id.btnface35:
	        			valueface=etvalue.getText().toString();
	        			if(valueface==null)
	        			{
	        				valueface="";
	        			}
	        			valueface=valueface+"[可怜]";
	        			etvalue.setText(valueface);
	        			etvalue.setSelection(valueface.length());
	        			break;
	        		case R.id.btnface36:
	        			valueface=etvalue.getText().toString();
	        			if(valueface==null)
	        			{
	        				valueface="";
	        			}
	        			valueface=valueface+"[衰]";
	        			etvalue.setText(valueface);
	        			etvalue.setSelection(valueface.length());
	        			break;
	        		case R.id.btnface37:
	        			valueface=etvalue.getText().toString();
	        			if(valueface==null)
	        			{
	        				valueface="";
	        			}
	        			valueface=valueface+"[怒]";
	        			etvalue.setText(valueface);
	        			etvalue.setSelection(valueface.length());
	        			break;
	        		case R.id.btnface38:
	        			valueface=etvalue.getText().toString();
	        			if(valueface==null)
	        			{
	        				valueface="";
	        			}
	        			valueface=valueface+"[猪头]";
	        			etvalue.setText(valueface);
	        			etvalue.setSelection(valueface.length());
	        			break;
	        		case R.id.btnface39:
	        			valueface=etvalue.getText().toString();
	        			if(valueface==null)
	        			{
	        				valueface="";
	        			}
	        			valueface=valueface+"[给力]";
	        			etvalue.setText(valueface);
	        			etvalue.setSelection(valueface.length());
	        			break;
	        		case R.id.btnface40:
	        			valueface=etvalue.getText().toString();
	        			if(valueface==null)
	        			{
	        				valueface="";
	        			}
	        			valueface=valueface+"[挤眼]";
	        			etvalue.setText(valueface);
	        			etvalue.setSelection(valueface.length());
	        			break;
	        		// Tokens can be ASCII words in brackets as well as Chinese names; the string
	        		// inside the brackets is what ends up in the sent comment.
	        		case R.id.btnface41:
	        			valueface=etvalue.getText().toString();
	        			if(valueface==null)
	        			{
	        				valueface="";
	        			}
	        			valueface=valueface+"[good]";
	        			etvalue.setText(valueface);
	        			etvalue.setSelection(valueface.length());
	        			break;
	        		case R.id.btnface42:
	        			valueface=etvalue.getText().toString();
	        			if(valueface==null)
	        			{
	        				valueface="";
	        			}
	        			valueface=valueface+"[ok]";
	        			etvalue.setText(valueface);
	        			etvalue.setSelection(valueface.length());
	        			break;
	        		case R.id.btnface44:
	        			valueface=etvalue.getText().toString();
	        			if(valueface==null)
	        			{
	        				valueface="";
	        			}
	        			valueface=valueface+"[握手]";
	        			etvalue.setText(valueface);
	        			etvalue.setSelection(valueface.length());
	        			break;	
	        		case R.id.btnface45:
	        			valueface=etvalue.getText().toString();
	        			if(valueface==null)
	        			{
	        				valueface="";
	        			}
	        			valueface=valueface+"[耶]";
	        			etvalue.setText(valueface);
	        			etvalue.setSelection(valueface.length());
	        			break;
	        		case R.id.btnface46:
	        			valueface=etvalue.getText().toString();
	        			if(valueface==null)
	        			{
	        				valueface="";
	        			}
	        			valueface=valueface+"[弱]";
	        			etvalue.setText(valueface);
	        			etvalue.setSelection(valueface.length());
	        			break;
	        		case R.id.btnface47:
	        			valueface=etvalue.getText().toString();
	        			if(valueface==null)
	        			{
	        				valueface="";
	        			}
	        			valueface=valueface+"[不要]";
	        			etvalue.setText(valueface);
	        			etvalue.setSelection(valueface.length());
	        			break;
	        		case R.id.btnface48:
	        			valueface=etvalue.getText().toString();
	        			if(valueface==null)
	        			{
	        				valueface="";
	        			}
	        			valueface=valueface+"[来]";
	        			etvalue.setText(valueface);
	        			etvalue.setSelection(valueface.length());
	        			break;	
	        		case R.id.btnface49:
	        			valueface=etvalue.getText().toString();
	        			if(valueface==null)
	        			{
	        				valueface="";
	        			}
	        			valueface=valueface+"[心]";
	        			etvalue.setText(valueface);
	        			etvalue.setSelection(valueface.length());
	        			break;
	        		// Last face case; a view id with no case here does nothing when clicked.
	        		case R.id.btnface50:
	        			valueface=etvalue.getText().toString();
	        			if(valueface==null)
	        			{
	        				valueface="";
	        			}
	        			valueface=valueface+"[伤心]";
	        			etvalue.setText(valueface);
	        			etvalue.setSelection(valueface.length());
	        			break;
	        	}
	       }
	 };
	 
	 
	 // 在后台线程中回复评论
		private void sendweibo() {
			// The request runs on its own thread so the UI thread is not blocked; results come
			// back only through handler2.
			Thread th = new Thread() {

				@Override
				public void run() {
					// Stays 0 unless sendSuccess returns true.
					int sendresult=0;
					boolean isOK = sendSuccess();
					// sendSuccess returns true for both 200 and 400, so haspinglun, set during
					// that same call, decides between 1 and 2; e.g. a 400 gives isOK true and
					// haspinglun true, so 2 is sent.
					if (isOK) {
						sendresult=1;
						if(haspinglun)
						{
							sendresult=2;      // 表示已经重复评论了
						}
					}
					// obtainMessage takes a message bound to handler2, so sendMessage hands it to
					// the UI thread.
					Message message = handler2.obtainMessage();
					message.arg1 = sendresult;
					handler2.sendMessage(message);

				}
			};

			// Returns at once; the caller has already disabled the button and shown progress.
			th.start();

		}
		
		// 回复评论
	 private boolean sendSuccess() {
			// OAuth access token and secret come from the "keys" preferences, with "error" as the
			// value when absent.
			SharedPreferences sp = getSharedPreferences("keys", MODE_PRIVATE);
			String token = sp.getString("token", "error");
			String tokensecret = sp.getString("tokensecret", "error");
			sp.getString("id", "error");
			
			// Fixed reply endpoint; the three parameters below name the post, the reply text and
			// the comment being answered.
			String uri = "http://api.t.sina.com.cn/statuses/reply.json";      // 回复评论
		
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

			// weiboid and cid were read in onCreate; null values are passed through as they are.
			params.add(new BasicNameValuePair("id", weiboid));      // weiboid
			// The text is read again at send time rather than taken from the value checked in the
			// click handler.
			params.add(new BasicNameValuePair("comment", etvalue.getText().toString()));  // 评论内容
			params.add(new BasicNameValuePair("cid", cid));    // comment id

			System.out.println(weiboid+"+++++"+cid);
			boolean result = false;
			// Consumer key and secret are read from the "appkeys" preferences into an Appkey,
			// which the OAuth object is built with.
			Appkey keys2 = new Appkey();
			SharedPreferences sp2 = getSharedPreferences("appkeys", MODE_PRIVATE);
			String key = sp2.getString("key", "YOUR_APP_KEY");
			String keysecret = sp2.getString("keysecret",
					"YOUR_APP_SECRET");
			keys2.setKey(key);
			keys2.setKeySecret(keysecret);
			OAuth oauth = new OAuth(keys2);

			// The request is made on the calling thread, which is the sending thread started by
			// sendweibo.
			HttpResponse res = oauth.SignRequest(token, tokensecret, uri,params);
			// Any exception while reading the status, including a null response, is caught and
			// ignored, leaving result false so the thread reports 0.
			try {
				System.out.println("aaaaaaaaaaaaaaaaa"+"回复评论"+res.getStatusLine().getStatusCode());
				// 200 counts as success and clears haspinglun so an earlier 400 cannot turn this
				// into code 2.
				if (HttpStatus.SC_OK == res.getStatusLine().getStatusCode()) {
					result = true;
					haspinglun=false;
				} else if(HttpStatus.SC_BAD_REQUEST == res.getStatusLine().getStatusCode()){
					result = true;
					haspinglun=true;
				}
				else {
					// Any other status is a failure, which the thread turns into code 0.
					result = false;
				}
			} catch (Exception e) {

			}
			// true only for a 200 or 400 status; haspinglun tells the two apart.
			return result;
		}
	 
	
}
