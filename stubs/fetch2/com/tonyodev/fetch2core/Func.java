// Stand-in for Fetch2 (com.tonyodev.fetch2:fetch2:3.0.x): the result callback of its operations.
package com.tonyodev.fetch2core;

public interface Func<R> {
    void call(R result);
}
