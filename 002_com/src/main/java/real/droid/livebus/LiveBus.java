/*
 * Maps each event class to one channel, made on first use and shared by the whole process.
 * setValue walks the channel's binding list, and each binding either calls its observer at once on
 * the main thread or posts the call to one main-looper Handler, made on first use. Bindings tied
 * to a BusLifecycle are also held there, and its destroy clears each binding's active flag and
 * removes the binding from its channel.
 */
package real.droid.livebus;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 简易事件总线：每个事件类型（Class）对应一条通道。setValue 把值发给该通道当前的所有观察者；
 * 值不保留，之后才注册的观察者收不到之前发出的值。
 * 用法：LiveBus.get(Bean.class).observe(ThreadMode.MAIN, busLifecycle, observer)，
 * LiveBus.get(Bean.class).setValue(bean)。
 */
public final class LiveBus {

    private static final Map<Class<?>, Channel<?>> sChannels = new ConcurrentHashMap<>();

    private static Handler sMainHandler;

    private LiveBus() {
    }

    @SuppressWarnings("unchecked")
    public static <T> Channel<T> get(Class<T> type) {
        // Two threads asking at once for a new type may each build a Channel; putIfAbsent keeps
        // whichever was stored first and the other is dropped, so every caller gets the same
        // channel.
        Channel<?> channel = sChannels.get(type);
        if (channel == null) {
            Channel<T> created = new Channel<>();
            channel = sChannels.putIfAbsent(type, created);
            if (channel == null) {
                channel = created;
            }
        }
        return (Channel<T>) channel;
    }

    /**
     * Synchronized so that concurrent first calls create only one Handler.
     */
    private static synchronized Handler mainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    /**
     * 一种事件类型的通道。
     */
    public static final class Channel<T> {

        private final CopyOnWriteArrayList<Binding<T>> bindings = new CopyOnWriteArrayList<>();

        private Channel() {
        }

        /**
         * 把 value 发给当前所有观察者。
         */
        public void setValue(T value) {
            // The copy-on-write list iterates a snapshot, so observers added or detached during
            // dispatch do not disturb this loop; a binding detached after the snapshot may still
            // be dispatched to, but deliver then drops the value.
            for (Binding<T> binding : bindings) {
                binding.dispatch(value);
            }
        }

        /**
         * 不绑定生命周期的观察者（在主线程回调），会一直留在通道里。
         */
        public void observe(IObserver<T> observer) {
            observe(ThreadMode.MAIN, null, observer);
        }

        /**
         * 注册观察者；mode 为回调线程（目前只有 ThreadMode.MAIN）；lifecycle 不为空时，
         * lifecycle.destroy() 会把它移除。
         */
        public void observe(ThreadMode mode, BusLifecycle lifecycle, IObserver<T> observer) {
            if (observer == null) {
                return;
            }
            Binding<T> binding = new Binding<>(this, observer);
            bindings.add(binding);
            if (lifecycle != null) {
                lifecycle.add(binding);
            }
        }

        void remove(Binding<T> binding) {
            bindings.remove(binding);
        }
    }

    /**
     * 通道里的一个观察者；detach 之后不再回调。
     */
    static final class Binding<T> {
        private final Channel<T> channel;
        private final IObserver<T> observer;
        /**
         * Volatile because detach may run on another thread than the main-thread deliver that
         * reads it.
         */
        private volatile boolean active = true;

        Binding(Channel<T> channel, IObserver<T> observer) {
            this.channel = channel;
            this.observer = observer;
        }

        void dispatch(final T value) {
            // ThreadMode.MAIN（目前唯一的模式）：主线程上直接回调，其他线程投递到主线程
            if (Looper.myLooper() == Looper.getMainLooper()) {
                deliver(value);
            } else {
                mainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(value);
                    }
                });
            }
        }

        private void deliver(T value) {
            // Checked when the callback runs, not when it was posted, so a value posted before
            // detach is dropped.
            if (active) {
                observer.onChanged(value);
            }
        }

        void detach() {
            active = false;
            channel.remove(this);
        }
    }
}
