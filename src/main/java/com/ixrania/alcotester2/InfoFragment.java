/*
 * Shows a fixed information screen: newInstance builds the fragment with no arguments, and
 * onCreateView inflates fragment_info without attaching it to the container.
 */
package com.ixrania.alcotester2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrania.alkotester.R;

public class InfoFragment extends Fragment {

    public static InfoFragment newInstance() {
        InfoFragment f = new InfoFragment();
        // No arguments are needed because the layout is static.
        f.setArguments(null);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_info, container, false);
    }
}
