/*
 * Shows a three-row button list in a Robolectric activity and prints each row's title, subtitle
 * and button text. It then clicks row 1's button and row 0 itself. The test object is its own
 * handler: BA calls its public list_buttonclicked and list_select methods, so the clicks print as
 * event lines after the rows. Nothing is asserted; the printed output is the result.
 */
package aria.gp.listview.array.adapter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The example: plays the B4A app's part for a button list. Start it with mvn -q test -Dtest=Example.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    public void list_buttonclicked(String tag, int position) {
        System.out.println("event list_buttonclicked(" + tag + ", " + position + ")");
    }

    public void list_select(String tag, int position) {
        System.out.println("event list_select(" + tag + ", " + position + ")");
    }

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BA ba = new BA(activity, this);
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ListView list = new ListView(activity);
        // The tag "list" comes back as the first argument of each event and matches the list_
        // methods above.
        list.setTag("list");
        list.setAdapter(new CustomArrayAdapterWithButton(activity, R.layout.row_button,
                Arrays.asList("Apples", "Pears", "Plums"),
                Arrays.asList("red", "green", "purple"),
                Arrays.asList(picture, picture, picture),
                Arrays.asList("Buy", "Sell", "Keep"), ba));
        activity.setContentView(list);
        // Runs the queued layout so the rows exist before the loop reads them.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("row " + i + ": " + ((TextView) row.findViewById(R.id.text1)).getText()
                    + " | " + ((TextView) row.findViewById(R.id.text2)).getText()
                    + " | [" + ((Button) row.findViewById(R.id.button)).getText() + "]");
        }
        // Prints list_buttonclicked with position 1, and the next line prints list_select with
        // position 0.
        list.getChildAt(1).findViewById(R.id.button).performClick();
        list.getChildAt(0).performClick();
    }
}
