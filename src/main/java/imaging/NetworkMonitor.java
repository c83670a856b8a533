/*
 * Tracks device connectivity in a volatile flag that starts true and follows the real state after
 * the first ensureRegistered. That method checks the registered flag under the instance lock, so
 * the default-network callback is registered at most once per monitor. Registration seeds online
 * from the current active network, and the callback then sets it on availability and loss.
 */
package imaging;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

/** Follows whether the device has a network, from the first ensureRegistered() on. */
public class NetworkMonitor {
    public final Context context;
    public volatile boolean online = true;
    private boolean registered;

    public NetworkMonitor(Context context) {
        this.context = context;
    }

    public synchronized void ensureRegistered() {
        if (registered) {
            return;
        }
        registered = true;
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        online = manager.getActiveNetwork() != null;
        manager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                online = true;
            }

            @Override
            public void onLost(Network network) {
                online = false;
            }
        });
    }
}
