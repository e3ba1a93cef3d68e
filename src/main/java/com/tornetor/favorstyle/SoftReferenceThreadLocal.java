/*
 * Wraps a ThreadLocal of SoftReference. Subclasses supply initialValue, which get() calls on a
 * thread's first use and after a clear, storing the result for that thread only.
 */
package com.tornetor.favorstyle;

import java.lang.ref.SoftReference;

/**
 * A per-thread value held through a soft reference: the memory can be reclaimed, and get() then
 * makes a new value with initialValue().
 */
abstract class SoftReferenceThreadLocal<T> {
    private final ThreadLocal<SoftReference<T>> threadLocal = new ThreadLocal<SoftReference<T>>();

    protected abstract T initialValue();

    public void set(T t) {
        threadLocal.set(new SoftReference<T>(t));
    }

    public T get() {
        SoftReference<T> reference = threadLocal.get();
        // A thread that never stored a value and a cleared reference both give null here.
        T value = reference == null ? null : reference.get();
        if (value == null) {
            value = initialValue();
            threadLocal.set(new SoftReference<T>(value));
        }
        return value;
    }
}
