package lmm.com.oauth;

import java.util.ArrayList;
import java.util.List;

import lmm.com.data.myInfo;

import org.apache.http.HttpResponse;
import org.json.JSONArray;

/**
 * A bare array of users (users/hot).
 */
public class GetWeiboMaybeliske {

	/**
	 * Null for a non-200 status or an early failure; a failure mid-array keeps the users parsed so far.
	 */
	public List<myInfo> getFriend(HttpResponse response) {
		List<myInfo> list = null;
		try {
			JSONArray users = new JSONArray(OAuth.read(response));
			list = new ArrayList<myInfo>();
			for (int i = 0; i < users.length(); i++) {
				list.add(GetUserInfo.toInfo(users.getJSONObject(i)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
