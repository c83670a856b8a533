package deviceid;

import com.ralnevan.lite.AppContext;

import java.io.File;

/**
 * Names the file that keeps the device UUID, in the files directory of AppContext.context.
 */
public final class DeviceUuidFactory {
    public static DeviceUuidFactory instance;
    public final File file;

    private DeviceUuidFactory(File file) {
        this.file = file;
    }

    public static synchronized DeviceUuidFactory getInstance() {
        if (instance == null) {
            instance = new DeviceUuidFactory(new File(AppContext.context.getFilesDir(), "device_uuid"));
        }
        return instance;
    }
}
