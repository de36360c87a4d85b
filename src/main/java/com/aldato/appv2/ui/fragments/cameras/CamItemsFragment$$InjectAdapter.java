/*
 * Creates and injects CamItemsFragment. get builds a new instance with the no-argument constructor
 * and runs injectMembers on it, which sets restTemplate and then hands over to the
 * AbsFilterItemFragment members binding for the inherited fields. attach must run before either
 * method, since both read the bindings it resolves.
 */
package com.aldato.appv2.ui.fragments.cameras;

import com.aldato.appv2.ui.fragments.bm.AbsFilterItemFragment;
import com.aldato.v2.client.ApiV2RestTemplate;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class to inject dependencies for {@link CamItemsFragment}
 */
public final class CamItemsFragment$$InjectAdapter extends Binding<CamItemsFragment> implements Provider<CamItemsFragment>, MembersInjector<CamItemsFragment> {
    private Binding<ApiV2RestTemplate> restTemplate;
    private Binding<AbsFilterItemFragment> supertype;

    public CamItemsFragment$$InjectAdapter() {
        // Both a provide key and a members key are registered, so the graph can supply whole
        // instances as well as inject existing ones; the false flag marks it as not a singleton,
        // so each get returns a new fragment.
        super("com.aldato.appv2.ui.fragments.cameras.CamItemsFragment", "members/com.aldato.appv2.ui.fragments.cameras.CamItemsFragment", false, CamItemsFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        restTemplate = (Binding<ApiV2RestTemplate>) linker.requestBinding("com.aldato.v2.client.ApiV2RestTemplate", CamItemsFragment.class, getClass().getClassLoader());
        supertype = (Binding<AbsFilterItemFragment>) linker.requestBinding("members/com.aldato.appv2.ui.fragments.bm.AbsFilterItemFragment", CamItemsFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(restTemplate);
        injectMembersBindings.add(supertype);
    }

    @Override
    public CamItemsFragment get() {
        CamItemsFragment result = new CamItemsFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(CamItemsFragment object) {
        object.restTemplate = restTemplate.get();
        supertype.injectMembers(object);
    }
}
