/*
 * Fetches the share config and hands the screen a decoded QR image with the share message.
 * getQrCode sends the request; on success the reply is parsed into a ShareBean, the image part of
 * qrcode_url is base64-decoded and passed with the share text to ViewShare.imageBytes. A failure
 * reaches only the base class.
 */
package com.zenvono.sdk.function.usercenter.mine.share;

import com.alibaba.fastjson.TypeReference;
import com.zenvono.lib.utils.JsonUtils;
import com.zenvono.sdk.entity.ShareBean;
import com.zenvono.sdk.mvp.Presenter;
import com.ixrorix.sdk.libx.encrypt.EncryptX;

public class PresenterShare extends Presenter<ViewShare> {

    public PresenterShare(ViewShare iView) {
        super(iView);
    }

    public void getQrCode() {
        model.request("api/config/share", null);
    }

    @Override
    protected void apiRequestSucceed(String urlAction, String msg, String data) {
        super.apiRequestSucceed(urlAction, msg, data);
        if ("api/config/share".equals(urlAction)) {
            ShareBean result = JsonUtils.fromJson(data, new TypeReference<ShareBean>() {});
            // Takes the text after the "base64," marker in qrcode_url, as in a data URL
            // "data:image/png;base64,XXXX", and decodes it to raw image bytes.
            byte[] imageBytes = EncryptX.base64().decode(result.qrcode_url.split("base64,")[1]);
            view.imageBytes(imageBytes,result.share);
        }
    }

    @Override
    protected void apiRequestFail(String urlAction, int errCode, String errMsg, String data) {
        // The view gets no callback on failure, so the share screen keeps ignoring clicks.
        super.apiRequestFail(urlAction, errCode, errMsg, data);
    }
}
