/*
 * Builds B4A list rows from a Cursor, where each row shows the title column and, optionally, a
 * subtitle column and a picture stored as a blob. The row count comes from the cursor. getView
 * moves the cursor to the row's position before reading any column, so the cursor position is
 * shared state that each call sets first. Row and image taps raise list_select, list_longselect,
 * list_imageclicked and list_imagelongclicked with the list view's tag and the position; fonts,
 * animation and alternating colours are static and cleared by each constructor call.
 */
package aria.gp.listview.array.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import anywheresoftware.b4a.BA;


/**
 * Adapter that reads rows from a Cursor, showing the columns that titleColumn, subtitleColumn and
 * pictureColumn name.
 */
public class DataBaseArrayAdapter extends ArrayAdapter<String> {

    private final String titleColumn;
    static Context ctx;
    private final BA ba;
    private int selectID, parentLayoutID, txtviewid, txtview2id, imgres;
    private LayoutInflater inflater;
    private final int layout;
    private final String subtitleColumn;
    private final String pictureColumn;
    private int placeholder, error;
    private Cursor cursor;
    static Animation animation;
    static Typeface font1, font2;
    static int[] colorlist;

    public DataBaseArrayAdapter(Context context, int resource, Cursor Mycursor, String titleColumn, String subtitleColumn, String pictureColumn, BA ba) {
        // No objects are passed to the ArrayAdapter, so the row count comes only from the getCount
        // override.
        super(context, resource);
        ctx = context;
        this.titleColumn = titleColumn;
        this.ba = ba;
        animation = null;
        font1 = null;
        font2 = null;
        colorlist = null;
        this.subtitleColumn = subtitleColumn;
        this.pictureColumn = pictureColumn;
        layout = resource;
        cursor = Mycursor;
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout must contain views named imageView, text1, text2 and select, since getView
        // uses them without null checks.
        imgres = BA.applicationContext.getResources().getIdentifier("imageView", "id", BA.packageName);
        txtview2id = BA.applicationContext.getResources().getIdentifier("text2", "id", BA.packageName);
        txtviewid = BA.applicationContext.getResources().getIdentifier("text1", "id", BA.packageName);
        selectID = BA.applicationContext.getResources().getIdentifier("select", "id", BA.packageName);
        parentLayoutID = BA.applicationContext.getResources().getIdentifier("parentlayout", "id", BA.packageName);
        placeholder = BA.applicationContext.getResources().getIdentifier("placeholder", "drawable", BA.packageName);
        error = BA.applicationContext.getResources().getIdentifier("error", "drawable", BA.packageName);
    }

    /**
     * Static, so the styling applies to every adapter of this class, not just this one.
     */
    public void SetFont1(Typeface myFont) {
        font1 = myFont;
    }

    public void SetFont2(Typeface myFont) {
        font2 = myFont;
    }

    public void SetAnimation(Animation myAnimation) {
        animation = myAnimation;
    }

    public void SetColorList(int[] myColors) {
        colorlist = myColors;
    }

    @Override
    public int getCount() {
        // Counts the cursor's rows; the cursor must stay open while the list shows it.
        return cursor.getCount();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // A new row is inflated on each call, so listeners and colours from another position never
        // carry over.
        View rowView = inflater.inflate(layout, parent, false);
        TextView tv1 = rowView.findViewById(txtviewid);
        TextView tv2 = rowView.findViewById(txtview2id);
        ImageView img = rowView.findViewById(imgres);
        View root = rowView.findViewById(selectID);
        root.setTag(position);
        // Must come before any getString or getBlob, since those read whichever row the cursor
        // points at.
        cursor.moveToPosition(position);
        // getColumnIndex returns -1 for an unknown name, so each named column must be in the
        // cursor's result.
        tv1.setText(cursor.getString(cursor.getColumnIndex(titleColumn)));
        if (font1 != null) {
            tv1.setTypeface(font1);
        }
        if (font2 != null) {
            tv2.setTypeface(font2);
        }
        // An empty subtitleColumn leaves the layout's subtitle text as it is.
        if (!"".equals(subtitleColumn)) {
            tv2.setText(cursor.getString(cursor.getColumnIndex(subtitleColumn)));
        }
        if (!"".equals(pictureColumn)) {
            img.setTag(position);
            // Every row's picture column must hold a non-null blob; bytes that do not decode as an
            // image give a null bitmap, which leaves the view empty.
            byte[] byteArray = cursor.getBlob(cursor.getColumnIndex(pictureColumn));
            img.setImageBitmap(BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length));
            if (ba.subExists("list_imageclicked")) {
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ba.raiseEvent(DataBaseArrayAdapter.this, "list_imageclicked", parent.getTag().toString(), Integer.parseInt(v.getTag().toString()));
                    }
                });
            }
            if (ba.subExists("list_imagelongclicked")) {
                img.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        ba.raiseEvent(DataBaseArrayAdapter.this, "list_imagelongclicked", parent.getTag().toString(), Integer.parseInt(v.getTag().toString()));
                        // Returning true consumes the long press so no image click follows it.
                        return true;
                    }
                });
            }
        }
        if (ba.subExists("list_select")) {
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ba.raiseEvent(DataBaseArrayAdapter.this, "list_select", parent.getTag().toString(), Integer.parseInt(v.getTag().toString()));
                }
            });
        }
        if (ba.subExists("list_longselect")) {
            root.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ba.raiseEvent(DataBaseArrayAdapter.this, "list_longselect", parent.getTag().toString(), Integer.parseInt(v.getTag().toString()));
                    // Returning false leaves the long press unconsumed, unlike the image handler.
                    return false;
                }
            });
        }
        if (animation != null) {
            rowView.startAnimation(animation);
        }
        if (colorlist != null) {
            // Even rows take entries 0, 2 and 4, and odd rows take 1, 3 and 5, so colorlist needs
            // six entries; row 2 gets background colorlist[0] and text colours colorlist[2] and
            // colorlist[4].
            if (!isOdd(position)) {
                rowView.setBackgroundColor(colorlist[0]);
                tv1.setTextColor(colorlist[2]);
                tv2.setTextColor(colorlist[4]);
            } else {
                rowView.setBackgroundColor(colorlist[1]);
                tv1.setTextColor(colorlist[3]);
                tv2.setTextColor(colorlist[5]);
            }
        }
        return rowView;
    }

    boolean isOdd(int val) {
        // Tests the lowest bit; 5 is 101 in binary, so it is odd.
        return (val & 0x01) != 0;
    }
}
