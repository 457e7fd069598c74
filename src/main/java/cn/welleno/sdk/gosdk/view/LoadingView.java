/*
 * Splash activity that checks for phone-state and external-storage write permissions. If all are
 * held, which is always true below Android 6.0, it finishes itself 2 seconds later. Otherwise it
 * asks the system for them and finishes 2 seconds after the answer, whatever the user chose.
 * Callers start it with luanch. The dialog and settings helpers can show an explanation, open this
 * app's system settings page, or set PERMISSIONS_DENIED as the result and finish.
 */
package cn.welleno.sdk.gosdk.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Window;

import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.Utils;

public class LoadingView extends Activity {

    /**
     * Result codes meant for setResult; in this class only PERMISSIONS_DENIED is set, from the
     * dialog's negative button.
     */
    public static final int PERMISSIONS_GRANTED = 0; // 权限授权
    public static final int PERMISSIONS_DENIED = 1; // 权限拒绝
    /**
     * Delay in milliseconds between the permission outcome and finish().
     */
    private final int SPLASH_DISPLAY_LENGHT = 2000; // 加载的时间
    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult, so answers to
     * other requests are ignored.
     */
    public static final int REQUEST_PREMISSSION_CODE = 100;
    private static final String TAG = "GoGameSDK";
    private static final String TAG2 = "LoadingView";
    public static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResUtil.getLayoutId(this, "gogame_loading_view"));
        checkPermission();
    }

    public static void luanch(Context context) {
        Intent intent = new Intent(context, LoadingView.class);
        context.startActivity(intent);
    }

    private void loadingFinish() {
        // 加载完成
        new Handler().postDelayed(new Runnable() {
            public void run() {
                finish();
            }
        }, SPLASH_DISPLAY_LENGHT);// 此处设定延长的时间
    }

    private static final String PACKAGE_URL_SCHEME = "package:";// 方案

    private void checkPermission() {
        // Both conditions must hold; an activity that is already finishing goes to the request
        // branch even when every permission is granted.
        if (checkPermissions() && !isFinishing()) {
            Utils.showLog(Utils.DEBUG, TAG, "LoadingView checkPermission->loadingFinish");
            loadingFinish();
        } else {
            Utils.showLog(Utils.DEBUG, TAG, "LoadingView checkPermission->requestPermission");
            requestPermission(this);
        }
    }

    @SuppressLint("Override")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_PREMISSSION_CODE) {
            // 无论是否全部授权，都结束闪屏
            if (hasAllPermissionsGranted(grantResults)) {
                Utils.showLog(Utils.DEBUG, TAG, "LoadingView onRequestPermissionsResult->loadingFinish");
                loadingFinish();
            } else {
                Utils.showLog(Utils.DEBUG, TAG, "LoadingView onRequestPermissionsResult->showMissingPermissionDialog");
                loadingFinish();
            }
        }
    }

    /**
     * 检测权限是否添加
     *
     * @return 是否已拥有全部权限
     */
    public boolean checkPermissions() {
        // Below API 23 (M), permissions are granted at install time, so there is nothing to check.
        if (!isAboveAndroid6()) {
            return true;
        }
        for (String permission : PERMISSIONS) {
            // lacksPermission is evaluated twice for each permission, once for this log line and
            // once for the test below.
            Utils.showLog(Utils.DEBUG, TAG, "LoadingView ocheckPermissions->lacksPermission(" + permission + ")" + lacksPermission(permission));
            // Returns at the first missing permission, so later ones are not checked.
            if (lacksPermission(permission)) {
                return false;
            }
        }
        return true;
    }

    /** 请求权限 **/
    public void requestPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_PREMISSSION_CODE);
    }

    /**
     * @param grantResults    请求结果
     * @return True if all permissions are granted.
     */
    public boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        // An empty result array gives true, because no entry matches PERMISSION_DENIED.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /** 判断是否缺少权限 **/
    private boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) ==
                PackageManager.PERMISSION_DENIED;
    }

    /** 判断是否是android6.0版本或以上 **/
    public boolean isAboveAndroid6() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M;
    }

    /**
     * 显示提示信息
     */
    public void showMissingPermissionDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(ResUtil.getResStr(this, "go_help"));
        builder.setMessage(ResUtil.getResStr(this, "go_string_help_text"));
        // 拒绝, 退出应用
        builder.setNegativeButton(ResUtil.getResStr(this, "go_quite"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The result is set before finish so the calling activity receives
                // PERMISSIONS_DENIED.
                activity.setResult(PERMISSIONS_DENIED);
                activity.finish();
            }
        });
        builder.setPositiveButton(ResUtil.getResStr(this, "go_settings"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                startAppSettings(activity);
            }
        });
        // The dialog cannot be dismissed with the back key, so the user must pick exit or
        // settings.
        builder.setCancelable(false);
        builder.show();
    }

    private void startAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package:" URI with this app's package name makes the settings screen open this app's
        // details page.
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + activity.getPackageName()));
        activity.startActivity(intent);
    }

    protected void onDestroy() {
        Utils.showLog(Utils.DEBUG, TAG, "LoadingView||onDestroy");
        super.onDestroy();
    }
}
