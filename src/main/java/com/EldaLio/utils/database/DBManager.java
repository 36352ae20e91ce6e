/*
 * Provides one shared handle to the order table, letting callers insert an OrderInfo row, read
 * every row back as OrderInfo objects, delete rows by order id, or clear the table. The single
 * instance opens one writable database through SQLiteDataBaseHelper when it is built, and every
 * later call reuses it. Each operation catches and prints its own exceptions, so callers never see
 * an error.
 */
package com.EldaLio.utils.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DBManager {

    public static final String TAG = "DBManager";

    private static DBManager mInstance;
    private final SQLiteDatabase database;
    private final SQLiteDataBaseHelper dbHelper;

    /**
     * Returns null for a null context. Otherwise it builds the instance once, using double-checked
     * locking and the application context rather than the caller's.
     */
    public static DBManager getInstance(Context context) {
        if (context == null) {
            return null;
        }
        if (mInstance == null) {
            synchronized (DBManager.class) {
                if (mInstance == null)
                    mInstance = new DBManager(context.getApplicationContext());
            }
        }
        return mInstance;
    }

    public DBManager(Context context) {
        dbHelper = new SQLiteDataBaseHelper(context);
        // Opening the writable database here runs the helper's onCreate the first time the
        // database file is created, which builds the table.
        database = dbHelper.getWritableDatabase();
    }

    /**
     * @Description: 插入一条
     */
    public void insertOne(OrderInfo info) {
        try {
            // The row is committed only if setTransactionSuccessful is reached. If put or insert
            // throws first, endTransaction in the finally block rolls the work back.
            database.beginTransaction();  //开始事务
            try {
                ContentValues values = new ContentValues();
                values.put(SQLiteDataBaseHelper.USER_CODE, info.getUserCode());
                values.put(SQLiteDataBaseHelper.ORDER_ID, info.getOrderId());
                values.put(SQLiteDataBaseHelper.DATE_STR, info.getDateStr());
                values.put(SQLiteDataBaseHelper.ENCRYPT_TOKEN, info.getEncryptToken());
                database.insert(SQLiteDataBaseHelper.TABLE_NAME, "", values);
                database.setTransactionSuccessful();
                Log.i(TAG, "insert orderInfo success !!!");
            } finally {
                database.endTransaction(); //结束事务
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * @Description: 查询保存的信息
     */
    public List<OrderInfo> queryOrderInfo() {
        List<OrderInfo> items = null;
        try {
            // The list is created before the query runs. An empty table, or a failure before the
            // first row, therefore returns an empty list rather than null.
            items = new ArrayList<>();
            Cursor cursor = database.rawQuery("select * from " + SQLiteDataBaseHelper.TABLE_NAME, null);
            while (cursor.moveToNext()) {
                OrderInfo info = new OrderInfo();
                // Each column is looked up by name, so this mapping does not depend on the column
                // order that select * returns.
                info.setUserCode(cursor.getString(cursor.getColumnIndex(SQLiteDataBaseHelper.USER_CODE)));
                info.setOrderId(cursor.getString(cursor.getColumnIndex(SQLiteDataBaseHelper.ORDER_ID)));
                info.setDateStr(cursor.getString(cursor.getColumnIndex(SQLiteDataBaseHelper.DATE_STR)));
                info.setEncryptToken(cursor.getString(cursor.getColumnIndex(SQLiteDataBaseHelper.ENCRYPT_TOKEN)));
                items.add(info);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    /*
     * @Description: 删除表中orderId字段为orderId的表项
     */
    public void deleteOrderInfoByOrderId(String orderId) {
        try {
            // A null or empty id returns without touching the table.
            if (TextUtils.isEmpty(orderId)) {
                return;
            }
            // The id is passed as a bound argument, so its text is never parsed as SQL. Every row
            // carrying that id is removed.
            database.execSQL("delete from " + SQLiteDataBaseHelper.TABLE_NAME + " where " + SQLiteDataBaseHelper.ORDER_ID + "= ? ",
                    new String[]{orderId});
            Log.i(TAG, "deleteOrderInfoByOrderId orderId=" + orderId + " ,success !!!");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @Description: 删除表中所有的数据
     */
    public void deleteAllData() {
        try {
            // A null where clause deletes every row but leaves the table in place.
            database.delete(SQLiteDataBaseHelper.TABLE_NAME, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
