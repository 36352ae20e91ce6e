/*
 * Opens or creates the local database file. On first creation it builds the single order table,
 * whose column-name constants DBManager uses for every read and write. The schema is at version 1.
 */
package com.EldaLio.utils.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
* @Title:  SQLite数据库
*/
public class SQLiteDataBaseHelper extends SQLiteOpenHelper {

	/** 表名 */
	public static final String TABLE_NAME = "orderReport";
	/** 数据库名 */
	private static final String DB_NAME = "okGame";
	/** 数据库版本号 */
	private static final int DB_VERSION = 1;

	/**
	 * 用户code
	 */
	public static String USER_CODE = "userCode";

	/**
	 * 订单编号
	 */
	public static String ORDER_ID = "orderId";

	/**
	 * 请求时使用的日期串
	 */
	public static String DATE_STR = "dateStr";

	/**
	 * 加密的token
	 */
	public static String ENCRYPT_TOKEN = "encryptToken";

	/** 创建表的sql语句 */
	private static String CREATE_TABLE_IF_EXISTS = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME
			+ " (_id  INTEGER PRIMARY KEY ,"
			+ USER_CODE + " char(50) ,"
			+ ORDER_ID + " char(50) ,"
			+ DATE_STR + " char(50) ,"
			+ ENCRYPT_TOKEN + " char(50) )";

	public SQLiteDataBaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			// The CREATE string is built during static initialization from the column constants
			// declared above it. Because _id is an INTEGER PRIMARY KEY, SQLite assigns its value
			// on each insert. The char(50) types give text affinity without limiting length.
			db.execSQL(CREATE_TABLE_IF_EXISTS);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * This method is empty, so raising DB_VERSION would call it and leave the existing table
	 * unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
