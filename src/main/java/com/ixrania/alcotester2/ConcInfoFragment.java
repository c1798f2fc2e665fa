/*
 * Shows what a given concentration means. newInstance packs the value and two string lists into
 * fragment arguments, and onCreateView reads them back when the view is built. onCreateView adds
 * one inflated row per string into the behaviour and fouls containers. Which rows appear depends
 * on the range the concentration falls in.
 */
package com.ixrania.alcotester2;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrania.alcotester2.other.DrinkFormatter;
import com.ixrania.alkotester.R;

public class ConcInfoFragment extends Fragment {
    /**
     * Both fields are overwritten for each inflated row, so after onCreateView they hold only the
     * last row added.
     */
    View itemView;
    TextView itemText;


    /**
     * Arguments survive fragment re-creation, unlike constructor fields; a null conc fails when
     * unboxed for putFloat.
     */
    public static ConcInfoFragment newInstance(Float conc, String[] beh, String[] fouls) {
        ConcInfoFragment newFragment = new ConcInfoFragment();
        Bundle args = new Bundle();
        args.putFloat("conc", conc);
        args.putStringArray("beh", beh);
        args.putStringArray("fouls", fouls);
        newFragment.setArguments(args);
        return newFragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_conc_info, viewGroup, false);
        TextView textViewConcValue = (TextView) inflate.findViewById(R.id.textViewConcValue);
        LinearLayout behValue = (LinearLayout) inflate.findViewById(R.id.behValue);
        LinearLayout foulsValue = (LinearLayout) inflate.findViewById(R.id.foulsValue);
        RelativeLayout rlData = (RelativeLayout) inflate.findViewById(R.id.rlData);
        TextView defaultText = (TextView) inflate.findViewById(R.id.defaultText);
        // The value line is always filled, whatever branch follows.
        textViewConcValue.setText(new DrinkFormatter(getActivity().getApplicationContext(), getArguments().getFloat("conc")).concentrationHtml());
        // Open range: 0.3 lists every "beh" and "fouls" string, while 0.1 or below skips to the
        // default text.
        if (getArguments().getFloat("conc") > 0.1f && getArguments().getFloat("conc") < 5.0f) {
            for (int i = 0; i < getArguments().getStringArray("beh").length; i++) {
                // Rows are inflated with no parent, so their layout params are set when added to
                // the container.
                View rowView = ((LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_conc_info, null);
                this.itemView = rowView;
                this.itemText = (TextView) rowView.findViewById(R.id.textViewbehValue);
                this.itemText.setText(getArguments().getStringArray("beh")[i]);
                behValue.addView(this.itemView);
            }
            for (int i = 0; i < getArguments().getStringArray("fouls").length; i++) {
                View rowView = ((LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_conc_info, null);
                this.itemView = rowView;
                this.itemText = (TextView) rowView.findViewById(R.id.textViewbehValue);
                this.itemText.setText(getArguments().getStringArray("fouls")[i]);
                foulsValue.addView(this.itemView);
            }
        } else if (getArguments().getFloat("conc") > 5.0f) {
            for (int i = 0; i < getArguments().getStringArray("beh").length; i++) {
                View rowView = ((LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_conc_info, null);
                this.itemView = rowView;
                this.itemText = (TextView) rowView.findViewById(R.id.textViewbehValue);
                this.itemText.setText(getArguments().getStringArray("beh")[i]);
                behValue.addView(this.itemView);
            }
            View rowView = ((LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_conc_info, null);
            this.itemView = rowView;
            this.itemText = (TextView) rowView.findViewById(R.id.textViewbehValue);
            this.itemText.setText(getResources().getString(R.string.info_you_veg));
            foulsValue.addView(this.itemView);
        } else {
            rlData.setVisibility(View.GONE);
            defaultText.setVisibility(View.VISIBLE);
        }
        return inflate;
    }
}
