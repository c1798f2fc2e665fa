/*
 * Lists logged drinks from four parallel arrays, with names setting the row count. Each row shows
 * a name, formatted volume, strength and logged date. Recycled rows keep their views in a
 * MagazineViewHolder stored as the view tag. An empty name marks a blank row. A one-element list
 * also shows the "no notes" message.
 */
package com.ixrania.alcotester2.adapter;

import android.content.Context;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrania.alcotester2.other.DrinkFormatter;
import com.ixrania.alkotester.R;

public class MagazineAdapter extends ArrayAdapter<String> {

    private final Context context;
    private final Long[] dates;
    private final String[] names;
    private final String[] degrees;
    private final String[] volumes;

    /**
     * Holds the holder of the row being bound, and every getView call replaces it before use.
     */
    private MagazineViewHolder holder;

    public MagazineAdapter(Context context, String[] names, String[] volumes, String[] degrees, Long[] dates) {
        super(context, R.layout.item_magazine_listview, names);
        this.context = context;
        this.names = names;
        this.degrees = degrees;
        this.volumes = volumes;
        this.dates = dates;
    }

    @Override
    @SuppressWarnings("deprecation")
    public View getView(int position, View convertView, ViewGroup parent) {

        // Views are looked up only when a row is first inflated; recycled rows reuse the holder
        // from their tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_magazine_listview, parent, false);

            holder = new MagazineViewHolder();

            holder.name = (TextView)convertView.findViewById(R.id.textViewName);
            holder.degrees = (TextView)convertView.findViewById(R.id.textViewDegrees);
            holder.volume = (TextView)convertView.findViewById(R.id.textViewVolume);
            holder.dateOff = (TextView)convertView.findViewById(R.id.textViewDateOff);
            holder.info = (TextView)convertView.findViewById(R.id.textViewInfo);
            holder.container = (RelativeLayout)convertView.findViewById(R.id.relativeLayoutDg);

            convertView.setTag(holder);
        } else {
            holder = (MagazineViewHolder) convertView.getTag();
        }

        Time t = new Time();
        // dates holds epoch milliseconds, and Time.set converts them into day, month, year, hour
        // and minute fields.
        t.set(dates[position]);

        // Every field is cleared for an empty name, because a recycled row could still show
        // another drink.
        if(!names[position].equals("")) {
            holder.name.setText(names[position]);
            // The degrees view shows the formatted volume and the volume view shows the strength;
            // volumes must parse as an integer.
            holder.degrees.setText(new DrinkFormatter(context, Integer.parseInt(volumes[position])).volumeText(true));
            holder.volume.setText(degrees[position] + " %");
            // A date of 0 shows no date; month is zero-based and indexes month_full directly.
            if(dates[position] != 0) holder.dateOff.setText(String.valueOf(t.monthDay) + " " + context.getResources().getStringArray(R.array.month_full)[t.month] + " " + t.year + context.getResources().getString(R.string.statistic_year_y) + " " + padTwoDigits(t.hour) + ":" + padTwoDigits(t.minute));
            else holder.dateOff.setText("");
        }
        else {
            holder.name.setText("");
            holder.degrees.setText("");
            holder.volume.setText("");
            holder.dateOff.setText("");
        }
        // A single entry means the list only holds a placeholder row
        if(names.length == 1) {
            holder.info.setText(context.getResources().getString(R.string.main_not_notes));
            holder.info.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Left-pads with one zero when the number has a single character: 7 gives "07" and 12 stays
     * "12".
     */
    private String padTwoDigits(int i) {
        String r;

        r = (String.valueOf(i).length() < 2) ? "0" + String.valueOf(i) : String.valueOf(i);
        return r;
    }
}
