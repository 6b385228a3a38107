/*
 * Fixed keys and numeric codes for reading server replies. Key names the JSON fields: code holds
 * one of the Value numbers, data holds the payload, and message, list and tn name other fields.
 * Value splits into general results 0 to 5, a frozen-account code of 101, and codes 120 to 126 for
 * play-time, spending and real-name limits.
 */
package com.zenvono.sdk.constant;

/**
 * 网络返回的统一Code
 *
 */
public interface NetResponseCode {

    /**
     * 服务器返回Code的默认Key
     */
    interface Key {
        String CODE = "code";
        //要求：响应信息的Key为data, 即JSONObject.get("data")
        String DATA = "data";
        /**
         * Key of the human-readable text shown alongside a CODE value.
         */
        String MSG = "message";
        String LIST = "list";
        String TN = "tn";

    }

    /**
     * 服务器返回Code的默认Value
     */
    interface Value {
        //正常
        int SUCCESS = 0;
        //系统错误
        int SYSTEM_ERROR = 1;
        //逻辑错误
        int LOGIC_ERROR = 2;
        //参数错误
        int ARGS_ERROR = 3;
        //签名错误
        int SIGN_ERROR = 4;
        //Token过期
        int TOKEN_EXPIRE = 5;
        //提示帐号被冻结
        int ACCOUNT_FREEZE = 101;


        //游戏时间已使用完毕，长时间游戏对身心会有不好的影响
        int ERROR_INDULGE_TIME=120;
        //您的生日信息异常
        int ERROR_INDULGE_DATE=121;
        //您已经超过充值上限，未成年人非周五节假日充值最高8元
        int ERROR_INDULGE_PAY8=122;
        //您已经超过充值上限，未成年人16岁以上充值最高16元
        int ERROR_INDULGE_PAY16=123;
        //您已经超过充值上限，未成年人18岁以上充值最高18元
        int ERROR_INDULGE_PAY18=124;
        //完成实名认证后才能充值
        int ERROR_REALNAME_PAY=125;
        //实名认证的身份信息将验证用户年龄，防止未成年人沉迷于虚拟游戏，未成年人消费将被限制
        int ERROR_REALNAME_TIP=126;
    }
}
