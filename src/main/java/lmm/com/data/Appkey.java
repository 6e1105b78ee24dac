package lmm.com.data;

/**
 * An application's consumer key and secret, with the name shown for it.
 */
public class Appkey {
	private String appname;
	private String key;
	private String keySecret;

	public String getAppname() {
		return appname;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getKeySecret() {
		return keySecret;
	}

	public void setKeySecret(String keySecret) {
		this.keySecret = keySecret;
	}
}
