package net;

import java.util.concurrent.Executor;

/** A call whose callbacks are to run on the given executor. */
public final class ExecutorRemoteCall implements RemoteCall {
    public final Executor executor;
    public final RemoteCall delegate;

    public ExecutorRemoteCall(Executor executor, RemoteCall delegate) {
        this.executor = executor;
        this.delegate = delegate;
    }
}
