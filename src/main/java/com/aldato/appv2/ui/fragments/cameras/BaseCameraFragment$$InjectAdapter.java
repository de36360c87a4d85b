/*
 * Injects the two @Inject fields of the abstract BaseCameraFragment, then hands over to the
 * BaseControllerFragment members binding for the inherited fields. The graph calls attach first to
 * resolve the three bindings by key and reads getDependencies to learn them. Only then does it
 * call injectMembers, which would fail on null bindings if attach had not run.
 */
package com.aldato.appv2.ui.fragments.cameras;

import com.aldato.appv2.ui.fragments.controllers.BaseControllerFragment;
import com.aldato.model.camera.CameraRepository;
import com.aldato.v2.client.ApiV2RestTemplate;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A class to inject dependencies for {@link com.aldato.appv2.ui.fragments.cameras.BaseCameraFragment}
 */
public final class BaseCameraFragment$$InjectAdapter extends Binding<BaseCameraFragment> implements MembersInjector<BaseCameraFragment> {
    private Binding<CameraRepository> cameraRepository;
    private Binding<ApiV2RestTemplate> restTemplate;
    private Binding<BaseControllerFragment> supertype;

    public BaseCameraFragment$$InjectAdapter() {
        // The provide key is null and Provider is not implemented because the abstract fragment
        // cannot be constructed here; only members injection is offered.
        super(null, "members/com.aldato.appv2.ui.fragments.cameras.BaseCameraFragment", false, BaseCameraFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        cameraRepository = (Binding<CameraRepository>) linker.requestBinding("com.aldato.model.camera.CameraRepository", BaseCameraFragment.class, getClass().getClassLoader());
        restTemplate = (Binding<ApiV2RestTemplate>) linker.requestBinding("com.aldato.v2.client.ApiV2RestTemplate", BaseCameraFragment.class, getClass().getClassLoader());
        // The supertype is requested by its members key so that injectMembers can fill the fields
        // declared in BaseControllerFragment after this class's own fields.
        supertype = (Binding<BaseControllerFragment>) linker.requestBinding("members/com.aldato.appv2.ui.fragments.controllers.BaseControllerFragment", BaseCameraFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(cameraRepository);
        injectMembersBindings.add(restTemplate);
        injectMembersBindings.add(supertype);
    }

    @Override
    public void injectMembers(BaseCameraFragment object) {
        object.cameraRepository = cameraRepository.get();
        object.restTemplate = restTemplate.get();
        supertype.injectMembers(object);
    }
}
