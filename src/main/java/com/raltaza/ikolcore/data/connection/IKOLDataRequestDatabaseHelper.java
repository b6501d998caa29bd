/*
 * SQLite store for cached request responses, using one table whose rows hold the app version, the
 * update time, the response text, the hashed cache key and an encrypted flag. Dates are written
 * and read as yyyyMMddHHmmss text through one shared formatter, which lets the expiry check
 * compare them as numbers in SQL. Lookups compute the key through the cache controller, so both
 * classes must agree on the hashing, and that controller drives removal and insert to keep one row
 * per key. Each method opens the database, does its work and closes it again.
 */
package com.raltaza.ikolcore.data.connection;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raltaza.ikolcore.data.model.IKOLDataCache;
import com.raltaza.ikolcore.data.requests.IKOLDataRequest;
import com.raltaza.ikolcore.util.IKOLAES128;
import com.raltaza.ikolcore.util.IKOLCommands;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class IKOLDataRequestDatabaseHelper extends SQLiteOpenHelper {

    //databse info
    final static String DATABASE_NAME = "ikol_core_request";
    /**
     * Column names used by onCreate and every query; renaming one changes the schema and needs a
     * schema version bump.
     */
    final static String TABLE_REQUEST = "data_request";
    final static String KEY_APP_VERSION = "appVersion";
    final static String KEY_DATE_UPDATED = "dateUpdated";
    final static String KEY_CACHE = "cachekey";
    final static String KEY_RESPONSE = "response";
    final static String KEY_ENCRYPTED = "encrypted";
    /**
     * Every field is zero-padded to a fixed width, so numeric order and text order both match time
     * order.
     */
    final static String DATE_FORMAT = "yyyyMMddHHmmss";

    static IKOLDataRequestDatabaseHelper mInstance;
    static SimpleDateFormat dateFormatter;

    public static IKOLDataRequestDatabaseHelper getInstance(Context context) {
        if(null == mInstance){
            mInstance = new IKOLDataRequestDatabaseHelper(context);
        }

        return mInstance;
    }

    public IKOLDataRequestDatabaseHelper(Context context) {
        // Schema version 3; raising it triggers onUpgrade on existing installs.
        super(context, DATABASE_NAME, null, 3);
    }

    @Override
    public void onCreate(SQLiteDatabase _db) {
        String sql = "CREATE TABLE "  + TABLE_REQUEST
                + "(" + KEY_APP_VERSION + " TEXT,"
                + KEY_DATE_UPDATED + " TEXT,"
                + KEY_RESPONSE + " TEXT,"
                + KEY_CACHE + " TEXT,"
                + KEY_ENCRYPTED + " INTEGER)";
        _db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase _db, int _oldVersion, int _newVersion) {
        // An upgrade drops the table and recreates it, so all cached responses are lost and
        // nothing is migrated.
        if(_oldVersion < _newVersion){
            _db.execSQL("DROP TABLE IF EXISTS " + TABLE_REQUEST);
            onCreate(_db);
        }
    }

    String getFormattedDateWithFormat(Date _date, String _format) {
        if (dateFormatter == null) {
            // A shared static formatter is created on first use with a Turkish locale, and the
            // pattern is reapplied on each call so the format passed in always wins.
            dateFormatter = new SimpleDateFormat(_format, new Locale("tr"));
        }
        dateFormatter.applyPattern(_format);
        return dateFormatter.format(_date);
    }

    Date getParsedDateWithFormat(String _dateString, String _format) {
        if (dateFormatter == null) {
            dateFormatter = new SimpleDateFormat(_format, new Locale("tr"));
        }
        dateFormatter.applyPattern(_format);
        Date date;
        try {
            date = dateFormatter.parse(_dateString);
        } catch (ParseException e) {
            // A stored date that cannot be parsed falls back to now, so that row reads as just
            // updated.
            date = new Date();
        }
        return date;
    }

    /** Data Cache methods **/
    public IKOLDataCache getDataCache(IKOLDataRequest _request,boolean _ignoreExpire){
        SQLiteDatabase db = this.getReadableDatabase();

        // current date with timeout
        Date currentDate = new Date(System.currentTimeMillis() - _request.getCacheTimeout());
        String currentDateFormatted = getFormattedDateWithFormat(currentDate, DATE_FORMAT);

        String key = IKOLDataCacheController.getInstance().keyForRequest(_request);
        String selectQuery = "SELECT * FROM " + TABLE_REQUEST + " WHERE "
                + KEY_CACHE + " =" + DatabaseUtils.sqlEscapeString(key);

        if(!_ignoreExpire){
            // Left out when expiry is ignored, so any row for the key matches regardless of its
            // age.
            selectQuery += " AND " + KEY_DATE_UPDATED + " > " + currentDateFormatted;
        }

        Cursor cursor = db.rawQuery(selectQuery, null);

        IKOLDataCache dataCache = null;
        // Only the first matching row is read; if several rows share a key, the rest are ignored.
        if(cursor.moveToFirst()){
            // if response exists
            dataCache = new IKOLDataCache();
            dataCache.setAppVersion(cursor.getString(cursor.getColumnIndex(KEY_APP_VERSION)));
            dataCache.setDateUpdated(getParsedDateWithFormat(cursor.getString(cursor.getColumnIndex(KEY_DATE_UPDATED)), DATE_FORMAT));
            dataCache.setResponse(cursor.getString(cursor.getColumnIndex(KEY_RESPONSE)));
            dataCache.setKey(cursor.getString(cursor.getColumnIndex(KEY_CACHE)));
            // createDataCache stores 1 or 0, and any value other than 1 reads as not encrypted.
            dataCache.setEncrypted(cursor.getInt(cursor.getColumnIndex(KEY_ENCRYPTED)) == 1 );
            // Every reader of cached rows comes through here, so encrypted rows are decrypted here.
            if (dataCache.isEncrypted()) {
                dataCache.setResponse(IKOLAES128.getInstance().decrypt(dataCache.getResponse()));
            }
        }
        cursor.close();
        db.close();

        return dataCache;
    }

    public void removeDataCache(IKOLDataCache _dataCache){
        SQLiteDatabase db = this.getWritableDatabase();

        String[] values = {_dataCache.getKey()};
        // Deletes every row with this key, not only the one that was read.
        db.delete(TABLE_REQUEST, KEY_CACHE + "=?", values);
        db.close();
    }

    public void createDataCache(IKOLDataCache _dataCache){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_APP_VERSION, _dataCache.getAppVersion());
        values.put(KEY_DATE_UPDATED, getFormattedDateWithFormat(_dataCache.getDateUpdated(), DATE_FORMAT));
        values.put(KEY_RESPONSE, _dataCache.getResponse());
        values.put(KEY_CACHE, _dataCache.getKey());
        values.put(KEY_ENCRYPTED, _dataCache.isEncrypted() ? 1 : 0);

        // A plain insert with no uniqueness on the key, which is why callers remove the old row
        // first.
        db.insert(TABLE_REQUEST, null, values);
        db.close();
    }

    public void clearAllDataCache(){
        // Holds the app version number, the same value that is written into each row's appVersion.
        String appVersion = IKOLCommands.getApplicationVersionNumber();
        SQLiteDatabase db = this.getWritableDatabase();

        String[] values = {String.valueOf(appVersion)};
        // Deletes only rows whose app version differs from the current one, so rows written by the
        // running version survive.
        db.delete(TABLE_REQUEST, KEY_APP_VERSION + " <> ?", values);
        db.close();
    }

}
