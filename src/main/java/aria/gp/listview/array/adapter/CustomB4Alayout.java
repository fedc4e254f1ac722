/*
 * Adapter whose rows are filled by B4A code. It reports a row count that it holds itself and, for
 * each row, inflates the layout, wraps it in a PanelWrapper and raises an event named from the
 * list view's tag plus "_getview", passing the panel and the position.
 */
package aria.gp.listview.array.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.PanelWrapper;

public class CustomB4Alayout extends ArrayAdapter<String> {
    private LayoutInflater inflater;
    private BA ba;
    private int COUNT_ITEMS;
    private int LayoutID;

    public void setCount(int count) {
        COUNT_ITEMS = count;
        // Makes the list call getCount again and rebuild the rows it shows.
        this.notifyDataSetChanged();
    }

    public CustomB4Alayout(BA processBA, int count, int resource) {
        super(BA.applicationContext, resource);
        this.ba = processBA;
        COUNT_ITEMS = count;
        inflater = LayoutInflater.from(BA.applicationContext);
        LayoutID = resource;
    }

    @Override
    public int getCount() {
        return COUNT_ITEMS;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewGroup rowView = (ViewGroup) inflater.inflate(LayoutID, parent, false);
        final PanelWrapper panel = new PanelWrapper();
        panel.setObject(rowView);
        // The tag is lower-cased first, so a list tagged MyList raises mylist_getview; parent must
        // carry a tag.
        ba.raiseEvent2(this, false, parent.getTag().toString().toLowerCase() + "_getview", true, panel, position);
        return rowView;
    }

}
