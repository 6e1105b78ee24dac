/*
 * Turns a comments-array response into WeibopinglunInfo objects, each holding the comment's text,
 * a shortened time, and its author's profile fields copied as strings.
 */
package lmm.com.oauth;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import lmm.com.data.WeibopinglunInfo;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The comments of one status (statuses/comments), each with its author's profile as Strings.
 */
public class GetWeiboPingLun {

	/**
	 * Null for a non-200 status or an early failure; a failure mid-array keeps the comments parsed so far.
	 */
	public List<WeibopinglunInfo> getPinglunList(HttpResponse response) {
		// "Tue May 20 15:44:00 +0800 2014" 转为 "05-20 15:44"
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		// Locale.US lets English day and month names parse whatever the device locale is; the
		// "+0800" offset fixes the instant, and sdf then prints it in the device's default time
		// zone.
		SimpleDateFormat sdfy = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
		List<WeibopinglunInfo> list = null;
		try {
			JSONArray comments = new JSONArray(OAuth.read(response));
			list = new ArrayList<WeibopinglunInfo>();
			for (int i = 0; i < comments.length(); i++) {
				JSONObject comment = comments.getJSONObject(i);
				JSONObject user = comment.getJSONObject("user");
				WeibopinglunInfo pinglun = new WeibopinglunInfo();
				pinglun.setCommentText(comment.getString("text"));
				// A created_at in another layout throws ParseException, which ends the loop and
				// keeps only the comments before it.
				pinglun.setCommentCreated_at(sdf.format(sdfy.parse(comment.getString("created_at"))));
				pinglun.setUserId(user.getString("id"));
				pinglun.setUserName(user.getString("name"));
				// The optional fields become empty strings when absent, while a missing id or name
				// throws instead.
				pinglun.setUserDescription(user.optString("description"));
				pinglun.setUserProfile_image_url(user.optString("profile_image_url"));
				pinglun.setUserLosation(user.optString("location"));
				pinglun.setGender(user.optString("gender"));
				// optString turns the numeric counts into text, so a count of 12 is stored as
				// "12".
				pinglun.setFriends_count(user.optString("friends_count"));
				pinglun.setFollowers_count(user.optString("followers_count"));
				pinglun.setFavourites_count(user.optString("favourites_count"));
				pinglun.setStatuses_count(user.optString("statuses_count"));
				list.add(pinglun);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
