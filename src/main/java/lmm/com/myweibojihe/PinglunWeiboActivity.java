/*
 * Lets the user write and post a text comment on one post, whose id arrives in the launching
 * intent's extras under "weiboid", reusing the writeweibo layout with its picture controls hidden.
 * onCreate binds the views, applies the theme saved in the "setting" preferences and gives every
 * clickable view one shared listener. A send tap checks the text, shows the progress bar, disables
 * the button and calls sendweibo(), which runs sendSuccess() on a new thread; that thread makes an
 * OAuth-signed request with the stored tokens and reports 1 or 0 in arg1 to handler2. handler2
 * runs on the main thread, restores the button, shows a toast and closes the screen only on
 * success. The emoticon and topic buttons edit the text box by appending bracketed codes or "##".
 */
package lmm.com.myweibojihe;

import android.app.Activity;
import android.content.Context;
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

/**
 * View references live in fields because the shared click listener and handler2 need them after
 * onCreate has returned.
 */
public class PinglunWeiboActivity extends Activity{
	
	/**
	 * Starts as "nosend" and is changed to "issend" only by the worker thread in sendweibo(), and
	 * only after sendSuccess() returns true.
	 */
	private String sendweibo="nosend"; 
	//设置背景的相关控件
	private ImageView btnat;
	/**
	 * Tapping this flips the visibility of lyface; the facepress field records which way the next
	 * tap goes.
	 */
	private ImageView btnface;
	/**
	 * Panel holding the emoticon buttons; it is shown or made invisible by btnface and is never
	 * GONE, so its space in the layout stays reserved.
	 */
	private LinearLayout lyface;
	/**
	 * Each faceN field is bound in onCreate to the view btnfaceN and, through the listener,
	 * appends one bracketed emoticon code to the comment text.
	 */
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
	 * Holds either 1 or -1 and is negated on each btnface tap. With 1 the panel is shown; with -1
	 * it is hidden. Starting at 1: first tap shows it and sets -1, second tap hides it and sets 1
	 * again.
	 */
	private int facepress=1;
	/**
	 * Appends "##" to the text and puts the cursor between the two marks.
	 */
	private ImageView btntopic;
	/**
	 * This and the next two picture controls come from the shared layout and are hidden in
	 * onCreate, because this screen sends text only.
	 */
	private ImageView btnpic;
	private ImageView btnpics;
	private RelativeLayout lysendpic;
	/**
	 * Source of the comment text; the listener reads it on the UI thread, and sendSuccess() reads
	 * it again on the worker thread when it builds the request.
	 */
	private EditText etvalue;
	private TextView title;
	private ImageView tvgoback;
	/**
	 * Relabelled in onCreate; disabled while a request is running and enabled again by handler2
	 * whatever the result.
	 */
	private Button btnsend;
	//主窗口
	private LinearLayout lymain;
	/**
	 * Header bar whose background showselectzhuti() changes per theme.
	 */
	private RelativeLayout lytop;
	//输入框
	private LinearLayout lyinput;
	
	/**
	 * Shown just before the worker thread starts and hidden by handler2 in both outcomes.
	 */
	private ProgressBar sendprogress;
	/**
	 * Read from the intent extras in onCreate and sent as the "id" parameter of the request.
	 */
	private String weiboid;
	private String weiboneirong;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, otherwise it
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.writeweibo);
		//发布器相关控件
		
		tvgoback=(ImageView)findViewById(R.id.tvgoback);
		btnat=(ImageView)findViewById(R.id.btnat);
		btntopic=(ImageView)findViewById(R.id.btntopic);
		btnface=(ImageView)findViewById(R.id.btnface);
		btnpic=(ImageView)findViewById(R.id.btnpic);
		btnpics=(ImageView)findViewById(R.id.btnpics);
		lysendpic=(RelativeLayout)findViewById(R.id.lysendpic);
		lymain=(LinearLayout)findViewById(R.id.lymain);
		lytop=(RelativeLayout)findViewById(R.id.lytop);
		etvalue=(EditText)findViewById(R.id.etweibovalue);
		//获取系统设置保存的背景
		SharedPreferences user=getSharedPreferences("setting", MODE_PRIVATE);
		String zhuti=user.getString("zhuti", "1");
		if(zhuti.equals("1"))
		{showselectzhuti(1);}
		else if(zhuti.equals("2"))
		{showselectzhuti(2);}
		else if(zhuti.equals("3"))
		{showselectzhuti(3);}
		else
		{showselectzhuti(4);}
		//隐藏图片的相关控件
		lysendpic.setVisibility(View.GONE);
		btnpic.setVisibility(View.GONE);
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
		btnsend=(Button)findViewById(R.id.btnsendweibo);
		// The shared layout labels this button for posting, so it is relabelled for commenting.
		btnsend.setText("评论");
		sendprogress=(ProgressBar)findViewById(R.id.send_progress);
		lyinput=(LinearLayout)findViewById(R.id.lyinput);
	    //加入布局点击监听器
				lyinput.setOnClickListener(listener);//弹出输入法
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
		title=(TextView)findViewById(R.id.title);
		title.setText("评论微博");
		tvgoback.setOnClickListener(listener);
		btnsend.setOnClickListener(listener);
		//获取要评论的微博ID
		Intent myintent = getIntent();
		// getExtras() returns null when the intent has no extras, and getString would then throw
		// here, so the caller must supply "weiboid".
		weiboid = myintent.getExtras().getString("weiboid");	
	}
	//设置主题的选择，主题3不改变背景
		private void  showselectzhuti(int index)
		{
			if(index==4)
			{
				lytop.setBackgroundResource(R.drawable.ldoublem_top);
				lymain.setBackgroundColor(Color.rgb(240, 248, 255));
				etvalue.setBackgroundColor(Color.rgb(240, 248, 255));
			}
			else if(index==2)
			{
				lytop.setBackgroundColor(Color.rgb(51, 51, 51));
				lymain.setBackgroundColor(Color.rgb(100, 100, 100));
				etvalue.setBackgroundColor(Color.rgb(100, 100, 100));
			}
			else if(index==3)
			{
			}
			else
			{
				// Passing null removes the header's background altogether rather than replacing
				// it.
				lytop.setBackgroundDrawable(null);
				lymain.setBackgroundResource(R.drawable.ldoublemcaisebg);
				etvalue.setBackgroundColor(Color.WHITE);
			}

		}
	/**
	 * Created as a field initializer, so it is built on the main thread and bound to its looper;
	 * handleMessage therefore runs on the UI thread and can touch views that the worker thread
	 * must not.
	 */
	final Handler handler2=new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Re-enabled in both outcomes so that the user can retry after a failure.
			btnsend.setEnabled(true);
			// arg1 is 0 for failure and 1 for success, as set by the worker thread in sendweibo().
			if(msg.arg1==0)
			{
				sendprogress.setVisibility(View.GONE);
				//显示提示信息
				Toast.makeText(PinglunWeiboActivity.this, "评论微博失败", Toast.LENGTH_SHORT).show();
			}
			else
			{
				sendprogress.setVisibility(View.GONE);
				Toast.makeText(PinglunWeiboActivity.this, "评论微博成功", Toast.LENGTH_SHORT).show();
				// The screen closes only on success; after a failure it stays open with the typed
				// text kept for another try.
				finish();
			}
		}
	};	
	//发布评论
		private void sendweibo()
		{
			//开启子线程
			Thread mNewThread2 =new Thread(){  
			@Override  
				public void run(){  
				   //子线程返回一个整数 arg1
					int updatesuccess=0;
					//判断是否发布成功
					if(sendSuccess())
					{
						  updatesuccess= 1;
						  sendweibo="issend";
					}
					//发送消息key值给主线程
					Message m = handler2.obtainMessage(); 
					m.arg1 = updatesuccess;
					handler2.sendMessage(m);
					}    
				};
				//开启子线程
				mNewThread2.start();
		}
		//发布评论
		private boolean sendSuccess()
		{
			boolean publishsuccess = false;
			//获取授权信息
			SharedPreferences sharedata = getSharedPreferences("keys", MODE_PRIVATE); 
			String token = sharedata.getString("token", "error"); 
			String token_secret = sharedata.getString("tokensecret", "error"); 
			sharedata.getString("id", "error");
			//发送评论
			String urlstr="http://api.t.sina.com.cn/statuses/comment.json";
			List<BasicNameValuePair>params = new ArrayList<BasicNameValuePair>();  
			//只发送评论信息
			params.add(new BasicNameValuePair("source","YOUR_APP_KEY"));
			// The text is read at the moment the worker thread runs, not when the send button was
			// tapped.
			params.add(new BasicNameValuePair("comment",etvalue.getText().toString()));
			params.add(new BasicNameValuePair("id",weiboid));
			//获取key key secret信息
			Appkey mappkey=new Appkey();
			SharedPreferences userkey = getSharedPreferences("appkeys", MODE_PRIVATE); 
			// The app key and secret come from preferences, with fixed defaults when they have not
			// been stored.
			String key= userkey.getString("key", "YOUR_APP_KEY"); 
			String keysecret= userkey.getString("keysecret", "YOUR_APP_SECRET");
			mappkey.setKey(key);
			mappkey.setKeySecret(keysecret);
			//获取到授权
			OAuth oauth=new OAuth(mappkey);
			//发送请求
			HttpResponse response = oauth.SignRequest(token, token_secret,urlstr, params);	
			try{
				System.out.println("aaaaaaaaaaaaaaaaa评论"+response.getStatusLine().getStatusCode());
				// Only exactly 200 counts as success; for example, 201 or 403 both give false.
				publishsuccess = HttpStatus.SC_OK == response.getStatusLine().getStatusCode();  
			}
			catch(Exception er)
			{
				
			}
			return publishsuccess;
		}
		/**
		 * One listener is shared by every clickable view and dispatches on the view id; ids it
		 * does not know fall to default and do nothing.
		 */
		private View.OnClickListener listener=new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				int id=v.getId();
				 switch (id) {
				case R.id.tvgoback:
					//返回
					finish();
					 break;
				case R.id.btnsendweibo:
					//发送评论
					String sendvalue=etvalue.getText().toString();
					// The limit counts UTF-16 units from String.length(): text of 141 units gets
					// the toast and sends nothing, while 140 goes on to the empty check.
					if(sendvalue.length()>140)
					{
						Toast.makeText(PinglunWeiboActivity.this, "字数在140个以内", Toast.LENGTH_SHORT).show();
					}
					else
					{
						// The deciding test is !sendvalue.equals(""). Empty text gets the toast
						// below, while text made only of spaces passes and is sent.
						if(sendvalue!=""&&sendvalue!=null&&!sendvalue.equals(""))
						{
							// Progress is shown and the button disabled before the thread starts,
							// so a second tap cannot start a second request while the first is
							// running.
							sendprogress.setVisibility(View.VISIBLE);
							btnsend.setEnabled(false);
							sendweibo();
						}
						else
						{
							Toast.makeText(PinglunWeiboActivity.this, "请输入评论内容", Toast.LENGTH_SHORT).show();	
						}

					}//发送评论完毕
					break;
				case R.id.lyinput:
				      InputMethodManager imm = (InputMethodManager) getSystemService( Context.INPUT_METHOD_SERVICE);
				      // toggleSoftInput shows the keyboard when it is hidden and hides it when it
				      // is shown.
				      imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0); //切换输入法的显示
					break;
				case R.id.btntopic:
					// Example: "abc" becomes "abc##" with length 5, and selection 4 puts the
					// cursor between the two '#'.
					String value1=etvalue.getText().toString();
					if(value1==null){value1="";} 
					value1=value1+"##";
					etvalue.setText(value1);
					 //将光标移动到两个#之间
					 etvalue.setSelection(value1.length()-1);
					break;
				case R.id.btnface:
						// Reads facepress before negating it, so its value at this point decides
						// the direction of this tap.
						if(facepress==1)
						{
							lyface.setVisibility(View.VISIBLE);
						}
						else
						{
							lyface.setVisibility(View.INVISIBLE);
						}
						facepress=facepress*(-1);
					break;
				// Every emoticon case follows the same pattern: take the whole text, append the
				// bracketed code at the end whatever the cursor position, replace the text and
				// move the cursor to the end. Example: "hi" plus "[哈哈]" gives a length of 6 and
				// cursor 6.
				case R.id.btnface1:
					valueface=etvalue.getText().toString();
					 if(valueface==null){valueface="";} 
					 valueface=valueface+"[嘻嘻]";
					 etvalue.setText(valueface);
					 //将光标移动到文本的末尾/
					 etvalue.setSelection(valueface.length());
					break;
				case R.id.btnface2:
					valueface=etvalue.getText().toString();
					 if(valueface==null){valueface="";}
					 valueface=valueface+"[哈哈]";
					 etvalue.setText(valueface);
					 //将光标移动到文本的末尾/
					 etvalue.setSelection(valueface.length());
					break;
				case R.id.btnface3:
					valueface=etvalue.getText().toString();
					 if(valueface==null){valueface="";}
					 valueface=valueface+"[馋嘴]";
					 etvalue.setText(valueface);
					 //将光标移动到文本的末尾/
					 etvalue.setSelection(valueface.length());
					break;
				case R.id.btnface4:
					valueface=etvalue.getText().toString();
					 if(valueface==null){valueface="";}
					 valueface=valueface+"[抓狂]";
					 etvalue.setText(valueface);
					 //将光标移动到文本的末尾/
					 etvalue.setSelection(valueface.length());
					break;
				case R.id.btnface5:
					valueface=etvalue.getText().toString();
					 if(valueface==null){valueface="";}
					 valueface=valueface+"[偷笑]";
					 etvalue.setText(valueface);
					 //将光标移动到文本的末尾/
					 etvalue.setSelection(valueface.length());
					break;
				case R.id.btnface6:
					valueface=etvalue.getText().toString();
					 if(valueface==null){valueface="";}
					 valueface=valueface+"[晕]";
					 etvalue.setText(valueface);
					 //将光标移动到文本的末尾/
					 etvalue.setSelection(valueface.length());
					break;
				case R.id.btnface7:
					valueface=etvalue.getText().toString();
					 if(valueface==null){valueface="";}
					 valueface=valueface+"[哼]";
					 etvalue.setText(valueface);
					 //将光标移动到文本的末尾/
					 etvalue.setSelection(valueface.length());
					break;
				case R.id.btnface8:
					valueface=etvalue.getText().toString();
					 if(valueface==null){valueface="";}
					 valueface=valueface+"[爱你]";
					 etvalue.setText(valueface);
					 //将光标移动到文本的末尾/
					 etvalue.setSelection(valueface.length());
					break;
				case R.id.btnface9:
					valueface=etvalue.getText().toString();
					 if(valueface==null){valueface="";}
					 valueface=valueface+"[呵呵]";
					 etvalue.setText(valueface);
					 //将光标移动到文本的末尾/
					 etvalue.setSelection(valueface.length());
					break;
				case R.id.btnface10:
					valueface=etvalue.getText().toString();
					 if(valueface==null){valueface="";}
					 valueface=valueface+"[汗]";
					 etvalue.setText(valueface);
					 //将光标移动到文本的末尾/
					 etvalue.setSelection(valueface.length());
					break;
				case R.id.btnface11:
					valueface=etvalue.getText().toString();
					 if(valueface==null){valueface="";}
					 valueface=valueface+"[悲伤]";
					 etvalue.setText(valueface);
					 //将光标移动到文本的末尾/
					 etvalue.setSelection(valueface.length());
					break;
				case R.id.btnface12:
					valueface=etvalue.getText().toString();
					 if(valueface==null){valueface="";}
					 valueface=valueface+"[吃惊]";
					 etvalue.setText(valueface);
					 //将光标移动到文本的末尾/
					 etvalue.setSelection(valueface.length());
					break;
				case R.id.btnface13:
					valueface=etvalue.getText().toString();
					 if(valueface==null){valueface="";}
					 valueface=valueface+"[打哈气]";
					 etvalue.setText(valueface);
					 //将光标移动到文本的末尾/
					 etvalue.setSelection(valueface.length());
					break;
				case R.id.btnface14:
					valueface=etvalue.getText().toString();
					 if(valueface==null){valueface="";}
					 valueface=valueface+"[懒得理你]";
					 etvalue.setText(valueface);
					 //将光标移动到文本的末尾/
					 etvalue.setSelection(valueface.length());
					break;
				case R.id.btnface15:
					valueface=etvalue.getText().toString();
					 if(valueface==null){valueface="";}
					 valueface=valueface+"[钱]";
					 etvalue.setText(valueface);
					 //将光标移动到文本的末尾/
					 etvalue.setSelection(valueface.length());
					break;
				case R.id.btnface16:
					valueface=etvalue.getText().toString();
					 if(valueface==null){valueface="";}
					 valueface=valueface+"[泪]";
					 etvalue.setText(valueface);
					 //将光标移动到文本的末尾/
					 etvalue.setSelection(valueface.length());
					break;
				case R.id.btnface17:
					valueface=etvalue.getText().toString();
					 if(valueface==null){valueface="";}
					 valueface=valueface+"[害羞]";
					 etvalue.setText(valueface);
					 //将光标移动到文本的末尾/
					 etvalue.setSelection(valueface.length());
					break;
				case R.id.btnface18:
					valueface=etvalue.getText().toString();
					 if(valueface==null){valueface="";}
					 valueface=valueface+"[睡觉]";
					 etvalue.setText(valueface);
					 //将光标移动到文本的末尾/
					 etvalue.setSelection(valueface.length());
					break;
				case R.id.btnface19:
					valueface=etvalue.getText().toString();
					 if(valueface==null){valueface="";}
					 valueface=valueface+"[吐]";
					 etvalue.setText(valueface);
					 //将光标移动到文本的末尾/
					 etvalue.setSelection(valueface.length());
					break;
				case R.id.btnface20:
					valueface=etvalue.getText().toString();
					 if(valueface==null){valueface="";}
					 valueface=valueface+"[可爱]";
					 etvalue.setText(valueface);
					 //将光标移动到文本的末尾/
					 etvalue.setSelection(valueface.length());
					break;
				case R.id.btnface21:
					valueface=etvalue.getText().toString();
					 if(valueface==null){valueface="";}
					 valueface=valueface+"[酷]";
					 etvalue.setText(valueface);
					 //将光标移动到文本的末尾/
					 etvalue.setSelection(valueface.length());
					break;
				case R.id.btnface22:
					valueface=etvalue.getText().toString();
					 if(valueface==null){valueface="";}
					 valueface=valueface+"[抱抱]";
					 etvalue.setText(valueface);
					 //将光标移动到文本的末尾/
					 etvalue.setSelection(valueface.length());
					break;
				case R.id.btnface23:
					valueface=etvalue.getText().toString();
					 if(valueface==null){valueface="";}
					 valueface=valueface+"[鄙视]";
					 etvalue.setText(valueface);
					 //将光标移动到文本的末尾/
					 etvalue.setSelection(valueface.length());
					break;
				case R.id.btnface24:
					valueface=etvalue.getText().toString();
					 if(valueface==null){valueface="";}
					 valueface=valueface+"[挖鼻屎]";
					 etvalue.setText(valueface);
					 //将光标移动到文本的末尾/
					 etvalue.setSelection(valueface.length());
					break;
				case R.id.btnface25:
					valueface=etvalue.getText().toString();
					 if(valueface==null){valueface="";}
					 valueface=valueface+"[花心]";
					 etvalue.setText(valueface);
					 //将光标移动到文本的末尾/
					 etvalue.setSelection(valueface.length());
					break;
				case R.id.btnface26:
					valueface=etvalue.getText().toString();
					 if(valueface==null){valueface="";}
					 valueface=valueface+"[鼓掌]";
					 etvalue.setText(valueface);
					 //将光标移动到文本的末尾/
					 etvalue.setSelection(valueface.length());
					break;
				case R.id.btnface27:
					valueface=etvalue.getText().toString();
					 if(valueface==null){valueface="";}
					 valueface=valueface+"[疑问]";
					 etvalue.setText(valueface);
					 //将光标移动到文本的末尾/
					 etvalue.setSelection(valueface.length());
					break;
				case R.id.btnface28:
					valueface=etvalue.getText().toString();
					 if(valueface==null){valueface="";}
					 valueface=valueface+"[生病]";
					 etvalue.setText(valueface);
					 //将光标移动到文本的末尾/
					 etvalue.setSelection(valueface.length());
					break;
				case R.id.btnface29:
					valueface=etvalue.getText().toString();
					 if(valueface==null){valueface="";}
					 valueface=valueface+"[亲亲]";
					 etvalue.setText(valueface);
					 //将光标移动到文本的末尾/
					 etvalue.setSelection(valueface.length());
					break;
				case R.id.btnface30:
					valueface=etvalue.getText().toString();
					 if(valueface==null){valueface="";}
					 valueface=valueface+"[怒骂]";
					 etvalue.setText(valueface);
					 //将光标移动到文本的末尾/
					 etvalue.setSelection(valueface.length());
					break;
				case R.id.btnface31:
					valueface=etvalue.getText().toString();
					 if(valueface==null){valueface="";}
					 valueface=valueface+"[右哼哼]";
					 etvalue.setText(valueface);
					 //将光标移动到文本的末尾/
					 etvalue.setSelection(valueface.length());
					break;
				case R.id.btnface32:
					valueface=etvalue.getText().toString();
					 if(valueface==null){valueface="";}
					 valueface=valueface+"[左哼哼]";
					 etvalue.setText(valueface);
					 //将光标移动到文本的末尾/
					 etvalue.setSelection(valueface.length());
					break;
				case R.id.btnface33:
					valueface=etvalue.getText().toString();
					 if(valueface==null){valueface="";}
					 valueface=valueface+"[嘘]";
					 etvalue.setText(valueface);
					 //将光标移动到文本的末尾/
					 etvalue.setSelection(valueface.length());
					break;
				case R.id.btnface34:
					valueface=etvalue.getText().toString();
					 if(valueface==null){valueface="";}
					 valueface=valueface+"[委屈]";
					 etvalue.setText(valueface);
					 //将光标移动到文本的末尾/
					 etvalue.setSelection(valueface.length());
					break;
				case R.id.btnface35:
					valueface=etvalue.getText().toString();
					 if(valueface==null){valueface="";}
					 valueface=valueface+"[可怜]";
					 etvalue.setText(valueface);
					 //将光标移动到文本的末尾/
					 etvalue.setSelection(valueface.length());
					break;
				case R.id.btnface36:
					valueface=etvalue.getText().toString();
					 if(valueface==null){valueface="";}
					 valueface=valueface+"[衰]";
					 etvalue.setText(valueface);
					 //将光标移动到文本的末尾/
					 etvalue.setSelection(valueface.length());
					break;
				case R.id.btnface37:
					valueface=etvalue.getText().toString();
					 if(valueface==null){valueface="";}
					 valueface=valueface+"[怒]";
					 etvalue.setText(valueface);
					 //将光标移动到文本的末尾/
					 etvalue.setSelection(valueface.length());
					break;
				case R.id.btnface38:
					valueface=etvalue.getText().toString();
					 if(valueface==null){valueface="";}
					 valueface=valueface+"[猪头]";
					 etvalue.setText(valueface);
					 //将光标移动到文本的末尾/
					 etvalue.setSelection(valueface.length());
					break;
				case R.id.btnface39:
					valueface=etvalue.getText().toString();
					 if(valueface==null){valueface="";}
					 valueface=valueface+"[给力]";
					 etvalue.setText(valueface);
					 //将光标移动到文本的末尾/
					 etvalue.setSelection(valueface.length());
					break;
				case R.id.btnface40:
					valueface=etvalue.getText().toString();
					 if(valueface==null){valueface="";}
					 valueface=valueface+"[挤眼]";
					 etvalue.setText(valueface);
					 //将光标移动到文本的末尾/
					 etvalue.setSelection(valueface.length());
					break;
				case R.id.btnface41:
					valueface=etvalue.getText().toString();
					 if(valueface==null){valueface="";}
					 // This code and the next one are Latin words, handled the same way as the
					 // others.
					 valueface=valueface+"[good]";
					 etvalue.setText(valueface);
					 //将光标移动到文本的末尾/
					 etvalue.setSelection(valueface.length());
					break;
				case R.id.btnface42:
					valueface=etvalue.getText().toString();
					 if(valueface==null){valueface="";}
					 valueface=valueface+"[ok]";
					 etvalue.setText(valueface);
					 //将光标移动到文本的末尾/
					 etvalue.setSelection(valueface.length());
					break;
				// The cases jump from btnface42 to btnface44 because the listener handles only the
				// ids bound in onCreate.
				case R.id.btnface44:
					valueface=etvalue.getText().toString();
					 if(valueface==null){valueface="";}
					 valueface=valueface+"[握手]";
					 etvalue.setText(valueface);
					 //将光标移动到文本的末尾/
					 etvalue.setSelection(valueface.length());
					break;
				case R.id.btnface45:
					valueface=etvalue.getText().toString();
					 if(valueface==null){valueface="";}
					 valueface=valueface+"[耶]";
					 etvalue.setText(valueface);
					 //将光标移动到文本的末尾/
					 etvalue.setSelection(valueface.length());
					break;
				case R.id.btnface46:
					valueface=etvalue.getText().toString();
					 if(valueface==null){valueface="";}
					 valueface=valueface+"[弱]";
					 etvalue.setText(valueface);
					 //将光标移动到文本的末尾/
					 etvalue.setSelection(valueface.length());
					break;
				case R.id.btnface47:
					valueface=etvalue.getText().toString();
					 if(valueface==null){valueface="";}
					 valueface=valueface+"[不要]";
					 etvalue.setText(valueface);
					 //将光标移动到文本的末尾/
					 etvalue.setSelection(valueface.length());
					break;
				case R.id.btnface48:
					valueface=etvalue.getText().toString();
					 if(valueface==null){valueface="";}
					 valueface=valueface+"[来]";
					 etvalue.setText(valueface);
					 //将光标移动到文本的末尾/
					 etvalue.setSelection(valueface.length());
					break;
				case R.id.btnface49:
					valueface=etvalue.getText().toString();
					 if(valueface==null){valueface="";}
					 valueface=valueface+"[心]";
					 etvalue.setText(valueface);
					 //将光标移动到文本的末尾/
					 etvalue.setSelection(valueface.length());
					break;
				case R.id.btnface50:
					valueface=etvalue.getText().toString();
					 if(valueface==null){valueface="";}
					 valueface=valueface+"[伤心]";
					 etvalue.setText(valueface);
					 //将光标移动到文本的末尾/
					 etvalue.setSelection(valueface.length());
					break;
				// Clicks from views with ids not listed above are ignored.
				default:
					break;
				}		
			}
			// Scratch value shared by the emoticon cases; each case overwrites it before use, and
			// all cases run on the UI thread, so no value carries over between clicks.
			private  String valueface=null;//输入框值
};
}
