// Stand-in for Fetch2 (com.tonyodev.fetch2:fetch2:3.0.x): the download manager, with the calls the
// app makes. Results and listener events come on the main thread.
package com.tonyodev.fetch2;

import com.tonyodev.fetch2core.Func;

public interface Fetch {
    Fetch addListener(FetchListener listener);

    /** Queues the request; a request with the same id replaces the earlier one. */
    Fetch enqueue(Request request, Func<Request> func, Func<Error> func2);

    Fetch pause(int id, Func<Download> func, Func<Error> func2);

    Fetch resume(int id, Func<Download> func, Func<Error> func2);

    /** Queues a failed or paused download again; it goes on from the bytes already written. */
    Fetch retry(int id, Func<Download> func, Func<Error> func2);

    /** Stops and forgets the download; its file stays. */
    Fetch remove(int id, Func<Download> func, Func<Error> func2);

    Fetch setGlobalNetworkType(NetworkType networkType);

    final class Impl {
        private Impl() {
        }

        public static Fetch getInstance(FetchConfiguration configuration) {
            return new FetchImpl(configuration.appContext);
        }
    }
}
