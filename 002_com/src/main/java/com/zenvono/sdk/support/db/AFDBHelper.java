/*
 * Opens the app's local SQLite database and keeps its schema in shape. onCreate and onUpgrade
 * build the user table. onOpen runs on every open, after either of them; it adds the token, online
 * and mobile columns to user when they are absent and creates the downloadInfo table when it is
 * missing. The two private checks query sqlite_master and close their cursor on every path, so
 * onOpen can call them on each open. Schema changes after the first version therefore happen at
 * open time rather than through the version number.
 */
package com.zenvono.sdk.support.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zenvono.lib.utils.LogUtil;

public class AFDBHelper extends SQLiteOpenHelper{
	public static final String TAG="AFDBHelper";
	public static String DATABASE_NAME="zenvono";
	public static int DATABASE_VERSION =1;
	
	public AFDBHelper(Context context) {
		// The null factory selects the default cursor. The static name and version are read at
		// construction, so changing them only affects helpers built afterwards.
		super(context, DATABASE_NAME,null , DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		// IF NOT EXISTS leaves an existing user table untouched, so an upgrade only creates it
		// when absent; later columns come from onOpen instead.
		createTables(db);
	}
	
	/**
	 * The empty override replaces the default behaviour, which throws on a version downgrade, so a
	 * lower version opens the file unchanged.
	 */
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion,int newVersion) {
	}
	
	private void createTables(SQLiteDatabase db) {
		Log.e(TAG, "开始创建数据库表");
		// A failing statement is printed and swallowed, so opening continues even if the table was
		// not created.
		try{
			//创建表
			LogUtil.e(TAG, "---oncreate---");
			db.execSQL("create table IF NOT EXISTS  user(_id integer PRIMARY KEY AUTOINCREMENT, "
					+ "name TEXT NOT　NULL,"
					+ "logintime  TEXT NOT NULL, "
					+ " status TEXT NOT NULL,"
					+ "sid TEXT ,"
					+ "uid TEXT NOT NULL )");
			LogUtil.e(TAG, "创建离线所需数据库表成功");
		}catch (SQLException se) {
			se.printStackTrace();
			LogUtil.e(TAG, "创建离线所需数据库表失败");
		}
	}
	
    // 检查column是否存在
    private boolean checkColumnExists(SQLiteDatabase db, String tableName, String column) {
        boolean result = false ;
        Cursor cursor = null ;

        try{
            // The pattern %column% is matched against the table's stored CREATE text. The result
            // is true whenever the column name appears anywhere in that text. Any exception yields
            // false.
            cursor = db.rawQuery( "select * from sqlite_master where name = ? and sql like ?" , new String[]{tableName ,  "%" + column + "%" } );
            result = null != cursor && cursor.moveToFirst() ;
        }catch (Exception e){
        }finally{
            if(null != cursor && !cursor.isClosed()){
                cursor.close();
            }
        }

        return result ;

    }

    // 判断表是否存在
    private boolean checkTableExists( SQLiteDatabase db, String tableName)
    {
        // A null name or a null or closed database reports false without running a query.
        if (tableName == null || db == null || !db.isOpen()) {
            return false;
        }
        int count = 0;
        Cursor cursor = null;
        try {
            String sql = "select count(*) from sqlite_master where type='table' and name = ? ";
            cursor = db.rawQuery(sql, new String[] {tableName});
            if (cursor != null && cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
            return count > 0;
        } catch (Exception e) {
            return false;
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }
	
	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		
		LogUtil.e(TAG, "onOpen");

		// Each column is checked and added separately, so a database missing only some of them
		// gets just those.
		if (checkTableExists(db,"user")) {
			if (!checkColumnExists(db, "user", "token")) {
			    String sql = "ALTER TABLE `user` ADD COLUMN token TEXT;";
			    db.execSQL(sql);
            }
            if (!checkColumnExists(db, "user", "online")) {
                String sql = "ALTER TABLE `user` ADD COLUMN online  TINYINT(1);";
                db.execSQL(sql);
            }
            if (!checkColumnExists(db, "user", "mobile")) {
                String sql = "ALTER TABLE `user` ADD COLUMN mobile TEXT;";
                db.execSQL(sql);
            }
		}
		
		// The downloadInfo table is created here rather than in onCreate, so existing databases
		// also gain it on their next open.
		if (!checkTableExists(db,"downloadInfo")) {
			db.execSQL("create table IF NOT EXISTS downloadInfo " +
					"(_id integer PRIMARY KEY AUTOINCREMENT," +
					"state TINYINT(1)," +
					" isInstall  TINYINT(1)," +
					"isCover TINYINT(1) ," +
					"appId VARCHAR(20) NOT NULL," +
					"apkName VARCHAR(20) NOT NULL," +
					"fileName VARCHAR(20) ," +
					"targetFolder VARCHAR(20) ," +
					"packgeName VARCHAR(20) NOT NULL," +
					"url VARCHAR(100) NOT NULL," +
					"targetPath  VARCHAR(100) ," +
					"downloadLength NUMBER(100) NOT NULL DEFAULT 0," +
					"totalLength NUMBER(100) DEFAULT 0)");
		}
	}
}
