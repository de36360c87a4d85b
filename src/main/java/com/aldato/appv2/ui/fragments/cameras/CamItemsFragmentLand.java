/*
 * Camera list in landscape mode: the same CameraAdapter and Picasso setup as the portrait list,
 * but based on AbsItemFragment, using fragment_cam_item_land and reporting isLand as true.
 */
package com.aldato.appv2.ui.fragments.cameras;

import android.os.Bundle;

import com.squareup.picasso.Picasso;
import com.aldato.appv2.R;
import com.aldato.appv2.ui.fragments.bm.AbsItemFragment;
import com.aldato.appv2.ui.fragments.bm.BaseItemAdapter;
import com.aldato.helper.ProvidePicasso;
import com.aldato.v2.client.ApiV2RestTemplate;

import javax.inject.Inject;

public class CamItemsFragmentLand extends AbsItemFragment {
    CameraAdapter adapter;
    private Picasso pica;
    @Inject
    ApiV2RestTemplate restTemplate;

    @Override
    public String getFragmentTag() {
        return CamItemsFragmentLand.class.getSimpleName();
    }

    @Override
    public void onActivityCreated(Bundle saveInstanceStates) {
        // The loader is built before the inherited onActivityCreated runs, so pica already exists
        // if the superclass asks for the adapter there.
        preparePicasso();
        super.onActivityCreated(saveInstanceStates);
    }

    private void preparePicasso() {
        pica = ProvidePicasso.getPicasso(getSherlockActivity(), restTemplate);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends BaseItemAdapter> T provideAdapter() {
        // Created once; the first call fixes the items list and the loader that the adapter keeps
        // using.
        if (adapter == null) {
            adapter = new CameraAdapter(items, getSherlockActivity(), pica);
        }
        return (T) adapter;
    }

    @Override
    protected int getResourceView() {
        return R.layout.fragment_cam_item_land;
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
