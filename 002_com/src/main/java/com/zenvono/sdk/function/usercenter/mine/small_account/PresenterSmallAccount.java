/*
 * Sends the three sub-account requests (list, set default, subtoken login) through the model and
 * routes each reply by its URL action to the matching view call. List replies are marked up before
 * display. A failed request shows its error text, except the list request, which clears the
 * screen.
 */
package com.zenvono.sdk.function.usercenter.mine.small_account;

import com.zenvono.lib.utils.JsonUtils;
import com.zenvono.sdk.entity.SmallAccount;
import com.zenvono.sdk.entity.SmallAccountList;
import com.zenvono.sdk.mvp.Presenter;
import com.ixrorix.sdk.core.SDKCore;
import com.ixrorix.sdk.model.UserInfo;

import java.util.HashMap;
import java.util.List;

public class PresenterSmallAccount extends Presenter<ViewSmallAccount> {


    public PresenterSmallAccount(ViewSmallAccount view) {
        super(view);
    }

    public void setDefaultAccount(int id){
        HashMap<String, Object> parames = new HashMap<>();
        parames.put("id", id);
        model.request("api/services/ucuser_sub/account/set_default", parames);
    }

    public void switchLoginAccount(String subToken){
        HashMap<String, Object> parames = new HashMap<>();
        parames.put("subtoken", subToken);
        model.request("api/account/subtoken/login", parames);
    }

    public void requestAccountList(){
        // The list request carries no parameters.
        model.request("api/services/ucuser_sub/account/list", null);
    }

    @Override
    protected void apiRequestSucceed(String urlAction , String msg, String data) {
        super.apiRequestSucceed(urlAction, msg, data);
        if ("api/services/ucuser_sub/account/list".equals(urlAction)){
            final SmallAccount account = JsonUtils.fromJson(data, SmallAccount.class);
            List<SmallAccountList> list = account.getList();
            // Marks the first status-2 row and, in a separate pass, the first status-0 row with
            // setFirst; for example, statuses [1,2,0,2,0] flag only indices 1 and 2. A list with
            // neither status gets no flag.
            for (int i=0; i< list.size(); i++){
                if (list.get(i).getStatus() == 2){
                    list.get(i).setFirst(true);
                    break;
                }
            }
            for (int i=0; i< list.size(); i++){
                if (list.get(i).getStatus() == 0){
                    list.get(i).setFirst(true);
                    break;
                }
            }
            view.updateList(list, account.getUrl());

        } else if ("api/services/ucuser_sub/account/set_default".equals(urlAction)){
            view.updateDefaultAccount();
        } else if ("api/account/subtoken/login".equals(urlAction)){
            // The core SDK gets its own UserInfo type parsed from the same data, and the view then
            // parses it again into its own entity.
            SDKCore.get().setChangeUserInfo(JsonUtils.fromJson(data, UserInfo.class));
            view.updateLoginAccount(data);
        }
    }

    @Override
    protected void apiRequestFail(String urlAction, int errCode, String errMsg, String data) {
        super.apiRequestFail(urlAction, errCode, errMsg, data);
        // A null errMsg leads to no view call at all, so a failed list request keeps its current
        // rows.
        if (errMsg != null) {
            if ("api/services/ucuser_sub/account/list".equals(urlAction)) {
                view.failedList();

            } else {
                view.sendMsg(errMsg);
            }
        }
    }
}
