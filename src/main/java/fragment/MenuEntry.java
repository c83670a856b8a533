package fragment;

/** A registered menu provider. */
public final class MenuEntry {
    public final Host host;

    public MenuEntry(Host host) {
        this.host = host;
    }

    public interface Host {
        /** Returns true when the selection was handled. */
        boolean onItemSelected();
    }
}
