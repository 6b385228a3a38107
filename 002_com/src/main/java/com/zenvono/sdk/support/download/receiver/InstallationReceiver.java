/*
 * Keeps download records in step with the package installs and removals that the system
 * broadcasts. When a package is added or replaced, its matching task is marked installed, its
 * cover flag is cleared, the manager is told of the change and the app is opened. When a package
 * is removed, a task without the cover flag is marked not installed and reset according to whether
 * its downloaded APK is still complete on disk.
 */
package com.zenvono.sdk.support.download.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenvono.sdk.support.download.DownloadInfo;
import com.zenvono.sdk.support.download.DownloadManager;
import com.zenvono.sdk.support.download.DownloadService;
import com.ixrorix.sdk.libx.Logger;

import java.io.File;

/**
 * description ：APP安装、卸载广播接收器
 */
public class InstallationReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED") || "android.intent.action.PACKAGE_REPLACED".equals(intent.getAction())) {
            // The data string has the form package:name, so the part after the colon is the
            // package name; package:com.example.game yields com.example.game.
            String packageName = intent.getDataString().split(":")[1];
            Logger.info(getClass().getSimpleName(), "安装了:" + packageName + "包名的程序");
            DownloadManager mDownloadManager = DownloadService.getDownloadManager(context);
            if (mDownloadManager != null) {
                // Only packages that match a known download task are handled; any other package is
                // ignored.
                DownloadInfo mDownloadInfo = mDownloadManager.getTaskByPackgeName(packageName);
                if (null != mDownloadInfo) {
                    Logger.info(getClass().getSimpleName(), "安装时的downloadinfo:" + mDownloadInfo);
                    mDownloadInfo.setIsInstall(true);
                    if (mDownloadInfo.isCover()){
                        mDownloadInfo.setIsCover(false);
                    }
                    mDownloadManager.appStatus(mDownloadInfo);
                    DownloadManager.openApk(context, packageName);
                }
            }
        }
        if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
            String packageName = intent.getDataString().split(":")[1];
            Logger.info(getClass().getSimpleName(), "卸载了:" + packageName + "包名的程序");
            DownloadManager mDownloadManager = DownloadService.getDownloadManager(context);
            if (mDownloadManager != null) {
                DownloadInfo mDownloadInfo = mDownloadManager.getTaskByPackgeName(packageName);
                Logger.info(getClass().getSimpleName(), "卸载时的安装信息:" + mDownloadInfo);
                if (null != mDownloadInfo) {
                    // A task that still carries the cover flag is left unchanged on removal.
                    if (!mDownloadInfo.isCover()){
                        Logger.info(getClass().getSimpleName(), "卸载时的downloadinfo:" + mDownloadInfo);

                        File file=new File(mDownloadInfo.getTargetPath());
                        if (file.exists()){
                            // The APK counts as complete when its size equals the recorded
                            // downloaded length: a 5,000,000-byte file with 5,000,000 recorded
                            // becomes finished, so the item offers install again, while a size
                            // mismatch or a missing file resets the task to start with zero bytes,
                            // so it downloads afresh.
                            if (file.length()==mDownloadInfo.getDownloadLength()){
                         mDownloadInfo.setState(4); // finished
                            }else{
                                mDownloadInfo.setState(0); // start
                                mDownloadInfo.setDownloadLength(0);
                            }

                        }else {
                            mDownloadInfo.setState(0); // start
                            mDownloadInfo.setDownloadLength(0);
                        }
                        mDownloadInfo.setIsInstall(false);
                        mDownloadManager.appStatus(mDownloadInfo);
                    }
                }
            }
        }
    }
}
