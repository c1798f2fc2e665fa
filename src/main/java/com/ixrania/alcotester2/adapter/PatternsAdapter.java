/*
 * Lists saved drink patterns from three parallel arrays, with names setting the row count.
 * Recycled rows keep their views in a PatternsViewHolder stored as the view tag. Each row colours
 * its strength label by value. It shows the name, the volume formatted by DrinkFormatter and the
 * strength with a percent sign.
 */
package com.ixrania.alcotester2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrania.alcotester2.other.DrinkFormatter;
import com.ixrania.alkotester.R;

public class PatternsAdapter extends ArrayAdapter<String> {

    private final Context context;
    private final String[] names;
    private final String[] degrees;
    private final String[] volumes;

    /**
     * Holds the holder of the row being bound, and every getView call replaces it before use.
     */
    private PatternsViewHolder holder;

    public PatternsAdapter(Context context, String[] names, String[] volumes, String[] degrees) {
        super(context, R.layout.item_patterns_listview, names);
        this.context = context;
        this.names = names;
        this.degrees = degrees;
        this.volumes = volumes;
    }

    @Override
    @SuppressWarnings("deprecation")
    public View getView(int position, View convertView, ViewGroup parent) {

        // findViewById runs only for newly inflated rows; recycled rows reuse the holder from
        // their tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_patterns_listview, parent, false);

            holder = new PatternsViewHolder();

            holder.editImage = (ImageView)convertView.findViewById(R.id.imageViewEdit);
            holder.name = (TextView)convertView.findViewById(R.id.textViewName);
            holder.degrees = (TextView)convertView.findViewById(R.id.textViewDegrees);
            holder.volume = (TextView)convertView.findViewById(R.id.textViewVolume);
            holder.container = (RelativeLayout)convertView.findViewById(R.id.relativeLayoutDg);

            convertView.setTag(holder);
        } else {
            holder = (PatternsViewHolder) convertView.getTag();
        }

        // Colour the strength label: green below 10 %, orange between 10 and 20 %, red otherwise
        if((Float.parseFloat(degrees[position]) < 10) && (Float.parseFloat(degrees[position]) > 0)) {
            // Each range test parses degrees again, and a string that is not a number throws
            // NumberFormatException here.
            holder.volume.setTextColor(context.getResources().getColor(R.color.label_green));
        }
        else if((Float.parseFloat(degrees[position]) >= 10) && (Float.parseFloat(degrees[position]) < 20)) {
            // For example, "15" falls in this range and shows orange.
            holder.volume.setTextColor(context.getResources().getColor(R.color.label_orange));
        }
        else if(Float.parseFloat(degrees[position]) == 0) {
            // Exactly 0 fails the first range test and is shown green here.
            holder.volume.setTextColor(context.getResources().getColor(R.color.label_green));
        }
        else {
            // Strengths of 20 or more and negative values land here, so "40" and "-1" both show
            // red.
            holder.volume.setTextColor(context.getResources().getColor(R.color.label_red));
        }


        // Every row sets its text, as a recycled row still shows the pattern it held before.
        holder.name.setText(names[position]);
        // volumes must be an integer string, or Integer.parseInt throws NumberFormatException.
        holder.degrees.setText(new DrinkFormatter(context, Integer.parseInt(volumes[position])).volumeText(true));
        // The strength string is shown as stored, so "12.5" appears as "12.5 %".
        holder.volume.setText(degrees[position] + " %");

        return convertView;
    }
}
