package lmm.com.oauth;

import lmm.com.data.myInfo;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One user object (users/show) as a myInfo.
 */
public class GetUserInfo {

	/**
	 * Null for a non-200 status or a body that can't be parsed.
	 */
	public myInfo getInfo(HttpResponse response) {
		try {
			return toInfo(new JSONObject(OAuth.read(response)));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Maps a user object to myInfo; the user list parsers share it.
	 */
	static myInfo toInfo(JSONObject user) throws JSONException {
		myInfo info = new myInfo();
		info.setId(user.getString("id"));
		info.setName(user.getString("name"));
		info.setDescription(user.optString("description"));
		info.setLocation(user.optString("location"));
		info.setProfile_image_url(user.optString("profile_image_url"));
		info.setGender(user.optString("gender"));
		info.setFriends_count(user.optInt("friends_count"));
		info.setFollowers_count(user.optInt("followers_count"));
		info.setFavourites_count(user.optInt("favourites_count"));
		info.setStatuses_count(user.optInt("statuses_count"));
		return info;
	}
}
