package com.aldato.model.scene;

import com.aldato.model.UUIDObjectRepository;
import com.aldato.v2.client.RestObject;

import java.util.UUID;

public class SceneRepository extends UUIDObjectRepository<Scene> {

    /**
     * Replaces the scenes held here with the box's list, so deleted scenes do not come back.
     */
    public void fetchAll() {
        fetchAll("v2/scenes", Scene[].class);
    }

    /**
     * Loads one scene with its settings and keeps it.
     */
    public Scene fetchOne(UUID uuid) {
        // Loads one scene with its settings and keeps it, so the list's copy without settings is
        // not the one held.
        return add(factory.getRestTemplate().getForObject("v2/scenes/{uuid}", Scene.class, uuid));
    }

    /**
     * Asks the box to apply the scene's settings; true when it answers success.
     */
    public boolean run(UUID uuid) {
        // The POST carries no body. A refusal throws from the error handler rather than returning
        // false.
        RestObject res = factory.getRestTemplate().postForObject("v2/scenes/{uuid}/run", null, RestObject.class, uuid);
        // A missing answer counts as failure.
        return res != null && res.isSuccess();
    }
}
