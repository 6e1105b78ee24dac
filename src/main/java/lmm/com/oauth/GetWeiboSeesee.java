package lmm.com.oauth;

import java.util.ArrayList;
import java.util.List;

import lmm.com.data.myInfo;

import org.apache.http.HttpResponse;
import org.json.JSONArray;

/**
 * The authors of an array of statuses (public_timeline), one per status.
 */
public class GetWeiboSeesee {

	/**
	 * Null for a non-200 status or an early failure; a failure mid-array keeps the users parsed so far.
	 */
	public List<myInfo> getFriend(HttpResponse response) {
		List<myInfo> list = null;
		try {
			JSONArray statuses = new JSONArray(OAuth.read(response));
			list = new ArrayList<myInfo>();
			for (int i = 0; i < statuses.length(); i++) {
				list.add(GetUserInfo.toInfo(statuses.getJSONObject(i).getJSONObject("user")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
