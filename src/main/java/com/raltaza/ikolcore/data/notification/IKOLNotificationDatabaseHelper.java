package com.raltaza.ikolcore.data.notification;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raltaza.ikolcore.data.model.IKOLChannelObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Class is for get,set and subscribe,unsubscribe channels
 * 
 */
public class IKOLNotificationDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * There is one shared helper, so every synchronized method locks the same monitor and database
	 * writes are serialized.
	 */
	private static IKOLNotificationDatabaseHelper mInstance;
	private static final String DATABASE_NAME = "NOTIFICATIONDB";
	private static final String TABLE_CHANNELS = "CHANNELS";
	private static final String KEY_NAME = "name";
	private static final String KEY_ID = "id";
	private static final String KEY_DATA_TYPE = "data_type";

	/**
	 * Singleton method
	 * 
	 * @param context Db context
	 */
	public static synchronized IKOLNotificationDatabaseHelper getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new IKOLNotificationDatabaseHelper(context);
		}
		return mInstance;
	}

	public IKOLNotificationDatabaseHelper(Context context) {
		// The schema version is 1. Raising it runs onUpgrade, which drops every stored
		// subscription.
		super(context, DATABASE_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// id is the primary key, so inserting a channel id that already exists fails instead of
		// duplicating the row.
		String CREATE_CHANNEL_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_CHANNELS + "("
				+ KEY_ID + " INTEGER PRIMARY KEY," + KEY_DATA_TYPE + " INTEGER," + KEY_NAME
				+ " TEXT)";
		db.execSQL(CREATE_CHANNEL_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Upgrading discards all subscribed channels rather than migrating them.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHANNELS);

		// Create tables again
		onCreate(db);
	}

	/**
	 * This method return channel exist on db.
	 * 
	 * @param id Id to control database
	 * @return Boolean
	 * */
	public synchronized boolean isChannelSubscribed(int id) {
		// The id is an int, so putting it straight into the SQL cannot inject text.
		String selectQuery = "SELECT " + KEY_ID + " FROM " + TABLE_CHANNELS + " WHERE " + KEY_ID
				+ " =" + id;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		// Any matching row counts as subscribed. A missing table or empty table gives false.
		boolean isSubscribed = cursor.getCount() > 0;
		cursor.close();
		return isSubscribed;
	}

	/**
	 * This method returns all subscribed channels.
	 * 
	 * @return List of subscribed channels
	 * */
	public List<IKOLChannelObject> getSubscribedChannels() {
		List<IKOLChannelObject> subscribedChannels;
		synchronized (this) {
			String selectQuery = "SELECT * FROM " + TABLE_CHANNELS;
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, null);
			// An empty table yields an empty list, never null.
			subscribedChannels = new ArrayList<IKOLChannelObject>();
			if (cursor.moveToFirst()) {
				do {
					int id = cursor.getInt(cursor.getColumnIndex(KEY_ID));
					int dataType = cursor.getInt(cursor.getColumnIndex(KEY_DATA_TYPE));
					String name = cursor.getString(cursor.getColumnIndex(KEY_NAME));
					subscribedChannels.add(new IKOLChannelObject(id, dataType, name));
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return subscribedChannels;
	}
	
	/**
	 * This method subscribes the channels.
	 * 
	 * @param channels Channel list to control database
	 * */
	public  void subscribeChannels(List<IKOLChannelObject> channels) {
		synchronized (this) {
			SQLiteDatabase db = this.getWritableDatabase();
			// The channels are inserted one by one without a transaction, so a failure partway
			// leaves the earlier inserts in place.
			for (IKOLChannelObject channel : channels) {
				ContentValues values = new ContentValues();
				values.put(KEY_ID, channel.getId());
				values.put(KEY_NAME, channel.getName());
				values.put(KEY_DATA_TYPE, channel.getDataType());
				// insert() returns -1 instead of throwing when the id already exists, so
				// resubscribing does nothing and raises no error.
				db.insert(TABLE_CHANNELS, null, values);
			}
		}

	}

	/**
	 * This method subscribe the channel.
	 * 
	 * @param channel Channel to control database
	 * */
	public synchronized void subscribeChannel(IKOLChannelObject channel) {

		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_ID, channel.getId());
		values.put(KEY_NAME, channel.getName());
		values.put(KEY_DATA_TYPE, channel.getDataType());
		db.insert(TABLE_CHANNELS, null, values);
	}

	/**
	 * This method delete the channel.
	 * 
	 * @param channels Channel list to delete database
	 * */
	public void unSubscribeChannels(List<IKOLChannelObject> channels) {
		synchronized (this) {
			SQLiteDatabase db = this.getWritableDatabase();
			for (IKOLChannelObject channel : channels) {
				// Ids that are not stored delete zero rows and raise no error.
				db.delete(TABLE_CHANNELS, KEY_ID + "=" + channel.getId(), null);
			}
		}
	}

	/**
	 * This method delete the single channel.
	 * 
	 * @param channel Channel will be deleted
	 * */
	public synchronized void unSubscribeChannel(IKOLChannelObject channel) {

		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_CHANNELS, KEY_ID + "=" + channel.getId(), null);
	}

	/**
	 * This method returns the subscribed channel ids separated by commas.
	 * 
	 * @return Comma separated channel ids
	 * */
	public String getSubscribedChannelsAsString() {
		String string;
		synchronized (this) {
			// getSubscribedChannels locks this same monitor again. Java locks are reentrant, so
			// this does not deadlock.
			List<IKOLChannelObject> channelList = getSubscribedChannels();
			string = "";
			// Commas go only between ids. For ids 3, 7 and 9 the result is "3,7,9", and an empty
			// table gives "".
			for (int i = 0; i < channelList.size(); i++) {
				string += channelList.get(i).getId();
				if (i != channelList.size() - 1)
					string += ",";
			}
		}

		return string;
	}
}
