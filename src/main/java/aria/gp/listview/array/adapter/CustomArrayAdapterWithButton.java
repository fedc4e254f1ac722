/*
 * Builds rows for a B4A list, where each row shows a title, an optional subtitle, an optional
 * image and a button, with the text taken by position from the lists passed in. getView inflates a
 * fresh row and fills it. It stores the row position in the tags of the clickable views and
 * attaches listeners that send that position back to B4A through ba.raiseEvent, together with the
 * list view's own tag. Fonts, row animation and alternating colours live in static fields that the
 * Set methods fill and each constructor call clears.
 */
package aria.gp.listview.array.adapter;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

import com.squareup.picasso.Picasso;

import java.util.List;


public class CustomArrayAdapterWithButton extends ArrayAdapter<String> {

    private final List values;
    static Context ctx;
    private final BA ba;
    static Button btn;
    static TextView tv1,tv2;
    /**
     * Resource ids looked up by name in the constructor; getIdentifier gives 0 when the name is
     * not in the app's package.
     */
    private int selectID, parentLayoutID, txtviewid, txtview2id, imgres, buttonID;
    private LayoutInflater inflater;
    private String mEventName;
    private final int layout;
    private final List subtitles;
    private final List valuespics;
    private final List buttontxt;
    static ImageView imgview;
    private int placeholder, error, animint;
    static Animation animation;
    static Typeface font1, font2, font3;
    /**
     * Read by row parity in getView, so it needs at least six entries.
     */
    static int[] colorlist;


    /**
     * The three lists are read by row position, so subtitles, valuespics and buttontxt must each be
     * at least as long as objects whenever they are non-null. buttontxt is always read and may not
     * be null.
     */
    public CustomArrayAdapterWithButton(Context context, int resource, List objects, List subtitles, List valuespics, List buttontxt, BA ba) {
        super(context, resource, objects);
        ctx = context;
        this.values = objects;
        this.ba = ba;
        this.buttontxt = buttontxt;
        // Creating any adapter of this class clears the shared styling set earlier, so the Set
        // methods must be called after construction.
        animation = null;
        font1 = null;
        font2 = null;
        font3 = null;
        colorlist = null;
        this.subtitles = subtitles;
        this.valuespics = valuespics;
        layout = resource;
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each name must match a view or drawable in the app's resources, since getView uses these
        // views without null checks.
        buttonID = BA.applicationContext.getResources().getIdentifier("button", "id", BA.packageName);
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

    public void SetFont3(Typeface myFont) {
        font3 = myFont;
    }

    public void SetAnimation(Animation myAnimation) {
        animation = myAnimation;
    }

    public void SetColorList(int[] myColors) {
        colorlist = myColors;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // A new row is inflated on every call instead of reusing convertView, so tags, listeners
        // and colours never carry over from another position.
        View rowView = inflater.inflate(layout, parent, false);
        tv1 = rowView.findViewById(txtviewid);
        btn = rowView.findViewById(buttonID);
        tv2 = rowView.findViewById(txtview2id);
        imgview = rowView.findViewById(imgres);
        View root = rowView.findViewById(selectID);

        // Positions go into tags so each listener reads its row number back from the clicked view;
        // a tap on row 4's button raises list_buttonclicked with the list view's tag and 4.
        root.setTag(position);
        tv1.setText(values.get(position).toString());
        btn.setText(buttontxt.get(position).toString());
        btn.setTag(position);
        // Unlike the other events, this one is attached without a subExists check.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // parent must carry a tag; its text identifies the list to the B4A handler.
                ba.raiseEvent(CustomArrayAdapterWithButton.this, "list_buttonclicked", parent.getTag().toString(), Integer.parseInt(v.getTag().toString()));
            }
        });
        if (font1 != null) tv1.setTypeface(font1);
        if (font2 != null) tv2.setTypeface(font2);
        if (font3 != null) btn.setTypeface(font3);
        // When subtitles is null, the subtitle keeps whatever text the layout gives it.
        if (subtitles != null) {
            tv2.setText(subtitles.get(position).toString());
        }
        if (valuespics != null) {
            imgview.setTag(position);
            // toString runs before the Bitmap test, so entries must be non-null.
            String myImgStr = valuespics.get(position).toString();
            if (valuespics.get(position) instanceof Bitmap) {
                imgview.setImageBitmap((Bitmap) valuespics.get(position));
            } else if (myImgStr.startsWith("http://")) {
                // The image is scaled to fit within PicassoSizeX by PicassoSizeY while keeping its
                // aspect ratio.
                Picasso.with(ctx).load(Uri.parse(myImgStr)).resize(AriaCardViewSetting.PicassoSizeX, AriaCardViewSetting.PicassoSizeY).centerInside().placeholder(placeholder).error(error).into(imgview);
            } else {

                Picasso.with(ctx).load(myImgStr).resize(AriaCardViewSetting.PicassoSizeX, AriaCardViewSetting.PicassoSizeY).centerInside().into(imgview);

            }

            // Image listeners are attached only when the matching B4A sub exists, so nothing is
            // attached to the image otherwise.
            if (ba.subExists("list_imageclicked")) {
                imgview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        animate(v);
                        ba.raiseEvent(CustomArrayAdapterWithButton.this, "list_imageclicked", parent.getTag().toString(), Integer.parseInt(v.getTag().toString()));
                    }
                });
            }
            if (ba.subExists("list_imagelongclicked")) {
                imgview.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        animate(v);
                        ba.raiseEvent(CustomArrayAdapterWithButton.this, "list_imagelongclicked", parent.getTag().toString(), Integer.parseInt(v.getTag().toString()));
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
                    ba.raiseEvent(CustomArrayAdapterWithButton.this, "list_select", parent.getTag().toString(), Integer.parseInt(v.getTag().toString()));
                }
            });
        }
        if (ba.subExists("list_longselect")) {
            root.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ba.raiseEvent(CustomArrayAdapterWithButton.this, "list_longselect", parent.getTag().toString(), Integer.parseInt(v.getTag().toString()));
                    // Returning false leaves the long press unconsumed, unlike the image handler.
                    return false;
                }
            });
        }
        if (animation != null)
            rowView.startAnimation(animation);
        // Even rows use entries 0, 2 and 4 (background, title, subtitle), odd rows 1, 3 and 5; for
        // position 3 isOdd is true, so the row gets colorlist[1] with text colours colorlist[3]
        // and colorlist[5].
        if (colorlist != null) {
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
        // Tests the lowest bit; 6 is 110 in binary, giving 0 and so even.
        return (val & 0x01) != 0;
    }


    private void animate(final View v) {
        // Fades the view to 60% opacity over 150 ms, then back to full opacity over another 150
        // ms.
        v.animate().alpha(0.6f).setDuration(150).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The listener is cleared before the fade back, since the view keeps one animator;
                // otherwise this fade's end would call onAnimationEnd again and the fade would
                // repeat without end.
                v.animate().alpha(1.0f).setDuration(150).setListener(null).start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        }).start();
    }

}
