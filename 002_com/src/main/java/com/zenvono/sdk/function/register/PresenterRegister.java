/*
 * Registration presenter: checks the account and password read from the view, sends a register
 * request with the password MD5-hashed, and routes each request callback back to the view by its
 * URL action string. apiRequestStart shows the loading indicator for register and mobile login,
 * and the success and fail callbacks close it for those actions. A successful register is parsed
 * into UserInfo and stored as the logged-in user before the view hears of it. Random user names
 * are built locally in reqRandomUserName.
 */
package com.zenvono.sdk.function.register;

import com.zenvono.lib.utils.JsonUtils;
import com.zenvono.lib.utils.MD5Util;
import com.zenvono.sdk.entity.UserInfo;
import com.zenvono.sdk.manager.UserManager;
import com.zenvono.sdk.mvp.Presenter;

import java.util.HashMap;
import java.util.Random;

import org.json.JSONObject;

public class PresenterRegister extends Presenter<ViewRegister>{

    public PresenterRegister(ViewRegister view) {
        super(view);
    }

    @Override
    protected void apiRequestStart(String urlAction) {
        super.apiRequestStart(urlAction);
        // Only these two actions show the loading indicator, so only they close it later.
        if("api/account/user/register".equals(urlAction) || "api/account/mobile/login".equals(urlAction)){
            view.loading("提交中...");
        }
    }

    @Override
    protected void apiRequestSucceed(String urlAction, String msg, String data) {
        super.apiRequestSucceed(urlAction, msg, data);

        if("api/account/user/register".equals(urlAction)){
            try {
                // The loader closes before parsing, so it goes away even when parsing throws and
                // the catch shows the failure hint.
                view.closeLoad();
                UserInfo userInfo = JsonUtils.fromJson(data, UserInfo.class);
                // The user is stored first, so the view's success handler already sees the new
                // login user.
                UserManager.getInstance().setLoginUser(userInfo);
                view.registerPwdSuccess(userInfo);
            }catch (Exception e){
                e.printStackTrace();
                view.hintMessage("注册失败");
            }
        }
        else if("api/account/user/username".equals(urlAction)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // Bad JSON or a missing "username" key is caught and ignored, leaving the view
                // unchanged.
                view.randomUserName(jsonObject.getString("username"));
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void apiRequestFail(String urlAction, int errorCode, String errMsg, String data) {
        super.apiRequestFail(urlAction, errorCode, errMsg, data);
        if("api/account/user/register".equals(urlAction) || "api/account/mobile/login".equals(urlAction)){
            view.closeLoad();
            view.hintMessage(errMsg);
        }
        else if("api/account/mobile/sms_login".equals(urlAction)){
            view.hintMessage(errMsg);
        }
    }

    /**
     * 密码注册
     */
    public void registerByPwd(){
        String account = view.getAccount();
        if(account.isEmpty()) {
            view.hintMessage("请输入账号");
            return;
        }

        // Bounds are inclusive: 6 and 20 characters pass, while 5 or 21 get this hint.
        if(account.length() < 6 || account.length() > 20) {
            view.hintMessage("账号长度为6-20个字符");
            return;
        }

        String password = view.getPassword();
        if(password.isEmpty()){
            view.hintMessage("请输入密码");
            return;
        }

        HashMap<String,Object> param = new HashMap<>();
        param.put("username",account);
        // The server receives only the MD5 hash of the password.
        param.put("password", MD5Util.getMD5(password));
        model.request("api/account/user/register",param);
    }

    /**
     * 分配用户账号
     */
    public void reqRandomUserName(){
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        String str = "abcdefghijklmnopqrstuvwxyz";//26个字母

        //2位随机字符
        for(int i=0;i<2;i++){
            int number = random.nextInt(26);
            sb.append(str.charAt(number));
        }
        //8位随机数
        for(int i=0;i<8;i++){
            int number=random.nextInt(10);
            sb.append(number);
        }
        String userName = sb.toString();

        view.randomUserName(userName);
    }
}
