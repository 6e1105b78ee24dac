/*
 * Holds one row of the caogao table as DataHelper.SaveCaoGao writes it and GetCaoGaosList reads it
 * back. DoSelectedfromcaogaoActivity picks the repost screen only when the zfid it receives is
 * non-null, so a plain draft leaves zfid null.
 */
package lmm.com.data;

/**
 * One saved draft; zfid, zftext and zfpic are set for a repost draft.
 */
public class CaoGao {
	/**
	 * Assigned by SQLite AUTOINCREMENT on insert. SaveCaoGao does not write it, so it only means
	 * something on drafts read back, and Delcaogao deletes by it.
	 */
	private int id;
	/**
	 * GetCaoGaosList and Delallcaogao both filter drafts on this value.
	 */
	private String username;
	private String title;
	private String text;
	private String time;
	private String zfid;
	private String zftext;
	/**
	 * Picture bytes of the reposted status, stored as a BLOB.
	 */
	private byte[] zfpic;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getZfid() {
		return zfid;
	}

	public void setZfid(String zfid) {
		this.zfid = zfid;
	}

	public String getZftext() {
		return zftext;
	}

	public void setZftext(String zftext) {
		this.zftext = zftext;
	}

	public byte[] getZfpic() {
		return zfpic;
	}

	public void setZfpic(byte[] zfpic) {
		this.zfpic = zfpic;
	}
}
