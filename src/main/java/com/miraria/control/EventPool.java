/*
 * Gives the app a small in-process event mechanism. An EventDispatcher wraps one value in an
 * OperateEvent and passes it to the single callback set on it. An OperateManager wraps a string
 * and calls every listener it holds, in the order they were added. All types are non-static inner
 * classes, so each instance belongs to an EventPool, though the pool itself keeps no state. Every
 * call runs synchronously on the caller's thread.
 */
package com.miraria.control;

import java.util.ArrayList;
import java.util.List;

/**
 * Event plumbing shared by the whole app: a dispatcher hands one value to one callback, a manager
 * fires a named operation to its listeners. All parts are inner classes of a pool instance
 * ({@code new EventPool().new EventDispatcher()}, subclasses call {@code pool.super()}).
 */
public class EventPool {

    /** One event: the value a dispatcher or manager passes on. */
    public class OperateEvent {
        private final Object data;

        public OperateEvent(Object data) {
            this.data = data;
        }

        public Object getData() {
            return data;
        }
    }

    /** Receives the value of a dispatched event. */
    public abstract class EventCallback {
        public abstract void onEvent(OperateEvent event);
    }

    /** Hands a value to the callback set on it. */
    public class EventDispatcher {
        private EventCallback callback;
        private String keyword;

        public void setCallback(EventCallback callback) {
            // Replaces any earlier callback; setting null makes dispatch do nothing.
            this.callback = callback;
        }

        /** The keyword this dispatch belongs to (search center); kept with the dispatcher. */
        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        /** Passes {@code data} to the callback; without a callback nothing happens. */
        public void dispatch(Object data) {
            if (callback != null) {
                // A new event is made for each dispatch, and the callback runs before dispatch
                // returns.
                callback.onEvent(new OperateEvent(data));
            }
        }
    }

    /** Listener of named operations fired by an {@link OperateManager}. */
    public abstract class OperateEventListener {
        public abstract void Operate(OperateEvent event);
    }

    /** Fires a named operation (e.g. "onClick") to the listeners added to it. */
    public class OperateManager {
        private final List<OperateEventListener> listeners = new ArrayList<OperateEventListener>();

        public void addOperateListener(OperateEventListener listener) {
            // There is no duplicate check and no removal, so a listener added twice is called
            // twice on every fire.
            listeners.add(listener);
        }

        public void fireOperate(String para) {
            // One event object is shared by every listener of this fire.
            OperateEvent event = new OperateEvent(para);
            for (OperateEventListener listener : listeners) {
                // Null entries can be added and are skipped here.
                if (listener != null) {
                    listener.Operate(event);
                }
            }
        }
    }
}
