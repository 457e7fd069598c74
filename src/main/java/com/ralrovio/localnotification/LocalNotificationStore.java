/*
 * Keeps local notifications in a SQLite database as two linked rows: a notification row with its
 * moment, repeat settings and text, and a builder row of display options tied to it through
 * localnotification_id. getInstance creates a single instance lazily, and that instance holds one
 * writable database opened in its constructor. Lookups rebuild a NotificationAction from a
 * notification row and attach a LocalNotificationBuilder when a matching builder row exists. Adds,
 * updates and deletes each act on both tables in turn.
 */
package com.ralrovio.localnotification;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class LocalNotificationStore {
	/**
	 * Created on the first getInstance call; Context arguments to later calls are not used.
	 */
	private static LocalNotificationStore mInstance;
	private LocalNotificationStoreSQLiteOpenHelper mSQLiteOpenHelper;
	private SQLiteDatabase mSQLiteDatabase;
	
	private LocalNotificationStore(Context ctx){
		mSQLiteOpenHelper = new LocalNotificationStoreSQLiteOpenHelper(ctx);
		// Opening here runs onCreate the first time, so the tables exist before any query.
		mSQLiteDatabase = mSQLiteOpenHelper.getWritableDatabase();
	}
	
	/**
	 * synchronized stops two threads from each building an instance with its own database
	 * connection.
	 */
	public static synchronized LocalNotificationStore getInstance(Context ctx){
		if(null == mInstance){
			mInstance = new LocalNotificationStore(ctx);
		}
		return mInstance;
	}
	
	public NotificationAction FindLocalNotification (String notificationId)
	{
		// A null or empty id returns null without querying.
		if(TextUtils.isEmpty(notificationId)){
			return null;
		}
		
		String selection = "id=?";
		String []selectionArgs = new String[]{notificationId};
		Cursor cursor = mSQLiteDatabase.query("HqLnLocalNotification", null, selection, selectionArgs, null, null, null, null);
		boolean bResult = cursor.moveToFirst();
		NotificationAction action = null;
		if(bResult){
			action = new NotificationAction(cursor);
		}
		cursor.close();
		
		// 查找notificationBuilder
		selection = "localnotification_id=?";
		selectionArgs = new String[]{notificationId};
		cursor = mSQLiteDatabase.query("HqLnNotificationBuilder", null, selection, selectionArgs, null, null, null, null);
		boolean bResultBuilder = cursor.moveToFirst();
		
		// 两个都存在，则设置notificationBuilder
		if(bResult && bResultBuilder){
			LocalNotificationBuilder builder = new LocalNotificationBuilder(cursor);
			action.SetNotificationBuilder(builder);
		}
		
		cursor.close();
		return action;
	}
	
	public List<NotificationAction> FindLocalNotifications(String title){
		if(TextUtils.isEmpty(title)){
			return null;
		}
		
		ArrayList<NotificationAction> list = new ArrayList<NotificationAction>();
		
		String selection = "title LIKE ? OR content LIKE ?";
		// Matches the text anywhere in the title or content, so "abc" also matches "xabcx"; % and
		// _ inside the text act as wildcards.
		String pattern = "%" + title + "%";
		Cursor cursor = mSQLiteDatabase.query("HqLnLocalNotification", null, selection, new String[]{pattern, pattern}, null, null, null, null);
		boolean bResult = cursor.moveToFirst();
		while(bResult){
			NotificationAction action = new NotificationAction(cursor);
			selection = "localnotification_id=?";
			String []selectionArgs = new String[]{action.GetID()};
			Cursor builderCursor = mSQLiteDatabase.query("HqLnNotificationBuilder", null, selection, selectionArgs, null, null, null, null);
			if(builderCursor.moveToFirst()){
				LocalNotificationBuilder builder = new LocalNotificationBuilder(builderCursor);
				action.SetNotificationBuilder(builder);
			}
			list.add(action);
			// The builder cursor is closed on each pass, so only one is open at a time.
			bResult = cursor.moveToNext();
			builderCursor.close();
		}
		cursor.close();
		return list;
	}
	
	public List<NotificationAction> FindAllLocalNotifications(){
		// With no selection every row is read; an empty table yields an empty list rather than
		// null.
		Cursor cursor = mSQLiteDatabase.query("HqLnLocalNotification", null, null, null, null, null, null, null);
	
		boolean bResult = cursor.moveToFirst();
		ArrayList<NotificationAction> list = new ArrayList<NotificationAction>();
		while(bResult){
			NotificationAction action = new NotificationAction(cursor);
			String selection = "localnotification_id=?";
			String []selectionArgs = new String[]{action.GetID()};
			Cursor builderCursor = mSQLiteDatabase.query("HqLnNotificationBuilder", null, selection, selectionArgs, null, null, null, null);
			if(builderCursor.moveToFirst()){
				LocalNotificationBuilder builder = new LocalNotificationBuilder(builderCursor);
				action.SetNotificationBuilder(builder);
			}
			list.add(action);
			bResult = cursor.moveToNext();
			builderCursor.close();
		}
		
		cursor.close();
		return list;
	}
	
	public boolean AddLocalNotification (NotificationAction action)
	{
		// Nothing is written unless both the notification id and the builder id are non-empty.
		if(TextUtils.isEmpty(action.GetID()) || TextUtils.isEmpty(action.GetNotificationBuilder().GetId())){
			return false;
		}
		// GetID falls back to the title; the rows are stored under that same id.
		action.SetID(action.GetID());
		long notificationResult = mSQLiteDatabase.insert("HqLnLocalNotification", null, action.GetContentValues());
		long builderResult = mSQLiteDatabase.insert("HqLnNotificationBuilder", null, action.GetNotificationBuilder().GetContentValues());
		// insert returns -1 on failure, such as a duplicate primary key; the two inserts run
		// separately, so a false result can still leave one row written.
		return ((notificationResult != -1) && (builderResult != -1));
	}
	
	public boolean UpdateLocalNotification (NotificationAction action)
	{
		if(TextUtils.isEmpty(action.GetID()) || TextUtils.isEmpty(action.GetNotificationBuilder().GetId())){
			return false;
		}
		action.SetID(action.GetID());
		// The notification row is matched by its id, but the builder row by the builder's own id
		// rather than by localnotification_id.
		long notificationResult = mSQLiteDatabase.update("HqLnLocalNotification", action.GetContentValues(), "id=?", new String[]{action.GetID()});
		long builderResult = mSQLiteDatabase.update("HqLnNotificationBuilder", action.GetNotificationBuilder().GetContentValues(), "id=?", 
				new String[]{action.GetNotificationBuilder().GetId()});
		// update returns the number of rows written
		return ((notificationResult > 0) && (builderResult > 0));
	}
	
	public boolean DeleteLocalNotification (String notificationId)
	{
		if(TextUtils.isEmpty(notificationId)){
			return false;
		}
		String selection = "id=?";
		String []selectionArgs = new String[]{notificationId};
		// The same id argument is reused below to delete the builder row through
		// localnotification_id.
		int notificationResult = mSQLiteDatabase.delete("HqLnLocalNotification", selection, selectionArgs);
			
		// 删除notificationBuilder
		selection = "localnotification_id=?";
		int builderResult = mSQLiteDatabase.delete("HqLnNotificationBuilder", selection, selectionArgs);
		// True only when exactly one row was removed from each table; a missing builder row makes
		// it false even if the notification row was deleted.
		return ((notificationResult == 1) && (builderResult == 1));
	}
	
	public void DeleteAllLocalNotifications ()
	{
		// Deletes pair by pair from a full read, in the same way as DeleteLocalNotification.
		List<NotificationAction> findresult = FindAllLocalNotifications();
		for(NotificationAction action : findresult){
			String selection = "id=?";
			String []selectionArgs = new String[]{action.GetID()};
			mSQLiteDatabase.delete("HqLnLocalNotification", selection, selectionArgs);
			selection = "localnotification_id=?";
			mSQLiteDatabase.delete("HqLnNotificationBuilder", selection, selectionArgs);
		}
	}
	
	private class LocalNotificationStoreSQLiteOpenHelper extends SQLiteOpenHelper{

		public LocalNotificationStoreSQLiteOpenHelper(Context context) {
			// Version 1; raising it makes SQLiteOpenHelper call onUpgrade on existing databases.
			super(context, "HqlnLocalNotificationStore.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// id is the primary key, so a second row with the same notification id is rejected;
			// repeating is kept as an integer because SQLite has no boolean type.
			String sql = "create table if not exists HqlnLocalNotification (id varchar, year integer, month integer, day integer, hour integer, minute integer, second integer, repeating integer, repeating_interval integer, title varchar, content varchar, ticker varchar, PRIMARY KEY(id))";
			db.execSQL(sql);
			
			sql = "create table if not exists HqlnNotificationBuilder (id varchar, localnotification_id varchar, s_icon varchar, l_icon varchar, sound integer, sound_name varchar, light integer, vibration integer, color integer, screen_on integer, FOREIGN KEY(localnotification_id) REFERENCES HqlnLocalNotification(id), PRIMARY KEY(id))";
			db.execSQL(sql);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Runs the create statements again; because of "if not exists", tables that already
			// exist keep their current columns.
			onCreate(db);
		}
	}
}
