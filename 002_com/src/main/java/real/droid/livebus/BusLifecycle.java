/*
 * Holds the bindings registered through observe and, on destroy, detaches each one from its
 * channel, copying the list under the lock and detaching outside it.
 */
package real.droid.livebus;

import java.util.ArrayList;
import java.util.List;

/**
 * 观察者的生命周期：通过 observe(ThreadMode, BusLifecycle, IObserver) 绑定到这里的观察者，
 * 在 destroy() 时全部从各自的通道移除，已投递到主线程但还未执行的回调也不再执行。
 * destroy() 之后仍可继续绑定新的观察者（例如 Fragment 被重新添加时）。
 */
public class BusLifecycle {

    private final List<LiveBus.Binding<?>> bindings = new ArrayList<>();

    public BusLifecycle() {
    }

    synchronized void add(LiveBus.Binding<?> binding) {
        bindings.add(binding);
    }

    public void destroy() {
        List<LiveBus.Binding<?>> copy;
        synchronized (this) {
            copy = new ArrayList<>(bindings);
            // Clearing the list lets the same lifecycle take new observers after destroy; a second
            // destroy finds nothing and does nothing.
            bindings.clear();
        }
        for (LiveBus.Binding<?> binding : copy) {
            binding.detach();
        }
    }
}
