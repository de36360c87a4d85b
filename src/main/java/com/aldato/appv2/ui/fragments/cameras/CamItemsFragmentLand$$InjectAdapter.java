/*
 * Creates and injects CamItemsFragmentLand. get builds a new instance and runs injectMembers on
 * it, which sets restTemplate and then hands over to the AbsItemFragment members binding for the
 * inherited fields. attach must have resolved both bindings before get or injectMembers is called.
 */
package com.aldato.appv2.ui.fragments.cameras;

import com.aldato.appv2.ui.fragments.bm.AbsItemFragment;
import com.aldato.v2.client.ApiV2RestTemplate;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class to inject dependencies for {@link CamItemsFragmentLand}
 */
public final class CamItemsFragmentLand$$InjectAdapter extends Binding<CamItemsFragmentLand> implements Provider<CamItemsFragmentLand>, MembersInjector<CamItemsFragmentLand> {
    private Binding<ApiV2RestTemplate> restTemplate;
    private Binding<AbsItemFragment> supertype;

    public CamItemsFragmentLand$$InjectAdapter() {
        // Registering both keys lets the graph build instances and also inject existing ones; the
        // false flag means no singleton, so each get call yields a separate fragment.
        super("com.aldato.appv2.ui.fragments.cameras.CamItemsFragmentLand", "members/com.aldato.appv2.ui.fragments.cameras.CamItemsFragmentLand", false, CamItemsFragmentLand.class);
    }

    @Override
    public void attach(Linker linker) {
        restTemplate = (Binding<ApiV2RestTemplate>) linker.requestBinding("com.aldato.v2.client.ApiV2RestTemplate", CamItemsFragmentLand.class, getClass().getClassLoader());
        supertype = (Binding<AbsItemFragment>) linker.requestBinding("members/com.aldato.appv2.ui.fragments.bm.AbsItemFragment", CamItemsFragmentLand.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(restTemplate);
        injectMembersBindings.add(supertype);
    }

    @Override
    public CamItemsFragmentLand get() {
        CamItemsFragmentLand result = new CamItemsFragmentLand();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(CamItemsFragmentLand object) {
        object.restTemplate = restTemplate.get();
        supertype.injectMembers(object);
    }
}
