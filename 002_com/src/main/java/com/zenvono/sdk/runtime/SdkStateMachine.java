/*
 * Tracks SDK lifecycle as a state plus a separate login flag, changed only by events passed to
 * onEvent. Each event sets the state directly without checking the current one, so any event is
 * accepted in any state, including after DESTROY. Each pending step goes back to INIT_STARTED when
 * its completion event arrives, and the getters read the current values under the same lock.
 */
package com.zenvono.sdk.runtime;

public class SdkStateMachine {

    private SdkState state = SdkState.IDLE;
    private boolean loggedIn;

    public synchronized void onEvent(SdkEvent event) {
        // A null event changes nothing.
        if (event == null) {
            return;
        }
        switch (event) {
            case START_INIT:
                state = SdkState.INIT_STARTED;
                // A new init clears any earlier login.
                loggedIn = false;
                break;
            case REQUEST_APP_AUTH:
                state = SdkState.APP_AUTH_PENDING;
                break;
            case REQUIRE_PRIVACY:
                state = SdkState.PRIVACY_PENDING;
                break;
            // Accepting privacy returns to INIT_STARTED, just as each COMPLETE_ event does.
            case ACCEPT_PRIVACY:
                state = SdkState.INIT_STARTED;
                break;
            case REQUEST_FUSION_INIT:
                state = SdkState.FUSION_PENDING;
                break;
            case COMPLETE_FUSION_INIT:
                state = SdkState.INIT_STARTED;
                break;
            case REQUEST_OAID:
                state = SdkState.OAID_PENDING;
                break;
            case COMPLETE_OAID:
                state = SdkState.INIT_STARTED;
                break;
            case REQUEST_THIRD_PARTY_INIT:
                state = SdkState.THIRD_PARTY_PENDING;
                break;
            case COMPLETE_THIRD_PARTY_INIT:
                state = SdkState.INIT_STARTED;
                break;
            case REQUEST_INIT_DATA:
                state = SdkState.INIT_DATA_PENDING;
                break;
            case INIT_SUCCESS:
                state = SdkState.READY;
                break;
            case INIT_FAILED:
                state = SdkState.INIT_FAILED;
                break;
            // Login and logout change only the flag, not the state, so a login can be recorded
            // while init is still pending.
            case LOGIN_SUCCESS:
                loggedIn = true;
                break;
            case LOGOUT:
                loggedIn = false;
                break;
            // Destroy also clears the login flag.
            case DESTROY:
                state = SdkState.DESTROYED;
                loggedIn = false;
                break;
            default:
                break;
        }
    }

    public synchronized SdkState getState() {
        return state;
    }

    public synchronized boolean isReady() {
        return state == SdkState.READY;
    }

    public synchronized boolean isInitFailed() {
        return state == SdkState.INIT_FAILED;
    }

    public synchronized boolean isDestroyed() {
        return state == SdkState.DESTROYED;
    }

    public synchronized boolean isLoggedIn() {
        return loggedIn;
    }
}
