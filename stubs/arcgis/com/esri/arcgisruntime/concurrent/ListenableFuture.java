/* Stand-in for the ArcGIS Runtime SDK (a map engine, not rebuilt): a future with done listeners. It keeps state only
 * and draws nothing; every stand-in future is already done, so its listeners run at once. */
package com.esri.arcgisruntime.concurrent;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public interface ListenableFuture<V> extends Future<V> {
    void addDoneListener(Runnable listener);

    /** The stand-in's own maker: a future that is done with value. */
    static <V> ListenableFuture<V> done(V value) {
        return new ListenableFuture<V>() {
            @Override public void addDoneListener(Runnable listener) { listener.run(); }
            @Override public boolean cancel(boolean mayInterruptIfRunning) { return false; }
            @Override public boolean isCancelled() { return false; }
            @Override public boolean isDone() { return true; }
            @Override public V get() { return value; }
            @Override public V get(long timeout, TimeUnit unit) { return value; }
        };
    }
}
