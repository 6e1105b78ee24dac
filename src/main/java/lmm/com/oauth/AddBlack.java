package lmm.com.oauth;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.json.JSONObject;

/**
 * Block list calls; each answers whether the user is blocked afterwards.
 */
public class AddBlack {

	/** blocks/exists: its "result"; false when it can't be read. */
	public boolean existBlack(HttpResponse response) {
		try {
			return new JSONObject(OAuth.read(response)).getBoolean("result");
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** blocks/create: blocked when it answered 200. */
	public boolean addBlack(HttpResponse response) {
		return HttpStatus.SC_OK == response.getStatusLine().getStatusCode();
	}

	/** blocks/destroy: false once the block is gone (200), true when it failed. */
	public boolean delBlack(HttpResponse response) {
		return HttpStatus.SC_OK != response.getStatusLine().getStatusCode();
	}
}
