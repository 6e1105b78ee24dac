package lmm.com.oauth;

import java.util.ArrayList;
import java.util.List;

import lmm.com.data.WeiBoInfo;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * statuses/counts: per status id its repost count (weibozfshu) and comment count (weiboplshu), as Strings.
 */
public class GetWeibopinglzhuanfashu {

	/**
	 * Null for a non-200 status or an early failure; a failure mid-array keeps the items parsed so far.
	 */
	public List<WeiBoInfo> zhuanfaweiboshu(HttpResponse response) {
		List<WeiBoInfo> list = null;
		try {
			JSONArray counts = new JSONArray(OAuth.read(response));
			list = new ArrayList<WeiBoInfo>();
			for (int i = 0; i < counts.length(); i++) {
				JSONObject count = counts.getJSONObject(i);
				WeiBoInfo weibo = new WeiBoInfo();
				weibo.setId(count.getString("id"));
				weibo.setWeibozfshu(count.getString("rt"));
				weibo.setWeiboplshu(count.getString("comments"));
				list.add(weibo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
