package aria.gp.listview.array.adapter;

/**
 * Settings shared by the adapters: the size that Picasso resizes button-row pictures to.
 */
public class AriaCardViewSetting {
    public static int PicassoSizeX = 200;
    public static int PicassoSizeY = 200;
}
