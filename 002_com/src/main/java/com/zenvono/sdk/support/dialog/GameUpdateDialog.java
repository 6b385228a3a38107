/*
 * Shows an update prompt for the host app, with the app label and the new version in its text. On
 * confirm, it downloads the package from downUrl through HttpUtil.downloadApk and passes the file
 * to ApkUtils.install. The download callbacks rework the same layout step by step: start swaps the
 * buttons for a progress label and bar, progress updates both, and success installs the file and
 * turns the confirm button into a reinstall button. Failure either restores the prompt or closes
 * the dialog. force_update decides whether the user can dismiss the dialog and what a failed
 * download does.
 */
package com.zenvono.sdk.support.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvono.lib.utils.ApkUtils;
import com.zenvono.lib.utils.HttpUtil;
import com.zenvono.lib.utils.PhoneUtil;
import com.zenvono.lib.utils.SizeUtil;
import com.zenvono.sdk.R;
import com.zenvono.sdk.base.BActivity;
import com.zenvono.sdk.base.BDialog;

import java.io.File;

public class GameUpdateDialog extends BDialog { //升级dialog
    /**
     * Holds the Activity passed to the constructor; it is used to inflate views, read resources
     * and install the downloaded file.
     */
    Context mContext;
    String downUrl;
    private TextView mTitleView;
    String ver;
    boolean force_update;//true强制升级，false可选

    public GameUpdateDialog(Activity context, String _downUrl, String _ver, boolean _force_update){
        super(context);
        this.mContext = context;
        this.downUrl = _downUrl;
        this.ver = _ver;
        this.force_update=_force_update;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = View.inflate(mContext, R.layout.dialog_game_update, null);
        setContentView(contentView);

        LinearLayout llContent = contentView.findViewById(R.id.ll_update_content);
        TextView tv_update = contentView.findViewById(R.id.tv_update);
        String update = mContext.getResources().getString(R.string.anfan_update_txt);
        ApplicationInfo info=mContext.getApplicationInfo();
        String name=info.loadLabel(mContext.getPackageManager()).toString();
        // The template's placeholders take the app's label first and then ver.
        tv_update.setText(String.format(update,name,ver));

        // 标题
        mTitleView = contentView.findViewById(R.id.title_view);
        mTitleView.setText(R.string.af_update_game);

        // 升级
        final TextView btnUpdate = contentView.findViewById(R.id.tv_affirm);
        // 取消
        TextView btnCancel = contentView.findViewById(R.id.tv_cancel);

        // The progress bar and its label are built in code and only added to llContent when the
        // download starts; a max of 100 matches the percent values shown in the label.
        final ProgressBar pb = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
        pb.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.af_progressbar_horizontal));//获取进度条样式
        pb.setMax(100);//设置进度条总长

        final TextView tvUpdate = new TextView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int bottomMarginPx = PhoneUtil.dip2px(mContext,15);
        params.setMargins(0, 0, 0, bottomMarginPx);
        tvUpdate.setLayoutParams(params);
        tvUpdate.setGravity(Gravity.CENTER);
        tvUpdate.setTextColor(getContext().getResources().getColor(R.color.af_cff000000));
        tvUpdate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        //点击外部不让隐藏
        this.setCanceledOnTouchOutside(false);


        //如果为强制升级则隐藏取消按钮，不能返回
        if(force_update){
            // With the cancel button gone and cancelling disabled, the back key cannot close a
            // forced update either.
            btnCancel.setVisibility(View.GONE);
            this.setCancelable(false);
        } else {
            this.setCancelable(true);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }



        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //下载安装
                if (URLUtil.isNetworkUrl(downUrl)){
                    // Only network URLs start a download; any other downUrl makes the click do
                    // nothing. The original prompt text is hidden so the progress label takes its
                    // place.
                    tv_update.setVisibility(View.GONE);
                    final String update = getContext().getResources().getString(R.string.af_update_progress);
                    tvUpdate.setText( update + "0%");
                    // Blocks repeat taps while a download is under way.
                    btnUpdate.setClickable(false);
                    HttpUtil.downloadApk(downUrl, new HttpUtil.DownloadCallback() {
                        @Override
                        public void onDownloading(int progress) {
                            pb.setProgress(progress);
                            // For example, a progress of 42 shows the progress prefix followed by
                            // 42%.
                            tvUpdate.setText(update + progress + "%");
                        }

                        @Override
                        public void onDownloadSuccess(final File file) {
                            Toast.makeText(mContext, R.string.af_download_succ, Toast.LENGTH_SHORT).show();
                            //下载完成安装apk
                            ApkUtils.install(mContext,file);
                            //显示安装按钮
                            btnUpdate.setVisibility(View.VISIBLE);
                            // Setting a listener makes the button clickable again, so a later tap
                            // reinstalls the same file without downloading it again.
                            btnUpdate.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ApkUtils.install(mContext,file);
                                }
                            });
                        }

                        @Override
                        public void onDownloadStart() {
                            // Once a download begins the dialog cannot be cancelled, even for an
                            // optional update.
                            setCancelable(false);
                            btnUpdate.setVisibility(View.GONE);
                            btnCancel.setVisibility(View.GONE);
                            llContent.addView(tvUpdate);
                            llContent.addView(pb);
                            //设置高度
                            int height = SizeUtil.dip2px(mContext, 5.0f);
                            SizeUtil.setLayoutHeight(pb, height);
                            // llContent may start hidden, so it is shown here to make the progress
                            // views visible.
                            if(!llContent.isShown()){
                                llContent.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onDownloadFail() {
                            if (force_update) {
                                // Removing the label and bar lets a retry add them again in
                                // onDownloadStart, since a view that still has a parent cannot be
                                // added a second time.
                                llContent.removeView(tvUpdate);
                                llContent.removeView(pb);
                                pb.setProgress(0);
                                tv_update.setVisibility(View.VISIBLE);
                                btnUpdate.setClickable(true);
                                btnUpdate.setVisibility(View.VISIBLE);
                            } else {
                                // For an optional update, a failed download simply closes the
                                // dialog.
                                dismiss();
                            }
                            Toast.makeText(mContext, R.string.af_download_failed, Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }
        });

    }

    @Override
    protected String getDialogDesc() {
        return null;
    }

    @Override
    public void show() {
        super.show();
        // Runs after the dialog window is shown, on every call to show.
        BActivity.finishAll();
    }

}
