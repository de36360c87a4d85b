/*
 * Stores the roller's seek bar position in the scene entry of the device selected in
 * SceneAddEditFragment under the genUUID(8) key, and restores the seek bar from that same key. It
 * pops itself off the back stack on event 201, or when resumed while the scene editor is not in
 * controller mode.
 */
package com.aldato.appv2.ui.fragments.scene;

import android.util.Log;

import com.aldato.appv2.ui.fragments.controllers.RollerFragment;

public class SceneRollerController extends RollerFragment {
    private final String TAG = SceneRollerController.class.getSimpleName();

    @Override
    protected void sendPosition() {
        try {
            // Any failure, such as an out-of-range position, is only logged, and the position is
            // not stored.
            int position = SceneAddEditFragment.getSelectedPosition();
            SceneAddEditFragment.getAvailableDevices().get(position)
                    .putValue(genUUID(8),
                            String.valueOf(seekBar.getProgress()));
        } catch (Exception e) {
            Log.d(TAG, "", e);
        }

    }

    @Override
    protected void initController() {

        try {
            String value = SceneAddEditFragment.getAvailableDevices()
                    .get(SceneAddEditFragment.getSelectedPosition()).
                            getValue(genUUID(8));

            // A missing or non-integer stored value is logged, and the seek bar keeps its current
            // progress.
            seekBar.setProgress(Integer.valueOf(value));
        } catch (Exception e) {
            Log.d(TAG, "", e);
        }
    }


    @Override
    public void onEventMainThread(Integer event) {

        if (event == 201) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!SceneAddEditFragment.isControllerMode()) {
            getFragmentManager().popBackStack();
        }
    }

}
