package real.droid.livebus;

/**
 * 事件观察者：LiveBus 通道每收到一个新值就回调一次 onChanged。
 */
public interface IObserver<T> {
    void onChanged(T value);
}
