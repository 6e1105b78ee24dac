/*
 * Renders one friend row with name, follower count and avatar, and opens WeiBoZiliaolInfo for that
 * friend when the row is tapped. UpdateView stores the user being shown, fills in the texts and
 * asks the shared AsyncImageLoader for the avatar. The click handler builds the profile extras
 * from the stored user, so UpdateView must be called before the row is tapped.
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

public class weiboselectfriendsview extends LinearLayout {

	private Context mcontext = null;
	private TextView username = null;
	private TextView userfanscount = null;
	private ImageView usericon = null;
	private myInfo friendsinfo = null;
	private LinearLayout lyselect = null;
	private AsyncImageLoader asyload = null;
	
	public weiboselectfriendsview(Context context, AsyncImageLoader asy) {
		super(context);
		mcontext = context;
		asyload = asy;
		intialize();
	}
	
	private void intialize(){
		
		LinearLayout layout = (LinearLayout) LayoutInflater.from(mcontext).inflate(R.layout.userselectfriends, null);
		lyselect = layout;
		lyselect.setOnClickListener(new ClikeList());
		
		username = (TextView) layout.findViewById(R.id.wbfriendname);
		userfanscount = (TextView) layout.findViewById(R.id.wbfriendfans);
		usericon = (ImageView) layout.findViewById(R.id.ivuserfriendsicon);
		
		addView(layout);
	}
	
	public void UpdateView(myInfo userInfo){
		// The user is stored so that a tap always describes the user this row currently shows.
		friendsinfo = userInfo;
		username.setText(userInfo.getName());
		userfanscount.setText("粉丝:"+userInfo.getFollowers_count()+"");
		
		Drawable cachedImage = null;
		// With a null URL the default photo is shown, so a reused row keeps no earlier avatar.
		if(userInfo.getProfile_image_url() != null){
		
			// A drawable returned here is shown right away. The callback sets any drawable the
			// loader delivers later on the ImageView that the loader passes back to it.
			cachedImage = asyload.loadDrawable(userInfo.getProfile_image_url(), usericon,
			new AsyncImageLoader.ImageCallback() {
				@Override
				public void imageLoaded(Drawable imageDrawable,ImageView imageView, String imageUrl) {
					imageView.setImageDrawable(imageDrawable);
				}
			});
				
				// A null return shows the default photo until the loader delivers, so the row
				// never keeps an empty avatar or one left over from an earlier user.
				if (cachedImage == null){
					usericon.setImageResource(R.drawable.photo);
				}else{
					usericon.setImageDrawable(cachedImage);}
		}else{
			usericon.setImageResource(R.drawable.photo);
		}
	}
	
	class ClikeList implements OnClickListener{
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.putExtra("username", friendsinfo.getName());
			intent.putExtra("userdes", friendsinfo.getDescription());
			intent.putExtra("photo", friendsinfo.getProfile_image_url());
			intent.putExtra("location", friendsinfo.getLocation());
			// Counts and the id are turned into strings by appending "", so the profile screen
			// receives them as string extras. "from" reuses the comment-row marker value.
			intent.putExtra("friends", friendsinfo.getFriends_count()+"");
			intent.putExtra("favourites", friendsinfo.getFavourites_count()+"");
			intent.putExtra("followers", friendsinfo.getFollowers_count()+"");
			intent.putExtra("statuses", friendsinfo.getStatuses_count()+"");
			intent.putExtra("gender", friendsinfo.getGender());
			intent.putExtra("userId", friendsinfo.getId()+"");
			intent.putExtra("from", "frompinglunview");			
			intent.setClass(mcontext, WeiBoZiliaolInfo.class);
			mcontext.startActivity(intent);
		}
	}
}
