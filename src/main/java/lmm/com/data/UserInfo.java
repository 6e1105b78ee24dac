/*
 * Carries one row of the users table between DataHelper and the screens. SaveUserInfo writes all
 * five fields and GetUserList reads them back.
 */
package lmm.com.data;

/**
 * One saved account: user id, access token and secret, login name and avatar bytes.
 */
public class UserInfo {
	/**
	 * Primary key of the users table; saving a second account with the same id replaces the stored
	 * row.
	 */
	private String userId;
	private String token;
	private String tokenSecret;
	private String loginName;
	/**
	 * Avatar image bytes, stored as a BLOB and returned unchanged by GetUserList.
	 */
	private byte[] userIcon;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getTokenSecret() {
		return tokenSecret;
	}

	public void setTokenSecret(String tokenSecret) {
		this.tokenSecret = tokenSecret;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public byte[] getUserIcon() {
		return userIcon;
	}

	public void setUserIcon(byte[] userIcon) {
		this.userIcon = userIcon;
	}
}
