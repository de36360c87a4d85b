/*
 * Supplies Dagger with SceneAddEditFragment instances and fills their injected fields. attach must
 * run first: it looks up the bindings for the Typeface, the ApiV2RestTemplate and the members of
 * BaseSceneFragment. get builds a fragment and hands it to injectMembers. injectMembers sets this
 * class's two fields and then delegates to the supertype binding, so inherited fields are filled
 * as well.
 */
package com.aldato.appv2.ui.fragments.scene;

import android.graphics.Typeface;

import com.aldato.v2.client.ApiV2RestTemplate;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that injects the fields of {@link SceneAddEditFragment} and its supertype.
 */
public final class SceneAddEditFragment$$InjectAdapter extends Binding<SceneAddEditFragment> implements Provider<SceneAddEditFragment>,
        MembersInjector<SceneAddEditFragment> {
    private Binding<Typeface> typeface;
    private Binding<ApiV2RestTemplate> restTemplate;
    private Binding<BaseSceneFragment> supertype;

    public SceneAddEditFragment$$InjectAdapter() {
        // The first key is the provide key and the second is the members-injection key. The false
        // flag marks the binding as not a singleton, so each get call builds a new fragment.
        super("com.aldato.appv2.ui.fragments.scene.SceneAddEditFragment",
                "members/com.aldato.appv2.ui.fragments.scene.SceneAddEditFragment",
                false, SceneAddEditFragment.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        typeface = (Binding<Typeface>)linker.requestBinding("android.graphics.Typeface", SceneAddEditFragment.class, getClass().getClassLoader());
        restTemplate = (Binding<ApiV2RestTemplate>)linker.requestBinding("com.aldato.v2.client.ApiV2RestTemplate", SceneAddEditFragment.class, getClass().getClassLoader());
        // The supertype is requested by its members key, so only field injection for
        // BaseSceneFragment runs here, never its construction.
        supertype = (Binding<BaseSceneFragment>)linker.requestBinding("members/com.aldato.appv2.ui.fragments.scene.BaseSceneFragment", SceneAddEditFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All three dependencies are members-injection ones because the fragment's constructor
        // takes no arguments, so getBindings is left untouched.
        injectMembersBindings.add(typeface);
        injectMembersBindings.add(restTemplate);
        injectMembersBindings.add(supertype);
    }

    @Override
    public SceneAddEditFragment get() {
        SceneAddEditFragment result = new SceneAddEditFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(SceneAddEditFragment object) {
        // Fails with a null binding if attach has not run; the fields are package-private so this
        // class can assign them directly.
        object.typeface = typeface.get();
        object.restTemplate = restTemplate.get();
        // Runs after the subclass fields are set so that the base fragment's injected fields are
        // filled too.
        supertype.injectMembers(object);
    }

}
