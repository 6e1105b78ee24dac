/*
 * Wraps one SQLite database with three tables: saved accounts keyed by userId, cached statuses
 * keyed by the pair (status id, owning account), and drafts with an autoincrement id. The
 * constructor opens a writable connection at once, every method runs on that one connection, and
 * Close() releases it, so each instance lives for one short block of calls. Status rows are
 * written by SaveWeiInfo, and their picture bytes are filled in later by Updateweibopic. That is
 * why the save path leaves the showpic column untouched.
 */
package lmm.com.data;

import java.util.ArrayList;
import java.util.List;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;

/**
 * The local database: saved accounts, each account's cached statuses and the drafts.
 * Every instance opens the database; Close() must be called after use.
 */
public class DataHelper {
	private static final String DB_NAME = "weibo.db";
	private static final String USER_TABLE = "users";
	private static final String WEIBO_TABLE = "weibos";
	private static final String CAOGAO_TABLE = "caogao";
	/**
	 * This order fixes the cursor indexes GetWeiboList reads, 0 for id through 17 for showpic.
	 * Adding or moving a column means shifting those indexes too.
	 */
	private static final String[] WEIBO_COLUMNS = { "id", "userId", "userName", "userIcon", "time",
			"text", "source", "haveImage", "zhuanfatext", "zhuanfaName", "zhuanfaId", "thumbnail_pic",
			"bmiddle_pic", "original_pic", "weibo_thumbnail_pic", "weibo_bmiddle_pic",
			"weibo_original_pic", "showpic" };

	private SqliteHelper dbHelper;
	private SQLiteDatabase db;

	public DataHelper(Context context) {
		dbHelper = new SqliteHelper(context);
		// On first use, getWritableDatabase creates the three tables through
		// SqliteHelper.onCreate.
		db = dbHelper.getWritableDatabase();
	}

	public void Close() {
		db.close();
		dbHelper.close();
	}

	/** The flag is unused: every caller wants all five columns. */
	public List<UserInfo> GetUserList(boolean isSimple) {
		List<UserInfo> userList = new ArrayList<UserInfo>();
		// The order of these five columns matches the cursor indexes 0 to 4 read below.
		Cursor cursor = db.query(USER_TABLE, new String[] { "userId", "token", "tokenSecret",
				"loginName", "userIcon" }, null, null, null, null, null);
		while (cursor.moveToNext()) {
			UserInfo user = new UserInfo();
			user.setUserId(cursor.getString(0));
			user.setToken(cursor.getString(1));
			user.setTokenSecret(cursor.getString(2));
			user.setLoginName(cursor.getString(3));
			user.setUserIcon(cursor.getBlob(4));
			userList.add(user);
		}
		cursor.close();
		return userList;
	}

	/** Inserts the account, or replaces the row with the same userId. */
	public void SaveUserInfo(UserInfo user) {
		ContentValues values = new ContentValues();
		values.put("userId", user.getUserId());
		values.put("token", user.getToken());
		values.put("tokenSecret", user.getTokenSecret());
		values.put("loginName", user.getLoginName());
		values.put("userIcon", user.getUserIcon());
		// replace acts as delete-then-insert on the userId primary key. Saving an account that is
		// already stored therefore swaps in the new token, secret, name and icon instead of adding
		// a second row.
		db.replace(USER_TABLE, null, values);
	}

	public void DelUserInfo(String userId) {
		db.delete(USER_TABLE, "userId=?", new String[] { userId });
	}

	/** Stores a fetched status in userId's cache; a row already there keeps its picture. */
	public void SaveWeiInfo(String userId, WeiBoInfo wb) {
		ContentValues values = new ContentValues();
		// owner is the account whose timeline fetched the status. It is part of the key but not
		// one of the WEIBO_COLUMNS read back.
		values.put("owner", userId);
		values.put("id", wb.getId());
		values.put("userId", wb.getUserId());
		values.put("userName", wb.getUserName());
		values.put("userIcon", wb.getUserIcon());
		values.put("time", wb.getTime());
		values.put("text", wb.getText());
		values.put("source", wb.getSource());
		// A Boolean is bound as 1 or 0 in the INTEGER column, which matches the == 1 test in
		// GetWeiboList. A null flag is stored as NULL and reads back as false.
		values.put("haveImage", wb.getHaveImage());
		values.put("zhuanfatext", wb.getZhuanfatext());
		values.put("zhuanfaName", wb.getZhuanfaName());
		values.put("zhuanfaId", wb.getZhuanfaId());
		values.put("thumbnail_pic", wb.getThumbnail_pic());
		values.put("bmiddle_pic", wb.getBmiddle_pic());
		values.put("original_pic", wb.getOriginal_pic());
		values.put("weibo_thumbnail_pic", wb.getWeibo_thumbnail_pic());
		values.put("weibo_bmiddle_pic", wb.getWeibo_bmiddle_pic());
		values.put("weibo_original_pic", wb.getWeibo_original_pic());
		// The method updates first and inserts only when no row matched (id, owner). A replace
		// would delete the row and lose the showpic bytes Updateweibopic stored earlier.
		String[] args = { wb.getId(), userId };
		if (db.update(WEIBO_TABLE, values, "id=? and owner=?", args) == 0) {
			db.insert(WEIBO_TABLE, null, values);
		}
	}

	/** userId's cached statuses, newest id first, with their stored pictures. */
	public List<WeiBoInfo> GetWeiboList(String userId) {
		List<WeiBoInfo> weiboList = new ArrayList<WeiBoInfo>();
		Cursor cursor = db.query(WEIBO_TABLE, WEIBO_COLUMNS, "owner=?", new String[] { userId },
				null, null, "id desc");
		while (cursor.moveToNext()) {
			WeiBoInfo wb = new WeiBoInfo();
			wb.setId(cursor.getString(0));
			wb.setUserId(cursor.getString(1));
			wb.setUserName(cursor.getString(2));
			wb.setUserIcon(cursor.getString(3));
			wb.setTime(cursor.getString(4));
			wb.setText(cursor.getString(5));
			wb.setSource(cursor.getString(6));
			wb.setHaveImage(cursor.getInt(7) == 1);
			wb.setZhuanfatext(cursor.getString(8));
			wb.setZhuanfaName(cursor.getString(9));
			wb.setZhuanfaId(cursor.getString(10));
			wb.setThumbnail_pic(cursor.getString(11));
			wb.setBmiddle_pic(cursor.getString(12));
			wb.setOriginal_pic(cursor.getString(13));
			wb.setWeibo_thumbnail_pic(cursor.getString(14));
			wb.setWeibo_bmiddle_pic(cursor.getString(15));
			wb.setWeibo_original_pic(cursor.getString(16));
			// showpic stays null until Updateweibopic has stored a picture for this status id.
			wb.setShowpic(cursor.getBlob(17));
			weiboList.add(wb);
		}
		cursor.close();
		return weiboList;
	}

	/** Deletes every cached status of the account userId. */
	public void DelWeiInfo(String userId) {
		db.delete(WEIBO_TABLE, "owner=?", new String[] { userId });
	}

	/** The stored thumbnail of the status, or null. */
	public byte[] getWeibopic(String weiboId) {
		// The query matches on status id alone. When several accounts cache the same status, the
		// blob comes from the first matching row.
		byte[] pic = null;
		Cursor cursor = db.query(WEIBO_TABLE, new String[] { "showpic" }, "id=?",
				new String[] { weiboId }, null, null, null);
		if (cursor.moveToFirst()) {
			pic = cursor.getBlob(0);
		}
		cursor.close();
		return pic;
	}

	/**
	 * Stores the bitmap as PNG bytes in every cached row with that id, across all owners. If the
	 * status is not cached, no row matches and nothing changes.
	 */
	public void Updateweibopic(String weiboId, Bitmap bitmap) {
		ContentValues values = new ContentValues();
		values.put("showpic", new PictureGeShi().Bitmap2Bytes(bitmap));
		db.update(WEIBO_TABLE, values, "id=?", new String[] { weiboId });
	}

	/** Returns the new row id, or -1 when the insert failed. */
	public long SaveCaoGao(CaoGao cg) {
		ContentValues values = new ContentValues();
		values.put("username", cg.getUsername());
		values.put("title", cg.getTitle());
		values.put("text", cg.getText());
		values.put("time", cg.getTime());
		values.put("zfid", cg.getZfid());
		values.put("zftext", cg.getZftext());
		values.put("zfpic", cg.getZfpic());
		return db.insert(CAOGAO_TABLE, null, values);
	}

	public List<CaoGao> GetCaoGaosList(String username) {
		List<CaoGao> caogaoList = new ArrayList<CaoGao>();
		// There is no ORDER BY, so drafts come back in whatever order SQLite returns them.
		Cursor cursor = db.query(CAOGAO_TABLE, new String[] { "id", "username", "title", "text",
				"time", "zfid", "zftext", "zfpic" }, "username=?", new String[] { username }, null,
				null, null);
		while (cursor.moveToNext()) {
			CaoGao cg = new CaoGao();
			cg.setId(cursor.getInt(0));
			cg.setUsername(cursor.getString(1));
			cg.setTitle(cursor.getString(2));
			cg.setText(cursor.getString(3));
			cg.setTime(cursor.getString(4));
			cg.setZfid(cursor.getString(5));
			cg.setZftext(cursor.getString(6));
			cg.setZfpic(cursor.getBlob(7));
			caogaoList.add(cg);
		}
		cursor.close();
		return caogaoList;
	}

	public void Delcaogao(int id) {
		db.delete(CAOGAO_TABLE, "id=?", new String[] { String.valueOf(id) });
	}

	/** Deletes every draft of the account userId. */
	public void Delallcaogao(String userId) {
		// The column compared is username, so the argument must be the same value the drafts were
		// saved with.
		db.delete(CAOGAO_TABLE, "username=?", new String[] { userId });
	}

	private static class SqliteHelper extends SQLiteOpenHelper {

		SqliteHelper(Context context) {
			// Version 1 with an empty onUpgrade. Changing the schema needs a higher version number
			// and upgrade code, or existing installs keep their old tables.
			super(context, DB_NAME, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + USER_TABLE + " (userId TEXT PRIMARY KEY, token TEXT,"
					+ " tokenSecret TEXT, loginName TEXT, userIcon BLOB)");
			// id is INTEGER so that "id desc" sorts the numeric ids as numbers.
			db.execSQL("CREATE TABLE " + WEIBO_TABLE + " (id INTEGER, owner TEXT, userId TEXT,"
					+ " userName TEXT, userIcon TEXT, time TEXT, text TEXT, source TEXT,"
					+ " haveImage INTEGER, zhuanfatext TEXT, zhuanfaName TEXT, zhuanfaId TEXT,"
					+ " thumbnail_pic TEXT, bmiddle_pic TEXT, original_pic TEXT,"
					+ " weibo_thumbnail_pic TEXT, weibo_bmiddle_pic TEXT, weibo_original_pic TEXT,"
					+ " showpic BLOB, PRIMARY KEY (id, owner))");
			// AUTOINCREMENT never reuses the id of a deleted draft, so a stale caogaoid cannot hit
			// a newer draft.
			db.execSQL("CREATE TABLE " + CAOGAO_TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " username TEXT, title TEXT, text TEXT, time TEXT, zfid TEXT, zftext TEXT,"
					+ " zfpic BLOB)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
