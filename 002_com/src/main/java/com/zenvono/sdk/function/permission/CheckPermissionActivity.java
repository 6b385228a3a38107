/*
 * Walks the user through runtime permission prompts one permission at a time, taking the list from
 * the "permissions" string-array extra and dropping empty entries. A permission stays pending
 * until it is granted, so a plain denial asks for it again at once. A denial with no rationale
 * allowed shows a dialog that sends the user to the app's settings page, and onResume asks again
 * on return. Once the list is used up and nothing is pending, the activity finishes and calls
 * ZenvoNoGame's initAfter.
 */
package com.zenvono.sdk.function.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.zenvono.sdk.ZenvoNoGame;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.M)
public class CheckPermissionActivity extends Activity {

    /**
     * Request code sent with every prompt; onRequestPermissionsResult ignores results carrying any
     * other code.
     */
    public final static int REQUESTPERMISSION = 100;
    private static final String TAG = CheckPermissionActivity.class.getSimpleName();
    private List<String> permissionList;
    /**
     * Permission now being asked; it stays set through denials so the same one is asked again, and
     * null means the next one should be taken from the list.
     */
    private String nextPermission;
    /**
     * Set only when the user is sent to the settings page, so onResume asks again on return.
     */
    private boolean isGoPermissionControl = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] strs = getIntent().getStringArrayExtra("permissions");
        permissionList = new ArrayList<>();
        for (String str : strs) {
            if (!TextUtils.isEmpty(str)) {
                permissionList.add(str);
            }
        }
        singleRequestPermissions();
    }

    private void singleRequestPermissions() {
        // A new permission is taken only when none is pending, so a denied one is never skipped.
        if (permissionList.size() > 0 && nextPermission == null) {
            nextPermission = permissionList.remove(0);
        }
        if (nextPermission != null) {
            requestPermissions(new String[]{nextPermission}, REQUESTPERMISSION);
        } else {
            finish();
            try {
                ZenvoNoGame.getInstance().initAfter();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array is ignored, which leaves the current permission pending with no
        // new prompt.
        if (requestCode == REQUESTPERMISSION && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {//权限未通过
                // After a denial, a false rationale means the system will not show its prompt
                // again, so only the settings page can grant it.
                if (!shouldShowRequestPermissionRationale(permissions[0])) { // 勾选了不在提示
                    showTipDialog();
                } else {
                    // nextPermission is still set, so this asks for the same permission again.
                    singleRequestPermissions();
                }
            } else {//成功
                nextPermission = null;
                singleRequestPermissions();
            }
        }
    }

    private void showTipDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("需要存储权限和获取手机信息权限，否则会导致游戏运行异常，您需要手动授权！")
                .setPositiveButton("去授权",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                                isGoPermissionControl = true;
                            }
                        });
        // The dialog cannot be cancelled and has only one button, so its only way out is the
        // settings page.
        builder.setCancelable(false);
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 禁用返回键
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isGoPermissionControl) {
            singleRequestPermissions();
            isGoPermissionControl = false;
        }
    }
}
