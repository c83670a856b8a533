package measure;

import layout.Widget;

public interface MeasureCallback {
    /** Fills the measured fields of measure for the widget. */
    void measure(Widget widget, MeasureData measure);
}
