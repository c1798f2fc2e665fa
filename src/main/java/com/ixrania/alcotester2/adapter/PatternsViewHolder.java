/*
 * Caches one pattern row's views, letting PatternsAdapter find them once per inflated row through
 * its tag.
 */
package com.ixrania.alcotester2.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PatternsViewHolder {
    public ImageView editImage;
    public TextView name;
    public TextView degrees;
    public TextView volume;
    public RelativeLayout container;
}
