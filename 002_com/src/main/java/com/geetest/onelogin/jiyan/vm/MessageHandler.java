/*
 * Handles lifecycle messages for a LifecycleMonitor: what 0 checks the app's background state and
 * schedules the next check, 1 and 2 forward background and foreground events, and 3 registers a
 * StateListener. It writes the monitor's backgroundTime and listener list directly.
 */
package com.geetest.onelogin.jiyan.vm;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

final class MessageHandler implements Handler.Callback {
    final LifecycleMonitor owner;

    MessageHandler(LifecycleMonitor gVar) {
        this.owner = gVar;
    }

    @Override
    public final boolean handleMessage(Message message) {
        // Only read in case 3, where it becomes false when no background time has been recorded.
        boolean z = true;
        switch (message.what) {
            case 0:
                // A periodic check: the background time is recorded before listeners are told, and
                // the next check is scheduled either way.
                if (DeviceInfo.getInstance(StorageDir.getContext()).isAppBackground()) {
                    this.owner.backgroundTime = SystemClock.elapsedRealtime();
                    LifecycleMonitor.notifyBackground(this.owner, false);
                } else {
                    LifecycleMonitor.notifyForeground(this.owner, 0L, false);
                }
                LifecycleMonitor.scheduleCheck(this.owner);
                break;
            case 1:
                LifecycleMonitor.notifyBackground(this.owner, true);
                break;
            case 2:
                // The message object must be a Long for this cast; notifyForeground receives it as
                // the elapsed value.
                LifecycleMonitor.notifyForeground(this.owner, (Long) message.obj, true);
                break;
            case 3:
                try {
                    StateListener fVar = (StateListener) message.obj;
                    if (fVar != null) {
                        this.owner.listeners.add(fVar);
                        // A listener added before any background time has been recorded hears
                        // foreground at once; otherwise it hears background.
                        if (this.owner.backgroundTime <= 0) {
                            z = false;
                        }
                        fVar.onStateChanged(z, true, 0L);
                        break;
                    }
                } catch (Throwable th) {
                    break;
                }
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
