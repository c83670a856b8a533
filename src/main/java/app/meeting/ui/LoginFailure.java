/*
 * Failure result of a login that carries a message. Two failures are equal when their messages are
 * equal, and toString prints Failure(message=...).
 */
package app.meeting.ui;

import app.support.LogBuilder;

import kotlin.jvm.internal.Intrinsics;

public final class LoginFailure implements LoginResult {
    public final String message;

    public LoginFailure(String message) {
        this.message = message;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LoginFailure)) {
            return false;
        }
        LoginFailure other = (LoginFailure) obj;
        // Intrinsics.areEqual compares with equals and treats two null messages as equal.
        if (!Intrinsics.areEqual(this.message, other.message)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Hashes only the message, matching equals.
        return this.message.hashCode();
    }

    @Override
    public final String toString() {
        return LogBuilder.appendAndBuild(new StringBuilder("Failure(message="), this.message, ")");
    }
}
