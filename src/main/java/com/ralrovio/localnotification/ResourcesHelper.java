package com.ralrovio.localnotification;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * Finds the host app's generated R classes by reflection, using the package name, so ids come from
 * the app, not this library.
 */
public class ResourcesHelper {
	private static ResourcesHelper mResourcesHelper;
	
    private static final String TAG = ResourcesHelper.class.getName();
 	private Context mContext;
 	
    /**
     * Static and filled once, by the first instance's package.
     */
    private static Class<?> mDrawable;
    private static Class<?> mLayout;
    private static Class<?> mString;
    private static Class<?> mRaw;

    /**
     * A missing R class leaves its field null. Lookups of that kind then throw instead of
     * returning -1.
     */
    private ResourcesHelper(Context ctx) {
        mContext = ctx;
        String pkgName = mContext.getPackageName();

        /*
         * Initialize classes only once. This expects you don't modify resource
         * file at runtime.
         */
        try {
            mDrawable = Class.forName(pkgName + ".R$drawable");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            mLayout = Class.forName(pkgName + ".R$layout");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            mString = Class.forName(pkgName + ".R$string");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            mRaw = Class.forName(pkgName + ".R$raw");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
    
	/**
	 * Not synchronized. The first caller's context is kept for the process.
	 */
	public static ResourcesHelper getInstance(Context context) {
		if(mResourcesHelper == null) {
			mResourcesHelper = new ResourcesHelper(context);
		}

		return mResourcesHelper;
	}

    /**
     * Get resource drawable
     * 
     * @param name
     * @return -1 if not found
     */
    public int GetDrawable(String name) {
        return getResourceId(mDrawable, name);
    }

    /**
     * Get layout id
     * 
     * @param name
     * @return -1 if not found
     */
    public int GetLayout(String name) {
        return getResourceId(mLayout, name);
    }

    /**
     * Get raw id
     * 
     * @param name
     * @return -1 if not found
     */
    public int GetRaw(String name) {
        return getResourceId(mRaw, name);
    }

    /**
     * Get string id
     * 
     * @param name
     * @return -1 if not found
     */
    public int GetString(String name) {
        return getResourceId(mString, name);
    }

    /**
     * Get defined resource id for resource class and field
     * 
     * @param clazz
     * @param field
     * @return -1 if not found
     */
    private int getResourceId(Class<?> clazz, String field) {
        // A missing class throws. A missing field only logs and returns -1.
        if (clazz == null) {
            throw new IllegalArgumentException(
                    "ResClass is not initialized. Please make sure you have "
                            + "added neccessary resources. Also make sure you have "
                            + mContext.getPackageName()
                            + ".R$* configured in obfuscation. field="
                            + field);
        }

        try {
            Field idField = clazz.getField(field);
            // R fields are static, so the object passed to getInt is ignored.
            return idField.getInt(field);
        } catch (Exception e) {
            Log.e(TAG, "getRes(" + clazz.getName() + ", " + field + ")");
            Log.e(TAG,
                    "Error getting resource. Make sure you have copied all resources (res/) from SDK to your project. ");
            Log.e(TAG, e.getMessage());
        }

        return -1;
    }
}
