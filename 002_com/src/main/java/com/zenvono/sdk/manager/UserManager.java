/*
 * Singleton holding the signed-in user in memory, kept in step with UserDao and with AFApiCore's
 * extra request data. setLoginUser is where the user changes: clearing removes the old user's
 * extdata keys from AFApiCore, and setting persists the user and adds its extdata. Expiry and
 * logout both cancel chains, close every SDK activity and dialog, stop the socket and clear the
 * user. They differ only in what happens to the stored record: expiry blanks its token, logout
 * marks it offline.
 */
package com.zenvono.sdk.manager;

import com.ixrorix.sdk.api.ZYCallback;
import com.zenvono.sdk.ZenvoNoGame;
import com.zenvono.sdk.base.BActivity;
import com.zenvono.sdk.base.BDialog;
import com.zenvono.sdk.entity.UserInfo;
import com.zenvono.sdk.net.AFApiCore;
import com.zenvono.sdk.support.Chain;
import com.zenvono.sdk.support.WebSocketCore;
import com.zenvono.sdk.support.db.dao.UserDao;
import com.zenvono.sdk.support.util.BoxUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * <p>Title: 用户管理</p>
 */

public class UserManager {

    private static UserManager instance;

    private UserInfo loginUser;

    private UserManager() {

    }

    public synchronized static UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public UserInfo getLoginUser() {
        return loginUser;
    }

    public void setLoginUser(UserInfo loginUser) {

        // Keys are removed before the field is replaced, because after the assignment the old
        // user's extdata can no longer be reached.
        if (loginUser == null && this.loginUser != null && this.loginUser.extdata != null) {
            Set<String> keys = this.loginUser.extdata.keySet();
            Iterator<String> ite = keys.iterator();
            while (ite.hasNext()) {
                String key = ite.next();
                AFApiCore.removeExtData(key);
            }
        }

        this.loginUser = loginUser;

        if (this.loginUser != null) {
            // Every non-null user is written to UserDao, using the current activity as context.
            UserDao.getInstance(ZenvoNoGame.getInstance().getActivity()).insertUser(loginUser);
            if (this.loginUser.extdata != null) {
                AFApiCore.putExtData(this.loginUser.extdata);
            }
        }
    }

    public String getLoginUserToken() {
        // Returns an empty string, never null, when there is no user or no token.
        return (loginUser != null && loginUser.token != null) ? loginUser.token : "";
    }

    /**
     * 用户登录过期且不需要改变用户
     */
    public void userExpireNoChangeUser() {
        Chain.cancelAll();

        BActivity.finishAll();
        BDialog.finishAll();
        WebSocketCore.getInstance().stop();
        UserInfo curUserInfo = getLoginUser();
        // The user is captured before clearing so its stored record can still be updated below.
        setLoginUser(null);

        if (curUserInfo == null) {
            // With no user in memory the first stored user stands in.
            List<UserInfo> userList = UserDao.getInstance(ZenvoNoGame.getInstance().getApplicationContext()).getAllUserInfo();
            if (userList.size() > 0) {
                curUserInfo = userList.get(0);
            }
        }

        if (curUserInfo != null) {
            // Blanking the stored token makes the next tokenLogin fail its non-empty check and go
            // to quickLogin.
            UserDao.getInstance(ZenvoNoGame.getInstance().getApplicationContext()).updateToken(curUserInfo.ucid, "");
        }
    }

    /**
     * 用户登录过期
     */
    public void userExpire() {
        userExpireNoChangeUser();
        // Same teardown as userExpireNoChangeUser, then the game is told to change user.
        ZenvoNoGame.getInstance().getListener().onResult(ZYCallback.TYPE_CHANGE_USER, true, "");
    }

    /**
     * 用户切换
     */
    public void changeUser() {
        // With the box app the logout is delegated to it; otherwise only the game is notified, and
        // the in-memory user is left as is.
        if (BoxUtil.isSupported()) {
            BoxUtil.logout(ZenvoNoGame.getInstance().getActivity());
        } else {
            ZenvoNoGame.getInstance().getListener().onResult(ZYCallback.TYPE_CHANGE_USER, true, "");
        }
    }


    /**
     * 用户注销
     */
    public void logout() {
        Chain.cancelAll();

        BActivity.finishAll();
        BDialog.finishAll();
        WebSocketCore.getInstance().stop();
        UserInfo curUserInfo = getLoginUser();
        setLoginUser(null);

        if (curUserInfo != null) {
            // Logout marks the stored user offline by ucid rather than blanking its token.
            UserDao.getInstance(ZenvoNoGame.getInstance().getApplicationContext()).userOffline(curUserInfo.ucid);
        }


    }


}
