/*
 * Acts as a pass-through launch screen. On creation it saves click-attribution extras from the
 * incoming intent into a private preferences file named after the package plus "_media". It then
 * starts the app's own launcher activity and finishes itself, so the extras are recorded before
 * control moves on.
 */
package com.ixrorix.sdk.core;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

public class MediaBridgeActivity extends Activity {

    private SharedPreferences spf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        spf = getSharedPreferences(getPackageName() + "_media", MODE_PRIVATE);

        // 先处理字节跳动的参数
        handleByteDanceData();

        // 再跳转到启动页并结束Bridge
        jumpByPackage();

        finish();
    }


    /**
     * 抖音 接收传过来的 data
     */
    private void handleByteDanceData() {

        Intent intent = getIntent();

        String strClickId = intent.getStringExtra("click_id");
        String strClickIdNature = intent.getStringExtra("click_id_nature");
        String strHumeChannelId = intent.getStringExtra("hume_channel_id");
        String strIntentExtra = intent.getStringExtra("intent_extra");

        // Only a non-empty click_id triggers a write. When it does, the three companion keys are
        // written as well, with empty strings for missing ones, so companion values from an
        // earlier click are overwritten rather than mixed with the new id.
        if (!TextUtils.isEmpty(strClickId)) {
            spf.edit().putString("bd_click_id", strClickId)
                    .putString("bd_click_id_nature", !TextUtils.isEmpty(strClickIdNature) ? strClickIdNature : "")
                    .putString("bd_hume_channel_id", !TextUtils.isEmpty(strHumeChannelId) ? strHumeChannelId : "")
                    .putString("bd_intent_extra", !TextUtils.isEmpty(strIntentExtra) ? strIntentExtra : "")
                    .apply();
        }
    }

    /**
     * 通过 packageManager 跳转到应用的启动Activity
     */
    private void jumpByPackage() {
        // Uses the launch intent declared for this package; the is_convert_bridge extra lets the
        // launched screen detect that it was started through this bridge.
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("is_convert_bridge", true);
        startActivity(intent);
    }

}
