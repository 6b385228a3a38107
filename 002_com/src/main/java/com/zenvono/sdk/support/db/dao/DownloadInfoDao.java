/*
 * Reads and writes download records in the downloadInfo table, with url as the lookup key. One
 * instance, created on the first getInstance call, shares a static AFDBHelper, and every method
 * asks it for a writable database. A null database or any exception is treated as nothing done:
 * the methods return an empty or partial list or false, or simply skip. update behaves as
 * insert-or-update on url, and delete removes rows by url.
 */
package com.zenvono.sdk.support.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenvono.sdk.support.db.AFDBHelper;
import com.zenvono.sdk.support.download.DownloadInfo;
import com.ixrorix.sdk.libx.Logger;

import java.util.ArrayList;
import java.util.List;

public class DownloadInfoDao {
	private static final String TAG = "DownloadInfoDao";

	private Context mContext;
	private static DownloadInfoDao sInstance;
	private static AFDBHelper dbHelper;

	private DownloadInfoDao(Context context) {
		mContext=context;
	}

	/**
	 * The first context passed builds both the instance and the helper; later calls ignore their
	 * argument.
	 */
	public static DownloadInfoDao getInstance(Context context) {

		if (sInstance == null) {
			sInstance = new DownloadInfoDao(context);
			dbHelper = new AFDBHelper(context);
		}
		return sInstance;
	}

	/**
	 * Returns null instead of throwing when the database cannot be opened, so every caller checks
	 * for null.
	 */
	private SQLiteDatabase getSQLiteDatabase() {
		SQLiteDatabase db=null;
		try {
			db=dbHelper.getWritableDatabase();
		}catch (Exception e){
			e.printStackTrace();
		}
		return db;
	}



	/**
	 * 查询所有的下载信息
	 */
	public List<DownloadInfo> queryForAll(){
		List<DownloadInfo> downloadInfoList = new ArrayList<DownloadInfo>();
		try {
			String sql = "select * from downloadInfo ";

			if (getSQLiteDatabase()!=null){
				Cursor cur = getSQLiteDatabase().rawQuery(sql, null);
				if(cur!=null){
					try {
						// Each row is turned into a DownloadInfo by its own cursor reader. The
						// finally closes the cursor even if that reader throws, and the outer
						// catch then returns the rows collected so far.
						while (cur.moveToNext()) {
							DownloadInfo downloadInfo = DownloadInfo.getWithCursor(cur);
							downloadInfoList.add(downloadInfo);
						}
					} finally {
						cur.close();
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return downloadInfoList;
	}


	/**
	 * delete download url local info
	 *
	 * @return true if remove sucessfully or false of failure.
	 */
	public boolean delete(String url) {
		int row=0;
		try {
			if (getSQLiteDatabase()!=null){
				row=getSQLiteDatabase().delete("downloadInfo", "url=?",
						new String[] { url });
			}

			if(row > 0 ) Logger.info(getClass().getSimpleName(), "下载信息被删除从Disk");
		}catch (Exception e){
			e.printStackTrace();
		}

		// False covers no matching url, an unavailable database, and an exception alike.
		return row > 0 ;
	}

	public void update(DownloadInfo info) {
		SQLiteDatabase db= getSQLiteDatabase();
		if (db!=null){
			try {
				ContentValues values = new ContentValues();
				String url=info.getUrl();

				values.put("appId",info.getAppId());
				values.put("packgeName",info.getPackgeName());
				values.put("state",info.getState());
				values.put("isCover",info.isCover());
				values.put("isInstall",info.isInstall());

				values.put("url", info.getUrl());
				values.put("fileName", info.getFileName());
				values.put("apkName", info.getApkName());
				values.put("targetPath", info.getTargetPath());
				values.put("targetFolder", info.getTargetFolder());
				values.put("downloadLength", info.getDownloadLength());
				values.put("totalLength", info.getTotalLength());


				// Rows are matched on url. When none match, the same values are inserted as a new
				// row, so the first update for a fresh download creates its record.
				int row = db.update("downloadInfo",
						values, "url=?", new String[] { url });
				if (row == 0) {
					db.insert("downloadInfo", null, values);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
