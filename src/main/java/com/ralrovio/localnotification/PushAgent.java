/*
 * Gives the app one shared entry point for local notification settings and records. Settings calls
 * go straight through to LNMessageSharedPrefs. Record changes are checked with
 * LocalNotificationHelper, applied through LocalNotificationStore, and then announced to
 * HQLocalNotificationService through NotifyServices as an intent carrying an id and a type string.
 * The record methods are synchronized on the single instance, so lookups and writes from different
 * threads run one at a time.
 */
package com.ralrovio.localnotification;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.List;

public class PushAgent {
	private static String TAG = PushAgent.class.getName();
	
	private static PushAgent mInstance;
	private Context mContext;
	
	private PushAgent(Context context) {
		mContext = context;
	} 
	
	/**
	 * Static synchronized locks the class, so concurrent first calls cannot create two instances.
	 * Only the first caller's context is kept, as its application context so that the static field
	 * does not hold on to an activity; later arguments are ignored.
	 */
	public synchronized static PushAgent getInstance(Context context) {
		if(mInstance == null)
			mInstance = new PushAgent(context.getApplicationContext());

		return mInstance;
	}
	
	public void Enable() {
		LNMessageSharedPrefs.getInstance(mContext).Enable();
	}
	
	public void Disable() {		
		LNMessageSharedPrefs.getInstance(mContext).Disable();
	}
	
	public boolean IsEnabled() {						
		return LNMessageSharedPrefs.getInstance(mContext).IsEnabled();
	}
	
	public void SetNoDisturbMode(int startHour, int startMinutes, int endHour, int endMinutes) {
		LNMessageSharedPrefs.getInstance(mContext).SetNoDisturbMode(startHour, startMinutes, endHour, endMinutes);
	}	
	
	public int GetNoDisturbStartHour() {
		return LNMessageSharedPrefs.getInstance(mContext).GetNoDisturbStartHour();
	}
	
	public int GetNoDisturbStartMinutes() {
		return LNMessageSharedPrefs.getInstance(mContext).GetNoDisturbStartMinutes();
	}		
	
	public int GetNoDisturbEndHour() {
		return LNMessageSharedPrefs.getInstance(mContext).GetNoDisturbEndHour();
	}
	
	public int GetNoDisturbEndMinutes() {
		return LNMessageSharedPrefs.getInstance(mContext).GetNoDisturbEndMinutes();
	}	
	public boolean GetNotificaitonOnForeground(){
		return LNMessageSharedPrefs.getInstance(mContext).GetNotificaitonOnForeground();
	}
	
	public void SetNotificaitonOnForeground(boolean onForeground){
		LNMessageSharedPrefs.getInstance(mContext).SetNotificaitonOnForeground(onForeground);		
	}
	
	
	public void SetDisplayNotificationNumber(int number) {
		LNMessageSharedPrefs.getInstance(mContext).SetDisplayNotificationNumber(number);
	}
	
	public int GetDisplayNotificationNumber() {
		return LNMessageSharedPrefs.getInstance(mContext).GetDisplayNotificationNumber();
	}
	
	/**
	 * Exceptions are logged and swallowed, so a null result means either that no record was found
	 * or that the lookup failed.
	 */
	public synchronized NotificationAction FindLocalNotification(String ntfID) {		
		NotificationAction notificationAction = null;
		
		try {
			notificationAction = LocalNotificationStore.getInstance(mContext).FindLocalNotification(ntfID);						
		} catch (Exception e) {
			e.printStackTrace();
		}	
		
		return notificationAction;
	}
	
	public synchronized List<NotificationAction> FindLocalNotifications(String title) {											
		List<NotificationAction>  list = null;
		
		try {
			list = LocalNotificationStore.getInstance(mContext).FindLocalNotifications(title);			
		} catch (Exception e) {
			e.printStackTrace();
		}		
		
		return list;
	}
	
	public synchronized List<NotificationAction> FindAllLocalNotifications() {
		List<NotificationAction>  list = null;
		
		try {
			list = LocalNotificationStore.getInstance(mContext).FindAllLocalNotifications();			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	/**
	 * False for null, a date or data check failure, an id already stored, a failed store write, or
	 * any exception.
	 * Success only after both store write and service intent.
	 */
	public synchronized boolean AddLocalNotification(NotificationAction action) {						

		if (action == null) {
			return false;
		}
		
  		if (! LocalNotificationHelper.ValidateDateTime(action)) {
  			return false;
  		}  		
  		
  		if (! LocalNotificationHelper.ValidateData(mContext, action)) {
  			return false;
  		}
  		
		try {			
			// FindLocalNotification is synchronized on the same instance; the lock is reentrant,
			// so this nested call does not block. The duplicate check goes by GetID, which may be
			// the title.
			NotificationAction foundAction = FindLocalNotification(action.GetID());
			if (foundAction != null) {	
				return false;
			}
			
			Log.e(TAG, "AddLocalNotification:" + action.GetID());
			if (!LocalNotificationStore.getInstance(mContext).AddLocalNotification(action)) {
				return false;
			}
			// Runs only after the store reports success, so the service never hears of an id that
			// was not stored.
			NotifyServices(action.GetID(), "add_local_notification");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	} 	
	
	public synchronized boolean UpdateLocalNotification(NotificationAction action) {				
		
		if (action == null) {
			return false;
		}
		
  		if (! LocalNotificationHelper.ValidateDateTime(action)) {
  			return false;
  		}
  		
  		if (! LocalNotificationHelper.ValidateData(mContext, action)) {
  			return false;
  		}
  		
		try {
			Log.e(TAG, "UpdateLocalNotification:" + action.GetID());
			// The store's result is not checked and no existence check is made, so this returns
			// true unless something throws.
			LocalNotificationStore.getInstance(mContext).UpdateLocalNotification(action);
			NotifyServices(action.GetID(), "update_local_notification");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	public synchronized boolean DeleteLocalNotification(String ID) {				
		try {
			// Looking up first makes an unknown id return false without touching the store or the
			// service.
			NotificationAction foundAction = FindLocalNotification(ID);
			if (foundAction == null) {	
				return false;
			}
			
			Log.e(TAG, "DeleteLocalNotification:" + ID);
			LocalNotificationStore.getInstance(mContext).DeleteLocalNotification(ID);			
			// Sends the found record's GetID to the service rather than the argument.
			NotifyServices(foundAction.GetID(), "delete_local_notification");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;		
	}
	
	public synchronized boolean DeleteAllLocalNotifications() {
		try {
			// Read before the delete, since the ids are still needed once the store is empty. A
			// null or empty list returns false, which also ensures that ids below is non-empty
			// before substring trims it.
			List<NotificationAction> actions = FindAllLocalNotifications();
			if (actions == null || actions.size() == 0) {
				return false;
			}
			
			LocalNotificationStore.getInstance(mContext).DeleteAllLocalNotifications();
			String ids = "";
			for(NotificationAction action : actions) {
				ids = ids + action.GetID() + ";";
			}
			
			// Drops the trailing separator: ids "a" and "b" build "a;b;", which becomes "a;b".
			ids = ids.substring(0, ids.length()-1);
			NotifyServices(ids, "clear_local_notification");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;		
	}
	
	/**
	 * Not synchronized and changes no record; it only sends an update request to the service for
	 * each stored id.
	 */
	public void ResetLocalNotifications() {
		List<NotificationAction> actions = FindAllLocalNotifications();
		if (actions == null) {
			return;
		}
		for(NotificationAction action : actions) {			
			NotifyServices(action.GetID(), "update_local_notification");
		}
	}
	
	/**
	 * Starts HQLocalNotificationService with an explicit intent; in this class the type is always
	 * add, update, delete or clear.
	 */
	private void NotifyServices(String id, String nofityType) {
		Intent intent = new Intent();
		intent.setClass(mContext, HQLocalNotificationService.class);						
		intent.putExtra("local_notification_id", id);
		intent.putExtra("local_notification_type", nofityType);
		mContext.startService(intent);
	}
}
