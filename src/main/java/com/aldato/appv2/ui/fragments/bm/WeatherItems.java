/*
 * Filterable, non-land fragment that lists items through WeahterAdapter in the fragment_items
 * layout, with isNeedMap true.
 */
package com.aldato.appv2.ui.fragments.bm;

import com.aldato.appv2.R;

public class WeatherItems extends AbsFilterItemFragment{

	@Override
	public String getFragmentTag() {
		return WeatherItems.class.getSimpleName();
	}

	@Override
	public <T extends BaseItemAdapter> T provideAdapter() {
			// Builds a new adapter on every call, passing the fragment's map, whereas
			// ItemsFragment reuses one.
			return (T) new WeahterAdapter(items, getSherlockActivity(), getMap());
	}

	@Override
	protected int getResourceView() {
		return R.layout.fragment_items;
	}

	@Override
	protected void onPostViewCreate() {}

	@Override
	protected boolean isNeedMap() {
		return true;
	}

	@Override
	protected boolean isLand() {
		return false;
	}
	

}
