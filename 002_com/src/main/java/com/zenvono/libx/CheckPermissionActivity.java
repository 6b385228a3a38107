/*
 * Asks for runtime permissions one at a time inside a short-lived activity and reports the outcome
 * to a RequestResult callback. request() stores the callback in a static map under its hashCode
 * and passes that key in the Intent; onCreate looks the callback up again. requestPermission and
 * onRequestPermissionsResult then alternate until every listed permission has been asked. The
 * callback gets true only when none was denied, together with the denied names. The activity then
 * finishes and drops the map entry. Position and failures survive recreation through the saved
 * instance state.
 */
package com.zenvono.libx;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * CheckPermissionActivity
 * 检查权限
 */
@TargetApi(23)
public class CheckPermissionActivity extends Activity {

    /**
     * Callback supplied by the caller, holding the permissions to ask for in order. null entries
     * in the array are skipped.
     */
    public static abstract class RequestResult {
        private String[] permissions;

        public RequestResult(String[] permissions) {
            this.permissions = permissions;
        }

        public RequestResult(String permission) {
            this.permissions = new String[]{permission};
        }

        /**
         * failPermission lists each denied permission in the order asked, and is empty when result
         * is true.
         */
        protected abstract void onResult(boolean result, String[] failPermission);
    }

    public final static int CODE_REQUEST_PERMISSION = 100;

    public static final String KEY_RESULT = "key_result";
    private static final String KEY_POSITION = "key_position";
    private static final String KEY_FAILED = "key_failed";
    private final static Map<Integer, RequestResult> iRequestResultHashMap = new HashMap<>();

    /**
     * Below API 23 permissions are granted at install, so the callback runs at once, on the
     * caller's thread, with success.
     */
    public static void request(Context context, RequestResult requestResult) {
        if (Build.VERSION.SDK_INT < 23) {
            requestResult.onResult(true, new String[0]);
            return;
        }
        // Two callbacks with the same hashCode share a key, and the later one replaces the earlier
        // in the map.
        int key = requestResult.hashCode();
        iRequestResultHashMap.put(key, requestResult);
        Intent i = new Intent(context, CheckPermissionActivity.class);
        i.putExtra(KEY_RESULT, key);
        context.startActivity(i);
    }

    private int mPosition;
    private RequestResult mResult;
    private final ArrayList<String> failedPermissions = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Integer key = intent.getIntExtra(KEY_RESULT, 0);
        // The map keeps the callback until this activity finishes, so a recreated one still finds it.
        mResult = iRequestResultHashMap.get(key);
        // Only a fresh start begins asking. A recreated activity waits for the pending result
        // instead of asking again.
        if (savedInstanceState == null) {
            requestPermission();
        } else {
            // The request in flight answers the recreated activity.
            mPosition = savedInstanceState.getInt(KEY_POSITION);
            failedPermissions.addAll(savedInstanceState.getStringArrayList(KEY_FAILED));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_POSITION, mPosition);
        outState.putStringArrayList(KEY_FAILED, failedPermissions);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A configuration change destroys the activity without finishing it, so the entry is kept
        // for the recreated activity. Only the final destroy removes it.
        if (isFinishing()) {
            iRequestResultHashMap.remove(getIntent().getIntExtra(KEY_RESULT, 0));
        }
    }

    private void requestPermission() {
        // mPosition is advanced before the request is made, so mPosition - 1 names the permission
        // currently being asked.
        if (mPosition < mResult.permissions.length) {
            String permission = mResult.permissions[mPosition];
            mPosition++;
            if (permission == null) {
                requestPermission();
            } else {
                requestPermissions(new String[]{permission}, CODE_REQUEST_PERMISSION);
            }
        } else {
            // Reached after the last answer. With two permissions and one denied, result is false
            // and the array holds that one name.
            boolean result = failedPermissions.size() == 0;
            mResult.onResult(result, failedPermissions.toArray(new String[]{}));
            finish();
        }
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CODE_REQUEST_PERMISSION) {
            // An interrupted request comes back with empty arrays: the permission asked was not granted.
            if (permissions.length == 0) {
                failedPermissions.add(mResult.permissions[mPosition - 1]);
            }
            // Each denied entry is recorded. Since one permission is asked at a time, this loop
            // sees at most one entry.
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    failedPermissions.add(permission);
                }
            }
            requestPermission();
        }
    }
}
