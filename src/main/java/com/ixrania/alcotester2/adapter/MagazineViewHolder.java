/*
 * Caches one drink row's views, letting MagazineAdapter find them once per inflated row through
 * its tag.
 */
package com.ixrania.alcotester2.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

public class MagazineViewHolder {
    public TextView name;
    public TextView degrees;
    public TextView volume;
    public TextView dateOff;
    public TextView info;
    public RelativeLayout container;
}
