/*
 * Pairs an old and a new SharedBase value for one change.
 */
package info;

import common.SharedBase;

public final class InfoChange {
    public SharedBase oldInfo;
    public SharedBase newInfo;
}
