/*
 * Holds one scheduled local notification: its id, a calendar date and time split into six integer
 * fields, repeat settings and display texts, plus a LocalNotificationBuilder whose id is kept
 * equal to this action's id. The same fields move three ways: read from a database row by the
 * Cursor constructor, written back as ContentValues under the same column names, and flattened
 * into a Parcel in a fixed order that createFromParcel reads back. GetDateTime and SetDateTime
 * turn the six fields into a padded text form and back. GetID falls back to the title when no id
 * is set, and only the Parcel path writes that fallback.
 */
package com.ralrovio.localnotification;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Calendar;

public class NotificationAction implements Parcelable {

	/**
	 * May be null or empty; GetContentValues writes it raw, while writeToParcel writes GetID, so
	 * the two paths can store different ids for the same object.
	 */
	private String mId;
	private int mYears;
	private int mMonths;
	private int mDays;
	private int mHours;
	private int mMinutes;
	private int mSeconds;
	private boolean mbRepeat;
	private int mRepeatInterval;
	private String mTitle;
	private String mTicker;
	private String mMessage;
	/**
	 * SetID and SetNotificationBuilder keep its id equal to mId; the no-argument and Cursor
	 * constructors create it, except when the Cursor constructor gets a null cursor.
	 */
	private LocalNotificationBuilder mLocalNotificationBuilder;
	
	public NotificationAction(){
		mLocalNotificationBuilder = new LocalNotificationBuilder();
	}
	
	public NotificationAction(Cursor cursor) {
		// A null cursor returns with every field at its default and no builder, so
		// GetNotificationBuilder then returns null and SetID skips the builder.
		if (cursor == null)
			return;
		// Reads the cursor's current row by column name; each name must match a key written by
		// GetContentValues.
		mId = cursor.getString(cursor
					.getColumnIndex("id"));
		mYears = cursor.getInt(cursor.getColumnIndex("year"));
		mMonths = cursor.getInt(cursor.getColumnIndex("month"));
		mDays = cursor.getInt(cursor.getColumnIndex("day"));
		mHours = cursor.getInt(cursor.getColumnIndex("hour"));				
		mMinutes = cursor.getInt(cursor.getColumnIndex("minute"));						
		mSeconds = cursor.getInt(cursor.getColumnIndex("second"));								
		// Only a stored value of exactly 1 counts as repeating, matching the 1 or 0 that
		// GetContentValues and writeToParcel write.
		mbRepeat = cursor.getInt(cursor.getColumnIndex("repeating")) == 1;										
		mRepeatInterval = cursor.getInt(cursor.getColumnIndex("repeating_interval"));
		mTitle = cursor.getString(cursor.getColumnIndex("title"));
		mMessage = cursor.getString(cursor.getColumnIndex("content"));		
		mTicker = cursor.getString(cursor.getColumnIndex("ticker"));		
		
		// Created after mId is read so the builder can take the row's id at once.
		mLocalNotificationBuilder = new LocalNotificationBuilder();
		mLocalNotificationBuilder.SetLocalNotificationId(mId);						
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Builds "year-MM-dd HH:mm:ss" by hand, adding a leading zero to every field below 10 except
	 * the year; month 3, day 7, hour 9, minute 5 and second 0 give "…-03-07 09:05:00". No range
	 * check is made, so a negative field is printed as it is, with a leading zero.
	 */
	public String GetDateTime() {  
        String cDateTime = "";  
        cDateTime += mYears;
        cDateTime += "-";  
        if (mMonths < 10) {  
        	cDateTime += "0";  
        }  
        cDateTime += mMonths;  
        cDateTime += "-";  
  
        if (mDays < 10) {  
        	cDateTime += "0";  
        }  
        cDateTime += mDays;  
        cDateTime += " ";
        
        if (mHours < 10) {  
        	cDateTime += "0";  
        }  
        cDateTime += mHours;  
        cDateTime += ":"; 
        
        if (mMinutes < 10) {  
        	cDateTime += "0";  
        }  
        cDateTime += mMinutes;  
        cDateTime += ":"; 
        
        if (mSeconds < 10) {  
        	cDateTime += "0";  
        }  
        cDateTime += mSeconds; 
        
        return cDateTime;  
	}
	
	/**
	 * Parses the text into epoch milliseconds through LocalNotificationHelper.GetTimeFromDate,
	 * then splits it with a Calendar in the default time zone. On any exception it logs and
	 * returns before touching a field, so the six fields change all together or not at all.
	 */
	public void SetDateTime(String cDateTime) {
		long nTime = 0;
		try {
			nTime = LocalNotificationHelper.GetTimeFromDate(cDateTime);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}	
		
		Calendar cal = Calendar.getInstance();  
        cal.setTimeInMillis(nTime);
        
        mYears = cal.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives the 1 to 12 months that GetDateTime
        // prints and the month column stores.
        mMonths = cal.get(Calendar.MONTH) + 1;
        mDays = cal.get(Calendar.DAY_OF_MONTH);
        mHours = cal.get(Calendar.HOUR_OF_DAY);
        mMinutes = cal.get(Calendar.MINUTE);
        mSeconds = cal.get(Calendar.SECOND);
	}
	
	public LocalNotificationBuilder GetNotificationBuilder(){
		return mLocalNotificationBuilder;
	}
	/**
	 * Overwrites the passed builder's id so it always matches this action. builder must not be null.
	 */
	public void SetNotificationBuilder(LocalNotificationBuilder builder){
		if (!TextUtils.equals(mId, builder.GetLocalNotificationId()))
			builder.SetLocalNotificationId(mId);
		
		mLocalNotificationBuilder = builder;
	}
	
	/**
	 * The new id reaches the builder only when it differs from the builder's id; a null builder is
	 * skipped.
	 */
	public void SetID(String id){
		mId = id;
		if (mLocalNotificationBuilder != null && !TextUtils.equals(mId, mLocalNotificationBuilder.GetLocalNotificationId())){
			mLocalNotificationBuilder.SetLocalNotificationId(mId);
		}
	}
	
	/**
	 * With no id set, the title stands in, so two id-less actions with the same title report the
	 * same id and match in duplicate checks.
	 */
	public String GetID(){
		if (mId == null || TextUtils.isEmpty(mId))
			return GetTitle();
		return mId;
	}
	
	public void SetYears(int years){
		mYears = years;
	}
	
	public int GetYears(){
		return mYears;
	}
	
	public void SetMonths(int months){
		mMonths = months;
	}
	
	public int GetMonths(){
		return mMonths;
	}
	
	public void SetDays(int days){
		mDays = days;
	}
	
	public int GetDays(){
		return mDays;
	}
	
	public void SetHours(int hours){
		mHours = hours;
	}
	
	public int GetHours(){
		return mHours;
	}
	
	public void SetMinutes(int minutes){
		mMinutes = minutes;
	}
	
	public int GetMinutes(){
		return mMinutes;
	}
	
	public void SetSeconds(int seconds){
		mSeconds = seconds;
	}
	
	public int GetSeconds(){
		return mSeconds;
	}
	
	public void SetRepeat(boolean bRepeat){
		mbRepeat = bRepeat;
	}
	
	public boolean IsRepeat(){
		return mbRepeat;
	}
	
	public void SetRepeatInterval(int interval){
		mRepeatInterval = interval;
	}
	
	public int GetRepeatInterval(){
		return mRepeatInterval;
	}
	
	public String GetTitle(){
		return mTitle;
	}
	
	public void SetTitle(String title){
		mTitle = title;
	}
	
	public String GetTicker(){
		return mTicker;
	}
	
	public void SetTicker(String ticker){
		mTicker = ticker;
	}
	
	public String GetMessage(){
		return mMessage;
	}
	
	public void SetMessage(String message){
		mMessage = message;
	}
	
	/**
	 * Puts the raw mId, not GetID; the store sets the id to GetID before writing. Keys must match
	 * the column names read by the Cursor constructor.
	 */
	public ContentValues GetContentValues(){
		ContentValues initialValues = new ContentValues();
        initialValues.put("id", mId);
        initialValues.put("year", mYears);
        initialValues.put("month", mMonths);
        initialValues.put("day", mDays);
        initialValues.put("hour", mHours);
        initialValues.put("minute", mMinutes);
        initialValues.put("second", mSeconds);
        initialValues.put("repeating", IsRepeat() ? 1 : 0);
        initialValues.put("repeating_interval", mRepeatInterval);
        initialValues.put("title", mTitle);
        initialValues.put("content", mMessage);
        initialValues.put("ticker", mTicker);
		return initialValues;
	}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes GetID rather than mId, so an action without an id comes back from the Parcel with
        // its title as its id. The write order must stay in step with createFromParcel.
        dest.writeString(GetID());
        dest.writeInt(GetYears());
        dest.writeInt(GetMonths());
        dest.writeInt(GetDays());
        dest.writeInt(GetHours());
        dest.writeInt(GetMinutes());
        dest.writeInt(GetSeconds());
        dest.writeInt(IsRepeat() ? 1 : 0);
        dest.writeInt(GetRepeatInterval());
        dest.writeString(GetTitle());
        dest.writeString(GetTicker());
        dest.writeString(GetMessage());
    }

    /**
     * The Parcelable contract looks up this public static field by name to rebuild objects.
     */
    public static final Creator CREATOR = new Creator();
    private static class Creator implements Parcelable.Creator<NotificationAction>{

        @Override
        public NotificationAction createFromParcel(Parcel source) {
            // The no-argument constructor creates a builder first, so the SetID call below also
            // passes the id to it.
            NotificationAction notificationAction = new NotificationAction();
            notificationAction.SetID(source.readString());
            notificationAction.SetYears(source.readInt());
            notificationAction.SetMonths(source.readInt());
            notificationAction.SetDays(source.readInt());
            notificationAction.SetHours(source.readInt());
            notificationAction.SetMinutes(source.readInt());
            notificationAction.SetSeconds(source.readInt());
            notificationAction.SetRepeat(source.readInt() == 1);
            notificationAction.SetRepeatInterval(source.readInt());
            notificationAction.SetTitle(source.readString());
            notificationAction.SetTicker(source.readString());
            notificationAction.SetMessage(source.readString());
            return notificationAction;
        }

        @Override
        public NotificationAction[] newArray(int size) {
            return new NotificationAction[size];
        }
    }
}
