/*
 * Creates and opens the local SQLite database and inserts rows into its three tables. onCreate
 * builds mark_attendance, persons and local_attendance the first time the database file is made.
 * Each insert method opens a writable database, fills ContentValues from its arguments and inserts
 * one row. SyncAttendance later reads mark_attendance and deletes each row the server accepts. The
 * writable handle is kept in a field and is not closed in this class.
 */
package com.TorleNex.rss.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHandler extends SQLiteOpenHelper {


    static final String DATABASE_NAME = "UserDB_Free";
    /**
     * Holds the last writable handle taken by an insert method; later calls replace it.
     */
    SQLiteDatabase sqLiteDatabase;
    static final String TABLE_NAME = "mark_attendance";
    static final String  LOCAL_ATTENDANCE= "local_attendance";
    /**
     * onUpgrade runs only when this number is raised above the version stored in the database
     * file, and its body is empty.
     */
    private static final int DATABASE_VERSION = 1;

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs once, when the database file is first created. Any SQL error is logged and swallowed,
     * so a failed statement leaves its table missing without stopping the app.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        try {

            // Column order matters here: SyncAttendance reads this table with select * by
            // position, giving id 0, uid 1, name 2, date 3, imei 4, flag 5, latitude 6, longitude
            // 7 and address 8.
            db.execSQL( "CREATE TABLE IF NOT EXISTS "+ TABLE_NAME
                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "uid text,"
                    + "name TEXT,"
                    + "date TEXT,"
                    + "imei TEXT,"
                    + "flag TEXT,"
                    + "latitude TEXT,"
                    + "longitude TEXT,"
                    + "address TEXT"
                    + ")"
            );

            // This table has no primary key, so identical rows can be stored more than once.
            db.execSQL( "CREATE TABLE IF NOT EXISTS "+ "persons"
                    + "(loginuser VARCHAR,"
                    + "username VARCHAR, "
                    + "datetime VARCHAR,"
                    + "latitude VARCHAR, "
                    + "longitude VARCHAR, "
                    + "address VARCHAR"
                    +");"
            );


            // Holds every field that saveAttendanceInLocal writes, including image and remark.
            db.execSQL( "CREATE TABLE IF NOT EXISTS "+ LOCAL_ATTENDANCE
                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "userip TEXT, "
                    + "loginuser TEXT,"
                    + "username TEXT,"
                    + "date TEXT,"
                    + "imei TEXT,"
                    + "flag TEXT,"
                    + "latitude TEXT,"
                    + "longitude TEXT,"
                    + "address TEXT,"
                    + "image VARCHAR,"
                    + "remark VARCHAR"
                    + ")"
            );


        } catch (Exception ex) {
            Log.i(getClass().getName(), "exception afad " + ex.toString());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }






    /**
     * Turns off write-ahead logging each time the database is opened, so SQLite uses its rollback
     * journal.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        db.disableWriteAheadLogging();
    }







    /**
     * Writes one row to mark_attendance, where the id comes from AUTOINCREMENT. The return value
     * of insert is ignored, so a failed insert, which returns -1, goes unnoticed.
     */
    public void insertIntoLocallyMarkAttendance(String uid, String displayName, String formattedDate, String flag, String imeiNo, String lati, String longi, String address) {

        sqLiteDatabase = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("uid", uid);
        contentValues.put("name", displayName);
        contentValues.put("date", formattedDate);
        contentValues.put("flag", flag);
        contentValues.put("imei", imeiNo);
        contentValues.put("latitude", lati);
        contentValues.put("longitude", longi);
        contentValues.put("address", address);
        sqLiteDatabase.insert(TABLE_NAME, null, contentValues);
    }
    /**
     * Has the same shape as the method above but targets local_attendance; any exception is
     * printed and swallowed.
     */
    public void saveAttendanceInLocal(String userip,String loginuser,String username, String formattedDate, String flag, String imeiNo, String lati, String longi, String address,String internetImage,String remark) {
        try{
            sqLiteDatabase = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();

            contentValues.put("userip", userip);
            contentValues.put("loginuser", loginuser);
            contentValues.put("username", username);
            contentValues.put("date", formattedDate);
            contentValues.put("flag", flag);
            contentValues.put("imei", imeiNo);
            contentValues.put("latitude", lati);
            contentValues.put("longitude", longi);
            contentValues.put("address", address);
            contentValues.put("image", internetImage);
            contentValues.put("remark", remark);
            sqLiteDatabase.insert(LOCAL_ATTENDANCE, null, contentValues);

        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }


    /**
     * Writes to persons, storing the date argument in the datetime column.
     */
    public void insetLocationLocally(String loginuser, String username, String formattedDate, String lati, String longi, String address) {
        sqLiteDatabase= this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("loginuser", loginuser);
        contentValues.put("username", username);
        contentValues.put("datetime", formattedDate);
        contentValues.put("latitude", lati);
        contentValues.put("longitude", longi);
        contentValues.put("address", address);
        sqLiteDatabase.insert("persons",null, contentValues);
    }



}
