/*
 * Stand-in for the B4A runtime's PanelWrapper: holds the ViewGroup that is handed to a B4A
 * handler, which fills it.
 */
package anywheresoftware.b4a.objects;

import android.view.ViewGroup;

public class PanelWrapper {
    private ViewGroup object;

    public void setObject(ViewGroup object) {
        this.object = object;
    }

    public ViewGroup getObject() {
        return object;
    }
}
