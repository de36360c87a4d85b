/*
 * Alarm model extending BaseObject with the Partition array filled from the full alarm response.
 */
package com.aldato.model.alarm;

import com.aldato.model.BaseObject;

public class Alarm extends BaseObject {

    private Partition[] partition;

    public Partition[] getPartition() {
        return partition;
    }

    public void setPartition(Partition[] partition) {
        this.partition = partition;
    }
}
