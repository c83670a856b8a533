/*
 * Robolectric tests for how DeviceIdentity derives and keeps a device id. setUp points the app
 * context at the test application and clears both the factory singleton and the in-memory caches,
 * so each test starts like a fresh install. clearMemory on its own acts as a process restart that
 * keeps the stored file. The tests check two cases. An android_id becomes a name-based UUID that
 * survives later android_id changes. A missing android_id gives a random UUID, kept until its file
 * is deleted.
 */
package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.provider.Settings;

import com.ralnevan.lite.AppContext;

import deviceid.DeviceUuidFactory;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdentityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.context = app;
        DeviceUuidFactory.instance = null;
        clearMemory();
    }

    private static void clearMemory() {
        DeviceIdentity.deviceUuid = null;
        DeviceIdentity.deviceIdCache = "";
    }

    private void setAndroidId(String id) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    @Test
    public void idComesFromAndroidIdAndIsReadBackFromTheFile() throws Exception {
        setAndroidId("a1b2c3");
        String id = DeviceIdentity.getDeviceId(app);
        // The expected id is the name-based (type 3) UUID of the android_id's UTF-8 bytes.
        assertEquals(UUID.nameUUIDFromBytes("a1b2c3".getBytes(StandardCharsets.UTF_8)).toString(), id);
        assertEquals(id, DeviceIdentity.getDeviceId(app));
        // The id is also written to the factory's file as UTF-8 text.
        assertEquals(id, new String(Files.readAllBytes(DeviceUuidFactory.getInstance().file.toPath()), StandardCharsets.UTF_8));
        // A new process: the stored id wins over a changed android_id.
        clearMemory();
        setAndroidId("changed");
        assertEquals(id, DeviceIdentity.getDeviceId(app));
    }

    @Test
    public void missingAndroidIdGivesARandomIdThatIsKept() {
        setAndroidId(null);
        String id = DeviceIdentity.getDeviceId(app);
        // Parsing and reformatting gives back the same text only for a well-formed canonical UUID.
        assertEquals(id, UUID.fromString(id).toString());
        clearMemory();
        assertEquals(id, DeviceIdentity.getDeviceId(app));
        DeviceUuidFactory.getInstance().file.delete();
        clearMemory();
        // With the file deleted and memory cleared, a new random id is generated.
        assertNotEquals(id, DeviceIdentity.getDeviceId(app));
    }
}
