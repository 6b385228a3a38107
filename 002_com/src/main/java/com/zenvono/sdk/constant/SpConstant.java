/*
 * String names: three store names and one auto-login key.
 */
package com.zenvono.sdk.constant;

public interface SpConstant {

    String SP_LOGIN = "SP_LOGIN";
    String LOGIN_AUTO = "LOGIN_AUTO";

    String SP_CONFIG = "SP_CONFIG";

    String SP_NOTICE = "SP_NOTICE";


}
