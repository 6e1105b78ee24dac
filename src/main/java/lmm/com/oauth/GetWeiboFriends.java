package lmm.com.oauth;

import java.util.ArrayList;
import java.util.List;

import lmm.com.data.myInfo;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A cursor-paged user list (friends, followers); advances the shared myInfo.friendscursor.
 */
public class GetWeiboFriends {

	/**
	 * Null for a non-200 status or a failure before the first user; then the users parsed so far.
	 * The cursor moves only when the whole page was read.
	 */
	public List<myInfo> getFriend(HttpResponse response) {
		List<myInfo> list = null;
		try {
			JSONObject json = new JSONObject(OAuth.read(response));
			JSONArray users = json.getJSONArray("users");
			list = new ArrayList<myInfo>();
			for (int i = 0; i < users.length(); i++) {
				list.add(GetUserInfo.toInfo(users.getJSONObject(i)));
			}
			// 下一页的游标，"0" 表示已到最后
			myInfo.friendscursor = json.getString("next_cursor");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
