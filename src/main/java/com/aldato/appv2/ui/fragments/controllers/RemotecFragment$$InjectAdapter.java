package com.aldato.appv2.ui.fragments.controllers;

import com.aldato.model.endpoint.ClusterEndpointRepository;
import com.aldato.v2.client.ApiV2RestTemplate;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link dagger.internal.Binding Binding} implementation which injects the members of
 * {@link RemotecFragment} and delegates to the super class
 * {@link BaseControllerFragment}'s binding to inject its members as well.
 */
public final class RemotecFragment$$InjectAdapter extends Binding<RemotecFragment> implements Provider<RemotecFragment>, MembersInjector<RemotecFragment> {
  private Binding<ApiV2RestTemplate> restTemplate;
  private Binding<ClusterEndpointRepository> clusterEndpointRepository;
  private Binding<BaseControllerFragment> supertype;

  public RemotecFragment$$InjectAdapter() {
    // Both keys are the class's full name, bare and with the "members/" prefix, so moving or
    // renaming RemotecFragment means changing both. false marks the binding as not a singleton.
    super("com.aldato.appv2.ui.fragments.controllers.RemotecFragment", "members/com.aldato.appv2.ui.fragments.controllers.RemotecFragment", false, RemotecFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override public void attach(Linker linker) {
    restTemplate = (Binding<ApiV2RestTemplate>) linker.requestBinding("com.aldato.v2.client.ApiV2RestTemplate", RemotecFragment.class, getClass().getClassLoader());
    clusterEndpointRepository = (Binding<ClusterEndpointRepository>) linker.requestBinding("com.aldato.model.endpoint.ClusterEndpointRepository", RemotecFragment.class, getClass().getClassLoader());
    supertype = (Binding<BaseControllerFragment>) linker.requestBinding("members/com.aldato.appv2.ui.fragments.controllers.BaseControllerFragment", RemotecFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally gather a complete list of the transitive dependencies 
   * of this type. The {@code injectMembersBindings} set is populated with
   * the members injector bindings of the super types.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(restTemplate);
    injectMembersBindings.add(clusterEndpointRepository);
    injectMembersBindings.add(supertype);
  }

  @Override public RemotecFragment get() {
    // Every call builds a new fragment, so get() never hands out a shared instance.
    RemotecFragment result = new RemotecFragment();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(RemotecFragment object) {
    // This class's two fields are filled first, then the supertype binding fills the
    // BaseControllerFragment members.
    object.restTemplate = restTemplate.get();
    object.clusterEndpointRepository = clusterEndpointRepository.get();
    supertype.injectMembers(object);
  }

}
