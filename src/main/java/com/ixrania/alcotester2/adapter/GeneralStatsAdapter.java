/*
 * Fills a general statistics list with rows that each show a title, a main value and a secondary
 * value. titles supplies both the row count and the title text. values is a parallel array of
 * String arrays with the main value at index 0 and the secondary value at index 1.
 */
package com.ixrania.alcotester2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixrania.alkotester.R;

public class GeneralStatsAdapter extends ArrayAdapter<String> {
    private final Context context;
    private final Object[] values;
    private final String[] titles;

    public GeneralStatsAdapter(Context context, String[] titles, Object[] values) {
        super(context, R.layout.item_listview_statistics_general, titles);
        this.context = context;
        this.values = values;
        this.titles = titles;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.item_listview_statistics_general, parent, false);
        TextView title = (TextView) rowView.findViewById(R.id.title);
        TextView secondaryValue = (TextView) rowView.findViewById(R.id.secondaryValue);
        TextView value = (TextView) rowView.findViewById(R.id.value);

        // values needs an entry for every title, and each entry needs at least two strings.
        String[] subVal = (String[]) values[position];

        title.setText(titles[position]);
        secondaryValue.setText(subVal[1]);
        value.setText(subVal[0]);

        return rowView;
    }
}
