/*
 * Land counterpart of WeatherItems built on AbsItemFragment, using the item_fragment_land layout,
 * with a map and isLand true.
 */
package com.aldato.appv2.ui.fragments.bm;

import com.aldato.appv2.R;

public class WeatherItemsLand extends AbsItemFragment {
	
	@Override
	public String getFragmentTag() {
		return WeatherItemsLand.class.getSimpleName();
	}

	@Override
	public <T extends BaseItemAdapter> T provideAdapter() {
			// Returns a fresh WeahterAdapter on each call, built with the current map.
			return (T) new WeahterAdapter(items, getSherlockActivity(), getMap());
	}

	@Override
	protected int getResourceView() {
		return R.layout.item_fragment_land;
	}

	@Override
	protected void onPostViewCreate() {	}
	
	@Override
	protected boolean isNeedMap() {
		return true;
	}

	@Override
	protected boolean isLand() {
		return true;
	}
}
