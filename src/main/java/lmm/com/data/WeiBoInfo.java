/*
 * Holds one status for the timeline, mention and comment lists. DataHelper caches the status
 * fields and showpic, while the pinglun fields, seemore, favorited and the two counts live only in
 * memory. The id and both counts are Strings, so code that compares or sorts them numerically must
 * parse them first. In the database, however, the id lands in an INTEGER column.
 */
package lmm.com.data;

/**
 * One status (or one comment to me) as the parsers fill it, with its cached picture and counts.
 */
public class WeiBoInfo {
	/**
	 * Stored by DataHelper in an INTEGER column, so cached lists sort numerically even though the
	 * id is text here.
	 */
	private String id;
	private String userId;
	private String userName;
	/**
	 * A String here, stored in a TEXT column, whereas UserInfo keeps its icon as image bytes.
	 */
	private String userIcon;
	private String time;
	private String text;
	private String source;
	/**
	 * A boxed Boolean, so it may be null. DataHelper writes it as 1 or 0 and reads back true only
	 * for 1, which means a stored null comes back as false.
	 */
	private Boolean haveImage;
	private String zhuanfatext;
	private String zhuanfaName;
	private String zhuanfaId;
	private String thumbnail_pic;
	private String bmiddle_pic;
	private String original_pic;
	private String weibo_thumbnail_pic;
	private String weibo_bmiddle_pic;
	private String weibo_original_pic;
	private String pinglunid;
	private String pinglunweibo;
	private String pinglunweiboid;
	private String pinglunhuifu;
	/**
	 * LoginActivity sets "yes" on the last item of a full 20-item page to show that a next page
	 * may exist. Before appending that next page, it resets the old tail to null.
	 */
	private String seemore;
	/**
	 * Cached picture bytes from the showpic column. This is null until DataHelper.Updateweibopic
	 * has stored a picture for this id.
	 */
	private byte[] showpic;
	private boolean favorited;
	/**
	 * Both counts are kept as text, unlike the int counts in myInfo.
	 */
	private String weibozfshu;
	private String weiboplshu;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getUserIcon() {
		return userIcon;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public Boolean getHaveImage() {
		return haveImage;
	}

	public void setHaveImage(Boolean haveImage) {
		this.haveImage = haveImage;
	}

	public String getZhuanfatext() {
		return zhuanfatext;
	}

	public void setZhuanfatext(String zhuanfatext) {
		this.zhuanfatext = zhuanfatext;
	}

	public String getZhuanfaName() {
		return zhuanfaName;
	}

	public void setZhuanfaName(String zhuanfaName) {
		this.zhuanfaName = zhuanfaName;
	}

	public String getZhuanfaId() {
		return zhuanfaId;
	}

	public void setZhuanfaId(String zhuanfaId) {
		this.zhuanfaId = zhuanfaId;
	}

	public String getThumbnail_pic() {
		return thumbnail_pic;
	}

	public void setThumbnail_pic(String thumbnail_pic) {
		this.thumbnail_pic = thumbnail_pic;
	}

	public String getBmiddle_pic() {
		return bmiddle_pic;
	}

	public void setBmiddle_pic(String bmiddle_pic) {
		this.bmiddle_pic = bmiddle_pic;
	}

	public String getOriginal_pic() {
		return original_pic;
	}

	public void setOriginal_pic(String original_pic) {
		this.original_pic = original_pic;
	}

	public String getWeibo_thumbnail_pic() {
		return weibo_thumbnail_pic;
	}

	public void setWeibo_thumbnail_pic(String weibo_thumbnail_pic) {
		this.weibo_thumbnail_pic = weibo_thumbnail_pic;
	}

	public String getWeibo_bmiddle_pic() {
		return weibo_bmiddle_pic;
	}

	public void setWeibo_bmiddle_pic(String weibo_bmiddle_pic) {
		this.weibo_bmiddle_pic = weibo_bmiddle_pic;
	}

	public String getWeibo_original_pic() {
		return weibo_original_pic;
	}

	public void setWeibo_original_pic(String weibo_original_pic) {
		this.weibo_original_pic = weibo_original_pic;
	}

	public String getPinglunid() {
		return pinglunid;
	}

	public void setPinglunid(String pinglunid) {
		this.pinglunid = pinglunid;
	}

	public String getPinglunweibo() {
		return pinglunweibo;
	}

	public void setPinglunweibo(String pinglunweibo) {
		this.pinglunweibo = pinglunweibo;
	}

	public String getPinglunweiboid() {
		return pinglunweiboid;
	}

	public void setPinglunweiboid(String pinglunweiboid) {
		this.pinglunweiboid = pinglunweiboid;
	}

	public String getPinglunhuifu() {
		return pinglunhuifu;
	}

	public void setPinglunhuifu(String pinglunhuifu) {
		this.pinglunhuifu = pinglunhuifu;
	}

	public String getSeemore() {
		return seemore;
	}

	public void setSeemore(String seemore) {
		this.seemore = seemore;
	}

	public byte[] getShowpic() {
		return showpic;
	}

	public void setShowpic(byte[] showpic) {
		this.showpic = showpic;
	}

	public boolean getFavorited() {
		return favorited;
	}

	public String getWeibozfshu() {
		return weibozfshu;
	}

	public void setWeibozfshu(String weibozfshu) {
		this.weibozfshu = weibozfshu;
	}

	public String getWeiboplshu() {
		return weiboplshu;
	}

	public void setWeiboplshu(String weiboplshu) {
		this.weiboplshu = weiboplshu;
	}
}
