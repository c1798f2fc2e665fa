/*
 * Shows three drinking-time estimates, given in hours, both as durations and as the calendar time
 * they end. newInstance packs a concentration and the hour array into the arguments Bundle.
 * onCreateView reads the "time" array back, so the fragment must be created through newInstance
 * with an array of at least three values. The min, mid and max rows each take one element in that
 * order.
 */
package com.ixrania.alcotester2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrania.alkotester.R;

public class TimeInfoFragment extends Fragment {

    /**
     * The "time" array is stored as given, and its first three elements feed the min, mid and max
     * rows.
     */
    public static TimeInfoFragment newInstance(float c, float[] t) {
        TimeInfoFragment f = new TimeInfoFragment();

        Bundle a = new Bundle();
        a.putFloat("conc", c);
        a.putFloatArray("time", t);

        f.setArguments(a);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_time_info, container, false);

        TextView outValueMin = (TextView)v.findViewById(R.id.outValueMin);
        TextView outValueMid = (TextView)v.findViewById(R.id.outValueMid);
        TextView outValueMax = (TextView)v.findViewById(R.id.outValueMax);

        TextView goodTimeMinValue = (TextView)v.findViewById(R.id.goodTimeMinValue);
        TextView goodTimeMidValue = (TextView)v.findViewById(R.id.goodTimeMidValue);
        TextView goodTimeMaxValue = (TextView)v.findViewById(R.id.goodTimeMaxValue);

        // The fraction of an hour becomes minutes shown as a superscript: 2.75 gives floor 2 hours
        // and floor(0.75 * 60) = 45 minutes, rendered as "2" with raised "45" followed by the hour
        // label.
        outValueMin.setText(Html.fromHtml(String.valueOf((int)Math.floor(getArguments().getFloatArray("time")[0])) + "<sup><small>" + ConcInfoActivity.padTwoDigits((int)Math.floor(getArguments().getFloatArray("time")[0] % 1 * 60)) + "</small></sup>" + getResources().getString(R.string.info_time_out_hour)));
        outValueMid.setText(Html.fromHtml(String.valueOf((int)Math.floor(getArguments().getFloatArray("time")[1])) + "<sup><small>" + ConcInfoActivity.padTwoDigits((int)Math.floor(getArguments().getFloatArray("time")[1] % 1 * 60)) + "</small></sup>" + getResources().getString(R.string.info_time_out_hour)));
        outValueMax.setText(Html.fromHtml(String.valueOf((int)Math.floor(getArguments().getFloatArray("time")[2])) + "<sup><small>" + ConcInfoActivity.padTwoDigits((int)Math.floor(getArguments().getFloatArray("time")[2] % 1 * 60)) + "</small></sup>" + getResources().getString(R.string.info_time_out_hour)));

        // One Time object is reused, so setToNow runs again before each offset; otherwise the
        // second offset would be added to the first result.
        Time t = new Time();
        t.setToNow();
        // Hours become milliseconds by multiplying by 3600000, so 1.5 gives 5400000 ms, and the
        // long cast drops any fraction of a millisecond.
        t.set(t.toMillis(true) + (long)(getArguments().getFloatArray("time")[0] * 3600000));

        // Time.month is zero-based and indexes R.array.month directly, so that array needs twelve
        // entries.
        goodTimeMinValue.setText(String.valueOf(t.monthDay) + " " + getResources().getStringArray(R.array.month)[t.month] + " " + ConcInfoActivity.padTwoDigits(t.hour) + ":" + ConcInfoActivity.padTwoDigits(t.minute));

        t.setToNow();
        t.set(t.toMillis(true) + (long)(getArguments().getFloatArray("time")[1] * 3600000));

        goodTimeMidValue.setText(String.valueOf(t.monthDay) + " " + getResources().getStringArray(R.array.month)[t.month] + " " + ConcInfoActivity.padTwoDigits(t.hour) + ":" + ConcInfoActivity.padTwoDigits(t.minute));

        t.setToNow();
        t.set(t.toMillis(true) + (long)(getArguments().getFloatArray("time")[2] * 3600000)); // +hour*60*60*1000

        goodTimeMaxValue.setText(String.valueOf(t.monthDay) + " " + getResources().getStringArray(R.array.month)[t.month] + " " + ConcInfoActivity.padTwoDigits(t.hour) + ":" + ConcInfoActivity.padTwoDigits(t.minute));

        return v;
    }

}
