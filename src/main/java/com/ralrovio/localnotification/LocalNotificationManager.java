package com.ralrovio.localnotification;

import android.content.Context;

import com.unity3d.player.UnityPlayer;

import java.util.List;

/**
 * Static facade over one PushAgent. An Initialize overload must run before any other method, or
 * mPushAgent is null.
 */
public class LocalNotificationManager {
	static PushAgent mPushAgent = null;
	static Context mContext;

	public static void  Initialize ()
	{
		// Uses the current Unity activity as the context.
		mContext = UnityPlayer.currentActivity;
		mPushAgent = PushAgent.getInstance(mContext);
		// disable unity popped message dialog
		mPushAgent.SetNotificaitonOnForeground(false);
		mPushAgent.SetDisplayNotificationNumber(0);
	}
	
	// 提供给安卓程序接口
	public static void  Initialize (Context context)
	{
		mContext = context;
		mPushAgent = PushAgent.getInstance(mContext);
		// disable unity popped message dialog
		mPushAgent.SetNotificaitonOnForeground(false);
		mPushAgent.SetDisplayNotificationNumber(0);
	}
	
	public static void Enable ()
	{
		mPushAgent.Enable();
	}
	
	public static void Disable ()
	{
		mPushAgent.Disable();
	}
	
	public static boolean IsEnabled ()
	{
		return mPushAgent.IsEnabled();
	}
	
	public static void AddLocalNotification (String id, String message, String ticker, String dateTime, boolean isRepeating, int repeatInterval)
	{
		// 检查是否有重复的通知
		// Looked up by the id itself: the update below writes the row of that id, and a title or
		// message that only contains the id belongs to another notification.
		NotificationAction ntf = mPushAgent.FindLocalNotification(id);
		// 有重复的通知，需更新
		if(ntf != null){
			ntf.SetID(id);
			ntf.SetMessage(message);
			ntf.SetTicker(ticker);
			ntf.SetDateTime(dateTime);
			// The title is set to the id, so title lookups by id can find this record later.
			ntf.SetTitle(id);
			ntf.SetRepeat(isRepeating);
			ntf.SetRepeatInterval(repeatInterval);
			mPushAgent.UpdateLocalNotification(ntf);
		}
		// 不存在重复，新增
		else{
			// A new record is created only when the lookup returns null.
			NotificationAction notification = new NotificationAction();
			
			notification.SetID(id);
			notification.SetTitle(id);
			notification.SetMessage(message);	
			notification.SetTicker(ticker);
			notification.SetRepeat(isRepeating);
			notification.SetRepeatInterval(repeatInterval);
			// the local time
			notification.SetDateTime(dateTime);
				
			mPushAgent.AddLocalNotification(notification);
		}
	}
	
	public static void DeleteLocalNotification (String id)
	{
		mPushAgent.DeleteLocalNotification(id);
	}
	
	public static void DeleteLocalNotificationByTitle(String title)
	{
		List<NotificationAction> findresult = mPushAgent.FindLocalNotifications(title);
		// delete
		if(findresult != null && !findresult.isEmpty()){
			for(NotificationAction ntf : findresult){
				// Each match is deleted by its own ID, not by the title passed in.
				DeleteLocalNotification(ntf.GetID());
			}
		}
	}
	
	// 清除所有的本地通知
	public static void ClearLocalNotifications ()
	{
		mPushAgent.DeleteAllLocalNotifications();
	}
}
