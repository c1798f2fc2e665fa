/*
 * Fills the fragment's list with DrinkStatistics summary values, paired with a title string array,
 * using the fragment's open magazineDao. It needs listView to be set and the fragment to be
 * attached, since it calls getActivity and getResources.
 */
package com.ixrania.alcotester2.statistics;

import com.ixrania.alcotester2.adapter.GeneralStatsAdapter;
import com.ixrania.alcotester2.other.DrinkStatistics;
import com.ixrania.alkotester.R;

class GeneralStatisticsLoader implements Runnable {
	final GeneralStatisticsFragment fragment;

	GeneralStatisticsLoader(GeneralStatisticsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		Object[] items = new DrinkStatistics(fragment.getActivity().getApplicationContext(), fragment.magazineDao).getSummary();
		String[] titles = fragment.getResources().getStringArray(R.array.statistic_general_stat_titles);
		GeneralStatsAdapter adapter = new GeneralStatsAdapter(fragment.getActivity(), titles, items);
		fragment.listView.setAdapter(adapter);
	}
}
