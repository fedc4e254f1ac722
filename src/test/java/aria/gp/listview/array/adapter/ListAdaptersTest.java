package aria.gp.listview.array.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {

    /** Plays the B4A app: records each event that a row raises. */
    public static class Handler {
        final List<String> events = new ArrayList<>();

        public void list_buttonclicked(String tag, int position) { events.add("buttonclicked " + tag + " " + position); }
        public void list_select(String tag, int position) { events.add("select " + tag + " " + position); }
        public void list_longselect(String tag, int position) { events.add("longselect " + tag + " " + position); }
        public void list_imageclicked(String tag, int position) { events.add("imageclicked " + tag + " " + position); }
        public void list_imagelongclicked(String tag, int position) { events.add("imagelongclicked " + tag + " " + position); }
        public void list_checkchange(String tag, int position, boolean checked) { events.add("checkchange " + tag + " " + position + " " + checked); }
    }

    Activity activity;
    Handler handler = new Handler();
    BA ba;
    Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ba = new BA(activity, handler);
    }

    ListView show(ListAdapter adapter) {
        ListView list = new ListView(activity);
        list.setTag("list");
        list.setAdapter(adapter);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void buttonListShowsRowsAndRaisesItsEvents() {
        ListView list = show(new CustomArrayAdapterWithButton(activity, R.layout.row_button,
                Arrays.asList("a", "b"), Arrays.asList("sa", "sb"), Arrays.asList(picture, picture),
                Arrays.asList("go a", "go b"), ba));
        View row = list.getChildAt(1);
        assertEquals("b", text(row, R.id.text1));
        assertEquals("sb", text(row, R.id.text2));
        assertEquals("go b", text(row, R.id.button));
        row.findViewById(R.id.button).performClick();
        row.performClick();
        row.performLongClick();
        assertEquals(Arrays.asList("buttonclicked list 1", "select list 1", "longselect list 1"), handler.events);
    }
}
