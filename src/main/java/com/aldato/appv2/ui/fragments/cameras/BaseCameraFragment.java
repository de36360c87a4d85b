/*
 * Abstract base for camera screens that receives the camera repository and REST client by
 * injection and, once the activity exists, builds a Picasso loader from the REST client for
 * subclasses. getCamera resolves the inherited key to a type report, then that report's UUID to a
 * camera.
 */
package com.aldato.appv2.ui.fragments.cameras;

import android.os.Bundle;

import com.squareup.picasso.Picasso;
import com.aldato.appv2.ui.fragments.controllers.BaseControllerFragment;
import com.aldato.helper.ProvidePicasso;
import com.aldato.model.camera.Camera;
import com.aldato.model.camera.CameraRepository;
import com.aldato.v2.client.ApiV2RestTemplate;

import javax.inject.Inject;

public abstract class BaseCameraFragment extends BaseControllerFragment {

    @Inject
    protected CameraRepository cameraRepository;
    @Inject
    protected ApiV2RestTemplate restTemplate;
    protected Picasso pica;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        preparePicasso();
    }

    /**
     * return cam by type report key or null
     *
     * @return Camera or null
     */
    public Camera getCamera() {
        Camera camera = null;
        if (key != null) {
            // Any exception in the lookup, including a null report from the first call, leaves
            // camera null, so callers only need a null check.
            try {
                camera = cameraRepository.get(typeReportRepository.get(key).getUuid());

            } catch (Exception ignore) {/*NOP*/}
        }
        return camera;
    }

    protected void preparePicasso() {
        pica = ProvidePicasso.getPicasso(getSherlockActivity(), restTemplate);
    }
}
