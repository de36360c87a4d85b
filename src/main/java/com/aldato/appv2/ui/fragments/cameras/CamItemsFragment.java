/*
 * Camera list in portrait mode using the fragment_camera_items layout, no map, and
 * AbsFilterItemFragment as its base. It builds a Picasso loader from the injected REST client
 * during init and hands it to a lazily created CameraAdapter over the inherited items.
 */
package com.aldato.appv2.ui.fragments.cameras;

import android.os.Bundle;

import com.squareup.picasso.Picasso;
import com.aldato.appv2.R;
import com.aldato.appv2.ui.fragments.bm.AbsFilterItemFragment;
import com.aldato.appv2.ui.fragments.bm.BaseItemAdapter;
import com.aldato.helper.ProvidePicasso;
import com.aldato.v2.client.ApiV2RestTemplate;

import javax.inject.Inject;

public class CamItemsFragment extends AbsFilterItemFragment {
    private static final String TAG = CamItemsFragment.class.getSimpleName();

    @Inject
    ApiV2RestTemplate restTemplate;
    Picasso pica;
    private CameraAdapter adapter;

    @Override
    public void onActivityCreated(Bundle saveInstanceStates) {
        super.onActivityCreated(saveInstanceStates);
    }

    @Override
    protected void init() {
        // pica is prepared before the inherited init so it already exists if the adapter is
        // requested there, since provideAdapter captures pica only once.
        _init();
        super.init();
    }

    private void _init() {
        preparePicasso();
    }

    private void preparePicasso() {
        pica = ProvidePicasso.getPicasso(getSherlockActivity(), restTemplate);
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends BaseItemAdapter> T provideAdapter() {
        // Created on the first call and reused afterwards; the unchecked cast fails at the caller
        // if T is not a supertype of CameraAdapter.
        if (adapter == null) {
            adapter = new CameraAdapter(items, getSherlockActivity(), pica);
        }
        return (T) adapter;
    }

    @Override
    protected int getResourceView() {
        return R.layout.fragment_camera_items;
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
