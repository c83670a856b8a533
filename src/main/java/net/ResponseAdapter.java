/*
 * Reports a type and wraps a RemoteCall into an adapted object.
 */
package net;

import java.lang.reflect.Type;

public interface ResponseAdapter {
    Type resolveType();

    Object wrapExecutor(RemoteCall call);
}
