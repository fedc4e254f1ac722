/*
 * Builds B4A list rows with a title, an optional subtitle and a checkbox whose state comes from
 * the checkedStates list. getView inflates a fresh row, restores the saved check state, tags the
 * row and the checkbox with the position and attaches listeners. A checkbox change writes "true"
 * or "false" back into checkedStates and raises list_checkchange, while row taps raise list_select
 * and list_longselect. Fonts and the row animation are static and are cleared by each constructor
 * call.
 */
package aria.gp.listview.array.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

import java.util.List;



/**
 * Adapter for rows with text and a checkbox, checked by each row's entry in checkedStates.
 */
public class CustomArrayAdapterWithCheckBox extends ArrayAdapter<String> {

    private final List values;
    private final Context context;
    private final BA ba;
    private AssetManager assetManager;
    private int checkres, selectID, txtviewid, txtview2id;
    private LayoutInflater inflater;
    private String mEventName;
    private final int layout;
    private final List subtitles;
    private final List checkedStates;
    private int pos;
    static Animation animation;
    static Typeface font1, font2;

    public CustomArrayAdapterWithCheckBox(Context context, int resource, List objects, List subtitles, List checkedStates, BA ba) {
        super(context, resource, objects);
        this.context = context;
        this.values = objects;
        this.ba = ba;
        animation = null;
        font1 = null;
        font2 = null;
        this.subtitles = subtitles;
        this.checkedStates = checkedStates;
        layout = resource;
        assetManager = context.getAssets();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout must contain views named check1, text1, text2 and select, since getView uses
        // them without null checks.
        checkres = BA.applicationContext.getResources().getIdentifier("check1", "id", BA.packageName);
        txtview2id = BA.applicationContext.getResources().getIdentifier("text2", "id", BA.packageName);
        txtviewid = BA.applicationContext.getResources().getIdentifier("text1", "id", BA.packageName);
        selectID = BA.applicationContext.getResources().getIdentifier("select", "id", BA.packageName);
    }

    public void SetFont1(Typeface myFont) {
        font1 = myFont;
    }

    public void SetFont2(Typeface myFont) {
        font2 = myFont;
    }

    public void SetAnimation(Animation myAnimation) {
        animation = myAnimation;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        // The row is never taken from view, so no listener from an earlier row can fire when
        // setChecked runs below.
        View rowView = inflater.inflate(layout, parent, false);
        pos = position;
        TextView tv1 = rowView.findViewById(txtviewid);
        TextView tv2 = rowView.findViewById(txtview2id);
        CheckBox checked = rowView.findViewById(checkres);
        if (font1 != null) tv1.setTypeface(font1);
        if (font2 != null) tv2.setTypeface(font2);
        // checkedStates must be non-null and as long as objects. Only an entry equal to "true"
        // checks the box; anything else leaves the layout default.
        if (checkedStates.get(position).equals("true")) checked.setChecked(true);
        View root = rowView.findViewById(selectID);
        // Positions go into tags so the listeners read the row number from the view they receive.
        root.setTag(position);
        checked.setTag(position);
        tv1.setText(values.get(position).toString());
        if (subtitles != null) {
            tv2.setText(subtitles.get(position).toString());
        }
        // The listener is attached after the initial setChecked, so restoring the saved state does
        // not raise list_checkchange. Swapping this order would fire the event while rows are
        // being built.
        // The user's change is kept in checkedStates, so the row is rebuilt with it after
        // scrolling.
        checked.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Stored as the strings "true" or "false", matching the test above; checkedStates
                // must be a list that supports set.
                checkedStates.set(position, String.valueOf(isChecked));
                // The sub check runs on each change, after the state is stored, so checkedStates
                // stays current even when no list_checkchange sub exists.
                if (ba.subExists("list_checkchange"))
                    ba.raiseEvent(CustomArrayAdapterWithCheckBox.this, "list_checkchange", parent.getTag().toString(), Integer.parseInt(compoundButton.getTag().toString()), isChecked);
            }
        });
        if (ba.subExists("list_select")) {
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ba.raiseEvent(CustomArrayAdapterWithCheckBox.this, "list_select", parent.getTag().toString(), Integer.parseInt(v.getTag().toString()));
                }
            });
        }
        if (ba.subExists("list_longselect")) {
            root.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ba.raiseEvent(CustomArrayAdapterWithCheckBox.this, "list_longselect", parent.getTag().toString(), Integer.parseInt(v.getTag().toString()));
                    // Returning true consumes the long press so no list_select click follows it.
                    return true;
                }
            });
        }
        // The Animation is one shared static object, so the same instance is started on every row
        // built.
        if (animation != null)
            rowView.startAnimation(animation);
        return rowView;
    }
}
