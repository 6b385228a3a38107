/*
 * Binds a list of recommended games to list rows, each with an icon, name, description, download
 * control and delete icon. At construction the adapter registers itself as a listener on the
 * shared download manager. Each download callback finds the matching game, attaches or clears its
 * DownloadInfo, and redraws the list. setData first reconciles every game with any existing
 * download task and with the installed-app state. The owner must call removeListener when
 * finished, or the manager keeps calling back into this adapter.
 */
package com.zenvono.sdk.function.usercenter.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvono.lib.utils.ImageDownloader;
import com.zenvono.sdk.R;
import com.zenvono.sdk.entity.UserInfo;
import com.zenvono.sdk.entity.close.HotGame;
import com.zenvono.sdk.listener.DownloadListener;
import com.zenvono.sdk.manager.UserManager;
import com.zenvono.sdk.support.download.AppBeasBean;
import com.zenvono.sdk.support.download.DownloadInfo;
import com.zenvono.sdk.support.download.DownloadManager;
import com.zenvono.sdk.support.download.DownloadService;
import com.zenvono.sdk.support.download.ViewHolderDownloadItem;
import com.zenvono.sdk.support.event.EventCollector;
import com.ixrorix.sdk.libx.Logger;

import java.util.List;

public class AdapterGame extends BaseAdapter implements View.OnClickListener, DownloadListener {
    private final static String TAG = "AdapterGame";

    private Activity activity;
    private List<HotGame> games;
    DownloadManager manager;
    UserInfo user = UserManager.getInstance().getLoginUser();

    public AdapterGame(Activity activity) {
        this.activity = activity;
        // The adapter stays registered with the manager until removeListener runs.
        manager = DownloadService.getDownloadManager(activity);
        manager.addDownloadListener(this);
        imageDownloader = ImageDownloader.get(activity);
    }

    ImageDownloader imageDownloader;

    public void setData(List<HotGame> games) {
        // setlist updates the game objects in place and returns the same list, so the adapter and
        // the caller share one list reference.
        this.games = setlist(games);
    }

    @Override
    public int getCount() {
        // Before setData runs, games is null and the list shows no rows.
        return games == null ? 0 : games.size();
    }

    @Override
    public Object getItem(int position) {

        return games.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A recycled row already carries its ViewHolder as its tag, so the findViewById lookups
        // happen only when a row is first inflated.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_game, null);
            viewHolder = new ViewHolder();
            viewHolder.item_name = (TextView) convertView.findViewById(R.id.item_name);
            viewHolder.item_info = (TextView) convertView.findViewById(R.id.gamenew_item_info);
            viewHolder.item_down = (FrameLayout) convertView.findViewById(R.id.fl_down);
            viewHolder.item_icon = (ImageView) convertView.findViewById(R.id.gamenew_item_iv);
            viewHolder.item_del = (ImageView) convertView.findViewById(R.id.iv_del);
            convertView.setTag(viewHolder);
        }

        if (games != null && games.size() >= position) {
            final HotGame game = games.get(position);

            imageDownloader.loadBitmap(game.getCover(), viewHolder.item_icon);
            viewHolder.item_name.setText(game.getName());
            viewHolder.item_info.setText(game.getDescription());

            final ProgressBar item_bar = (ProgressBar) viewHolder.item_down.findViewById(R.id.gamenew_item_bar);
            final TextView item_down = (TextView) viewHolder.item_down.findViewById(R.id.gamenew_item_download);
            // Only games with an http or https download URL and a non-empty package name get a
            // working download control. Every other game shows a plain download label with no
            // click handling.
            if (gameStatus(game)) {
                // ViewHolderDownloadItem draws the progress bar, label and delete icon from the
                // game's current state.
                ViewHolderDownloadItem.newInstance().setItemView(game, viewHolder.item_del, item_bar, item_down);
                viewHolder.item_down.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The game is captured as final, so the click acts on the game bound at
                        // draw time, even after the row is reused.
                        ViewHolderDownloadItem.newInstance().setItemOnClick(activity, game, item_bar, item_down);
                        EventCollector.sdkClick("用户中心页-热门游戏子页", game.getName() + "_点击下载按钮");
                    }
                });
                viewHolder.item_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The delete action waits for confirmation. It then removes the task keyed
                        // by the game's download URL and redraws the list.
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT).setMessage(activity.getResources().getString(R.string.af_ensure_delete_task_tip)).setPositiveButton(activity.getResources().getString(R.string.af_delete), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                manager.removeTask(game.getDown_url());
                                notifyDataSetChanged();
                                dialog.cancel();
                            }
                        }).setNegativeButton(activity.getResources().getString(R.string.af_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        builder.show();
                        EventCollector.sdkClick("用户中心页-热门游戏子页", game.getName() + "_点击删除按钮");
                    }
                });
            } else {
                // A recycled row may have shown a delete icon for an earlier game, so it is hidden
                // here.
                viewHolder.item_del.setVisibility(View.GONE);
                item_down.setText(activity.getResources().getString(R.string.af_download));
                item_down.setSelected(false);
                // Clears a click listener that a recycled row may still hold from an earlier
                // downloadable game.
                viewHolder.item_down.setOnClickListener(null);
            }
        }
        return convertView;
    }

    /**
     * Returns true only for URLs that URLUtil recognises as http or https. For example, an ftp URL
     * or an empty string returns false.
     */
    public static boolean checkUrl(String url) {
        if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) return true;
        else return false;
    }

    /**
     * Needs both a valid http or https download URL and a non-empty package name. A game with a
     * valid URL but an empty package name returns false.
     */
    public boolean gameStatus(AppBeasBean game) {
        boolean status = false;
        if (checkUrl(game.getDown_url()) && !TextUtils.isEmpty(game.getPackage_name()))
            status = true;
        return status;
    }

    @Override
    public void onProgress(DownloadInfo downloadInfo) {
        refreshView(downloadInfo);
    }

    /**
     * Finds the first game whose id equals the task's app id and stops there. A task in state 8
     * has its info cleared; any other state is attached. The list redraws whenever games is
     * non-null, even when no game matched.
     */
    protected void refreshView(DownloadInfo downloadInfo) {

        if (games != null) {
            for (AppBeasBean game : games) {
                if (game.getId().equals(downloadInfo.getAppId())) {
                    if (downloadInfo.getState() == 8) {
                        game.setInfo(null);
                    } else {
                        game.setInfo(downloadInfo);
                    }
                    break;
                }
            }
            notifyDataSetChanged();
        }

    }

    @Override
    public void onFinish(DownloadInfo downloadInfo) {
        refreshView(downloadInfo);
        // The row is redrawn with the final state before the finished task is handed to the
        // manager's anzhuang with the activity.
        manager.anzhuang(downloadInfo, activity);
    }

    @Override
    public void onError(DownloadInfo downloadInfo, String errorMessage, Exception e) {
        refreshView(downloadInfo);
    }

    /**
     * Adding a task changes no row here; the row updates on the task's next progress or status
     * callback.
     */
    @Override
    public void onAdd(DownloadInfo downloadInfo) {
    }

    @Override
    public void onAppStatus(DownloadInfo downloadInfo) {
        refreshView(downloadInfo);
    }

    @Override
    public void onRemove(DownloadInfo downloadInfo) {
        refreshView(downloadInfo);
    }

    @Override
    public void onClick(View view) {
        // The view's tag must be a non-null String, or the cast and equals call fail. Any value
        // other than "-1" makes the view unclickable.
        String pack = (String) view.getTag();
        if (!pack.equals("-1")) {
            view.setClickable(false);
        }
    }

    /**
     * Caches a row's child views and is stored as the row's tag. getView fills only the name,
     * info, download frame, icon and delete fields.
     */
    private static class ViewHolder {
        public TextView item_name, item_info, item_type, item_size, item_download;
        public ProgressBar item_bar;
        public FrameLayout item_down;
        public ImageView item_icon, item_del;
    }

    public void removeListener() {
        // Must be paired with the registration made in the constructor.
        manager.removeDownloadListener(this);
    }

    /**
     * 同步下载信息
     */
    public <T extends AppBeasBean> List<T> setlist(List<T> apps) {
        // For each app, it looks up an existing task by download URL and records whether the
        // package is installed. An installed app that has no update available gets no task
        // attached, and its task is left as it is.
        for (T app : apps) {
            DownloadInfo downloadInfo = manager.getTaskByUrl(app.getDown_url());
            app.setIsanzhuang(DownloadManager.isanzhuang(activity, app.getPackage_name()));
            if (app.isanzhuang()) {
                // An app counts as needing an update by comparing its package and version through
                // DownloadManager.isUpdate.
                app.setIsUpdate(DownloadManager.isUpdate(activity, app.getPackage_name(), app.getVersion()));
                if (app.isUpdate()) {
                    if (downloadInfo != null) {
                        // A task is attached only when it is not installed and not in state 8.
                        // Otherwise its record is removed from disk, so the next reconciliation
                        // finds no task for that URL.
                        if (!downloadInfo.isInstall() && downloadInfo.getState() != 8) {
                            app.setInfo(downloadInfo);
                        } else {
                            manager.removeTaskFromDisk(downloadInfo.getUrl());
                        }
                        Logger.info(TAG, "游戏1:" + app.getName() + ",下载信息：" + downloadInfo.toString());
                    }

                }
            } else {
                // For an app that is not installed, any task found follows the same
                // attach-or-remove rule as the update case.
                if (downloadInfo != null) {
                    if (!downloadInfo.isInstall() && downloadInfo.getState() != 8) {
                        app.setInfo(downloadInfo);
                    } else {
                        manager.removeTaskFromDisk(downloadInfo.getUrl());
                    }
                }
            }
        }
        return apps;
    }

}
