/*
 * Resume state for AdminLoginDialog.fetchRoomToken. invokeSuspend stores the value it is resumed
 * with, sets the top bit of label, and calls fetchRoomToken again with the saved token and roomId
 * and this object as the continuation.
 */
package app.meeting.ui;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoginContinuation extends ContinuationImpl {
    public AdminLoginDialog dialog;
    public String token;
    public String roomId;
    public Object result;
    public int label;
    public final AdminLoginDialog owner;

    public LoginContinuation(AdminLoginDialog owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchRoomToken(this.token, this.roomId, this);
    }
}
