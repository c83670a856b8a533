/*
 * Success result of a login that carries a URL. Equality, hashing and toString all depend only on
 * that URL.
 */
package app.meeting.ui;

import app.support.LogBuilder;

import kotlin.jvm.internal.Intrinsics;

public final class LoginSuccess implements LoginResult {
    public final String url;

    public LoginSuccess(String url) {
        this.url = url;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LoginSuccess)) {
            return false;
        }
        LoginSuccess other = (LoginSuccess) obj;
        // Intrinsics.areEqual compares with equals and treats two nulls as equal.
        if (!Intrinsics.areEqual(this.url, other.url)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.url.hashCode();
    }

    @Override
    public final String toString() {
        // Prints as Success(url=...) with the URL inside the parentheses.
        return LogBuilder.appendAndBuild(new StringBuilder("Success(url="), this.url, ")");
    }
}
