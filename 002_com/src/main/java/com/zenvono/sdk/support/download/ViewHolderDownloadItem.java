/*
 * Drives the download button of an app list item: it maps an app's install status and its download
 * record to a label, a cancel icon and a progress bar, and turns a click on that button into the
 * matching action. setItemView only paints views from the bean's DownloadInfo state, while
 * setItemOnClick reads the same state and starts, pauses, installs or opens the app through the
 * download manager. Starting goes through download or resumeDownload, which check the network
 * first and ask for confirmation off Wi-Fi before queuing the task. The class keeps no per-item
 * state, so one shared instance serves every item.
 */
package com.zenvono.sdk.support.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvono.lib.utils.NetworkUtil;
import com.zenvono.lib.utils.ToastUtil;
import com.zenvono.sdk.R;
import com.zenvono.sdk.support.download.utils.BtyeUtil;
import com.ixrorix.sdk.libx.Logger;

public class ViewHolderDownloadItem {
    /**
     * Shared instance, created lazily by newInstance; it is public, so callers can also read or
     * replace it directly.
     */
    public static ViewHolderDownloadItem viewHolderDownloadItem;

    /**
     * Returns the shared instance, creating it on the first call; later calls return the same
     * object until the field is reassigned.
     */
    public static ViewHolderDownloadItem newInstance() {
        if (viewHolderDownloadItem == null)
            viewHolderDownloadItem = new ViewHolderDownloadItem();
        return viewHolderDownloadItem;
    }

    /**
     * Paints one item's button from its bean without changing any download state. With no
     * DownloadInfo the label depends on install status alone; with one it depends on the record's
     * state code. Every branch except loading leaves the text unselected and the progress bar
     * hidden, so only an active download shows progress.
     */
    public <T extends AppBeasBean> void setItemView(T t, ImageView iv_cancel, ProgressBar pb_download, TextView tv_download_status) {
        // Labels used by index in the branches below: 0 update, 1 open, 2 download, 3 waiting, 4
        // continue, 5 install, 6 failed.
        String[] status = {"更新", "打开", "下载", "等待", "继续", "安装", "失败"};
        // No download record means there is nothing to cancel, so the icon is hidden in all three
        // sub-cases.
        if (t.getInfo() == null) {
            Logger.info(getClass().getSimpleName(), "没有下载信息");
            iv_cancel.setVisibility(View.GONE);
            if (t.isanzhuang()) {
                // An installed app shows update when a newer version is flagged and open
                // otherwise; an app that is not installed shows download.
                if (t.isUpdate()) {
                    tv_download_status.setText(status[0]);
                    tv_download_status.setSelected(false);
                    pb_download.setVisibility(View.GONE);
                    Logger.info(getClass().toString(), "已安装了但需要更新");
                } else {
                    tv_download_status.setText(status[1]);
                    tv_download_status.setSelected(false);
                    pb_download.setVisibility(View.GONE);
                    Logger.info(getClass().toString(), "已安装了直接打开");
                }
            } else {
                tv_download_status.setText(status[2]);
                pb_download.setVisibility(View.GONE);
                Logger.info(getClass().toString(), t.getName() + "没有下载信息");
                tv_download_status.setSelected(false);
            }

        } else {
            DownloadInfo downloadInfo = t.getInfo();
            int downloadStatus = downloadInfo.getState();
            Logger.info(getClass().toString(), "要下载的游戏" + t.getName() + "按钮的状态为:" + downloadStatus);
            // Shown by default for any tracked task; the fresh-start and installed cases hide it
            // again below. An unknown state code leaves the label and bar as they were.
            iv_cancel.setVisibility(View.VISIBLE);
            switch (downloadStatus) {
                case 0: // start
                    Logger.info(getClass().toString(), "开始");
                    // A start state with bytes already downloaded means an earlier partial
                    // download, so the label offers continue; with zero bytes the task is fresh,
                    // reads download and has nothing to cancel.
                    if(downloadInfo.getDownloadLength()>0) {
                        setPb(pb_download, downloadInfo.getTotalLength(), downloadInfo.getDownloadLength());
                        tv_download_status.setText(status[4]);
                    }else{
                        tv_download_status.setText(status[2]);
                        iv_cancel.setVisibility(View.GONE);
                    }
                    tv_download_status.setSelected(false);
                    pb_download.setVisibility(View.GONE);
                    break;
                case 1: // waiting
                    setPb(pb_download, 1, 1);
                    tv_download_status.setText(status[3]);
                    Logger.info(getClass().toString(), "等待");
                    tv_download_status.setSelected(false);
                    pb_download.setVisibility(View.GONE);
                    break;
                case 2: // loading
                    Logger.info(getClass().toString(), "LOADING");
                    // The label carries the byte progress text built from total and downloaded
                    // lengths, and the selected state marks it as active; the bar stays visible
                    // with the same two values.
                    tv_download_status.setText(BtyeUtil.bytesize(downloadInfo.getTotalLength(), downloadInfo.getDownloadLength()));
                    tv_download_status.setSelected(true);
                    setPb(pb_download, downloadInfo.getTotalLength(), downloadInfo.getDownloadLength());
                    break;
                case 4: // finished
                    // A finished download whose app is already installed offers open and drops the
                    // cancel icon; otherwise it offers install of the downloaded package.
                    if (downloadInfo.isInstall()) {
                        tv_download_status.setText(status[1]);
                        iv_cancel.setVisibility(View.GONE);
                    } else {
                        tv_download_status.setText(status[5]);
                    }
                    tv_download_status.setSelected(false);
                    pb_download.setVisibility(View.GONE);
                    break;
                case 3: // paused
                    Logger.info(getClass().toString(), "PAUSE");
                    tv_download_status.setText(status[4]);
                    tv_download_status.setSelected(false);
                    pb_download.setVisibility(View.GONE);
                    break;
                case 5: // failed
                    Logger.info(getClass().toString(), "FAILURE");
                    tv_download_status.setText(status[6]);
                    tv_download_status.setSelected(false);
                    pb_download.setVisibility(View.GONE);
                    break;
            }
        }

    }

    /**
     * Static helper that shows the bar and sets its range; a null bar is ignored. Both lengths are
     * narrowed to int before use. Passing 1 and 1, as the waiting case does, fills the bar
     * completely.
     */
    public static void setPb(ProgressBar pb_download, long max, long progress) {
        if (pb_download != null) {
            pb_download.setVisibility(View.VISIBLE);
            pb_download.setMax((int) max);
            pb_download.setProgress((int) progress);
        }
    }

    /**
     * Click handler that follows the same state mapping as setItemView. Paused, failed and start
     * all queue the task again through download, loading pauses it by its URL, and finished either
     * opens the installed package or hands the record to the manager to install. Unknown state
     * codes do nothing.
     */
    public <T extends AppBeasBean> void setItemOnClick(Activity activity, T t, ProgressBar pb_download, TextView tv_download_status) {
        if (t.getInfo() != null) {
            DownloadInfo downloadInfo = t.getInfo();
            int status = downloadInfo.getState();
            Logger.info(getClass().toString(), "要下载的游戏" + t.getName() + "下载的状态为:" + status);
            Logger.info(getClass().toString(), "要下载的信息" + downloadInfo);
            switch (status) {
                case 3: // paused
                case 5: // failed
                case 0: // start
                    Logger.info(getClass().toString(), t.getName() + "继续下载");

                    download(activity, t);
                    break;
                case 2: // loading
                    Logger.info(getClass().toString(), t.getName() + "暂停下载");
                    DownloadService.getDownloadManager(activity).pauseTask(downloadInfo.getUrl());

                    break;
                case 4: // finished
                    if (downloadInfo.isInstall()) {
                        Logger.info(getClass().toString(), "打开");
                        DownloadManager.openApk(activity, downloadInfo.getPackgeName());
                    } else {
                        Logger.info(getClass().toString(), "安装");
                        DownloadService.getDownloadManager(activity).anzhuang(downloadInfo, activity);
                    }
                    break;
                default:
                    break;
            }
        } else {

            // Without a record, an installed app flagged for update is downloaded with the cover
            // flag set, an installed app is opened by its package name, and anything else starts a
            // plain download.
            if (t.isanzhuang()) {
                if (t.isUpdate()) {
                    Logger.info(getClass().toString(), "没有下载信息:更新");
                    download(activity, t, true);
                } else {
                    Logger.info(getClass().toString(), "打开");
                    DownloadManager.openApk(activity, t.getPackage_name());
                }

            } else {
                Logger.info(getClass().toString(), "下载");
                download(activity, t);
            }
        }
    }

    /**
     * Plain download with the cover flag off.
     */
    public <T extends AppBeasBean> void download(Activity activity, T t) {
        download(activity, t, false);
    }

    /**
     * Queues the bean's app with the download manager, passing its id, package name, URL, name and
     * the cover flag. With no network it only shows a toast. On Wi-Fi it queues at once; on any
     * other connection it shows a dialog and queues only if the user confirms, doing nothing when
     * they cancel.
     */
    public <T extends AppBeasBean> void download(final Activity activity, final T t, final boolean isCover) {
        if (!NetworkUtil.checkNetwork(activity)) {
            ToastUtil.toastShort(activity, activity.getResources().getString(R.string.af_net_disable));
        } else {
            if (NetworkUtil.isWifi(activity)) {
                DownloadService.getDownloadManager(activity).addTask(t.getId(), t.getPackage_name(),
                        t.getDown_url(),
                        t.getName(), isCover);
            } else {
                if (null != activity) {
                    new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT)
                            .setMessage(activity.getResources().getString(R.string.af_download_mobile_net_tip))
                            .setPositiveButton(activity.getResources().getString(R.string.ad_download_continue), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.cancel();
                                    // Runs only after the user confirms on a non-Wi-Fi connection;
                                    // the bean and cover flag are the ones captured from the
                                    // original call.
                                    DownloadService.getDownloadManager(activity).addTask(t.getId(), t.getPackage_name(),
                                            t.getDown_url(),
                                            t.getName(), isCover);
                                }
                            }).setNegativeButton(activity.getResources().getString(R.string.af_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                        }
                    }).show();
                }
            }
        }
    }

    /**
     * Resumes from an existing record with the cover flag off.
     */
    public <T extends AppBeasBean> void resumeDownload(Activity activity, DownloadInfo downloadInfo) {
        resumeDownload(activity, downloadInfo, false);
    }

    /**
     * Same network check and confirmation flow as download, but the task fields come from the
     * stored DownloadInfo (app id, package name, URL, APK name) rather than a bean, so it works
     * when only the record is at hand.
     */
    public <T extends AppBeasBean> void resumeDownload(final Activity activity, final DownloadInfo downloadInfo, final boolean isCover) {
        if (!NetworkUtil.checkNetwork(activity)) {
            ToastUtil.toastShort(activity, activity.getResources().getString(R.string.af_net_disable));
        } else {
            if (NetworkUtil.isWifi(activity)) {
                DownloadService.getDownloadManager(activity).addTask(downloadInfo.getAppId(),
                        downloadInfo.getPackgeName(),
                        downloadInfo.getUrl(),
                        downloadInfo.getApkName(), isCover);
            } else {
                if (null != activity) {
                    new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT)
                            .setMessage(activity.getResources().getString(R.string.af_download_mobile_net_tip))
                            .setPositiveButton(activity.getResources().getString(R.string.ad_download_continue), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.cancel();
                                    DownloadService.getDownloadManager(activity).addTask(downloadInfo.getAppId(),
                                            downloadInfo.getPackgeName(),
                                            downloadInfo.getUrl(),
                                            downloadInfo.getApkName(), isCover);
                                }
                            }).setNegativeButton(activity.getResources().getString(R.string.af_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                        }
                    }).show();
                }
            }
        }
    }
}
