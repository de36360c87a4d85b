/*
 * Land counterpart of ItemsFragment built on AbsItemFragment, using the item_fragment_land layout
 * with isLand true and no map.
 */
package com.aldato.appv2.ui.fragments.bm;

import com.aldato.appv2.R;

public class ItemsFragmentLand extends AbsItemFragment {
	
	ItemsAdapter adapter;
	
	@Override
	public String getFragmentTag() {
		return ItemsFragmentLand.class.getSimpleName();
	}

	@Override
	public <T extends BaseItemAdapter> T provideAdapter() {
		// Created on first use and cached, so every call returns the same ItemsAdapter.
		if (adapter == null)
			adapter = new ItemsAdapter(items, getSherlockActivity(), iconProvider);
		return (T) adapter;
	}

	@Override
	protected int getResourceView() {
		return R.layout.item_fragment_land;
	}

	@Override
	protected void onPostViewCreate() {
	
	}
	
	@Override
	protected boolean isNeedMap() {
		return false;
	}

	@Override
	protected boolean isLand() {
		return true;
	}
}
