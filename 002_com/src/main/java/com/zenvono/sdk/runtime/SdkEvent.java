/*
 * Inputs to SdkStateMachine: init steps, init success or failure, login, logout and destroy.
 */
package com.zenvono.sdk.runtime;

public enum SdkEvent {
    START_INIT,
    REQUEST_APP_AUTH,
    REQUIRE_PRIVACY,
    ACCEPT_PRIVACY,
    REQUEST_FUSION_INIT,
    COMPLETE_FUSION_INIT,
    REQUEST_OAID,
    COMPLETE_OAID,
    REQUEST_THIRD_PARTY_INIT,
    COMPLETE_THIRD_PARTY_INIT,
    REQUEST_INIT_DATA,
    INIT_SUCCESS,
    INIT_FAILED,
    LOGIN_SUCCESS,
    LOGOUT,
    DESTROY
}
