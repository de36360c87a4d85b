package com.aldato.appv2.ui.fragments.scene;

import android.os.Bundle;

import com.aldato.appv2.R;

/**
 * First page of the scene editor: holds R.id.scene_root, where the device list is shown and where
 * a device's controller replaces it (on this fragment's child back stack).
 */
public class RootFragment extends BaseSceneFragment {

    public RootFragment() {
    }

    @Override
    protected int getResourceView() {
        return R.layout.fragment_scene_root;
    }

    @Override
    protected void onPostViewCreate() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On re-creation the child fragment manager restores the list (and any open controller).
        if (getChildFragmentManager().findFragmentById(R.id.scene_root) == null) {
            // The device list gets this scene's uuid, which is null for a new scene. It is added
            // only on a first creation, so a restored list is never duplicated.
            getChildFragmentManager().beginTransaction()
                    .add(R.id.scene_root, SceneAddEditFragment.newInstance(SceneDSFragment.class, uuid))
                    .commit();
        }
    }
}
