/*
 * Lists the accounts stored in the local database, using a worker thread and handler5. If there
 * are no accounts, it shows a toast, opens MyWeiboActivity and closes itself. A receiver
 * registered in onCreate for "lmm.com.action.broadcast3" reloads the list and shows a toast on
 * every broadcast, and it is unregistered in onDestroy. The static instance field points to the
 * most recently created screen.
 */
package lmm.com.myweibojihe;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lmm.com.adapter.userAdapter;
import lmm.com.data.DataHelper;
import lmm.com.data.UserInfo;
import lmm.com.data.myInfo;

public class userloginmanagerActivity extends Activity{
	/**
	 * Set in onCreate, so static code elsewhere can reach the live screen.
	 */
	public static userloginmanagerActivity instance=null;
	private userAdapter wbadapter;
	private ListView user_list;
	private TextView tvtitleweibo;
	private Button btnpinlunweibo;
	private ImageView ivgotoback;
	private LinearLayout lyaddnewuser;
	private LinearLayout lymain;
	private RelativeLayout ly1;
	private LinearLayout footView;
	private ProgressBar shuaxin_progress;
	private String what=null;
	private boolean hasdata=false;
	private IntentFilter intentFilter;
	private BroadcastReceiver breceiver;
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.userinfomanagermain);
		// Resets the shared static cursor, which the follower list sends as its paging parameter,
		// to "-1".
		myInfo.friendscursor="-1";
		intentFilter=new IntentFilter();
		intentFilter.addAction("lmm.com.action.broadcast3");
		breceiver=new myBroadCast();
		// This registration is paired with the unregister call in onDestroy, and the two must be
		// kept together.
		this.registerReceiver(breceiver, intentFilter);
		instance=this;
		user_list=(ListView)findViewById(R.id.weibonforuser_list);
		this.user_list.setDivider(null);
		shuaxin_progress=(ProgressBar)findViewById(R.id.shuaxin_progress);
		tvtitleweibo=(TextView)findViewById(R.id.tvtitleweibo);
		lyaddnewuser=(LinearLayout)findViewById(R.id.lyaddnewuser);
		tvtitleweibo.setText("");		
		ly1=(RelativeLayout)findViewById(R.id.lytop);
		lymain=(LinearLayout)findViewById(R.id.lymain);
		lyaddnewuser.setOnClickListener(listerner);
		list=new ArrayList<myInfo>();
		wbadapter=new userAdapter(this);
		user_list.setAdapter(wbadapter);
		loadlist();
	}

	private void showselectzhuti(int which){	
		if(which==4){
			ly1.setBackgroundColor(Color.rgb(51, 102, 153));
			lymain.setBackgroundColor(Color.rgb(51, 102, 153));
		}
		else if(which==2){
			ly1.setBackgroundColor(Color.rgb(51, 51, 51));
			lymain.setBackgroundColor(Color.rgb(100, 100, 100));
		}
		else if(which==3){
			
		}
		else{
			ly1.setBackgroundColor(Color.rgb(255, 182, 193));
			lymain.setBackgroundColor(Color.rgb(240, 248, 255));
		}
	}
	private List<myInfo> list;
	final Handler handler5 = new Handler(){
		public void handleMessage(Message msg){
			// Code 0 means obj carries a non-empty List of UserInfo. Any other code means there
			// are no stored users.
			if(msg.arg1==0){
				List<UserInfo> wbs=(List<UserInfo>)msg.obj;
				wbadapter.setwbInfos(wbs);
				wbadapter.notifyDataSetChanged();
				shuaxin_progress.setVisibility(ProgressBar.GONE);
			}
			else{
				shuaxin_progress.setVisibility(ProgressBar.GONE);
					Toast.makeText(userloginmanagerActivity.this,"请添加新用户功", Toast.LENGTH_SHORT).show();
					// With no accounts left, the screen sends the user to MyWeiboActivity and
					// finishes, so it does not stay in the back stack.
					Intent intent=new Intent();
					intent.setClass(userloginmanagerActivity.this, MyWeiboActivity.class);
					startActivity(intent);
					finish();
			}

		 }
	};
    private void loadlist(){
		Thread thread=new Thread(){
			public void run(){
				Message msg=handler5.obtainMessage();
				List<UserInfo> wbs=getalluser();
				// A null list and an empty list both give code 1.
				if(wbs==null||wbs.size()==0){
					msg.arg1=1;
					
				}else{
					msg.arg1=0;
					msg.obj=wbs;
				}
				handler5.sendMessage(msg);
			}
		};
		thread.start();
    }
    
	private List<UserInfo> getalluser(){
		  List<UserInfo> userinfos=new ArrayList<UserInfo>();
	        // The database helper is closed before the list is returned.
	        DataHelper dbh=new DataHelper(this);
	        userinfos=dbh.GetUserList(false);
	        dbh.Close();
	        return userinfos;	
	    }

    private View.OnClickListener listerner=new View.OnClickListener(){

		public void onClick(View v) {
			Intent intent=new Intent();
			switch(v.getId()){
			case R.id.lyaddnewuser:
				// Opens MyWeiboActivity without finishing, so pressing back returns to this list.
				intent.setClass(userloginmanagerActivity.this, MyWeiboActivity.class);
				startActivity(intent);
				break;
			}
		}
    };

 //销毁时注销接收器//
	    @Override
	    protected void onDestroy(){
	    	this.unregisterReceiver(breceiver);
	    	super.onDestroy();
	    }
	    
		public class myBroadCast extends BroadcastReceiver{

			@Override
			public void onReceive(Context context, Intent intent) {
				// onReceive runs on the main thread, and loadlist moves the database read to a
				// worker. The toast appears whether or not the reload finds users.
				loadlist();
			   Toast.makeText(userloginmanagerActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
			    }			
		}
}
