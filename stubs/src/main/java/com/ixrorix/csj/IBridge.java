/*
 * Stand-in for the CSJ (Pangle) reward-video ad plugin (com.ixrorix.csj), an ad service that is
 * not rebuilt here: the bridge through which the plugin reports to the host. The host's CSJProxy
 * implements it with a dynamic proxy and sets it on CSJCore.bridge.
 */
package com.ixrorix.csj;

public interface IBridge {

    /** Whether a reward video is loaded and can be shown, with a message. */
    void setRewardVideoAdLoaded(boolean loaded, String msg);

    /** Whether the reward of a shown video was earned, with a message. */
    void onRewardArrived(boolean arrived, String msg);
}
