/*
 * Holds one list row's views: icon, user, text, image and time.
 */
package lmm.com.myweibojihe;

import android.widget.ImageView;
import android.widget.TextView;

public class WeiBoHolder {
	public ImageView wbicon;
	public TextView wbuser;
	public TextView wbtext;
	public ImageView wbimage;
	public TextView wbtime;
}
