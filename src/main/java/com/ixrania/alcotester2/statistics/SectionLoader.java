/*
 * Fills SectionStatisticsFragment's list with day, week or month statistics chosen by the
 * section_number argument: 2 picks daily, 3 weekly, and any other value monthly. The fragment's
 * items keep the order DrinkStatistics returns, while the adapter gets a reversed copy. titles is
 * sized to match, but every slot is left null.
 */
package com.ixrania.alcotester2.statistics;

import com.ixrania.alcotester2.adapter.DayWeekMonthAdapter;
import com.ixrania.alcotester2.other.DrinkStatistics;

class SectionLoader implements Runnable {
	final SectionStatisticsFragment fragment;

	SectionLoader(SectionStatisticsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		switch (fragment.getArguments().getInt("section_number")) {
		case 2:
			fragment.items = new DrinkStatistics(fragment.getActivity().getApplicationContext(), fragment.magazineDao).getDailyStats();
			fragment.titles = new String[fragment.items.length];
			// The reversal writes item i to slot length - 1 - i, so items a, b, c become c, b, a.
			// The other two cases repeat this.
			Object[] dayRev = new Object[fragment.items.length];
			for(int i = 0; i < fragment.items.length; i++) {
				dayRev[fragment.items.length - 1 - i] = fragment.items[i];
			}
			fragment.adapter = new DayWeekMonthAdapter(fragment.getActivity(), fragment.titles, dayRev);
			break;
		case 3:
			fragment.items = new DrinkStatistics(fragment.getActivity().getApplicationContext(), fragment.magazineDao).getWeeklyStats();
			fragment.titles = new String[fragment.items.length];
			Object[] weekRev = new Object[fragment.items.length];
			for(int i = 0; i < fragment.items.length; i++) {
				weekRev[fragment.items.length - 1 - i] = fragment.items[i];
			}
			fragment.adapter = new DayWeekMonthAdapter(fragment.getActivity(), fragment.titles, weekRev);
			break;
		default:
			fragment.items = new DrinkStatistics(fragment.getActivity().getApplicationContext(), fragment.magazineDao).getMonthlyStats();
			fragment.titles = new String[fragment.items.length];
			Object[] monthRev = new Object[fragment.items.length];
			for(int i = 0; i < fragment.items.length; i++) {
				monthRev[fragment.items.length - 1 - i] = fragment.items[i];
			}
			fragment.adapter = new DayWeekMonthAdapter(fragment.getActivity(), fragment.titles, monthRev);
			break;
		}
		// Runs on the handler's looper after onCreateView has set listView.
		fragment.listView.setAdapter(fragment.adapter);
	}
}
