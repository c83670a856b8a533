package registry;

import java.util.List;

/** A list of entries with a default; set up once (see camera.CameraController). */
public class Registry {
    public boolean initialized;
    public List entries;
    public DefaultEntry defaultEntry;
}
