/*
 * Loads one partition by uuid from v2/alarm/partitions and returns the result of the inherited
 * add.
 */
package com.aldato.model.alarm;

import com.aldato.model.UUIDObjectRepository;

import java.util.UUID;

public class PartitionRepository extends UUIDObjectRepository<Partition> {

    public Partition fetchOne(UUID uuid) {
        return add(factory.getRestTemplate().getForObject("v2/alarm/partitions/{uuid}", Partition.class, uuid));
    }
}
