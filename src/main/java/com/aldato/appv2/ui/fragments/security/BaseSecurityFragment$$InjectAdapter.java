/*
 * Dagger 1 members-injection binding for BaseSecurityFragment. attach resolves the two repository
 * bindings and the parent class's members binding by key string. getDependencies reports them for
 * graph validation. injectMembers fills the fields from those bindings. attach must run before
 * injectMembers, because the bindings are null until then.
 */
package com.aldato.appv2.ui.fragments.security;

import com.aldato.appv2.ui.fragments.controllers.BaseControllerFragment;
import com.aldato.model.alarm.PartitionRepository;
import com.aldato.model.alarm.ZonesRepository;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

@SuppressWarnings("unused")
public final class BaseSecurityFragment$$InjectAdapter extends Binding<BaseSecurityFragment> implements MembersInjector<BaseSecurityFragment> {
    private Binding<ZonesRepository> zonesRepository;
    private Binding<PartitionRepository> partitionRepository;
    private Binding<BaseControllerFragment> supertype;

    public BaseSecurityFragment$$InjectAdapter() {
        // A null provide key means this binding only injects members into an existing instance and
        // never constructs one; false marks it as not a singleton.
        super(null, "members/com.aldato.appv2.ui.fragments.security.BaseSecurityFragment", false,
                BaseSecurityFragment.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        zonesRepository = (Binding<ZonesRepository>) linker.requestBinding("com.aldato.model.alarm.ZonesRepository", BaseSecurityFragment.class, getClass().getClassLoader());
        partitionRepository = (Binding<PartitionRepository>) linker.requestBinding("com.aldato.model.alarm.PartitionRepository", BaseSecurityFragment.class, getClass().getClassLoader());
        // The "members/" key requests the member injection of BaseControllerFragment, so inherited
        // injected fields are filled too.
        supertype = (Binding<BaseControllerFragment>) linker.requestBinding("members/com.aldato.appv2.ui.fragments.controllers.BaseControllerFragment", BaseSecurityFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(zonesRepository);
        injectMembersBindings.add(partitionRepository);
        injectMembersBindings.add(supertype);
    }

    @Override
    public void injectMembers(BaseSecurityFragment object) {
        object.zonesRepository = zonesRepository.get();
        object.partitionRepository = partitionRepository.get();
        // This class's own fields are set first, and then the parent class's members binding fills
        // the inherited fields on the same object.
        supertype.injectMembers(object);
    }

}
