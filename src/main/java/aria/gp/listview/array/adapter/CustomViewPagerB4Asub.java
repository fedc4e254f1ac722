/*
 * Pager adapter whose pages are filled by B4A code. Each page inflates the layout named ml, wraps
 * it in a PanelWrapper and raises "<container tag in lower case>_getview" with the panel and page
 * position, then adds the page to the container. The page count is the NUMITEM given at
 * construction unless the public field is changed.
 */
package aria.gp.listview.array.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.PanelWrapper;

import java.util.List;

public class CustomViewPagerB4Asub extends PagerAdapter {

    private LayoutInflater layoutInflater;
    private int layoutid;
    private BA ba;
    public static List<Bitmap> piclist;
    /**
     * Read by getCount; changing it does not notify the pager on its own.
     */
    public int COUNTTTT;

    public CustomViewPagerB4Asub(BA ba, int NUMITEM) {
        COUNTTTT = NUMITEM;
        layoutInflater = (LayoutInflater) BA.applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutid = BA.applicationContext.getResources().getIdentifier("ml", "layout", BA.packageName);
        this.ba = ba;
    }

    @Override
    public int getCount() {
        return COUNTTTT;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The ml layout's root must be a RelativeLayout for this cast and the one in destroyItem.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        View itemView = layoutInflater.inflate(layoutid, container, false);
        final PanelWrapper panel = new PanelWrapper();
        panel.setObject((ViewGroup) itemView);
        ba.raiseEvent2(this, false, container.getTag().toString().toLowerCase() + "_getview", true, panel, position);
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }

}
