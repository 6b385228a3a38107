/*
 * Stores logged-in accounts in the user table and reads them back as UserInfo objects. One
 * instance built by getInstance shares a static AFDBHelper. The database methods fetch the
 * writable database and close it in a finally, so the next call reopens it and AFDBHelper.onOpen
 * runs again. Names and stored passwords pass through Des3Util with SECRET_KEY: encrypted when
 * written, decrypted when read. removeUserId keeps the username last deleted by removeUser for
 * callers to read back.
 */
package com.zenvono.sdk.support.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zenvono.lib.utils.DateTimeUtil;
import com.zenvono.lib.utils.Des3Util;
import com.zenvono.sdk.entity.UserInfo;
import com.zenvono.sdk.support.db.AFDBHelper;
import com.ixrorix.sdk.libx.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录用户数据操作
 */
public class UserDao {

	private static final String TAG = "UserDao";
	private static final String SECRET_KEY = "DES3_SECRET_KEY_PLACEHOLDER";
	public static final String UID = "uid";
	private Context mContext;
	private static UserDao sInstance;
	private static AFDBHelper dbHelper;
	private static String sDBpath;

	private String removeUserId="";

	private UserDao(Context context) {
		mContext = context;
	}

	public String getRemoveUserId() {
		return removeUserId;
	}

	public void setRemoveUserId(String removeUserId) {
		this.removeUserId = removeUserId;
	}

	/**
	 * The first context passed builds both the instance and the helper; later calls ignore their
	 * argument.
	 */
	public static UserDao getInstance(Context context) {

		if (sInstance == null) {
			sInstance = new UserDao(context);
			dbHelper = new AFDBHelper(context);
		}
		return sInstance;
	}

	private SQLiteDatabase getSQLiteDatabase() {
		SQLiteDatabase db=null;
		try {
			db=dbHelper.getWritableDatabase();
		}catch (Exception e){
			e.printStackTrace();
		}
		return db;
	}



	public void insertUser(UserInfo user) {
		SQLiteDatabase db= getSQLiteDatabase();
		
		// The write is gated on a non-empty username, while the stored name is the encrypted uid
		// field.
		if (db!=null && ! TextUtils.isEmpty(user.getUsername())) {
			try {
				int row = 0;
				ContentValues values = new ContentValues();
				String des3LoginName = getEncryptStr(user.uid);
				values.put("name", des3LoginName);
				values.put("token", user.getToken());
				// logintime holds epoch milliseconds; getAllUserInfo sorts on it and converts it
				// through DateTimeUtil.
				values.put("logintime", System.currentTimeMillis());
				values.put("status", "1");
				values.put("online", "1");
				values.put(UID, user.getUcid());
				values.put("mobile", user.getMobile());
				// Insert-or-update in three steps. It first matches on the uid column, filled from
				// getUcid, then on the encrypted name, and inserts only if both updates touched
				// zero rows. A returning user therefore keeps one row with a fresh token, login
				// time and online set to 1.
				row = db.update("user", values, UID + "=?", new String[] { user.getUcid() });
				if (row == 0) {
					row = db.update("user", values, "name=?", new String[] { des3LoginName });
				}
				Logger.info(TAG, "更新用户状态" + user.uid + "---" + row);
				if (row == 0) {

					
					db.insert("user", null, values);
					Logger.info(TAG, "插入用户" + user.uid);

				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.close();
			}
		}
	}

	public void updateToken(String uid,String token){
		SQLiteDatabase db= getSQLiteDatabase();
		if (db!=null && !TextUtils.isEmpty(uid)) {
			int row = 0;
			try {
				ContentValues values = new ContentValues();
				values.put("token", token);
				// Only an existing row is changed; an unknown uid writes nothing and logs 0.
				row = db.update("user", values, UID + "=?", new String[] { uid });
				Logger.info(TAG, "影响的行数:"+row);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.close();
			}
		}
	}





	private String getEncryptStr(String originalStr) {
		return Des3Util.encrypt(originalStr, SECRET_KEY);
	}

	private String getOriginalStr(String encryptStr) {
		String str = Des3Util.decrypt(encryptStr, SECRET_KEY);
		return str;
	}



	public void userOffline(String uid) {
		SQLiteDatabase db= getSQLiteDatabase();
		try {
			// The early return still passes through finally, so the database is closed either way.
			if (TextUtils.isEmpty(uid)) {
				return;
			}
			ContentValues values = new ContentValues();
			values.put("online", "0");
			if (db!=null){
				db.update("user", values, UID + "=?", new String[] { uid });
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (db!=null){
				db.close();
			}
		}
	}

	public List<UserInfo> getAllUserInfo() {
		List<UserInfo> users = new ArrayList<UserInfo>();
		UserInfo user = null;
		SQLiteDatabase db= getSQLiteDatabase();
		if (db!=null) {
			// 获取Cursor
			Cursor cur = null;
			String time;

			try {
				// Newest login first.
				cur = db.query("user", null, null, null, null, null, "logintime  desc");
				if (cur == null) {
					return users;
				}
				while (cur.moveToNext()) {
					String uid = cur.getString(cur.getColumnIndex(UID));
					boolean hasTwo=false;
					// The foreign_token column is read only when the table has it, since
					// getColumnIndex returns -1 for an absent column.
					if (cur.getColumnIndex("foreign_token")!=-1){
						hasTwo=true;
					}
					if(hasTwo){
						hasTwo=!TextUtils.isEmpty(cur.getString(cur.getColumnIndex("foreign_token")));
					}
					// Rows with a uid of at least 9 characters and a non-empty foreign_token are
					// left out. For example, uid 123456789 with a token is skipped, while 12345678
					// is kept.
					if (uid.length() >= 9 && hasTwo) {
						continue;
					}
					String loginName = cur.getString(cur.getColumnIndex("name"));
					String name = getOriginalStr(loginName);
					String pwd = cur.getString(cur.getColumnIndex("sid"));
					String token = cur.getString(cur.getColumnIndex("token"));
					String mobile = cur.getString(cur.getColumnIndex("mobile"));
					// status mirrors online: 1 after insertUser, 0 after userOffline.
					int status = cur.getInt(cur.getColumnIndex("online"));
					time = cur.getString(cur.getColumnIndex("logintime"));
					
					if (uid == null) {
						uid = "";
					}
					if (name == null) {
						name = "";
					}
					if (token==null){
						token = "";
					}
					if (mobile==null) {
						mobile = "";
					}

					
					user = new UserInfo(uid, name, token,mobile);
					if (!TextUtils.isEmpty(time)) {
						user.loginTime = DateTimeUtil.getLoginDate(time);
					}
					// sid holds an encrypted password. It is decrypted only when present;
					// otherwise password stays unset.
					if (!TextUtils.isEmpty(pwd)) {
						pwd = getOriginalStr(pwd);
						user.password = pwd;
					}
					user.status = status;
					users.add(user);
				}
			} catch (Exception e) {
				// On an exception the method returns the users collected before the failing row.
				e.printStackTrace();
			} finally {
				// 关闭游标
				if (cur != null) {
					cur.close();
				}
				if (db!=null){
					db.close();
				}
			}
		}

		return users;
	}


	/*
		删除数据库中的用户信息
	 */
	public void removeUser(String uid, String username) {
		SQLiteDatabase db= getSQLiteDatabase();
		try {
			// Deletion tries uid first and falls back to the encrypted username only when no row
			// matched.
			int row = db.delete("user", UID + "=?", new String[]{uid});
			if (row > 0) {
				Logger.info(TAG, "删除了用户1");
			}else if (row == 0) {
				String des3LoginName = getEncryptStr(username);
				row = db.delete("user", "name=?", new String[] { des3LoginName });
				if (row == 0) {
					Logger.info(TAG, "删除用户失败");
				} else {
					Logger.info(TAG, "删除了用户2");
				}

			}
			// The username, not the uid, is recorded, and only when some row was deleted.
			if(row>0){
				setRemoveUserId(username);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			if (db!=null){
				db.close();
			}
		}
	}

}
