/*
 * Pager adapter that shows one image per page from a list of Bitmaps or image paths.
 * instantiateItem inflates a page, loads its image, tags it with the position, adds it to the
 * container and returns the page view itself as the page key. isViewFromObject compares by
 * identity and destroyItem removes that same view. Taps raise gallery_imageclicked with the
 * container's tag and the page position.
 */
package aria.gp.listview.array.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import anywheresoftware.b4a.BA;

import com.squareup.picasso.Picasso;

import java.util.List;

public class CustomViewPagerAdapter extends PagerAdapter {

    private int imgres, layoutid, placeholder;
    private LayoutInflater layoutInflater;
    private List imageNames;
    private Context context;
    private BA ba;

    public CustomViewPagerAdapter(Context context, int resource, List Images, BA ba) {
        imageNames = Images;
        this.context = context;
        imgres = BA.applicationContext.getResources().getIdentifier("imageView", "id", BA.packageName);
        layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutid = resource;
        this.ba = ba;
        placeholder = BA.applicationContext.getResources().getIdentifier("placeholder", "drawable", BA.packageName);
    }

    @Override
    public int getCount() {
        // The page count follows the list size each time it is asked.
        return imageNames.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The layout's root view must be a RelativeLayout because of this cast.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = layoutInflater.inflate(layoutid, container, false);
        final ImageView imageView = itemView.findViewById(imgres);
        imageView.setTag(position);
        if (imageNames.get(position) instanceof Bitmap) {
            imageView.setImageBitmap((Bitmap) imageNames.get(position));
        } else {
            String myImgStr = imageNames.get(position).toString();
            if (myImgStr.startsWith("http://")) {
                Picasso.with(context).load(myImgStr).placeholder(placeholder).into(imageView);
            } else {
                Picasso.with(context).load(myImgStr).into(imageView);
            }
        }
        if (ba.subExists("gallery_imageclicked")) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ba.raiseEvent(CustomViewPagerAdapter.this, "gallery_imageclicked", container.getTag().toString(), Integer.parseInt(v.getTag().toString()));
                }
            });
        }
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem returned for this page.
        container.removeView((RelativeLayout) object);
    }
}
