/*
 * Keeps a handful of user settings as strings in one row of a local SQLite table, with a setter
 * and getter pair per column. Callers share one helper through getInstance, which counts opens so
 * that close only shuts the database once every getInstance call has been matched. Setters look up
 * the row by its fixed id, insert a blank row first if none exists, then update one column.
 * Getters read the same row and return "" when it is absent. The table is created once in onCreate
 * and never altered, because onUpgrade does nothing.
 */
package com.evsalor.mysql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.concurrent.atomic.AtomicInteger;

public class MysqlUtil extends SQLiteOpenHelper {
    private static final int DB_VERSION = 1;
    /**
     * Used both as the database name passed to the helper and as the table name in every SQL
     * statement.
     */
    private static final String DB_USER = "user";
    /**
     * The id of the one row. The queries bind it, and the UPDATE statements write it into their
     * SQL.
     */
    private static final String PrimaryKey = "10000";
 
    private static MysqlUtil instance;
    /**
     * Counts getInstance calls that have not yet been matched by close. It is atomic because close
     * is not synchronized.
     */
    private static final AtomicInteger openCounter = new AtomicInteger();
 
    private MysqlUtil(Context context) {
        super(context, DB_USER, null, DB_VERSION);
    }

    /**
     * Synchronized so that two concurrent first calls cannot build two helpers. The application
     * context is stored rather than the given one, so the singleton does not keep an Activity
     * alive.
     */
    public static synchronized MysqlUtil getInstance(Context context){
        if(instance==null){
            instance = new MysqlUtil(context.getApplicationContext()); 
        }
        // Incremented on every call, including calls that reuse the existing instance, so each
        // call needs its own close.
        openCounter.incrementAndGet();
        return instance;
    }
    
    @Override
    public void close(){  
        // Example: three getInstance calls followed by three closes count down 2, 1, 0, and only
        // the third close actually shuts the database.
        if(openCounter.decrementAndGet()==0){
        super.close();
        }
    } 

    /**
     * 该回调函数在数据库第一次被创建的时候调用 一般在这里创建表
     * @param db 数据库对象（可以简单理解为一个全局的数据库对象）
     */
    @Override
    public void onCreate (SQLiteDatabase db) {
        Log.i("MysqlUtil","Database onCreate");
        // Every column, id included, is declared as String and there is no primary-key constraint.
        // The single-row rule therefore depends on the setters inserting only when their lookup
        // finds nothing.
        db.execSQL(" CREATE TABLE " + DB_USER + " (id String, isLogin String, token String, phone String" + ", city String" + ", deviceid String" + ", citys String" + ", sport String" + ") ");
    }

    /**
     * 当前数据库版本号变化的时候会自动调用该方法
     * @param db 数据库对象
     * @param oldVersion 数据库上一个版本号
     * @param newVersion 当前最新的版本号
     */
    @Override
    public void onUpgrade (SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 查询数据库的多行多列，返回值是一个游标对象（游标对象相当于一个二维的表格）
     * @param columns 表示要查询表中的字段(列)名称
     * @param selection 查询条件语句
     * @param selectionArgs 查询条件字符串的参数
     * @param groupBy 分组子句
     * @param having 筛选条件
     * @param orderBy 排序的列名称
     * @param limit 起始索引和限制查询结果的页大小
     * @return 返回Cursor游标对象
     */
    public Cursor query(String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        // Passes the caller's clauses straight to SQLiteDatabase.query on the user table. The
        // caller owns the returned cursor and must close it.
        return this.getReadableDatabase().query(DB_USER,columns,selection,selectionArgs,groupBy,having,orderBy,limit);
    }

    /**
     * Inserts the fixed-id row with every listed column set to "". The city column is not listed,
     * so it stays NULL until setCity writes it.
     */
    public void insertNewData(){
        Log.i("MysqlUtil","Database initData + date ");
        // Each getWritableDatabase call returns the same open database, so the transaction begun
        // here covers the insert below and is ended on that same database.
        this.getWritableDatabase().beginTransaction();
        try{
             ContentValues values = new ContentValues();
             values.put("id", PrimaryKey);
             values.put("isLogin", "");
             values.put("token", "");
             values.put("phone", "");
             values.put("deviceid", "");
             values.put("citys", ""); 
             values.put("sport", "");  
            this.getWritableDatabase().insert(DB_USER, null, values);
            this.getWritableDatabase().setTransactionSuccessful();
        } finally {
            // Runs even if insert throws. If setTransactionSuccessful was not reached, ending the
            // transaction rolls the insert back.
            this.getWritableDatabase().endTransaction();
        }
    }

    public void setLogin(String isLogin){
        Log.i("MysqlUtil","MysqlUtil setIsLogin =" + isLogin);
        // All setters follow this pattern. If the row is missing, the call first creates it blank,
        // then writes the value.
        Cursor cr = this.getReadableDatabase().query(DB_USER,new String[]{"isLogin"},"id = ?", new String[]{PrimaryKey}, null, null, null);
        cr.moveToFirst();
        // The count is zero only when no row has the fixed id. On a fresh install, this makes the
        // first call to any setter create the row.
        if(cr.getCount() == 0){
            insertNewData();
        }
        // The value is bound as a parameter, so any string is stored literally, while the id is
        // written into the SQL as a bare number.
        this.getWritableDatabase().execSQL(" UPDATE " + DB_USER + " SET " + "isLogin" + " = ? WHERE id = " + PrimaryKey, new Object[]{isLogin});
        // The cursor was needed only for its count, and it stays open until after the update has
        // run.
        cr.close();
    }

    public String getLogin(){
        // Every getter reads the same way: one column of the fixed-id row.
        Cursor cr = this.getReadableDatabase().query(DB_USER,new String[]{"isLogin"},"id = ?", new String[]{PrimaryKey}, null, null, null);
        cr.moveToFirst();
        String isLogin = "";
        // With no row, the result stays "". A row whose column is NULL yields null from getString,
        // as city does before setCity has run.
        if(cr.getCount() != 0){
            isLogin = cr.getString(0);
        }
        cr.close();
        Log.i("MysqlUtil","MysqlUtil isLogin =" + isLogin);
        return isLogin;
    }

// token
    public void setToken(String token){
        // Unlike the other setters, this one does not log the value itself.
        Log.i("MysqlUtil","MysqlUtil setToken");
        Cursor cr = this.getReadableDatabase().query(DB_USER,new String[]{"token"},"id = ?", new String[]{PrimaryKey}, null, null, null);
        cr.moveToFirst();
        if(cr.getCount() == 0){
            insertNewData();
        }
        this.getWritableDatabase().execSQL(" UPDATE " + DB_USER + " SET " + "token" + " = ? WHERE id = " + PrimaryKey, new Object[]{token});
        cr.close();
    }

     public String getToken(){
        Cursor cr = this.getReadableDatabase().query(DB_USER,new String[]{"token"},"id = ?", new String[]{PrimaryKey}, null, null, null);
        cr.moveToFirst();
        String token = "";
        if(cr.getCount() != 0){
            token = cr.getString(0);
        }
        cr.close();
        Log.i("MysqlUtil","MysqlUtil token read");
        return token;
    }

    public void setPhone(String phone){
        Log.i("MysqlUtil","MysqlUtil setPhone =" + phone);
        Cursor cr = this.getReadableDatabase().query(DB_USER,new String[]{"phone"},"id = ?", new String[]{PrimaryKey}, null, null, null);
        cr.moveToFirst();
        if(cr.getCount() == 0){
            insertNewData();
        }
        this.getWritableDatabase().execSQL(" UPDATE " + DB_USER + " SET " + "phone" + " = ? WHERE id = " + PrimaryKey, new Object[]{phone});
        cr.close();
    }

     public String getPhone(){
        Cursor cr = this.getReadableDatabase().query(DB_USER,new String[]{"phone"},"id = ?", new String[]{PrimaryKey}, null, null, null);
        cr.moveToFirst();
        String phone = "";
        if(cr.getCount() != 0){
            phone = cr.getString(0);
        }
        cr.close();
        Log.i("MysqlUtil","MysqlUtil phone =" + phone);
        return phone;
    }

    //city
    public void setCity(String city){
        // Writes the city column, which only this setter and getter touch.
        Log.i("MysqlUtil","MysqlUtil setCity =" + city);
        Cursor cr = this.getReadableDatabase().query(DB_USER,new String[]{"city"},"id = ?", new String[]{PrimaryKey}, null, null, null);
        cr.moveToFirst();
        if(cr.getCount() == 0){
            insertNewData();
        }
        this.getWritableDatabase().execSQL(" UPDATE " + DB_USER + " SET " + "city" + " = ? WHERE id = " + PrimaryKey, new Object[]{city});
        cr.close();
    }

     public String getCity(){
        Cursor cr = this.getReadableDatabase().query(DB_USER,new String[]{"city"},"id = ?", new String[]{PrimaryKey}, null, null, null);
        cr.moveToFirst();
        String city = "";
        if(cr.getCount() != 0){
            city = cr.getString(0);
        }
        cr.close();
        Log.i("MysqlUtil","MysqlUtil city =" + city);
        return city;
    }


//deviceid

    public void setDeviceToken(String deviceid){
        // The deviceToken pair of methods stores its value in the deviceid column.
        Log.i("MysqlUtil","MysqlUtil deviceid =" + deviceid);
        Cursor cr = this.getReadableDatabase().query(DB_USER,new String[]{"deviceid"},"id = ?", new String[]{PrimaryKey}, null, null, null);
        cr.moveToFirst();
        if(cr.getCount() == 0){
            insertNewData();
        }
        this.getWritableDatabase().execSQL(" UPDATE " + DB_USER + " SET " + "deviceid" + " = ? WHERE id = " + PrimaryKey, new Object[]{deviceid});
        cr.close();
    }

     public String getDeviceToken(){
        Cursor cr = this.getReadableDatabase().query(DB_USER,new String[]{"deviceid"},"id = ?", new String[]{PrimaryKey}, null, null, null);
        cr.moveToFirst();
        String deviceid = "";
        if(cr.getCount() != 0){
            deviceid = cr.getString(0);
        }
        cr.close();
        Log.i("MysqlUtil","MysqlUtil deviceid =" + deviceid);
        return deviceid;
    }

//citys

    public void setCitys(String citys){
        Log.i("MysqlUtil","MysqlUtil citys =" + citys);
        Cursor cr = this.getReadableDatabase().query(DB_USER,new String[]{"citys"},"id = ?", new String[]{PrimaryKey}, null, null, null);
        cr.moveToFirst();
        if(cr.getCount() == 0){
            insertNewData();
        }
        // Writes citys, which is a separate column from city.
        this.getWritableDatabase().execSQL(" UPDATE " + DB_USER + " SET " + "citys" + " = ? WHERE id = " + PrimaryKey, new Object[]{citys});
        cr.close();
    }

     public String getCitys(){
        Cursor cr = this.getReadableDatabase().query(DB_USER,new String[]{"citys"},"id = ?", new String[]{PrimaryKey}, null, null, null);
        cr.moveToFirst();
        String citys = "";
        if(cr.getCount() != 0){
            citys = cr.getString(0);
        }
        cr.close();
        Log.i("MysqlUtil","MysqlUtil citys =" + citys);
        return citys;
    }

//sport
    public void setSport(String sport){
        Log.i("MysqlUtil","MysqlUtil sport =" + sport);
        Cursor cr = this.getReadableDatabase().query(DB_USER,new String[]{"sport"},"id = ?", new String[]{PrimaryKey}, null, null, null);
        cr.moveToFirst();
        if(cr.getCount() == 0){
            insertNewData();
        }
        this.getWritableDatabase().execSQL(" UPDATE " + DB_USER + " SET " + "sport" + " = ? WHERE id = " + PrimaryKey, new Object[]{sport});
        cr.close();
    }

     public String getSport(){
        Cursor cr =this.getReadableDatabase().query(DB_USER,new String[]{"sport"},"id = ?", new String[]{PrimaryKey}, null, null, null);
        cr.moveToFirst();
        String sport = "";
        if(cr.getCount() != 0){
            sport = cr.getString(0);
        }
        cr.close();
        Log.i("MysqlUtil","MysqlUtil sport =" + sport);
        return sport;
    }
}
