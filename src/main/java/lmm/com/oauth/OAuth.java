package lmm.com.oauth;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lmm.com.data.Appkey;
import lmm.com.data.UserInfo;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.http.HttpParameters;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Sends API calls as form POSTs signed with OAuth 1.0 HMAC-SHA1 (app key pair plus the user's token pair).
 */
public class OAuth {
	private Appkey appkey;

	public OAuth(Appkey appkey) {
		this.appkey = appkey;
	}

	/**
	 * Returns the response whatever its status, or null when the request can't be built, signed or sent.
	 * A null token signs with the app key pair only.
	 */
	public HttpResponse SignRequest(String token, String tokenSecret, String url,
			List<? extends NameValuePair> params) {
		CommonsHttpOAuthConsumer consumer = new CommonsHttpOAuthConsumer(appkey.getKey(), appkey.getKeySecret());
		consumer.setTokenWithSecret(token, tokenSecret);
		try {
			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			consumer.sign(post);
			return new DefaultHttpClient().execute(post);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * xAuth log-in: the access token of a user name and password, or null when refused or failed.
	 */
	public UserInfo GetAccessToken(String username, String password) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("x_auth_username", username));
		params.add(new BasicNameValuePair("x_auth_password", password));
		params.add(new BasicNameValuePair("x_auth_mode", "client_auth"));
		HttpResponse response = SignRequest(null, null, "http://api.t.sina.com.cn/oauth/access_token", params);
		try {
			// 返回内容为 oauth_token=…&oauth_token_secret=…&user_id=…
			HttpParameters answer = oauth.signpost.OAuth.decodeForm(read(response));
			UserInfo user = new UserInfo();
			user.setUserId(answer.getFirst("user_id"));
			user.setToken(answer.getFirst("oauth_token"));
			user.setTokenSecret(answer.getFirst("oauth_token_secret"));
			user.setLoginName(username);
			return user;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The parsers' common read: the body as a UTF-8 string, entity consumed; a status other than 200
	 * throws, so no body is read.
	 */
	static String read(HttpResponse response) throws IOException {
		if (HttpStatus.SC_OK != response.getStatusLine().getStatusCode()) {
			throw new IOException(response.getStatusLine().toString());
		}
		return EntityUtils.toString(response.getEntity(), "UTF-8");
	}
}
