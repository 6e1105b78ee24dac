/*
 * Renders one comment row (author name, time and formatted text) and opens the author's profile in
 * WeiBoZiliaolInfo when the row is tapped. UpdateView stores the comment it displays, and the
 * click handler reads the author fields from that stored object. UpdateView must therefore be
 * called before the row is tapped.
 */
package lmm.com.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import lmm.com.adapter.AsyncImageLoader;
import lmm.com.data.WeibopinglunInfo;
import lmm.com.myweibojihe.R;
import lmm.com.myweibojihe.WeiBoZiliaolInfo;

public class weibopinglunview extends LinearLayout {

	private Context mcontext = null;
	private TextView username = null;
	private TextView weibopingluntime = null;
	private TextView weibopingluntext = null;
	private WeibopinglunInfo weibopinglunlinfo = null;
	private LinearLayout lyselect = null;
	private AsyncImageLoader asyload = null;
	
	public weibopinglunview(Context context, AsyncImageLoader asy) {
		super(context);
		mcontext = context;
		asyload = asy;
		intialize();
	}
	
	private void intialize(){
		
		LinearLayout layout = (LinearLayout) LayoutInflater.from(mcontext).inflate(R.layout.weibopinglun, null);
		// The whole inflated row is the click target, not only the name text.
		lyselect = layout;
		lyselect.setOnClickListener(new ClikeList());
		
		username = (TextView) layout.findViewById(R.id.tvplname);
		weibopingluntime = (TextView) layout.findViewById(R.id.tvpltime);
		weibopingluntext = (TextView) layout.findViewById(R.id.tvplvalue);
		
		addView(layout);
	}
	
	public void UpdateView(WeibopinglunInfo pinglun){
		// The comment is kept so that a tap sends the author of the comment currently shown, even
		// after this row has been filled with a different comment.
		weibopinglunlinfo = pinglun;
		username.setText(pinglun.getUserName());
		weibopingluntime.setText(pinglun.getCommentCreated_at());
		weibopingluntext.setText(TextUtil.fomatString(pinglun.getCommentText()));
	}
	
	class ClikeList implements OnClickListener{
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			// Author details are passed as extras under fixed keys, and "from" tells the profile
			// screen that the request came from a comment row.
			intent.putExtra("username", weibopinglunlinfo.getUserName());
			intent.putExtra("userdes", weibopinglunlinfo.getUserDescription());
			intent.putExtra("photo", weibopinglunlinfo.getUserProfile_image_url());
			intent.putExtra("location", weibopinglunlinfo.getUserLosation());
			intent.putExtra("friends", weibopinglunlinfo.getFriends_count());
			intent.putExtra("favourites", weibopinglunlinfo.getFavourites_count());
			intent.putExtra("followers", weibopinglunlinfo.getFollowers_count());
			intent.putExtra("statuses", weibopinglunlinfo.getStatuses_count());
			intent.putExtra("gender", weibopinglunlinfo.getGender());
			intent.putExtra("userId", weibopinglunlinfo.getUserId());
			intent.putExtra("from", "frompinglunview");
			intent.setClass(mcontext, WeiBoZiliaolInfo.class);
			mcontext.startActivity(intent);
		}
	}
}
