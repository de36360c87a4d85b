/*
 * Reloads one zone of a partition from the box, addressed by the partition uuid and the zone's own
 * uuid.
 */
package com.aldato.model.alarm;

import com.aldato.model.UUIDObjectRepository;

import java.util.UUID;

public class ZonesRepository extends UUIDObjectRepository<Zone> {

    /**
     * zone must not be null, because its uuid is read to build the path.
     */
    public Zone fetchOne(UUID partitionUuid, Zone zone) {
        return add(factory.getRestTemplate().getForObject("v2/alarm/partitions/{partition}/zones/{zone}",
                Zone.class, partitionUuid, zone.getUuid()));
    }
}
