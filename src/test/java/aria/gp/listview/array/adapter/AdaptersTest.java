/*
 * Drives each adapter inside a Robolectric activity and checks the views it builds and the events
 * it raises. Each test puts its adapter in a ListView or ViewPager through show(), which tags the
 * view, makes it the content view and idles the main looper, so child views can be read
 * afterwards. Handler is handed to BA, which calls the public Handler method whose name matches
 * the lower-cased event name. Each raised event therefore lands in Handler.events as a string, and
 * the tests compare that list in order. The tag field, which some tests change before show(),
 * comes back as the first argument of every event.
 */
package aria.gp.listview.array.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.PanelWrapper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    /** Plays the B4A app: records each event that a row raises. */
    public static class Handler {
        /**
         * Events in the order raised: the event word, the tag, the position or page, and for check
         * changes the new state.
         */
        final List<String> events = new ArrayList<>();

        public void list_buttonclicked(String tag, int position) { events.add("buttonclicked " + tag + " " + position); }
        public void list_select(String tag, int position) { events.add("select " + tag + " " + position); }
        public void list_longselect(String tag, int position) { events.add("longselect " + tag + " " + position); }
        public void list_imageclicked(String tag, int position) { events.add("imageclicked " + tag + " " + position); }
        public void list_imagelongclicked(String tag, int position) { events.add("imagelongclicked " + tag + " " + position); }
        public void list_checkchange(String tag, int position, boolean checked) { events.add("checkchange " + tag + " " + position + " " + checked); }

        public void gallery_imageclicked(String tag, int page) { events.add("imageclicked " + tag + " " + page); }

        /**
         * Fills the given panel with a single TextView reading "item" and the position, which
         * firstText later reads back.
         */
        public void list_getview(PanelWrapper panel, int position) {
            TextView text = new TextView(panel.getObject().getContext());
            text.setText("item " + position);
            panel.getObject().addView(text);
        }

        /**
         * Pages of the event-filled pager are filled the same way as list rows.
         */
        public void pager_getview(PanelWrapper panel, int page) { list_getview(panel, page); }
    }

    Activity activity;
    Handler handler = new Handler();
    BA ba;
    String tag = "list";
    /**
     * An 8 by 8 picture; assertSame checks that this same Bitmap object reaches the ImageView.
     */
    Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
    ShadowLooper looper = shadowOf(Looper.getMainLooper());

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ba = new BA(activity, handler);
    }

    /**
     * Wraps the adapter in a new ListView so its rows exist once show() returns.
     */
    ListView show(ListAdapter adapter) {
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        return show(list);
    }

    <T extends View> T show(T view) {
        view.setTag(tag);
        activity.setContentView(view);
        // Runs the queued main-looper work, such as layout, before the caller reads child views.
        looper.idle();
        return view;
    }

    static String firstText(View page) {
        // Expects a ViewGroup whose first child is a TextView, as Handler.list_getview builds it.
        return ((TextView) ((ViewGroup) page).getChildAt(0)).getText().toString();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until nothing is left on it; false when it is still busy after many tasks. */
    boolean settles() {
        // Caps the run at 1000 tasks, so a task that keeps rescheduling itself fails the assertion
        // instead of hanging the test.
        for (int i = 0; i < 1000; i++) {
            // A next scheduled time of zero is taken to mean an empty queue.
            if (looper.getNextScheduledTaskTime().toMillis() == 0) return true;
            looper.runOneTask();
        }
        return false;
    }

    CustomArrayAdapterWithButton buttonAdapter(List subtitles, BA ba) {
        // Row 0 gets a Bitmap and row 1 a URL string at an unreachable local port, so row 1's
        // image stays on the placeholder.
        return new CustomArrayAdapterWithButton(activity, R.layout.row_button, Arrays.asList("a", "b"), subtitles,
                Arrays.asList(picture, "http://localhost:1/b.png"), Arrays.asList("go a", "go b"), ba);
    }

    @Test
    public void buttonListShowsRowsAndRaisesItsEvents() {
        ListView list = show(buttonAdapter(Arrays.asList("sa", "sb"), ba));
        View row = list.getChildAt(1);
        assertEquals("b", text(row, R.id.text1));
        assertEquals("sb", text(row, R.id.text2));
        assertEquals("go b", text(row, R.id.button));
        ImageView image = list.getChildAt(0).findViewById(R.id.imageView);
        assertSame(picture, ((BitmapDrawable) image.getDrawable()).getBitmap());
        ImageView loading = row.findViewById(R.id.imageView);
        // The URL picture leaves row 1's ImageView holding the placeholder drawable rather than a
        // loaded image.
        assertEquals(R.drawable.placeholder, shadowOf(loading.getDrawable()).getCreatedFromResId());

        row.findViewById(R.id.button).performClick();
        row.performClick();
        row.performLongClick();
        // Each image tap starts a press fade, and settles() runs it out so the next press and the
        // alpha check see the image at full opacity.
        image.performClick();
        assertTrue("the press fade ends", settles());
        image.performLongClick();
        assertTrue("the press fade ends", settles());
        assertEquals(1.0f, image.getAlpha(), 0f);
        // The button, row and long-press events carry row 1's position, and the image events carry
        // row 0's, in the order performed.
        assertEquals(Arrays.asList("buttonclicked list 1", "select list 1", "longselect list 1",
                "imageclicked list 0", "imagelongclicked list 0"), handler.events);
    }

    @Test
    public void missingSubsWireNoListenersButTheButton() {
        // A plain Object handler has no public event methods, so subExists finds none and the row
        // and image get no click listeners. The button still has one, as performClick returning
        // true shows, and null subtitles show as empty text.
        ListView list = show(buttonAdapter(null, new BA(activity, new Object())));
        View row = list.getChildAt(0);
        assertEquals("", text(row, R.id.text2));
        assertFalse(row.hasOnClickListeners() || row.findViewById(R.id.imageView).hasOnClickListeners());
        assertTrue(row.findViewById(R.id.button).performClick());
    }

    @Test
    public void checkBoxListRestoresStatesSilentlyAndRaisesItsEvents() {
        // Check states come as strings: "true" checks row 0, while "yes" leaves row 1 unchecked.
        CustomArrayAdapterWithCheckBox adapter = new CustomArrayAdapterWithCheckBox(activity, R.layout.row_checkbox,
                Arrays.asList("a", "b"), null, Arrays.asList("true", "yes"), ba);
        Animation animation = new AlphaAnimation(0f, 1f);
        // A 60-second duration keeps the animation attached to the row while it is checked.
        animation.setDuration(60000);
        adapter.SetAnimation(animation);
        ListView list = show(adapter);
        CheckBox first = list.getChildAt(0).findViewById(R.id.check1);
        CheckBox second = list.getChildAt(1).findViewById(R.id.check1);
        assertTrue(first.isChecked());
        assertFalse(second.isChecked());
        // Restoring the states raised no checkchange events.
        assertTrue(handler.events.isEmpty());
        assertSame(animation, list.getChildAt(1).getAnimation());

        second.performClick();
        // A fresh view for row 1 shows the clicked state, so the state outlives the view that was
        // clicked.
        assertTrue(((CheckBox) adapter.getView(1, null, list).findViewById(R.id.check1)).isChecked());
        list.getChildAt(0).performClick();
        list.getChildAt(0).performLongClick();
        assertEquals(Arrays.asList("checkchange list 1 true", "select list 0", "longselect list 0"), handler.events);
    }

    @Test
    public void databaseListReadsTheCursor() throws Exception {
        // A null path gives an in-memory database.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE items (title TEXT, sub TEXT, pic BLOB)");
        for (String title : new String[] {"a", "b"}) {
            ContentValues row = new ContentValues();
            row.put("title", title);
            row.put("sub", "s" + title);
            // Each row stores the placeholder PNG bytes as its picture, read by a path relative to
            // the working directory.
            row.put("pic", Files.readAllBytes(Paths.get("src/main/res/drawable/placeholder.png")));
            db.insert("items", null, row);
        }
        Cursor cursor = db.rawQuery("SELECT * FROM items", null);
        DataBaseArrayAdapter adapter = new DataBaseArrayAdapter(activity, R.layout.row_button, cursor, "title", "sub", "pic", ba);
        // Row 1 reads 2 from this list as its background, matching the pairing traced in the
        // styling test.
        adapter.SetColorList(new int[] {1, 2, 3, 4, 5, 6});
        ListView list = show(adapter);
        assertEquals(2, list.getChildCount());
        View row = list.getChildAt(1);
        assertEquals("b", text(row, R.id.text1));
        assertEquals("sb", text(row, R.id.text2));
        assertEquals(2, ((ColorDrawable) row.getBackground()).getColor());
        ImageView image = row.findViewById(R.id.imageView);
        // The row's picture is decoded from the blob column; the decoded width is 16 pixels.
        assertEquals(16, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        image.performClick();
        image.performLongClick();
        row.performClick();
        assertEquals(Arrays.asList("imageclicked list 1", "imagelongclicked list 1", "select list 1"), handler.events);

        // Empty subtitle and picture column names give an empty subtitle and no drawable; the same
        // cursor feeds this second adapter.
        row = show(new DataBaseArrayAdapter(activity, R.layout.row_button, cursor, "title", "", "", ba)).getChildAt(0);
        assertEquals("", text(row, R.id.text2));
        assertNull(((ImageView) row.findViewById(R.id.imageView)).getDrawable());
        cursor.close();
        db.close();
    }

    @Test
    public void stylingAppliesToRowsWithAlternatingColours() {
        CustomArrayAdapterWithButton adapter = buttonAdapter(Arrays.asList("sa", "sb"), ba);
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(60000);
        adapter.SetFont1(Typeface.MONOSPACE);
        adapter.SetFont2(Typeface.SERIF);
        adapter.SetFont3(Typeface.DEFAULT_BOLD);
        adapter.SetAnimation(animation);
        // Colours are read as pairs for positions 0 and 1: backgrounds 1 and 2, title colours 3
        // and 4, subtitle colours 5 and 6.
        adapter.SetColorList(new int[] {1, 2, 3, 4, 5, 6});
        ListView list = show(adapter);
        assertSame(animation, list.getChildAt(1).getAnimation());
        for (int position = 0; position < 2; position++) {
            View row = list.getChildAt(position);
            assertSame(Typeface.MONOSPACE, ((TextView) row.findViewById(R.id.text1)).getTypeface());
            assertSame(Typeface.SERIF, ((TextView) row.findViewById(R.id.text2)).getTypeface());
            assertSame(Typeface.DEFAULT_BOLD, ((TextView) row.findViewById(R.id.button)).getTypeface());
            // For position 1 this expects background 2, title colour 4 and subtitle colour 6;
            // position 0 gets 1, 3 and 5.
            assertEquals(1 + position, ((ColorDrawable) row.getBackground()).getColor());
            assertEquals(3 + position, ((TextView) row.findViewById(R.id.text1)).getCurrentTextColor());
            assertEquals(5 + position, ((TextView) row.findViewById(R.id.text2)).getCurrentTextColor());
        }
    }

    @Test
    public void eventFilledListHandsEachRowToTheApp() {
        // Even with the capital L, the Handler list_ methods are found, because BA lower-cases the
        // event name before matching.
        tag = "List";
        CustomB4Alayout adapter = new CustomB4Alayout(ba, 2, R.layout.ml);
        // A second adapter with another layout and count is built but not shown; the asserts below
        // find no check box and two rows in the first adapter's list.
        new CustomB4Alayout(ba, 1, R.layout.row_checkbox);
        ListView list = show(adapter);
        assertEquals(2, list.getChildCount());
        assertNull(list.getChildAt(1).findViewById(R.id.check1));
        assertEquals("item 1", firstText(list.getChildAt(1)));
        // Raising the count and idling the looper makes the list lay out a third row.
        adapter.setCount(3);
        looper.idle();
        assertEquals(3, list.getChildCount());
    }

    @Test
    public void galleryShowsAPagePerPictureAndRaisesTaps() {
        tag = "pager";
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new CustomViewPagerAdapter(activity, R.layout.page_image,
                Arrays.asList(picture, "http://localhost:1/b.png"), ba));
        show(pager);
        // Two pictures give two pages, and both are built as children.
        assertEquals(2, pager.getChildCount());
        ImageView first = pager.getChildAt(0).findViewById(R.id.imageView);
        ImageView second = pager.getChildAt(1).findViewById(R.id.imageView);
        assertSame(picture, ((BitmapDrawable) first.getDrawable()).getBitmap());
        // Page 1's picture is a URL string, so its image holds the placeholder.
        assertEquals(R.drawable.placeholder, shadowOf(second.getDrawable()).getCreatedFromResId());
        second.performClick();
        // A tap on page 1's image is reported with the pager's tag and the page index.
        assertEquals(Arrays.asList("imageclicked pager 1"), handler.events);
    }

    @Test
    public void eventFilledPagerHandsEachBuiltPageToTheApp() {
        tag = "Pager";
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new CustomViewPagerB4Asub(ba, 3));
        // This second adapter, with a count of 1, leaves the shown adapter's count at 3.
        new CustomViewPagerB4Asub(ba, 1);
        show(pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Of three pages, the ViewPager has built only two as children, page 0 and page 1.
        assertEquals(2, pager.getChildCount());
        assertEquals("item 0", firstText(pager.getChildAt(0)));
        assertEquals("item 1", firstText(pager.getChildAt(1)));
    }
}
