/*
 * Filterable, non-land list fragment that shows items through a single ItemsAdapter in the
 * fragment_items layout, with no map and no extra setup after the view is created.
 */
package com.aldato.appv2.ui.fragments.bm;

import com.aldato.appv2.R;

public class ItemsFragment  extends AbsFilterItemFragment {

    private ItemsAdapter itemsAdapter;

    @Override
    public String getFragmentTag() {
        return ItemsFragment.class.getSimpleName();
    }

    @Override
    public <T extends BaseItemAdapter> T provideAdapter() {
        // The adapter is built on the first call from the inherited items, activity and
        // iconProvider, and reused after that. The cast is unchecked, so T must be a type
        // ItemsAdapter fits.
        if(itemsAdapter==null){
            itemsAdapter = new ItemsAdapter(items,getSherlockActivity(),iconProvider);
        }
        return (T) itemsAdapter;
    }

    @Override
    protected int getResourceView() {
        return R.layout.fragment_items;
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
        return false;
    }
}
