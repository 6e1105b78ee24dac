package lmm.com.oauth;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.json.JSONObject;

/**
 * Follow calls; each answers whether the caller follows the user afterwards.
 */
public class Guanzhu {

	/** friendships/exists: its "friends"; false when it can't be read. */
	public boolean existGuanZ(HttpResponse response) {
		try {
			return new JSONObject(OAuth.read(response)).getBoolean("friends");
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** friendships/create: following when it answered 200. */
	public boolean getGuanZ(HttpResponse response) {
		return HttpStatus.SC_OK == response.getStatusLine().getStatusCode();
	}

	/** friendships/destroy: false once the follow is gone (200), true when it failed. */
	public boolean delGuanZ(HttpResponse response) {
		return HttpStatus.SC_OK != response.getStatusLine().getStatusCode();
	}
}
