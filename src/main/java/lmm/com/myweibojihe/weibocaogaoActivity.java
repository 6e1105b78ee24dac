/*
 * Shows the drafts stored for the user id saved under "id" in the "keys" preferences. onCreate
 * picks a colour scheme from the "setting" preferences, binds a caogaoAdapter to the list and
 * calls loadlist. loadlist reads the drafts on a worker thread and passes them to handler5 on the
 * main thread, which either fills the adapter or clears it and shows an empty-drafts toast. A
 * receiver registered for the "lmm.com.action.broadcast2" action runs the same load each time that
 * broadcast arrives, and onDestroy unregisters it.
 */
package lmm.com.myweibojihe;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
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

import lmm.com.adapter.caogaoAdapter;
import lmm.com.data.CaoGao;
import lmm.com.data.DataHelper;
import lmm.com.data.myInfo;

public class weibocaogaoActivity extends Activity{
	private caogaoAdapter wbadapter;
	private ListView caogao_list;
	private List<myInfo> list;
	private ImageView ivgotoback;
	
	private RelativeLayout lytop;
	private LinearLayout  footView,lymain;
	private ProgressBar shuaxin_progress;
	private TextView tvtitleweibo;
	private Button btnpinlunweibo;
	
	private String what=null;
	
	private boolean hasdata=false;
	public static weibocaogaoActivity instance = null;
	
	private IntentFilter intentFilter;
	private BroadcastReceiver breceiver;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weiboforuserinfomain);
		myInfo.friendscursor="-1";

		intentFilter = new IntentFilter();
		intentFilter.addAction("lmm.com.action.broadcast2");
		breceiver=new myBroadCast();
		// Registered here and unregistered in onDestroy; the pair must stay matched, because
		// unregistering a receiver that was never registered throws IllegalArgumentException.
		registerReceiver(breceiver, intentFilter); 
		
		// Static reference to the most recently created instance of this screen, cleared when it
		// is destroyed.
		instance = this;
		Intent intent=getIntent();
		
		caogao_list=(ListView)findViewById(R.id.weibonforuser_list);
		
		
		
		shuaxin_progress=(ProgressBar)findViewById(R.id.shuaxin_progress);
		
		tvtitleweibo=(TextView)findViewById(R.id.tvtitleweibo);
		
		tvtitleweibo.setText("草稿箱");
		
		
		lymain=(LinearLayout)findViewById(R.id.lymain);
		lytop=(RelativeLayout)findViewById(R.id.lytop);
		SharedPreferences shp2=getSharedPreferences("setting",MODE_PRIVATE);
		// The default "1" applies when nothing is stored, and any value other than "1", "2" or "3"
		// falls through to theme 4.
		String zhuti=shp2.getString("zhuti", "1");
		if(zhuti.equals("1"))
		{
			showselectzhuti(1);
		}
		else if(zhuti.equals("2"))
		{
			showselectzhuti(2);
		}
		else if(zhuti.equals("3"))
		{
			showselectzhuti(3);
		}
		else
		{
			showselectzhuti(4);
		}
		
		
		ivgotoback=(ImageView)findViewById(R.id.ivgotoback);
		ivgotoback.setOnClickListener(listerner);
		
		
		list=new ArrayList<myInfo>();
		wbadapter=new caogaoAdapter(this);
		// The adapter starts empty and is filled only when handler5 receives the worker thread's
		// result; handler5 hides shuaxin_progress in both outcomes.
		caogao_list.setAdapter(wbadapter);
		loadlist();

	}

	private View.OnClickListener listerner=new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			Intent it=new Intent();
			switch(v.getId())
			{
			case R.id.ivgotoback:
				weibocaogaoActivity.this.finish();
				break;
			default:break;
			}
			
		}
		
	};
	
	/**
	 * Theme 4 sets a top drawable and a solid main colour, 2 sets two grey tones, 3 keeps the
	 * layout's own backgrounds, and 1 or any other number clears the top bar's background and puts
	 * a drawable behind the main area.
	 */
	private void showselectzhuti(int theme)
	{
		if(theme==4)
		{
			lytop.setBackgroundResource(R.drawable.ldoublem_top);
			lymain.setBackgroundColor(Color.rgb(240, 248, 255));
		}
		else if(theme==2)
		{
			lytop.setBackgroundColor(Color.rgb(51, 51, 51));
			lymain.setBackgroundColor(Color.rgb(100, 100, 100));
		}
		else if(theme==3)
		{
			
		}
		else
		{
			lytop.setBackgroundDrawable(null);
			
			lymain.setBackgroundResource(R.drawable.ldoublemcaisebg);
		}
	}

	
	
	
	
	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs
	 * there and may touch views. arg1 0 means msg.obj holds a non-empty List<CaoGao>; arg1 1 means
	 * nothing was found.
	 */
	final Handler handler5=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if(msg.arg1==0)
			{
				List<CaoGao> list2=(List<CaoGao>)msg.obj;
				wbadapter.setwbInfos(list2);
				wbadapter.notifyDataSetChanged();
				shuaxin_progress.setVisibility(View.GONE);
				
			}
			else
			{
				shuaxin_progress.setVisibility(View.GONE);
				// Clearing the adapter means a reload that now finds no drafts removes the rows an
				// earlier load showed.
				wbadapter.setwbInfos(null);
				wbadapter.notifyDataSetChanged();
				Toast.makeText(weibocaogaoActivity.this, "草稿箱为空", Toast.LENGTH_SHORT).show();
			}
			
		}
		
	};
	
	private void loadlist()
	{

		// Each call starts its own thread; if a broadcast arrives during a load, two results reach
		// handler5 and the list shows whichever arrives last.
		Thread thread = new Thread()   
		  {   
		      @Override   
		      public void run()   
		      { 
		    	  Message msg=handler5.obtainMessage();
		          List<CaoGao> list2=getallcaogao();
		          // Null and empty are treated alike, so the handler only receives a list that has
		          // at least one draft.
		          if(list2==null||list2.size()==0)
		          {
		        	  msg.arg1=1;
		          }
		          else
		          {
		        	  msg.arg1=0;
		        	  msg.obj=list2;
		          }
		          handler5.sendMessage(msg);
		             
		      }    
		  };   
		  thread.start(); 
		
	}

	/**
	 * Appends every element of fromlist to destlist in order, changing destlist in place and
	 * returning that same list.
	 */
	private List<myInfo> addlist(List<myInfo> destlist,List<myInfo> fromlist)
	{
		for(int i=0;i<fromlist.size();i++)
		{
			destlist.add(fromlist.get(i));
		}
		return destlist;
	}
	
	/**
	 * Runs on the worker thread started by loadlist. When no id is stored, the lookup uses the
	 * literal "error" as the user id. The helper is closed once the list has been read.
	 */
	private List<CaoGao> getallcaogao()
	{
		List<CaoGao> list2=new ArrayList<CaoGao>();
		DataHelper dbh=new DataHelper(this);
		SharedPreferences shp2=getSharedPreferences("keys",MODE_PRIVATE);
		String uid=shp2.getString("id", "error");
		list2=dbh.GetCaoGaosList(uid);
		dbh.Close();

		return list2;
	}
	
	

	@Override
	protected void onDestroy() {
		unregisterReceiver(breceiver);
		// Cleared only while it still points at this instance, so destroying an older instance
		// after a newer one was created keeps the newer reference.
		if (instance == this) instance = null;
		super.onDestroy();
	}

	public class myBroadCast extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each broadcast of the registered action reloads the drafts from the database.
			loadlist();
		}
	}
	
}
