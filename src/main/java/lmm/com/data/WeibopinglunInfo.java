/*
 * Pairs one comment's text and creation time with the profile of the user who wrote it, with every
 * value held as a String. Nothing here converts or checks the values. Counts such as
 * followers_count therefore stay as text, unlike the int counts in myInfo, and a caller that needs
 * numbers must parse them itself.
 */
package lmm.com.data;

/**
 * One comment of a status with its author's profile; every value is a String, as the profile screen reads them.
 */
public class WeibopinglunInfo {
	private String commentText;
	private String commentCreated_at;
	private String userId;
	private String userName;
	private String userDescription;
	private String userProfile_image_url;
	/**
	 * The name is spelled userLosation in both the field and its accessors; callers must use that
	 * exact spelling.
	 */
	private String userLosation;
	private String gender;
	/**
	 * The four counts are plain text, so an empty or non-numeric value passes through unchanged to
	 * whatever displays it.
	 */
	private String friends_count;
	private String followers_count;
	private String favourites_count;
	private String statuses_count;

	public String getCommentText() {
		return commentText;
	}

	public void setCommentText(String commentText) {
		this.commentText = commentText;
	}

	public String getCommentCreated_at() {
		return commentCreated_at;
	}

	public void setCommentCreated_at(String commentCreated_at) {
		this.commentCreated_at = commentCreated_at;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserDescription() {
		return userDescription;
	}

	public void setUserDescription(String userDescription) {
		this.userDescription = userDescription;
	}

	public String getUserProfile_image_url() {
		return userProfile_image_url;
	}

	public void setUserProfile_image_url(String userProfile_image_url) {
		this.userProfile_image_url = userProfile_image_url;
	}

	public String getUserLosation() {
		return userLosation;
	}

	public void setUserLosation(String userLosation) {
		this.userLosation = userLosation;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getFriends_count() {
		return friends_count;
	}

	public void setFriends_count(String friends_count) {
		this.friends_count = friends_count;
	}

	public String getFollowers_count() {
		return followers_count;
	}

	public void setFollowers_count(String followers_count) {
		this.followers_count = followers_count;
	}

	public String getFavourites_count() {
		return favourites_count;
	}

	public void setFavourites_count(String favourites_count) {
		this.favourites_count = favourites_count;
	}

	public String getStatuses_count() {
		return statuses_count;
	}

	public void setStatuses_count(String statuses_count) {
		this.statuses_count = statuses_count;
	}
}
