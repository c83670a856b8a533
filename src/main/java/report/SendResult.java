package report;

/**
 * The outcome of a send: 200 for HTTP 200, 206 for another status, 207 with the error when the
 * send failed.
 */
public final class SendResult {
    public final int code;
    public final int detail;
    public final Throwable error;

    public SendResult(int code, int detail) {
        this.code = code;
        this.detail = detail;
        this.error = null;
    }

    public SendResult(int code, Throwable error) {
        this.code = code;
        this.detail = 0;
        this.error = error;
    }
}
