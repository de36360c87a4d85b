package com.aldato.model.camera;

import com.aldato.model.UUIDObjectRepository;
import com.aldato.v2.client.RestObject;

import java.util.UUID;

public class CameraRepository extends UUIDObjectRepository<Camera> {

    /**
     * Integer posted on the bus when the cameras were reloaded (their files changed).
     */
    public static final int CAMERAS_UPDATED = 202;

    /**
     * Loads every camera of the box, with its last file, urls and recorded files.
     */
    public void fetchAll() {
        fetchAll("v2/cameras", Camera[].class);
    }

    /**
     * Asks the box to take a snapshot (it adds a file to the camera), then reloads the cameras so
     * the new file is the last one, and tells the screens.
     */
    public RestObject takeSnapShot(UUID uuid) {
        // The POST carries no body. The answer may be null. A refusal throws here, so the reload
        // and the event are skipped.
        RestObject answer = factory.getRestTemplate().postForObject("v2/cameras/{uuid}/snapshot", null, RestObject.class, uuid);
        // Reloads so that the snapshot's file becomes the camera's last file.
        fetchAll();
        // Posted after the reload, so listeners read the fresh cameras.
        factory.getEventBus().post(CAMERAS_UPDATED);
        return answer;
    }
}
