/*
 * Shows saved accounts in a list. Each row shows the mobile number or else the username, a
 * last-login label, a check mark and a delete control. setAccountData puts a new UserInfoAdapter
 * over mUsers and appends the given users; adapter and view share that one list, so changes
 * through either show after notifyDataSetChanged. Tapping a row moves the check mark to that user
 * and reports it through OnItemClickListener. Confirming the delete dialog removes the user from
 * the list and from UserDao, then reports through OnDeleteListener or, if the list is now empty,
 * OnDataEmptyListener.
 */
package com.zenvono.sdk.support.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvono.lib.utils.AppUtils;
import com.zenvono.sdk.R;
import com.zenvono.sdk.entity.UserInfo;
import com.zenvono.sdk.listener.OnDialogClickListener;
import com.zenvono.sdk.support.db.dao.UserDao;
import com.zenvono.sdk.support.dialog.CommonDialog;
import com.ixrorix.sdk.libx.Logger;

import java.util.ArrayList;
import java.util.List;

public class AccountListView extends ListView {

    protected static final String TAG = "AccountListView";
    Context mContext;
    /**
     * The same list object the adapter reads; only setAccountData fills it.
     */
    List<UserInfo> mUsers = new ArrayList<>();
    private OnDeleteListener onDeleteListener;

    public AccountListView(Context context) {
        super(context);
        mContext = context;
    }

    public AccountListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Each call builds a new adapter over the same mUsers list.
     */
    private void init() {
        mAdapter = new UserInfoAdapter(mUsers);
        setAdapter(mAdapter);
    }

    /**
     * Users are appended, not replaced, so calling twice with the same list shows each user twice;
     * leftPadding is kept in mLeftPadding.
     */
    public void setAccountData(List<UserInfo> users, int leftPadding) {
        init();
        this.mLeftPadding = leftPadding;
        mUsers.addAll(users);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * This overload takes AccountListView.OnItemClickListener, not the ListView one; rows call it
     * from their own click handler.
     */
    public void setOnItemClickListener(AccountListView.OnItemClickListener OnItemClickListener) {
        this.mOnItemClickListener = OnItemClickListener;
    }

    UserInfoAdapter mAdapter;
    private class UserInfoAdapter extends BaseAdapter {
        private List<UserInfo> userInfos;

        public UserInfoAdapter(List<UserInfo> userInfos) {
            this.userInfos = userInfos;
        }
        @Override
        public int getCount() {
            return userInfos.size();
        }

        @Override
        public UserInfo getItem(int position) {
            return userInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows keep their old views, so every text, icon, tag and listener below is
            // set again for each position.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_select_user, null);
            }
            final UserInfo userInfo = getItem(position);
            ImageView iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
            LinearLayout ll_click_account = (LinearLayout) convertView.findViewById(R.id.ll_click_account);
            TextView tv_account_name = (TextView) convertView.findViewById(R.id.tv_account_name);
            TextView tv_account_logintime = (TextView) convertView.findViewById(R.id.tv_account_logintime);
            ImageView iv_close_item = (ImageView) convertView.findViewById(R.id.iv_close_item);
            String name ;
            // The mobile number is shown when present, otherwise the username; setAlertMsg picks
            // the name the same way.
            if (TextUtils.isEmpty(userInfo.getMobile())) {
                name = userInfo.getUsername();
            } else {
                name = userInfo.getMobile();
            }
            tv_account_name.setText(name);

            // The label is shown even without a login time, with nothing after it.
            if (!TextUtils.isEmpty(userInfo.getLoginTime())) {
                tv_account_logintime.setText("最后登录:"+userInfo.getLoginTime());
            } else {
                tv_account_logintime.setText("最后登录:");
            }
            if (userInfo.isCheck) {
                iv_check.setImageResource(R.drawable.sign_icon_checksel);
            } else {
                iv_check.setImageResource(R.drawable.sign_icon_uncheckdef);
            }
            ll_click_account.setTag(userInfo);

            ll_click_account.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, a tap changes nothing, not even the check marks.
                    // Otherwise only the tapped user stays checked, and the adapter is not
                    // notified here.
                    if (mOnItemClickListener != null) {
                        for (UserInfo userInfo1 : userInfos) {
                            userInfo1.isCheck = false;
                        }
                        userInfo.isCheck = true;
                        mOnItemClickListener.onItemClick((UserInfo) v.getTag());
                    }
                }
            });

            //点击框框上面的x
            iv_close_item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String confirm = mContext.getResources().getString(R.string.af_delete);
                    String msg = setAlertMsg(userInfos.get(position)).toString();
                    CommonDialog commonDialog = new CommonDialog((Activity) mContext, msg, null, confirm);
                    commonDialog.setOnDialogClickListener(new OnDialogClickListener() {
                        @Override
                        public void onConfirm() {
                            // Removes by the position captured when this row was bound, then
                            // deletes the stored account by ucid and username.
                            UserInfo deleteUser = userInfos.remove(position);
                            String uid = deleteUser.getUcid();
                            String username = deleteUser.getUsername();
                            UserDao.getInstance(mContext).removeUser(uid,username);
                            Logger.info("AccountListView", "点击删除了" + uid);
                            mAdapter.notifyDataSetChanged();
                            // At most one of the two callbacks fires: OnDeleteListener while users
                            // remain, OnDataEmptyListener once the list is empty, each only if
                            // set.
                            if (!userInfos.isEmpty() && onDeleteListener != null) {
                                onDeleteListener.onDelete(userInfos, deleteUser);
                            }
                            if (userInfos.isEmpty()&&listener!=null) {
                                listener.onDataEmpty();
                            }
                        }
                    });
                    commonDialog.show();
                }
            }); // 删除事件

            return convertView;
        }
    }

    /**
     * Builds the delete prompt from the af_delete_account_tip format and the displayed name. The
     * coloured range starts at 7 and spans the name's length, so an 11-character mobile number
     * gives 7 to 18.
     */
    private Spanned setAlertMsg(UserInfo userInfo) {
        String username;
        if (TextUtils.isEmpty(userInfo.getMobile())) {
            username = userInfo.getUsername();
        } else {
            username = userInfo.getMobile();
        }
        String txt = String.format(mContext.getResources()
                .getString(R.string.af_delete_account_tip), username);
        Spanned msg = AppUtils.textChangerColor(txt,
                mContext.getResources().getColor(R.color.af_cff3600),
                7, (username.length() + 7));
        return msg;
    }

    int mLeftPadding;

    AccountListView.OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(UserInfo userInfo);
    }

    private OnDataEmptyListener listener;

    public OnDataEmptyListener getListener() {
        return listener;
    }

    public void setListener(OnDataEmptyListener listener) {
        this.listener = listener;
    }

    public interface OnDataEmptyListener {
        void onDataEmpty();
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    public interface OnDeleteListener {
        public void onDelete(List<UserInfo> results,UserInfo deleteUser);
    }

    /**
     * Removes only the first user with a matching username. The break ends the loop right after
     * removal, since continuing a for-each over an ArrayList after remove would throw
     * ConcurrentModificationException. mUsers is non-empty only after setAccountData, so mAdapter
     * is set here. setRemoveUserId gets an empty string even when no user matched.
     */
    public void refreshUserData(String username){
        if (!mUsers.isEmpty()) {
            for (UserInfo user : mUsers) {
                if (user.getUsername().equals(username)){
                    mUsers.remove(user);
                    break;
                }
            }
            mAdapter.notifyDataSetChanged();
            UserDao.getInstance(mContext).setRemoveUserId("");
        }
    }
}
