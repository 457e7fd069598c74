/*
 * Static date and scheduling utilities for local notifications. They turn a NotificationAction's
 * stored year-to-second fields into epoch milliseconds, and they move a past repeating
 * notification forward, writing the new moment back through LocalNotificationStore. They also
 * check that a notification's fields form a valid future moment. Time strings use the pattern
 * yyyy-MM-dd HH:mm:ss in the device's default time zone; GetDateTime builds them and
 * GetTimeFromDate parses them. Two further checks report whether GET_TASKS is granted and whether
 * this app's package owns the top activity of the most recent task.
 */
package com.ralrovio.localnotification;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class LocalNotificationHelper {
	// 生成UUID
	public static String GenUUID(){
		// Removing the hyphens gives a 32-character hex string instead of the 36-character form.
		return UUID.randomUUID().toString().replace("-", "");
	}
	
	// 获取执行时间，并更新
	public static long GetTimeAndUpdateLocalNotification(Context context, NotificationAction notificationAction){
		// Returns the trigger time in epoch ms, in one of three ways: the stored moment if it is
		// still more than 50 ms ahead; 0 for a past one-shot notification; or, for a past
		// repeating one, now plus 50 ms plus the repeat interval, after saving that new moment.
		long curTimeInMillis = System.currentTimeMillis(); 
		
		/* notificationAction记录了上一次触发的时间，需要根据自定义时间重新生成 */
		int localYear = notificationAction.GetYears();
		int localMonth = notificationAction.GetMonths();
		int localDay = notificationAction.GetDays();
		int localHour = notificationAction.GetHours();
		int localMin = notificationAction.GetMinutes();
		int localSec = notificationAction.GetSeconds();
		boolean isRepeating = notificationAction.IsRepeat();
		
		// set给定时间
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, localYear);
		// Calendar months are zero-based while the stored months run 1-12, so month 3 becomes 2
		// here; the reverse +1 happens when the fields are read back below.
		calendar.set(Calendar.MONTH, localMonth - 1);
		calendar.set(Calendar.DAY_OF_MONTH, localDay);
		calendar.set(Calendar.HOUR_OF_DAY, localHour);
		calendar.set(Calendar.MINUTE, localMin);
		calendar.set(Calendar.SECOND, localSec);
		// Clearing the milliseconds puts the result on a whole second, so the current instant's
		// leftover milliseconds from getInstance do not carry into it.
		calendar.set(Calendar.MILLISECOND, 0);
		long localTimeInMillis = calendar.getTimeInMillis();
		
		// 本地时间大于设置时间
		if(curTimeInMillis + 50 > localTimeInMillis){
			// 不重复的通知不需要再触发
			if(!isRepeating){
				// 0 tells the caller that nothing should be scheduled.
				return 0;
			}
			// 取对应的repeatinterval重新设置时间
			int repeatInterval = notificationAction.GetRepeatInterval();
			// The 1000L literal makes the multiplication long, so a large second count cannot
			// overflow int. Example: now 1,000,000 ms and an interval of 3600 s give 1,000,050 +
			// 3,600,000 = 4,600,050 ms. The next trigger is measured from now, not from the missed
			// moment, so skipped periods are not replayed.
			localTimeInMillis = curTimeInMillis + 50 + repeatInterval * 1000L;
			
			calendar = Calendar.getInstance();
			calendar.setTimeInMillis(localTimeInMillis);
			// The new time is split back into fields so the stored record holds the new moment,
			// and the next call compares against it.
			localYear = calendar.get(Calendar.YEAR);
			localMonth = calendar.get(Calendar.MONTH) + 1;
			localDay = calendar.get(Calendar.DAY_OF_MONTH);
			localHour = calendar.get(Calendar.HOUR_OF_DAY);
			localMin = calendar.get(Calendar.MINUTE);
			localSec = calendar.get(Calendar.SECOND);
			notificationAction.SetYears(localYear);
			notificationAction.SetMonths(localMonth);
			notificationAction.SetDays(localDay);
			notificationAction.SetHours(localHour);
			notificationAction.SetMinutes(localMin);
			notificationAction.SetSeconds(localSec);
			
			// 更新数据库	
			try{
				// A failed database write is only logged; the computed time is still returned.
				LocalNotificationStore.getInstance(context).UpdateLocalNotification(notificationAction);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return localTimeInMillis;
	}
	
	// 将时间串解析为毫秒数
	public static long GetTimeFromDate(String datetime) throws Exception{
		// No time zone is set, so the device default applies, the same as for the Calendar fields
		// above; parse throws ParseException on text that does not fit the pattern.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = formatter.parse(datetime);
		return date.getTime();
	}
	
	// 将毫秒数格式化为时间串
	public static String GetDateFromTime(long time){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(time);
		return formatter.format(date);
	}
	
	// 根据年月日时分秒，生成标准格式时间串
	public static String GetDateTime(int year,int month,int day,int hour,int minute,int second)
	{
		// Pads month, day, hour, minute and second to two digits; the year is written unpadded.
		// Example: (5, 3, 5, 9, 7, 4) gives "5-03-05 09:07:04".
		String curDateTime = "";
		// yyyy-MM-dd HH:mm:ss
		curDateTime += year;
		curDateTime += "-";
		if (month < 10) {
			curDateTime += "0";
			curDateTime += month;
			curDateTime += "-";
		}
		else {
			curDateTime += month;
			curDateTime += "-";
		}
		
		if (day < 10) {
			curDateTime += "0";
			curDateTime += day;
			curDateTime += " ";
		}
		else {
			curDateTime += day;
			curDateTime += " ";
		}
		
		if (hour < 10) {
			curDateTime += "0";
			curDateTime += hour;
			curDateTime += ":";
		}
		else {
			curDateTime += hour;
			curDateTime += ":";
		}
		
		
		if (minute < 10) {
			curDateTime += "0";
			curDateTime += minute;
			curDateTime += ":";
		}
		else {
			curDateTime += minute;
			curDateTime += ":";
		}
		
		if (second < 10) {
			curDateTime += "0";
			curDateTime += second;
		}
		else {
			curDateTime += second;
		}

		return curDateTime;
	}
	
	// 检查是否有获取当前运行程序信息的权限
	public static boolean CheckGetTaskSPermission(Context context)
	{
		boolean canGetTaskS = false;
		PackageManager pm = context.getPackageManager();
		
		// The check is made against this app's own package name.
		if (pm.checkPermission(
				Manifest.permission.GET_TASKS,
				context.getPackageName()) == PackageManager.PERMISSION_GRANTED)
			canGetTaskS = true;
		
		return canGetTaskS;
	}
	
	// 检查当前应用程序是否在前台运行
	public static boolean IsRunningActivity (Context context) 
	{
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		
		// Looks only at the most recent task and compares its top activity's package with this
		// app's package. Newer systems list only the caller's own tasks, so the list can be empty.
		List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
		if (tasks.isEmpty() || tasks.get(0).topActivity == null)
			return false;
		ComponentName componentInfo = tasks.get(0).topActivity;
		
		String topPackageName = componentInfo.getPackageName();
		
		if (topPackageName != null && topPackageName.equals(context.getPackageName()))
			return true;
		else 
			return false;
	}
	
	// 是否是闰年
	public static boolean IsLeapYear(int year)
	{
		// Multiples of 400 are leap years, other multiples of 100 are not, and remaining multiples
		// of 4 are. Example: 400 is leap, 100 is not, 8 is.
		if (year % 400 == 0)
	    	return true;
	    if (year % 100 == 0)
	        return false;
	    return (year % 4 == 0);
	}

	// 校验数据：重复通知的间隔需大于600秒
	public static boolean ValidateData(Context context, NotificationAction notification)
	{
		boolean bResult = true;
		
		boolean isRepeat = notification.IsRepeat();
		if (isRepeat) 
		{
			long repeatInterval = notification.GetRepeatInterval();
			// An interval of exactly 600 also fails; non-repeating notifications pass whatever
			// their interval is.
			if (repeatInterval <= 600)
				bResult = false;
		}
		
		return bResult;
	}
	
	/**
	 * Returns true only when every field is in range and the composed moment is not earlier than
	 * now; a year before the current one fails at once.
	 */
	public static boolean ValidateDateTime(NotificationAction notification)
	{
		boolean bResult = false;
		
		Calendar cal = Calendar.getInstance();
		int yearCurr = cal.get(Calendar.YEAR);
		
		int years = notification.GetYears();
		if (years < yearCurr)
			return false;
		
		int months = notification.GetMonths();
		// (1-12)
		if (months < 1 || months > 12)
			return false;
		
		int days = notification.GetDays();
		// (1-31)
		if (days < 1 || days > 31)
			return false;
		else
		{
			// Months without a case pass on the 1-31 check alone. February allows day 29 only in
			// leap years: day 29 fails in a year not divisible by 4 and passes in one that is.
			switch(months)
			{
				case 2:
					// Leap-year
					if (LocalNotificationHelper.IsLeapYear(years))
					{
						if (days > 29)
							return false;
					}
					// no leap-year
					else
					{
						if (days > 28)
							return false;
					}
					break;
				case 4:
					if (days > 30)
						return false;
					break;
				case 6:
					if (days > 30)
						return false;
					break;
				case 9:
					if (days > 30)
						return false;
					break;
				case 11:
					if (days > 30)
						return false;
					break;
			}
		}
		
		int hours = notification.GetHours();
		// (0-23)
		if (hours < 0 || hours > 23)
			return false;
		
		int minutes = notification.GetMinutes();
		// (0-59)
		if (minutes < 0 || minutes > 59)
			return false;
		
		int seconds = notification.GetSeconds();
		// (0-59)
		if (seconds < 0 || seconds > 59)
			return false;
		
		// check curtime <= setTime
		long setTime = 0;
		try 
		{
			// If parsing throws, setTime stays 0 and the comparison below returns false.
			setTime = LocalNotificationHelper.GetTimeFromDate(notification.GetDateTime());
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		// A moment equal to now counts as valid.
		if (setTime >= System.currentTimeMillis())
			bResult = true;
		
		return bResult;
	}
}
