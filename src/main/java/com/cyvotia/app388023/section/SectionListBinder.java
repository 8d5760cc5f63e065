/*
 * Connects the activity's section list view to a new SectionAdapter and the given click listener;
 * the static field holds the adapter from the latest call.
 */
package com.cyvotia.app388023.section;

import android.app.Activity;
import android.widget.ListView;

import com.cyvotia.app388023.R;

public final class SectionListBinder {

	private static SectionAdapter	sectionAdapter;

	public static final void bindSectionList(Activity activity, SectionClickListener listener) {
		ListView sectionList = (ListView) activity.findViewById(R.id.section_list);
		sectionAdapter = new SectionAdapter(activity);
		sectionList.setAdapter(sectionAdapter);
		sectionList.setOnItemClickListener(listener);
	}
}
