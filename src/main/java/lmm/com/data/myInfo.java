/*
 * Holds one user profile for the profile page. LoginActivity copies the name, location,
 * description, the four counts and the gender onto its views. The counts are ints, so the screen
 * converts them to text with String.valueOf before showing them.
 */
package lmm.com.data;

/**
 * One user profile. friendscursor is the shared paging cursor of the user lists: "-1" starts, "0" ends.
 */
public class myInfo {
	/**
	 * This field is static, so one value is shared by every instance and every screen in the
	 * process. A list that pages by it must set it back to "-1" before starting over; otherwise it
	 * continues from where the previous list stopped.
	 */
	public static String friendscursor = "-1";
	private String id;
	private String name;
	private String description;
	private String location;
	private String profile_image_url;
	/**
	 * LoginActivity compares this value with "m" and "f". Any other value leaves the gender icon
	 * unchanged.
	 */
	private String gender;
	private int friends_count;
	private int followers_count;
	private int favourites_count;
	private int statuses_count;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getProfile_image_url() {
		return profile_image_url;
	}

	public void setProfile_image_url(String profile_image_url) {
		this.profile_image_url = profile_image_url;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public int getFriends_count() {
		return friends_count;
	}

	public void setFriends_count(int friends_count) {
		this.friends_count = friends_count;
	}

	public int getFollowers_count() {
		return followers_count;
	}

	public void setFollowers_count(int followers_count) {
		this.followers_count = followers_count;
	}

	public int getFavourites_count() {
		return favourites_count;
	}

	public void setFavourites_count(int favourites_count) {
		this.favourites_count = favourites_count;
	}

	public int getStatuses_count() {
		return statuses_count;
	}

	public void setStatuses_count(int statuses_count) {
		this.statuses_count = statuses_count;
	}
}
