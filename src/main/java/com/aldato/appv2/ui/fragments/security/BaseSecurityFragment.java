/*
 * Abstract base for security fragments. It holds injected zone and partition repositories, the
 * current partition, and an init flag, and leaves init to subclasses.
 */
package com.aldato.appv2.ui.fragments.security;

import com.aldato.appv2.ui.fragments.controllers.BaseControllerFragment;
import com.aldato.model.alarm.Partition;
import com.aldato.model.alarm.PartitionRepository;
import com.aldato.model.alarm.ZonesRepository;

import javax.inject.Inject;

abstract  class BaseSecurityFragment extends BaseControllerFragment {
    @Inject
    protected ZonesRepository zonesRepository;
    Partition partition;

    @Inject
    PartitionRepository partitionRepository;

    boolean init= false;

    protected abstract void init();

}
