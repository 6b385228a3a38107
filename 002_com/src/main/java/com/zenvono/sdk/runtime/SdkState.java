/*
 * States SdkStateMachine moves between, from IDLE through pending init steps to an end state.
 */
package com.zenvono.sdk.runtime;

public enum SdkState {
    IDLE,
    INIT_STARTED,
    APP_AUTH_PENDING,
    PRIVACY_PENDING,
    FUSION_PENDING,
    OAID_PENDING,
    THIRD_PARTY_PENDING,
    INIT_DATA_PENDING,
    READY,
    INIT_FAILED,
    DESTROYED
}
