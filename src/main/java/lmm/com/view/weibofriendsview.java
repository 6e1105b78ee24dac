/*
 * Shows one friend in a list row with avatar, name and description. UpdateView binds a myInfo and
 * keeps it in friendsinfo, and tapping the row opens WeiBoZiliaolInfo with that friend's profile
 * fields; the image loader comes from the caller.
 */
package lmm.com.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lmm.com.adapter.AsyncImageLoader;
import lmm.com.data.myInfo;
import lmm.com.myweibojihe.R;
import lmm.com.myweibojihe.WeiBoZiliaolInfo;

//带头像的微博好友
public class weibofriendsview extends LinearLayout{
	private Context mcontext = null;
	private TextView username,userdes = null;
	private myInfo friendsinfo;
	private ImageView usericon;
	private AsyncImageLoader asyload;
	private LinearLayout lyselect = null;
	public weibofriendsview(Context context,AsyncImageLoader asyload) {
		super(context);
		mcontext = context;
		this.asyload = asyload;
		intialize();
	}
	
	private void intialize(){
		LinearLayout ly = (LinearLayout)LayoutInflater.from(mcontext).inflate(R.layout.userfriends, null);
		// The whole inflated root is the click target, so a tap anywhere on the row opens the
		// profile.
		lyselect = ly;
		lyselect.setOnClickListener(new ClikeList());
        username = (TextView)ly.findViewById(R.id.wbfriendname);
        userdes = (TextView)ly.findViewById(R.id.wbfrienddes);
        usericon = (ImageView)ly.findViewById(R.id.ivuserfriendsicon);
		addView(ly);
	}
	
	/**
	 * userInfo must be non-null, because name and description are set without a check. A null
	 * image URL shows the default photo.
	 */
	public void UpdateView(myInfo userInfo){
		friendsinfo = userInfo;
		username.setText(userInfo.getName());
		userdes.setText(userInfo.getDescription());
		//显示用户头像
		if(userInfo.getProfile_image_url() != null){
			// A non-null return is shown at once; otherwise the default photo shows until the
			// callback sets the drawable it receives.
			Drawable cachedImage = asyload.loadDrawable(userInfo.getProfile_image_url(), usericon,
		 			new AsyncImageLoader.ImageCallback() {
		                public void imageLoaded(Drawable imageDrawable,  
		                        ImageView imageView, String imageUrl) {  
		                    imageView.setImageDrawable(imageDrawable);  
		             
		                }  
		            }); 
			if(cachedImage != null){
				usericon.setImageDrawable(cachedImage);			 					
			}else {
				usericon.setImageResource(R.drawable.photo);
			}			
		}else{
			// Resetting here keeps a reused row from showing an earlier friend's avatar.
			usericon.setImageResource(R.drawable.photo);
		}
	}

	class ClikeList implements OnClickListener{
		//将friendsinfo 中的数据传递WeiBoZiliaolInfo
		@Override
		public void onClick(View arg0) {
			Intent i = new Intent();
			// friendsinfo is read without a check, so UpdateView must have bound an item before a
			// click.
			i.putExtra("username", friendsinfo.getName());
			i.putExtra("userdes", friendsinfo.getDescription());
			i.putExtra("photo", friendsinfo.getProfile_image_url());
			i.putExtra("location", friendsinfo.getLocation());
			// Counts are sent as strings, so a friends count of 120 becomes "120"; the id is sent
			// the same way under "userId".
			i.putExtra("friends", String.valueOf(friendsinfo.getFriends_count()));
			i.putExtra("favourites", String.valueOf(friendsinfo.getFavourites_count()));
			i.putExtra("followers", String.valueOf(friendsinfo.getFollowers_count()));
			i.putExtra("statuses", String.valueOf(friendsinfo.getStatuses_count()));
			i.putExtra("gender", friendsinfo.getGender());
			i.putExtra("userId", String.valueOf(friendsinfo.getId()));
			// The "from" extra is the fixed value "frompinglunview" for every row.
			i.putExtra("from", "frompinglunview");
			i.setClass(mcontext, WeiBoZiliaolInfo.class);
			mcontext.startActivity(i);
		}		
	}
}
