package lmm.com.oauth;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The topic names of trends/weekly, bare (without the '#' marks).
 */
public class Gethuati {

	/**
	 * Null for a non-200 status or an early failure; a failure midway keeps the names read so far.
	 */
	public List<String> gethuati(HttpResponse response) {
		List<String> list = null;
		try {
			// {"trends":{"<时间>":[{"name":…,"query":…}]},"as_of":…}
			JSONObject trends = new JSONObject(OAuth.read(response)).getJSONObject("trends");
			list = new ArrayList<String>();
			for (Iterator<String> keys = trends.keys(); keys.hasNext();) {
				JSONArray topics = trends.getJSONArray(keys.next());
				for (int i = 0; i < topics.length(); i++) {
					list.add(topics.getJSONObject(i).getString("name"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
