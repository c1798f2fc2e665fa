/*
 * Fills a statistics list row by row with a date label and a value. The row count comes from the
 * dates array given to the superclass. Each entry in values is a String array holding the date at
 * index 0 and the value at index 1.
 */
package com.ixrania.alcotester2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixrania.alkotester.R;

public class DayWeekMonthAdapter extends ArrayAdapter<String> {

    private final Context context;
    private final Object[] values;

    public DayWeekMonthAdapter(Context context, String[] dates, Object[] values) {
        super(context, R.layout.item_listview_statistics_day_week_month, dates);
        this.context = context;
        this.values = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call, so the gray colour set for empty days never
        // carries over to another row.
        View rowView = inflater.inflate(R.layout.item_listview_statistics_day_week_month, parent, false);
        TextView date = (TextView) rowView.findViewById(R.id.date);
        TextView value = (TextView) rowView.findViewById(R.id.value);

        String[] subVal = (String[]) values[position];

        // A null entry leaves both text views as inflated.
        if(values[position] != null) {
            // An empty value string marks a day without drinks, shown as a gray "no drinks"
            // message instead of a number.
            if(subVal[1].equals("")) {
                value.setText(context.getResources().getString(R.string.statistic_no_drinks));
                value.setTextColor(context.getResources().getColor(R.color.gray));
            }
            else {
                value.setText(subVal[1]);
            }
            date.setText(subVal[0]);
        }

        return rowView;
    }
}
