/*
 * Shows a grid of nine labelled tiles and turns a tap on a tile into the launch of a matching
 * activity. The constructor inflates the layout, keeps each tile container (lyN) with its label
 * (tvN), and gives all nine containers one shared click listener. The listener reads the tapped
 * tile's current label text, so a tap's effect depends on whatever the layout or UpdateView last
 * put there. The placeholder label gives a toast; any other label starts an activity with a "data"
 * flag and, for weiboForRenqiActivity, a "what" category. UpdateView can shrink the grid to two
 * tiles.
 */
package lmm.com.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import lmm.com.data.WeiboGuangChang;
import lmm.com.myweibojihe.R;
import lmm.com.myweibojihe.weiboForHuatiActivity;
import lmm.com.myweibojihe.weiboForMayBelikeActivity;
import lmm.com.myweibojihe.weiboForRenqiActivity;
import lmm.com.myweibojihe.weiboForSeeseeActivity;

public class weiboguanchangview extends LinearLayout {

	/**
	 * Context the view was built with; used to inflate the layout, show the toasts and start every
	 * activity launched from a tile.
	 */
	private Context mcontext = null;
	/**
	 * Tile labels; the listener compares their text, so the text of tvN decides what a tap on lyN
	 * does.
	 */
	private TextView tv1 = null;
	private TextView tv2 = null;
	private TextView tv3 = null;
	private TextView tv4 = null;
	private TextView tv5 = null;
	private TextView tv6 = null;
	private TextView tv7 = null;
	private TextView tv8 = null;
	private TextView tv9 = null;
	
	/**
	 * Tile containers that receive the clicks; their ids are exactly the cases of the listener's
	 * switch.
	 */
	private LinearLayout ly1 = null;
	private LinearLayout ly2 = null;
	private LinearLayout ly3 = null;
	private LinearLayout ly4 = null;
	private LinearLayout ly5 = null;
	private LinearLayout ly6 = null;
	private LinearLayout ly7 = null;
	private LinearLayout ly8 = null;
	private LinearLayout ly9 = null;
	
	private OnClickListener listener = new OnClickListener(){

		@Override
		public void onClick(View v) {
			// Dispatch on the clicked container's id; an id that matches none of the nine cases
			// does nothing.
			switch(v.getId()){
			case R.id.ly1:
				
				Intent intent = new Intent();
				// The placeholder label marks a tile with no feature behind it: the tap only shows
				// a toast and starts no activity. Every tile below does the same check first.
				if(tv1.getText().toString().equals("功能待续")){
					Toast.makeText(mcontext, "求求你别点了，功能会慢慢增加，敬请期待。", Toast.LENGTH_SHORT).show();
				}else{
					
					// Tile 1 changes meaning with its label: once UpdateView has set the sports
					// label, a tap opens weiboForRenqiActivity with what = "sports"; any other
					// label opens weiboForMayBelikeActivity with no "what" extra.
					if(tv1.getText().toString().equals("体育")){
						intent.setClass(mcontext,weiboForRenqiActivity.class);
						intent.putExtra("what","sports");
						intent.putExtra("data", true);
						mcontext.startActivity(intent);
					}else{
						intent.setClass(mcontext,weiboForMayBelikeActivity.class);
						intent.putExtra("data", true);
						mcontext.startActivity(intent);
					}
				}
				break;
			case R.id.ly2:
				
				if(tv2.getText().toString().equals("功能待续")){
					Toast.makeText(mcontext, "求求你别点了，功能会慢慢增加，敬请期待。", Toast.LENGTH_SHORT).show();
				}else{
					Intent intent2 = new Intent();
					// Same pattern as tile 1: the food label routes to weiboForRenqiActivity with
					// what = "food", and any other label routes to weiboForSeeseeActivity.
					if(tv2.getText().toString().equals("美食")){
						intent2.setClass(mcontext,weiboForRenqiActivity.class);
						intent2.putExtra("what","food");
						intent2.putExtra("data", true);
						mcontext.startActivity(intent2);
					}else{
						intent2.setClass(mcontext,weiboForSeeseeActivity.class);
						intent2.putExtra("data", true);
						mcontext.startActivity(intent2);
					}
				}
				break;
			case R.id.ly3:
				
				if(tv3.getText().toString().equals("功能待续")){
					Toast.makeText(mcontext, "求求你别点了，功能会慢慢增加，敬请期待。", Toast.LENGTH_SHORT).show();
				}else{
					
					Intent intent3 = new Intent();
					// Tile 3 opens weiboForHuatiActivity whatever its label is, as long as it is
					// not the placeholder; no "what" extra is sent.
					intent3.setClass(mcontext,weiboForHuatiActivity.class);
					intent3.putExtra("data", true);
					mcontext.startActivity(intent3);
				}
				break;
			case R.id.ly4:
				
				if(tv4.getText().toString().equals("功能待续")){
					Toast.makeText(mcontext, "求求你别点了，功能会慢慢增加，敬请期待。", Toast.LENGTH_SHORT).show();
				}else{
					
					Intent intent4 = new Intent();
					// Tiles 4 to 9 all open weiboForRenqiActivity and differ only in the "what"
					// value they send: default, ent, tech, art, business and literature, in that
					// order.
					intent4.setClass(mcontext,weiboForRenqiActivity.class);
					intent4.putExtra("what","default");
					intent4.putExtra("data", true);
					mcontext.startActivity(intent4);
				}
				break;
			case R.id.ly5:
				
				if(tv5.getText().toString().equals("功能待续")){
					Toast.makeText(mcontext, "求求你别点了，功能会慢慢增加，敬请期待。", Toast.LENGTH_SHORT).show();
				}else{
					
					Intent intent5 = new Intent();
					intent5.setClass(mcontext,weiboForRenqiActivity.class);
					intent5.putExtra("data", true);
					intent5.putExtra("what","ent");
					mcontext.startActivity(intent5);
				}
				break;
			case R.id.ly6:
				
				if(tv6.getText().toString().equals("功能待续")){
					Toast.makeText(mcontext, "求求你别点了，功能会慢慢增加，敬请期待。", Toast.LENGTH_SHORT).show();
				}else{
					
					Intent intent6 = new Intent();
					intent6.setClass(mcontext,weiboForRenqiActivity.class);
					intent6.putExtra("data", true);
					intent6.putExtra("what","tech");
					mcontext.startActivity(intent6);
				}
				break;
			case R.id.ly7:
				
				if(tv7.getText().toString().equals("功能待续")){
					Toast.makeText(mcontext, "求求你别点了，功能会慢慢增加，敬请期待。", Toast.LENGTH_SHORT).show();
				}else{
					
					Intent intent7 = new Intent();
					intent7.setClass(mcontext,weiboForRenqiActivity.class);
					intent7.putExtra("data", true);
					intent7.putExtra("what","art");
					mcontext.startActivity(intent7);
				}
				break;
			case R.id.ly8:
				
				if(tv8.getText().toString().equals("功能待续")){
					Toast.makeText(mcontext, "求求你别点了，功能会慢慢增加，敬请期待。", Toast.LENGTH_SHORT).show();
				}else{
					
					Intent intent8 = new Intent();
					intent8.setClass(mcontext,weiboForRenqiActivity.class);
					intent8.putExtra("data", true);
					intent8.putExtra("what","business");
					mcontext.startActivity(intent8);
				}
				break;
			case R.id.ly9:
				
				if(tv9.getText().toString().equals("功能待续")){
					Toast.makeText(mcontext, "求求你别点了，功能会慢慢增加，敬请期待。", Toast.LENGTH_SHORT).show();
				}else{
					
					Intent intent9 = new Intent();
					intent9.setClass(mcontext,weiboForRenqiActivity.class);
					intent9.putExtra("data", true);
					intent9.putExtra("what","literature");
					mcontext.startActivity(intent9);
				}
				break;
			}
		}
	};
	
	public weiboguanchangview(Context context) {
		super(context);
		mcontext = context;
		// intialize has to run here, before the view can be tapped, because the listener reads the
		// tv1..tv9 fields that intialize assigns.
		intialize();
	}
	
	private void intialize(){
		
		// The layout is inflated with no parent and then added as the single child of this
		// LinearLayout, so this view is a wrapper around the inflated tree.
		LinearLayout layout = (LinearLayout) LayoutInflater.from(mcontext).inflate(R.layout.weiboguangchang, null);
		ly1 = (LinearLayout) layout.findViewById(R.id.ly1);
		ly2 = (LinearLayout) layout.findViewById(R.id.ly2);
		ly3 = (LinearLayout) layout.findViewById(R.id.ly3);
		ly4 = (LinearLayout) layout.findViewById(R.id.ly4);
		ly5 = (LinearLayout) layout.findViewById(R.id.ly5);
		ly6 = (LinearLayout) layout.findViewById(R.id.ly6);
		ly7 = (LinearLayout) layout.findViewById(R.id.ly7);
		ly8 = (LinearLayout) layout.findViewById(R.id.ly8);
		ly9 = (LinearLayout) layout.findViewById(R.id.ly9);
		
		// Listeners are attached before tv1..tv9 are looked up. This order is harmless because no
		// click can be dispatched until the constructor has returned.
		ly1.setOnClickListener(listener);
		ly2.setOnClickListener(listener);
		ly3.setOnClickListener(listener);
		ly4.setOnClickListener(listener);
		ly5.setOnClickListener(listener);
		ly6.setOnClickListener(listener);
		ly7.setOnClickListener(listener);
		ly8.setOnClickListener(listener);
		ly9.setOnClickListener(listener);
		
		tv1 = (TextView) layout.findViewById(R.id.tv1);
		tv2 = (TextView) layout.findViewById(R.id.tv2);
		tv3 = (TextView) layout.findViewById(R.id.tv3);
		tv4 = (TextView) layout.findViewById(R.id.tv4);
		tv5 = (TextView) layout.findViewById(R.id.tv5);
		tv6 = (TextView) layout.findViewById(R.id.tv6);
		tv7 = (TextView) layout.findViewById(R.id.tv7);
		tv8 = (TextView) layout.findViewById(R.id.tv8);
		tv9 = (TextView) layout.findViewById(R.id.tv9);
		
		addView(layout);
	}
	
	public void UpdateView(WeiboGuangChang pic){
		
		// Builds the string "[1]". The grid is reduced unless the string form of pic.getPics() is
		// exactly that; for example, a list holding the single value 1 prints as "[1]".
		String nums = "[" + 1 + "]";
		if(!pic.getPics().toString().equals(nums)){
			// Reduced form: tiles 1 and 2 are relabelled to the sports and food labels that the
			// listener routes to weiboForRenqiActivity. Tiles 3 to 9 are hidden, and their labels
			// are cleared or hidden. Nothing here makes them visible again, so a later call whose
			// pics print as "[1]" leaves the reduced grid unchanged.
			tv1.setText("体育");
			tv2.setText("美食");
			tv3.setText("");
			tv4.setText("");
			tv5.setText("");
			ly3.setVisibility(View.GONE);
			ly4.setVisibility(View.GONE);
			ly5.setVisibility(View.GONE);
			ly6.setVisibility(View.GONE);
			ly7.setVisibility(View.GONE);
			ly8.setVisibility(View.GONE);
			ly9.setVisibility(View.GONE);
			tv6.setVisibility(View.GONE);
			tv7.setVisibility(View.GONE);
			tv8.setVisibility(View.GONE);
			tv9.setVisibility(View.GONE);
		}
	}
}
