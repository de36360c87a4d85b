package com.aldato.appv2.ui.fragments.controllers;

import com.aldato.model.thermostat.ThermostatRepository;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link com.aldato.appv2.ui.fragments.controllers.ThermosFragment}'s members.
 *
 * @generated from Binding declaration "members/com.aldato.appv2.ui.fragments.controllers.ThermosFragment".
 */
public final class ThermosFragment$$InjectAdapter
        extends Binding<ThermosFragment>
        implements Provider<ThermosFragment>, MembersInjector<ThermosFragment>
{
    /** @generated from @Inject field declaration in {@link com.aldato.appv2.ui.fragments.controllers.ThermosFragment}. */
    private Binding<ThermostatRepository> thermostatRepository;
    /** @generated from member injections in {@link com.aldato.appv2.ui.fragments.controllers.BaseControllerFragment} superclass. */
    private Binding<BaseControllerFragment> supertype;

    /** @generated from Binding declaration "members/com.aldato.appv2.ui.fragments.controllers.ThermosFragment". */
    public ThermosFragment$$InjectAdapter()
    {
        super("com.aldato.appv2.ui.fragments.controllers.ThermosFragment", "members/com.aldato.appv2.ui.fragments.controllers.ThermosFragment", false, ThermosFragment.class);
    }

    /** @generated from Binding declaration "members/com.aldato.appv2.ui.fragments.controllers.ThermosFragment". */
    @Override
    public void attach(Linker linker)
    {
        thermostatRepository = (Binding<ThermostatRepository>) linker.requestBinding("com.aldato.model.thermostat.ThermostatRepository", ThermosFragment.class, getClass().getClassLoader());
        supertype = (Binding<BaseControllerFragment>) linker.requestBinding("members/com.aldato.appv2.ui.fragments.controllers.BaseControllerFragment", ThermosFragment.class, getClass().getClassLoader(), false, true);
    }

    /** @generated from Binding declaration "members/com.aldato.appv2.ui.fragments.controllers.ThermosFragment". */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
    {
        injectMembersBindings.add(thermostatRepository);
        injectMembersBindings.add(supertype);
    }

    /** @generated from Binding declaration "members/com.aldato.appv2.ui.fragments.controllers.ThermosFragment". */
    @Override
    public ThermosFragment get()
    {
        ThermosFragment result = new ThermosFragment();
        injectMembers(result);
        return result;
    }

    /** @generated from Binding declaration "members/com.aldato.appv2.ui.fragments.controllers.ThermosFragment". */
    @Override
    public void injectMembers(ThermosFragment object)
    {
        object.thermostatRepository = thermostatRepository.get();
        supertype.injectMembers(object);
    }

}
