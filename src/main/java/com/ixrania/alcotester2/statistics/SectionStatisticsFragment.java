/*
 * Shows one period's statistics for the magazine table; newInstance stores the section number that
 * SectionLoader later reads to pick daily, weekly or monthly data. The DAO lives from onCreate to
 * onDestroy. onCreateView either posts SectionLoader when rows exist or reveals a text message.
 */
package com.ixrania.alcotester2.statistics;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrania.alcotester2.magazine.MagazineDao;
import com.ixrania.alkotester.R;

public class SectionStatisticsFragment extends Fragment {
	
	ListView listView;
	
	Handler handler = new Handler();
	Runnable loader = new SectionLoader(this);
	/**
	 * items, titles and adapter are written by SectionLoader and stay null until it has run.
	 */
	Object[] items;
	MagazineDao magazineDao;
	String[] titles;
	ListAdapter adapter;

	public static SectionStatisticsFragment newInstance(int sectionNumber) {
		SectionStatisticsFragment fragment = new SectionStatisticsFragment();
		Bundle args = new Bundle();
		args.putInt("section_number", sectionNumber);
		fragment.setArguments(args);
		return fragment;
	}

	public SectionStatisticsFragment() {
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
			// Cancelling a pending post first stops a recreated view from queueing the loader
			// twice. The post itself runs after this method returns and listView is set.
			handler.removeCallbacks(loader);
			handler.post(loader);
		} else {
			TextView textInfo = (TextView) rootView.findViewById(R.id.textInfo);
			textInfo.setVisibility(View.VISIBLE);
		}
		return rootView;
	}
}
