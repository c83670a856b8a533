package signal;

public interface CancelListener {
    void cancel();
}
