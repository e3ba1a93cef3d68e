/*
 * Provides a fixed-capacity, last-in-first-out object pool and a variant that serializes access to
 * it. SimplePool keeps released objects in an array filled from index 0 up to size-1. acquire
 * takes from the top and release pushes onto it, rejecting an object already pooled and refusing
 * any once the pool is full. SynchronizedPool wraps both calls in one private lock.
 */
package com.miraria.search.cache;

/**
 * Helpers for pools of objects.
 */
public final class Pools {

    /**
     * Interface for managing a pool of objects.
     *
     * @param <T> The pooled type.
     */
    public interface Pool<T> {

        public T acquire();

        public boolean release(T item);
    }

    /**
     * Simple (non-synchronized) pool of objects.
     *
     * @param <T> The pooled type.
     */
    public static class SimplePool<T> implements Pools.Pool<T> {
        /**
         * Slots 0 to size-1 hold pooled objects, and every slot at or above size is null.
         */
        private final Object[] items;
        private int size;

        public SimplePool(int maxPoolSize) {
            if (maxPoolSize <= 0) {
                throw new IllegalArgumentException("The max pool size must be > 0");
            } else {
                this.items = new Object[maxPoolSize];
            }
        }

        /**
         * A linear scan using identity (==) over the filled slots, so an equal but distinct object
         * does not count as already pooled.
         */
        private boolean isInPool(T item) {


            boolean bool = false;
            for (int i = 0; ; i++) {
                if (i >= this.size)
                    return bool;
                if (this.items[i] == item) {
                    bool = true;
                    break;
                }
            }
            return bool;
        }


        /**
         * Returns null when the pool is empty. Nulling the slot drops the pool's reference to the
         * object it hands out.
         */
        public T acquire() {
            Object item;
            if (size > 0 ) {
                int i = -1 + this.size;
                item = this.items[i];
                this.items[i] = null;
                this.size = (-1 + this.size);
            } else
                item = null;
            return (T) item;
        }

        /**
         * Example with capacity 2: release(a) and release(b) return true, release(c) returns false
         * and c is not kept, and the next acquire returns b. Releasing a again while it is still
         * pooled throws IllegalStateException.
         */
        public boolean release(T item) {
            boolean bool = true;
            if (isInPool(item)) {
                throw new IllegalStateException("Already in the pool!");
            }
            if (this.size < this.items.length) {
                this.items[this.size] = item;
                this.size = (1 + this.size);
            } else {
                bool = false;
            }
            return bool;
        }
    }

    /**
     * Synchronized pool of objects.
     *
     * @param <T> The pooled type.
     */
    public static class SynchronizedPool<T> extends Pools.SimplePool<T> {
        /**
         * A private lock rather than this, so outside code cannot take the same monitor.
         */
        private final Object lock = new Object();

        public SynchronizedPool(int maxPoolSize) {
            super(maxPoolSize);
        }

        public T acquire() {
            synchronized (lock) {
                return super.acquire();
            }

        }

        public boolean release(T item) {
            synchronized (lock) {
                return super.release(item);
            }

        }
    }
}
