package layout;

import java.util.ArrayList;

/** A widget that holds others. */
public class WidgetGroup extends Widget {
    public final ArrayList<Widget> children = new ArrayList<>();
    public final DependencyGraph dependencyGraph = new DependencyGraph();
    public int pass;

    /** Children keep the sizes measured for them; subclasses that place them override this. */
    public void layout() {
    }
}
