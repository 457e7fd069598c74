/*
 * Looks up resource ids by name and type in the host app's own package, so the layouts and strings
 * must exist under the exact names used.
 */
package cn.welleno.sdk.gosdk.util;

import android.content.Context;

/**
 * 按名称查找资源 id（SDK 以源码形式并入游戏工程，不能直接引用 R）
 */
public class ResUtil {

	public static int getId(Context context, String name) {
		// A name that is not found gives 0, and findViewById(0) then returns null.
		return getIdentifier(context, name, "id");
	}

	public static int getLayoutId(Context context, String name) {
		return getIdentifier(context, name, "layout");
	}

	public static int getStringId(Context context, String name) {
		return getIdentifier(context, name, "string");
	}

	public static int getDrawableId(Context context, String name) {
		return getIdentifier(context, name, "drawable");
	}

	public static int getStyleId(Context context, String name) {
		return getIdentifier(context, name, "style");
	}

	public static String getResStr(Context context, String name) {
		// An unknown name makes getString throw Resources.NotFoundException.
		return context.getString(getStringId(context, name));
	}

	private static int getIdentifier(Context context, String name, String type) {
		// Resources.getIdentifier returns 0 when no resource has this name and type.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
