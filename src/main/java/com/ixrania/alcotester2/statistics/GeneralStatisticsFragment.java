/*
 * Shows summary statistics for the magazine table in a list. The fragment opens its own
 * MagazineDao in onCreate and closes it in onDestroy. onCreateView checks for rows and then either
 * posts GeneralStatisticsLoader to fill the list or reveals a text message.
 */
package com.ixrania.alcotester2.statistics;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrania.alcotester2.magazine.MagazineDao;
import com.ixrania.alkotester.R;

public class GeneralStatisticsFragment extends Fragment {
	
	ListView listView;
	MagazineDao magazineDao;
	
	/**
	 * The Handler is bound to the looper of the thread that constructs the fragment, so the posted
	 * loader runs there after onCreateView has returned and set listView.
	 */
	Handler handler = new Handler();
	Runnable loader = new GeneralStatisticsLoader(this);

	public static GeneralStatisticsFragment newInstance(int sectionNumber) {
		GeneralStatisticsFragment fragment = new GeneralStatisticsFragment();
		Bundle args = new Bundle();
		args.putInt("section_number", sectionNumber);
		fragment.setArguments(args);
		return fragment;
	}

	public GeneralStatisticsFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		magazineDao = new MagazineDao(getActivity());
		magazineDao.open();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		magazineDao.close();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_statistics, container, false);
		listView = (ListView) rootView.findViewById(R.id.listView);
		if(magazineDao.listMagazines().size() > 0) {
			// Dropping any pending post first keeps a recreated view from queueing the loader
			// twice.
			handler.removeCallbacks(loader);
			handler.post(loader);
		} else {
			TextView textInfo = (TextView) rootView.findViewById(R.id.textInfo);
			textInfo.setVisibility(View.VISIBLE);
		}
		return rootView;
	}
}
