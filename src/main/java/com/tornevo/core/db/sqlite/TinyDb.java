/*
 * Stores download records and notifications in a local SQLite database with one table for each.
 * The constructor opens a writable connection once and keeps it in the db field, which every
 * insert, query, update and delete method then uses. Download rows are added by insertData, marked
 * done by updateDownloadStatus, and read back by link through getDownloadStatus, getDownloadedPath
 * and checkIsUrlAdded. Schema upgrades and deleteAll both drop both tables and rebuild them, so
 * every stored row is lost.
 */
package com.tornevo.core.db.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tornevo.core.db.entity.NotificationEntity;

public class TinyDb extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "downloads_record";
    /**
     * Raising this number makes the helper call onUpgrade on the next open, which wipes both
     * tables.
     */
    private static final int DATABASE_VERSION = 11;
    private static final String TITLE = "title";
    private static final String MESSAGE = "message";
    private static final String TIME = "time";
    private static final String ITEM_ID = "item_id";
    private static final String ITEM_TYPE = "ItemType";
    private static final String URL = "url";
    private static final String NOTIFICATION_TITLE = "notification_title";
    public static String TABLE_NAME = "download_table";
    public static String UID = "uid ";
    public static String NAME = "title";
    public static String IMAGE_LINK = "image";
    public static String DOWNLOAD_LINK = "link";
    public static String SAVED_PATH = "path";
    public static String IS_DOWNLOADED = "isdownload";
    public static String SAVE_FLAG = "save_flag";
    public static String TYPE = "type";
    private static String NOTIFICATION_TABLE = "Notifications";
    SQLiteDatabase db;
    /**
     * Every column except the autoincrement key is TEXT, so download state in isdownload is a
     * string, set to "1" once updateDownloadStatus runs.
     */
    static String CREATE_TABLE = " CREATE TABLE  " + TABLE_NAME +
            " ( "
            + UID + "  INTEGER PRIMARY KEY  AUTOINCREMENT  , "
            + NAME + " TEXT , "
            + IMAGE_LINK + " TEXT , "
            + DOWNLOAD_LINK + " TEXT , "
            + SAVED_PATH + " TEXT , "
            + IS_DOWNLOADED + " TEXT , "
            + SAVE_FLAG + " TEXT , "
            + TYPE + " TEXT "
            + "); ";

    static String CREATE_NOTIFICATION_TABLE = " CREATE TABLE " + NOTIFICATION_TABLE +
            " ( " +
            UID + " INTEGER PRIMARY KEY AUTOINCREMENT , " +
            TITLE + " TEXT , " +
            MESSAGE + " TEXT , " +
            TIME + " TEXT , " +
            ITEM_TYPE + " TEXT , " +
            ITEM_ID + " TEXT , " +
            URL + " TEXT , " +
            NOTIFICATION_TITLE + " TEXT " +
            "); ";
    private String TAG = TinyDb.class.getSimpleName();
    Context mcontext;

    /**
     * Calling getWritableDatabase here opens or creates the file at once, so onCreate or onUpgrade
     * runs inside the constructor rather than on the first query.
     */
    public TinyDb(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mcontext = context;
        db = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
        db.execSQL(CREATE_NOTIFICATION_TABLE);
    }

    /**
     * Drops both tables whatever oldVersion is and recreates them, discarding every stored
     * download and notification.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + NOTIFICATION_TABLE);
        onCreate(db);
    }

    /**
     * Apostrophes are stripped from the name only, e.g. "Ram's notes" is stored as "Rams notes",
     * and upload_price goes into the save_flag column. No check for an existing link is made, so
     * the same link can be inserted more than once.
     */
    public void insertData(String name, String image, String link, String path, String isdownloaded, String type, String upload_price) {
        ContentValues values = new ContentValues();
        name = name.replace("'", "");
        values.put(NAME, name);
        values.put(IMAGE_LINK, image);
        values.put(DOWNLOAD_LINK, link);
        values.put(SAVED_PATH, path);
        values.put(IS_DOWNLOADED, isdownloaded);
        values.put(TYPE, type);
        values.put(SAVE_FLAG, upload_price);

        db.insert(TABLE_NAME, null, values);
    }

    /**
     * Removes every row whose link matches and returns true when at least one row was deleted.
     */
    public boolean deleteData(String link) {
        return db.delete(TABLE_NAME, DOWNLOAD_LINK + " = ?", new String[]{String.valueOf(link)}) > 0;
    }

    /**
     * Grouping by link returns one row per distinct link even when insertData stored duplicates;
     * the query does not choose which duplicate supplies the other columns.
     */
    public Cursor GetAllTable() {
        return db.rawQuery("SELECT * FROM download_table group by link", null);
    }

    public Cursor GetAllTableData() {
        return db.rawQuery("SELECT * FROM download_table ", null);
    }

    /**
     * Sets isdownload to "1" and stores the path, with apostrophes removed, on every row that
     * shares this link.
     */
    public void updateDownloadStatus(String path, String downloadLink) {
        String updateQuery = "UPDATE download_table SET path = ? ,  isdownload = '1' WHERE link =  ?";
        // the UPDATE is executed when the cursor is moved
        Cursor cursor = db.rawQuery(updateQuery, new String[]{path.replace("'", ""), String.valueOf(downloadLink)});
        cursor.moveToFirst();
        cursor.close();
    }

    /**
     * With LIMIT 1 the loop reads at most one row; an unknown link yields the empty string.
     */
    public String getDownloadStatus(String downloadLink) {
        Cursor cursor = db.rawQuery("SELECT isdownload FROM download_table WHERE link = ? LIMIT 1", new String[]{String.valueOf(downloadLink)});
        String downloaded = "";
        if (cursor.moveToFirst()) {
            do {
                downloaded = cursor.getString(cursor.getColumnIndex("isdownload"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return downloaded;
    }

    /**
     * getCount runs the query; true means at least one row with this exact link exists.
     */
    public boolean checkIsUrlAdded(String downloadLink) {
        boolean result;
        Cursor cursor = db.rawQuery("SELECT link FROM download_table WHERE link = ? LIMIT 1", new String[]{String.valueOf(downloadLink)});

        if (cursor.getCount() > 0) {
            result = true;
        } else {
            result = false;
        }
        cursor.close();
        return result;
    }

    /**
     * Returns the path of the first matching row, or the empty string when the link is absent.
     */
    public String getDownloadedPath(String downloadLink) {
        Cursor cursor = db.rawQuery("SELECT path FROM download_table WHERE link = ? LIMIT 1", new String[]{String.valueOf(downloadLink)});
        String result = "";
        if (cursor.moveToFirst()) {
            do {
                result = cursor.getString(cursor.getColumnIndex("path"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

    public void insertNotification(NotificationEntity notificationEntity) {
        ContentValues values = new ContentValues();

        values.put(TITLE, notificationEntity.getTitle());
        values.put(MESSAGE, notificationEntity.getMessage());
        values.put(TIME, notificationEntity.getTime());
        values.put(ITEM_TYPE, notificationEntity.getItemtype());
        values.put(ITEM_ID, notificationEntity.getItemid());
        values.put(URL, notificationEntity.getUrl());
        values.put(NOTIFICATION_TITLE, notificationEntity.getNotification_title());

        db.insert(NOTIFICATION_TABLE, null, values);
    }

    /**
     * The cursor is returned open, so the caller has to close it.
     */
    public Cursor getNotifications() {
        return db.rawQuery("SELECT * FROM " + NOTIFICATION_TABLE, null);
    }

    /**
     * Performs the same drop-and-recreate as onUpgrade, clearing all downloads and notifications
     * without changing the version.
     */
    public void deleteAll() {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + NOTIFICATION_TABLE);
        onCreate(db);
    }
}
