/*
 * Lets the user edit a saved draft and post it as a new status. onCreate loads the draft text and
 * its id from the starting intent, applies the saved theme, and routes every button to one shared
 * click listener. That listener appends mentions, topic markers or bracketed emoticon codes to the
 * text field. Pressing send checks the text, then sendweibo runs sendSuccess on a worker thread
 * and hands the result to handler2. On success, handler2 deletes the draft by caogaoid, sends a
 * broadcast and closes the screen; exit instead offers to save the current text as a new draft
 * row.
 */
package lmm.com.myweibojihe;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.widget.Toast;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import lmm.com.data.Appkey;
import lmm.com.data.CaoGao;
import lmm.com.data.DataHelper;
import lmm.com.oauth.OAuth;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.message.BasicNameValuePair;

public class SendWeiboFromcaogaoActivity extends Activity {
    private String sendweibo="nosend";//发送成功还是失败的标志
    private EditText etvalue;
    private Button btnsend;
    private ImageView tvgoback,btnat,btntopic,btnface,btnpic,btnpics;
    private LinearLayout lymain,lyface,lyinput;
    private RelativeLayout lysendpic,lytop;
    /**
     * Flips between 1 and -1 on each press of the emoticon button. At 1 the next press shows the
     * panel, and at -1 the next press hides it, so it starts in the "show next" state.
     */
    private   int facepress=1;//表情用的
	private ProgressBar sendprogress;
	/**
	 * Read from the "keys" preferences under "id", defaulting to "error". It is stored with any
	 * draft saved from exit(), so the drafts list of that account shows it.
	 */
	private String username;//草稿用的用户名
	/**
	 * Set from the intent's "caogaoid" extra. It stays 0 if the extras are missing. handler2
	 * passes it to delcaogao2 to remove the draft row once a send succeeds.
	 */
	private int caogaoid;//草稿id
	   /**
	    * One view per emoticon button. Each is registered with the shared listener in onCreate,
	    * which tells them apart by view id and appends a different bracketed code.
	    */
	   private ImageView face1,face2,face3,face4,face5,face6,face7,face8,face9,face10;
       private ImageView face11,face12,face13,face14,face15,face16,face17,face18,face19,face20,face21;
       private ImageView face22,face23,face24,face25,face26,face27,face28,face29,face30;
       private ImageView face31,face32,face33,face34,face35,face36,face37,face38,face39, face40,face41,face42,face44,face45,face46,face47,face48,face49,face50;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before setContentView, or it throws an
        // exception, so this call must stay first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.writeweibo);
		SharedPreferences userInfo = getSharedPreferences("keys", MODE_PRIVATE);
		username=userInfo.getString("id", "error");
    	tvgoback=(ImageView)findViewById(R.id.tvgoback);
    	btnat=(ImageView)findViewById(R.id.btnat);
    	btntopic=(ImageView)findViewById(R.id.btntopic);
    	btnface=(ImageView)findViewById(R.id.btnface);
    	btnpic=(ImageView)findViewById(R.id.btnpic);
    	btnpics=(ImageView)findViewById(R.id.btnpics);
    	lysendpic=(RelativeLayout)findViewById(R.id.lysendpic);
    	// This screen hides the picture attachment area and both picture buttons, so only text,
    	// mentions, topics and emoticons can be added.
    	lysendpic.setVisibility(LinearLayout.GONE);
		btnpic.setVisibility(LinearLayout.GONE);
		btnpics.setVisibility(LinearLayout.GONE);
    	// The emoticon panel holds the face buttons. Its visibility is toggled only by the btnface
    	// case in the listener.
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
		sendprogress=(ProgressBar)findViewById(R.id.send_progress);
		lyinput=(LinearLayout)findViewById(R.id.lyinput);
		lymain=(LinearLayout)findViewById(R.id.lymain);
		lytop=(RelativeLayout)findViewById(R.id.lytop);

		
		
        // Any stored value other than "1", "2" or "3" falls through to theme 4. A missing key
        // reads as "1", so new installs get theme 1.
        SharedPreferences app_preferences=getSharedPreferences("setting", MODE_PRIVATE);//主题
		String zhuti=app_preferences.getString("zhuti", "1");
        if (zhuti.equals("1")) {
            showselectzhuti(1); //选择主题色
          }
        else if (zhuti.equals("2")) {
            showselectzhuti(2); //选择主题色
          }
        else if (zhuti.equals("3")) {
            showselectzhuti(3); //选择主题色
          }
        else {
            showselectzhuti(4); //选择主题色
		}

		
		// Every clickable view, including the input area and all face buttons, shares the single
		// listener. Any new button needs both a registration here and a matching case there.
		lyinput.setOnClickListener(listener);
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
   	 	
		// Reads the draft passed in by the caller. If there are no extras, the bundle is null and
		// getString throws inside the try. The failure is only printed, leaving the field empty
		// and caogaoid at 0.
		Intent intent=getIntent();
		Bundle bundle=intent.getExtras();
		try {
			String txt=bundle.getString("weiboneirong");
			// getInt returns 0 when the key is absent. This value becomes the row id that
			// delcaogao2 deletes after a successful send.
			caogaoid=bundle.getInt("caogaoid");
			etvalue.setText(txt);
			// Puts the cursor after the loaded text so typing continues at the end. A null txt
			// throws here and is caught below.
			etvalue.setSelection(txt.length());
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
/**
 * Sets the header, body and text-field backgrounds for the theme number chosen in onCreate. Theme
 * 3 changes nothing and keeps the layout's own backgrounds. Any value other than 2, 3 or 4,
 * including 1, takes the last branch.
 */
private void showselectzhuti(int theme){
 	if (theme==4) {
     	lytop.setBackgroundResource(R.drawable.ldoublem_top);
     	lymain.setBackgroundColor(Color.rgb(240, 248, 255));
	    etvalue.setBackgroundColor(Color.rgb(240, 248, 255));
 	}else if (theme==2) {
     	lytop.setBackgroundColor(Color.rgb(51, 51, 51));
     	lymain.setBackgroundColor(Color.rgb(100, 100, 100));
     	etvalue.setBackgroundColor(Color.rgb(100, 100, 100));
 	}
 	else if (theme==3) {
	}
 	else {
     	// The header drawable is cleared rather than replaced, so the body's patterned background
     	// and the white text field stand alone.
     	lytop.setBackgroundDrawable(null);
     	lymain.setBackgroundResource(R.drawable.ldoublemcaisebg);
		etvalue.setBackgroundColor(Color.WHITE);
	}
}


    /**
     * Dispatches on the clicked view's id. The insert cases rebuild the whole text as the old
     * string plus a suffix, then move the cursor. Insertions always go at the end, whatever the
     * cursor position was.
     */
    private View.OnClickListener listener = new View.OnClickListener() {//这是统一一个监听器
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.tvgoback:{
				finish();
			}
            break;
            case R.id.btnsendweibo: {
    			String weibocontent=etvalue.getText().toString();
    			// The limit counts Java chars, so each inserted emoticon code counts in full. For
    			// example "[嘻嘻]" adds 4, and 140 chars pass while 141 show the limit toast.
    			if (weibocontent.length()>140) {
    				Toast.makeText(SendWeiboFromcaogaoActivity.this, "字数在140个以内", Toast.LENGTH_SHORT).show();
				}else if (weibocontent!=""&&weibocontent!=null&&!weibocontent.equals("")) {
					// The spinner is shown and the button disabled before the worker thread
					// starts. A second tap cannot start a parallel send, because only handler2
					// re-enables the button.
					sendprogress.setVisibility(LinearLayout.VISIBLE);
					btnsend.setEnabled(false);
					sendweibo();
          		}else {
          			Toast.makeText(SendWeiboFromcaogaoActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
				}
			}
			break;//当前listener
            case R.id.lyinput:{
            	  //开启或关闭软键盘
            	   InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            	   // Tapping the input area toggles the soft keyboard. The same tap hides it if it
            	   // is already shown.
            	   imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);
			}
            break;
            case R.id.btnat: {
    			String old = etvalue.getText().toString();
    			if (old == null) {old = "";}
    			// A single "@" is appended and the cursor placed after it, ready for a user name.
    			old += "@";
    			etvalue.setText(old);
    			etvalue.setSelection(old.length());
			}
			break;//当前listener
            case R.id.btntopic: {
    			String old = etvalue.getText().toString();
    			if (old==null) {old="";}
    			// Two markers are appended, and the cursor goes one position before the end so the
    			// topic is typed between them. For example "hi" becomes "hi##" with the selection
    			// at 3, between the two "#".
    			old+="##";
    			etvalue.setText(old);
    			etvalue.setSelection(old.length()-1);
			}
			break;//当前listener
            case R.id.btnface: {
    			if(facepress==1)	{
    				lyface.setVisibility(LinearLayout.VISIBLE);}
    			else	{
    				lyface.setVisibility(LinearLayout.INVISIBLE);}
				// Multiplying by -1 alternates the state. Starting at 1, the first press shows the
				// panel and stores -1, and the second press hides it and stores 1. INVISIBLE keeps
				// the panel's space in the layout, whereas GONE would free it.
				facepress=facepress*-1;
			}
			break;//当前listener
            // Each face case follows the same pattern: read the text, append that button's
            // bracketed code, write it back and move the cursor to the end. Each code counts
            // toward the 140-char limit.
            case R.id.btnface1: {
    			String value=etvalue.getText().toString();
    			if (value==null) {value="";}
    			value=value+"[嘻嘻]";	
    			etvalue.setText(value);
    			etvalue.setSelection(value.length());
			}
			break;//当前listener
            case R.id.btnface2: {
    			String value=etvalue.getText().toString();
    			if (value==null) {value="";}
    			value=value+"[哈哈]";	
    			etvalue.setText(value);
    			etvalue.setSelection(value.length());
			}
			break;//当前listener
            case R.id.btnface3: {
    			String value=etvalue.getText().toString();
    			if (value==null) {value="";}
    			value=value+"[馋嘴]";	
    			etvalue.setText(value);
    			etvalue.setSelection(value.length());
			}
			break;//当前listener
            case R.id.btnface4: {
    			String value=etvalue.getText().toString();
    			if (value==null) {value="";}
    			value=value+"[抓狂]";	
    			etvalue.setText(value);
    			etvalue.setSelection(value.length());
			}
			break;//当前listener
            case R.id.btnface5: {
    			String value=etvalue.getText().toString();
    			if (value==null) {value="";}
    			value=value+"[偷笑]";	
    			etvalue.setText(value);
    			etvalue.setSelection(value.length());
			}
			break;//当前listener
            case R.id.btnface6: {
    			String value=etvalue.getText().toString();
    			if (value==null) {value="";}
    			value=value+"[晕]";
    			etvalue.setText(value);
    			etvalue.setSelection(value.length());
			}
			break;//当前listener
            case R.id.btnface7: {
    			String value=etvalue.getText().toString();
    			if (value==null) {value="";}
    			value=value+"[哼]";
    			etvalue.setText(value);
    			etvalue.setSelection(value.length());
			}
			break;//当前listener
            case R.id.btnface8: {
    			String value=etvalue.getText().toString();
    			if (value==null) {value="";}
    			value=value+"[爱你]";
    			etvalue.setText(value);
    			etvalue.setSelection(value.length());
			}
			break;//当前listener
            case R.id.btnface9: {
    			String value=etvalue.getText().toString();
    			if (value==null) {value="";}
    			value=value+"[呵呵]";
    			etvalue.setText(value);
    			etvalue.setSelection(value.length());
			}
			break;//当前listener
            case R.id.btnface10: {
    			String value=etvalue.getText().toString();
    			if (value==null) {value="";}
    			value=value+"[汗]";
    			etvalue.setText(value);
    			etvalue.setSelection(value.length());
			}
			break;//当前listener
            case R.id.btnface11: {
    			String value=etvalue.getText().toString();
    			if (value==null) {value="";}
    			value=value+"[悲伤]";
    			etvalue.setText(value);
    			etvalue.setSelection(value.length());
			}
			break;//当前listener
            case R.id.btnface12: {
    			String value=etvalue.getText().toString();
    			if (value==null) {value="";}
    			value=value+"[吃惊]";
    			etvalue.setText(value);
    			etvalue.setSelection(value.length());
			}
			break;//当前listener
            case R.id.btnface13: {
    			String value=etvalue.getText().toString();
    			if (value==null) {value="";}
    			value=value+"[打哈气]";
    			etvalue.setText(value);
    			etvalue.setSelection(value.length());
			}
			break;//当前listener
            case R.id.btnface14: {
    			String value=etvalue.getText().toString();
    			if (value==null) {value="";}
    			value=value+"[懒得理你]";
    			etvalue.setText(value);
    			etvalue.setSelection(value.length());
			}
			break;//当前listener
            case R.id.btnface15: {
    			String value=etvalue.getText().toString();
    			if (value==null) {value="";}
    			value=value+"[钱]";
    			etvalue.setText(value);
    			etvalue.setSelection(value.length());
			}
			break;//当前listener
            case R.id.btnface16: {
    			String value=etvalue.getText().toString();
    			if (value==null) {value="";}
    			value=value+"[泪]";
    			etvalue.setText(value);
    			etvalue.setSelection(value.length());
			}
			break;//当前listener
            case R.id.btnface17: {
    			String value=etvalue.getText().toString();
    			if (value==null) {value="";}
    			value=value+"[害羞]";
    			etvalue.setText(value);
    			etvalue.setSelection(value.length());
			}
			break;//当前listener
            case R.id.btnface18: {
    			String value=etvalue.getText().toString();
    			if (value==null) {value="";}
    			value=value+"[睡觉]";
    			etvalue.setText(value);
    			etvalue.setSelection(value.length());
			}
			break;//当前listener
            case R.id.btnface19: {
    			String value=etvalue.getText().toString();
    			if (value==null) {value="";}
    			value=value+"[吐]";
    			etvalue.setText(value);
    			etvalue.setSelection(value.length());
			}
			break;//当前listener
            case R.id.btnface20: {
    			String value=etvalue.getText().toString();
    			if (value==null) {value="";}
    			value=value+"[可爱]";
    			etvalue.setText(value);
    			etvalue.setSelection(value.length());
			}
			break;//当前listener
            case R.id.btnface21: {
    			String value=etvalue.getText().toString();
    			if (value==null) {value="";}
    			value=value+"[酷]";
    			etvalue.setText(value);
    			etvalue.setSelection(value.length());
			}
			break;//当前listener
            case R.id.btnface22: {
    			String value=etvalue.getText().toString();
    			if (value==null) {value="";}
    			value=value+"[抱抱]";
    			etvalue.setText(value);
    			etvalue.setSelection(value.length());
			}
			break;//当前listener
            case R.id.btnface23: {
    			String value=etvalue.getText().toString();
    			if (value==null) {value="";}
    			value=value+"[鄙视]";
    			etvalue.setText(value);
    			etvalue.setSelection(value.length());
			}
			break;//当前listener
            case R.id.btnface24: {
    			String value=etvalue.getText().toString();
    			if (value==null) {value="";}
    			value=value+"[挖鼻屎]";
    			etvalue.setText(value);
    			etvalue.setSelection(value.length());
			}
			break;//当前listener
            case R.id.btnface25: {
    			String value=etvalue.getText().toString();
    			if (value==null) {value="";}
    			value=value+"[花心]";
    			etvalue.setText(value);
    			etvalue.setSelection(value.length());
			}
			break;//当前listener
            case R.id.btnface26: {
    			String value=etvalue.getText().toString();
    			if (value==null) {value="";}
    			value=value+"[鼓掌]";
    			etvalue.setText(value);
    			etvalue.setSelection(value.length());
			}
			break;//当前listener
            case R.id.btnface27: {
    			String value=etvalue.getText().toString();
    			if (value==null) {value="";}
    			value=value+"[疑问]";
    			etvalue.setText(value);
    			etvalue.setSelection(value.length());
			}
			break;//当前listener
            case R.id.btnface28: {
    			String value=etvalue.getText().toString();
    			if (value==null) {value="";}
    			value=value+"[生病]";
    			etvalue.setText(value);
    			etvalue.setSelection(value.length());
			}
			break;//当前listener
            case R.id.btnface29: {
    			String value=etvalue.getText().toString();
    			if (value==null) {value="";}
    			value=value+"[亲亲]";
    			etvalue.setText(value);
    			etvalue.setSelection(value.length());
			}
			break;//当前listener
            case R.id.btnface30: {
    			String value=etvalue.getText().toString();
    			if (value==null) {value="";}
    			value=value+"[怒骂]";
    			etvalue.setText(value);
    			etvalue.setSelection(value.length());
			}
			break;//当前listener
            case R.id.btnface31: {
    			String value=etvalue.getText().toString();
    			if (value==null) {value="";}
    			value=value+"[右哼哼]";
    			etvalue.setText(value);
    			etvalue.setSelection(value.length());
			}
			break;//当前listener
            case R.id.btnface32: {
    			String value=etvalue.getText().toString();
    			if (value==null) {value="";}
    			value=value+"[左哼哼]";
    			etvalue.setText(value);
    			etvalue.setSelection(value.length());
			}
			break;//当前listener
            case R.id.btnface33: {
    			String value=etvalue.getText().toString();
    			if (value==null) {value="";}
    			value=value+"[嘘]";
    			etvalue.setText(value);
    			etvalue.setSelection(value.length());
			}
			break;//当前listener
            case R.id.btnface34: {
    			String value=etvalue.getText().toString();
    			if (value==null) {value="";}
    			value=value+"[委屈]";
    			etvalue.setText(value);
    			etvalue.setSelection(value.length());
			}
			break;//当前listener
            case R.id.btnface35: {
    			String value=etvalue.getText().toString();
    			if (value==null) {value="";}
    			value=value+"[可怜]";
    			etvalue.setText(value);
    			etvalue.setSelection(value.length());
			}
			break;//当前listener
            case R.id.btnface36: {
    			String value=etvalue.getText().toString();
    			if (value==null) {value="";}
    			value=value+"[衰]";
    			etvalue.setText(value);
    			etvalue.setSelection(value.length());
			}
			break;//当前listener
            case R.id.btnface37: {
    			String value=etvalue.getText().toString();
    			if (value==null) {value="";}
    			value=value+"[怒]";
    			etvalue.setText(value);
    			etvalue.setSelection(value.length());
			}
			break;//当前listener
            case R.id.btnface38: {
    			String value=etvalue.getText().toString();
    			if (value==null) {value="";}
    			value=value+"[猪头]";
    			etvalue.setText(value);
    			etvalue.setSelection(value.length());
			}
			break;//当前listener
            case R.id.btnface39: {
    			String value=etvalue.getText().toString();
    			if (value==null) {value="";}
    			value=value+"[给力]";
    			etvalue.setText(value);
    			etvalue.setSelection(value.length());
			}
			break;//当前listener
            case R.id.btnface40: {
    			String value=etvalue.getText().toString();
    			if (value==null) {value="";}
    			value=value+"[挤眼]";
    			etvalue.setText(value);
    			etvalue.setSelection(value.length());
			}
			break;//当前listener
            case R.id.btnface41: {
    			String value=etvalue.getText().toString();
    			if (value==null) {value="";}
    			value=value+"[good]";
    			etvalue.setText(value);
    			etvalue.setSelection(value.length());
			}
			break;//当前listener
            case R.id.btnface42: {
    			String value=etvalue.getText().toString();
    			if (value==null) {value="";}
    			value=value+"[ok]";
    			etvalue.setText(value);
    			etvalue.setSelection(value.length());
			}
			break;//当前listener
            case R.id.btnface44: {
    			String value=etvalue.getText().toString();
    			if (value==null) {value="";}
    			value=value+"[握手]";
    			etvalue.setText(value);
    			etvalue.setSelection(value.length());
			}
			break;//当前listener
            case R.id.btnface45: {
    			String value=etvalue.getText().toString();
    			if (value==null) {value="";}
    			value=value+"[耶]";
    			etvalue.setText(value);
    			etvalue.setSelection(value.length());
			}
			break;//当前listener
            case R.id.btnface46: {
    			String value=etvalue.getText().toString();
    			if (value==null) {value="";}
    			value=value+"[弱]";
    			etvalue.setText(value);
    			etvalue.setSelection(value.length());
			}
			break;//当前listener
            case R.id.btnface47: {
    			String value=etvalue.getText().toString();
    			if (value==null) {value="";}
    			value=value+"[不要]";
    			etvalue.setText(value);
    			etvalue.setSelection(value.length());
			}
			break;//当前listener
            case R.id.btnface48: {
    			String value=etvalue.getText().toString();
    			if (value==null) {value="";}
    			value=value+"[来]";
    			etvalue.setText(value);
    			etvalue.setSelection(value.length());
			}
			break;//当前listener
            case R.id.btnface49: {
    			String value=etvalue.getText().toString();
    			if (value==null) {value="";}
    			value=value+"[心]";
    			etvalue.setText(value);
    			etvalue.setSelection(value.length());
			}
			break;//当前listener
            case R.id.btnface50: {
    			String value=etvalue.getText().toString();
    			if (value==null) {value="";}
    			value=value+"[伤心]";
    			etvalue.setText(value);
    			etvalue.setSelection(value.length());
			}
			break;//当前listener
          }
        }
    };
    
    /**
     * Created while the activity is being built on the main thread, so its messages run there and
     * it may touch the views. arg1 carries the result from sendweibo: 0 for failure, 1 for
     * success.
     */
    final Handler handler2 =new Handler(){// 处理sendthread的内容
        public void handleMessage(Message msg){
        	// Re-enabled before branching, so the button comes back after both failure and
        	// success. On failure the text stays in place for another try.
        	btnsend.setEnabled(true);
	
        	if (msg.arg1==0) {
	        	sendprogress.setVisibility(LinearLayout.GONE);
    			Toast.makeText(SendWeiboFromcaogaoActivity.this, "发送微博失败", Toast.LENGTH_SHORT).show();
			}
			else{
				sendprogress.setVisibility(LinearLayout.GONE);
				Toast.makeText(SendWeiboFromcaogaoActivity.this, "发送微博成功", Toast.LENGTH_LONG).show();
				// On success the draft row is deleted first, then the broadcast is sent, then the
				// screen closes. Any receiver that reloads drafts therefore sees the row already
				// gone.
				Intent intent=new Intent();
				delcaogao2();
	        	intent.setAction("lmm.com.action.broadcast2");
	        	sendBroadcast(intent);
		         finish();	
			}
  	}
  };



	
	
	
	
	/**
	 * Opens the database helper, deletes the draft row whose id came in with the intent, and
	 * closes the helper. If the extra was missing, id 0 is passed.
	 */
	private void delcaogao2(){
		DataHelper dbh=new DataHelper(this);
		dbh.Delcaogao(caogaoid);
		dbh.Close();
	}
	
	
    /**
     * Runs the request on a new thread because network calls are not allowed on the main thread.
     * The result goes back through handler2 because only the UI thread may touch the views. result
     * starts at 0, so anything other than a true return from sendSuccess reports failure.
     */
    private void sendweibo(){//发送入口
		  // The worker only computes a result code and posts it. All UI changes after the send
		  // happen in handler2.
		  Thread thread =new Thread(){
  			public  void run() {
  				int result=0;
  				if (sendSuccess()) {
  					result=1;
  					sendweibo="issend";
				}
  				// obtainMessage takes a message from the shared pool already targeted at handler2,
  				// so sendMessage delivers it to that handler's handleMessage.
  				Message msg=handler2.obtainMessage();
  				msg.arg1=result;
  				handler2.sendMessage(msg);
  			}
  		};
  		thread.start();	    	
      }
    
    
    /**
     * Returns true only when the server answers HTTP 200. The user token and secret come from the
     * "keys" preferences and the app key pair from "appkeys". Each defaults when absent, and the
     * request is sent with whatever values were found.
     */
    private boolean sendSuccess(){
  		SharedPreferences userInfo = getSharedPreferences("keys", MODE_PRIVATE);
  		String token=userInfo.getString("token", "error");
  		String tokensecret=userInfo.getString("tokensecret", "error");
  		userInfo.getString("id", "error");
  		String url="http://api.t.sina.com.cn/statuses/update.json";
  		// The form parameters for the status-update call are the app source key and the status
  		// text, read from the field at the moment the worker thread runs.
  		List<BasicNameValuePair> pairs1 = new ArrayList<BasicNameValuePair>();//参数列表
  		pairs1.add(new BasicNameValuePair("source", "YOUR_APP_KEY") );
  		pairs1.add(new BasicNameValuePair("status", etvalue.getText().toString()));
		Appkey key=new Appkey();
		SharedPreferences userInfo2 = getSharedPreferences("appkeys", MODE_PRIVATE);
		String appkey=userInfo2.getString("key", "YOUR_APP_KEY");
		String appkeysecret=userInfo2.getString("keysecret", "YOUR_APP_SECRET");
		key.setKey(appkey);
		key.setKeySecret(appkeysecret);
  		// OAuth signs the request with the app key pair plus the user's token and secret, and
  		// sends it. It returns the HTTP response, which the check below inspects.
  		OAuth oa2=new OAuth(key);
  		HttpResponse response =oa2.SignRequest(token, tokensecret, url, pairs1);
  		boolean success=false;
  		// If the call returned no response, or the status line cannot be read, the exception is
  		// swallowed and success stays false. handler2 then reports a failure.
  		try {
  			System.out.println("aaaaaaaaaaaaaaaaa"+"发送微薄"+response.getStatusLine().getStatusCode());
  			success=(HttpStatus.SC_OK==response.getStatusLine().getStatusCode());
		} catch (Exception e) {

		}
  		return success;
  }
    
    
    
    
	/**
	 * Shows a two-button dialog with only an icon. "保存" saves the text as a new draft through
	 * addcaogao, which then closes the screen. "不保存" closes the screen without saving.
	 */
	public  void exit(){//询问是否保存草稿
		//调用系统Dialog
		  DialogInterface.OnClickListener saveListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					addcaogao();
				}
		};		
		  DialogInterface.OnClickListener discardListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
		};
  		 new AlertDialog.Builder(this)
		  .setIcon(R.drawable.wenhao)
		  .setPositiveButton("保存", saveListener)
		  .setNegativeButton("不保存", discardListener)
		  .show();

	}
		
		
		//保存为草稿
		private void addcaogao() {
			// Builds a draft from the current text. The title is a fixed prefix plus the first
			// character, so "你好" gives "发送新微薄(你…)" and empty text "发送新微薄(…)". The time is
			// stamped as text in the formatter's pattern, trailing spaces included.
			DataHelper dbh=new DataHelper(this);
			CaoGao cg=new CaoGao();
				String text=etvalue.getText().toString();
				String firstChar=text.length()>0?text.substring(0,1):"";
				cg.setText(etvalue.getText().toString());
				cg.setUsername(username);
				cg.setTitle("发送新微薄("+firstChar+"…)");
				//  获取系统时间 
				SimpleDateFormat formatter = new SimpleDateFormat ("yyyy年MM月dd日   HH:mm:ss     "); 
				// java.sql.Date extends java.util.Date, so the formatter accepts it and prints the
				// full time of day from the millisecond value.
				Date curDate = new Date(System.currentTimeMillis());//获取当前时间 
				String time = formatter.format(curDate); 
				cg.setTime(time);		
				// A new row is always inserted, even when the text came from an existing draft, so
				// saving here adds a second draft rather than updating the first.
				Long id=dbh.SaveCaoGao(cg);
				// The id returned by SaveCaoGao decides the toast. Any value above 0 counts as
				// saved, and 0 or below shows the failure message.
				if (id>0) {
				Toast.makeText(SendWeiboFromcaogaoActivity.this, "已保存至草稿箱", Toast.LENGTH_SHORT).show();
				} else {
				Toast.makeText(SendWeiboFromcaogaoActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
				}
				dbh.Close();
				// The screen closes after the attempt whether or not the save worked, so after a
				// failed save the typed text is left only in the old draft, if there was one.
				finish();
			
		}


}
