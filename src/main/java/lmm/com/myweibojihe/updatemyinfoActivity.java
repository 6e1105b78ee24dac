/*
 * Shows a form for editing the signed-in account's nickname, description and gender, prefilled
 * from intent extras and coloured by the saved theme setting. Tapping save checks the field
 * lengths, shows a progress bar and starts a worker thread. That thread calls isupdate, which
 * sends an OAuth-signed POST built from the stored tokens and app keys. The thread posts a result
 * code to handler6, which shows a toast on the UI thread and hides the progress bar. The isman and
 * isnet fields are shared between the UI code and the worker: selectwhich writes isman and
 * isupdate reads it, while isupdate writes isnet and updatemyinfo reads it.
 */
package lmm.com.myweibojihe;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lmm.com.data.Appkey;
import lmm.com.oauth.OAuth;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.message.BasicNameValuePair;

public class updatemyinfoActivity extends Activity {
	private EditText etname,etdesvalue;
	private LinearLayout lyguanzhume,lytuijianme,lyselectfman,lyselectman;
	private ImageView ivgotoback,ivselectman,ivselectfman;
	private Button btnsave;
	private ProgressBar save_progress;
	private LinearLayout lymain;
	private RelativeLayout lytop;
	private String userid,des,name;
	/**
	 * isman holds the gender currently shown as selected, and isnet becomes false when the latest
	 * save attempt could not read a response.
	 */
	private boolean isman,isnet=true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.updatemyinfo);		
		etname=(EditText)findViewById(R.id.etname);
		ivselectman=(ImageView)findViewById(R.id.ivselectman);
		ivselectfman=(ImageView)findViewById(R.id.ivselectfman);
		etdesvalue=(EditText)findViewById(R.id.etdesvalue);
		ivgotoback=(ImageView)findViewById(R.id.ivgotoback);
		btnsave=(Button)findViewById(R.id.btnsave);
		lyselectfman=(LinearLayout)findViewById(R.id.lyselectfman);
		lyselectman=(LinearLayout)findViewById(R.id.lyselectman);
		save_progress=(ProgressBar)findViewById(R.id.save_progress);		
		btnsave.setOnClickListener(listener);
		ivgotoback.setOnClickListener(listener);
		lyselectman.setOnClickListener(listener);
		lyselectfman.setOnClickListener(listener);
		Intent intent=getIntent();
		Bundle bundle=intent.getExtras();
		// Each extra is read inside its own try, so if there are no extras at all the null bundle
		// falls back to null or false instead of crashing.
		try{
			name=bundle.getString("name");
		}
		catch(Exception e){
			name=null;
		}
		try{
			des=bundle.getString("des");
		}
		catch(Exception e){
			des=null;		
		}		
		try{
			// getBoolean returns false for an absent key, so with no gender extra the second
			// (female) option is preselected.
			isman=bundle.getBoolean("gender");
		}
		catch(Exception e){
			isman=false;
		}
		if(name!=null){
			etname.setText(name);
		}
		if(des!=null){
			etdesvalue.setText(des);
			// Moves the cursor to the end of the prefilled description.
			etdesvalue.setSelection(des.length());
		}
		if(isman){
			selectwhich(0);
		}
		else{
			selectwhich(1);

		}
		lymain=(LinearLayout)findViewById(R.id.lymain);
		lytop=(RelativeLayout)findViewById(R.id.lytop);
		// Any stored theme other than "1", "2" or "3" falls through to style 4, and a missing
		// setting counts as "1".
		String zhuti=this.getSharedPreferences("setting", MODE_PRIVATE).getString("zhuti", "1");	
		if(zhuti.equals("1")){
			showselectzhuti(1);	
		}
		else if(zhuti.equals("2")){
			showselectzhuti(2);		
		}
		else if(zhuti.equals("3")){
			showselectzhuti(3);		
		}
		else{
			showselectzhuti(4);				
		}
		

	}

	/**
	 * Style 4 uses the top drawable and a light main colour, style 2 uses dark greys, style 3
	 * keeps the layout defaults, and any other value clears the top background and uses the
	 * patterned main drawable.
	 */
	private void showselectzhuti(int which){	
		if(which==4){
			lytop.setBackgroundResource(R.drawable.ldoublem_top);
			lymain.setBackgroundColor(Color.rgb(240, 248, 255));
			etdesvalue.setBackgroundColor(Color.rgb(240, 248, 255));
		}
		else if(which==2){
			lytop.setBackgroundColor(Color.rgb(51, 51, 51));
			lymain.setBackgroundColor(Color.rgb(100, 100, 100));
			etdesvalue.setBackgroundColor(Color.rgb(100, 100, 100));	
		}
		else if(which==3){
			
		}
		else{
			lytop.setBackgroundDrawable(null);
			lymain.setBackgroundResource(R.drawable.ldoublemcaisebg);				
			etdesvalue.setBackgroundColor(Color.WHITE);
		}
	}
	
	private View.OnClickListener listener=new View.OnClickListener(){

		public void onClick(View v) {
			switch(v.getId()){
				case R.id.ivgotoback:
					finish();
					break;
				case R.id.btnsave:
					// The checks run in order: empty nickname, then a nickname over 20 characters,
					// then a description over 70. For example, a 21-character nickname only shows
					// a toast, and no request is sent.
					if(etname.getText().toString()==null||etname.getText().toString().equals("")){
						Toast.makeText(updatemyinfoActivity.this,"请输入昵称", Toast.LENGTH_LONG).show();
					}
					else if(etname.getText().toString().length()>20){
						Toast.makeText(updatemyinfoActivity.this,"昵称在20个字符内", Toast.LENGTH_LONG).show();
					}
					else if(etdesvalue.getText().toString().length()>70){
						Toast.makeText(updatemyinfoActivity.this,"描述在70个字符内", Toast.LENGTH_LONG).show();
					}
					else{
						// The progress bar is shown before the thread starts, and handler6 hides
						// it again whatever the outcome.
						save_progress.setVisibility(View.VISIBLE);
						updatemyinfo();}
					break;

				case R.id.lyselectman:
					selectwhich(0);
					break;
				case R.id.lyselectfman:
					selectwhich(1);
					break;
			}
		}
	};
	/**
	 * The handler is created with the activity on the main thread, so handleMessage can update
	 * views. Its arg1 codes are 1 for success, 0 for rejection and 2 for a request that threw.
	 */
	final Handler handler6 = new Handler(){
		public void handleMessage(Message msg){
			switch(msg.arg1){
				case 0:
					Toast.makeText(updatemyinfoActivity.this, "更新失败", Toast.LENGTH_LONG).show();
					break;
				case 1:	
					Toast.makeText(updatemyinfoActivity.this, "更新成功", Toast.LENGTH_SHORT).show();
					break;
				case 2:	
					Toast.makeText(updatemyinfoActivity.this, "联网超时，请重试", Toast.LENGTH_SHORT).show();
					break;
			}
			// Runs for every code, including any that are not handled above.
			save_progress.setVisibility(View.GONE);				
		}
	};
	
    private void updatemyinfo(){
		// The network call runs off the UI thread, and its result only reaches the views through
		// handler6.
		Thread thread=new Thread(){
			public void run(){
				Message msg=handler6.obtainMessage();
					if(isupdate()){
						msg.arg1=1;
					}
					else{
						msg.arg1=0;
						// isupdate sets isnet back to true before each attempt, so code 2 is only
						// sent when this attempt's response could not be read.
						if(isnet==false){
							msg.arg1=2;					
						}
					}
				handler6.sendMessage(msg);
			}
		};
		thread.start();
    }
    
    private boolean isupdate(){
    	
	 // If no login is saved, both token values default to "error".
	 SharedPreferences sp=getSharedPreferences("keys", MODE_PRIVATE);
	 String token=sp.getString("token","error");
	 String tokensecret=sp.getString("tokensecret", "error");
	
	 String url="http://api.t.sina.com.cn/account/update_profile.json";
	 
     // Length checks in the click handler use the untrimmed text, but the values sent here are
     // trimmed. Gender is sent as "m" or "f" depending on isman.
     List<BasicNameValuePair> postParameters=new ArrayList<BasicNameValuePair>();
     postParameters.add(new BasicNameValuePair("source", "YOUR_APP_KEY"));
     postParameters.add(new BasicNameValuePair("name", etname.getText().toString().trim()));
     if(isman){
    	 postParameters.add(new BasicNameValuePair("gender", "m"));    	 
     }
     else{
         postParameters.add(new BasicNameValuePair("gender", "f")); 
         
     }
     postParameters.add(new BasicNameValuePair("description", etdesvalue.getText().toString().trim()));
     Appkey ak=new Appkey();
     // The app key and secret come from the "appkeys" preferences, with defaults, and are wrapped
     // in Appkey for OAuth to sign with.
     SharedPreferences spp=this.getSharedPreferences("appkeys", MODE_PRIVATE);
     String key=spp.getString("key", "YOUR_APP_KEY");
     String keysecret=spp.getString("keysecret", "YOUR_APP_SECRET");
     ak.setKey(key);
     ak.setKeySecret(keysecret);
     OAuth oa=new OAuth(ak);        
     HttpResponse response=oa.SignRequest(token,tokensecret,url,postParameters);
     boolean flag=false;
     isnet=true;
     // Reading the status inside the try means any exception, including one from a null response,
     // is treated as a network failure.
     try{
		 System.out.println("aaaaaaaaaaaaaaaaa更新资料"+response.getStatusLine().getStatusCode());
		 // Only HTTP 200 counts as success; any other status returns false with isnet still true,
		 // which gives code 0.
		 flag=HttpStatus.SC_OK==response.getStatusLine().getStatusCode();    	 		 
     }
     catch(Exception e){
    	 flag=false;
    	 isnet=false;
     }

     return flag;
	   }
    
    /**
     * Index 0 selects male; any other value selects female. The two icons are swapped between
     * green and grey to match.
     */
    private void selectwhich(int which){
        if(which==0){
       	    isman=true;
       	    this.ivselectman.setImageResource(R.drawable.icon_green);
       	    this.ivselectfman.setImageResource(R.drawable.icon_grey);      	
        }else {
        	isman=false;
       	    this.ivselectman.setImageResource(R.drawable.icon_grey);
       	    this.ivselectfman.setImageResource(R.drawable.icon_green);      	        
        }
    }
}
