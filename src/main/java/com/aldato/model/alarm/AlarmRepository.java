/*
 * Loads the whole alarm tree from "v2/alarm/full" through the factory's rest template, then stores
 * each partition in PartitionRepository keyed by its UUID.
 */
package com.aldato.model.alarm;

import com.aldato.model.UUIDObjectRepository;

public class AlarmRepository extends UUIDObjectRepository<Alarm>{

    public void fetchAll(){
        Alarm alarm = factory.getRestTemplate().getForObject("v2/alarm/full",Alarm.class);

        // A response without partitions stores nothing, and the Alarm itself is never added to
        // this repository.
        if(alarm.getPartition() != null){
            for ( Partition partition : alarm.getPartition() ){
                PartitionRepository repository = factory.getRepository(PartitionRepository.class);
                repository.put(partition.getUuid(),partition);
            }
        }

    }
}
