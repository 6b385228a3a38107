package real.droid.livebus;

/**
 * 观察者回调所在的线程。
 */
public enum ThreadMode {
    /**
     * 在主线程回调：在主线程 setValue 时立即回调，在其他线程 setValue 时投递到主线程 Looper。
     */
    MAIN
}
