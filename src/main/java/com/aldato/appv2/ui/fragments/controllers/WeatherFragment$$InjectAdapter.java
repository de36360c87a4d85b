package com.aldato.appv2.ui.fragments.controllers;

import com.aldato.v2.client.ApiV2RestTemplate;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class for Dagger to instantiate.
 */
public final class WeatherFragment$$InjectAdapter extends Binding<WeatherFragment> implements Provider<WeatherFragment>, MembersInjector<WeatherFragment> {
  /**
   * Bindings resolved in attach: the rest template for this class and the members binding of
   * BaseControllerFragment.
   */
  private Binding<com.aldato.v2.client.ApiV2RestTemplate> restTemplate;
  private Binding<com.aldato.appv2.ui.fragments.controllers.BaseControllerFragment> supertype;

  public WeatherFragment$$InjectAdapter() {
    // Registered under both the provider key and the members key of WeatherFragment, as a
    // non-singleton.
    super("com.aldato.appv2.ui.fragments.controllers.WeatherFragment", "members/com.aldato.appv2.ui.fragments.controllers.WeatherFragment", false, WeatherFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    restTemplate = (Binding<com.aldato.v2.client.ApiV2RestTemplate>) linker.requestBinding("com.aldato.v2.client.ApiV2RestTemplate", WeatherFragment.class, getClass().getClassLoader());
    supertype = (Binding<com.aldato.appv2.ui.fragments.controllers.BaseControllerFragment>) linker.requestBinding("members/com.aldato.appv2.ui.fragments.controllers.BaseControllerFragment", WeatherFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally retrieve dependencies of a type.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(restTemplate);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully-instantiated type.
   */
  @Override
  public WeatherFragment get() {
    // Uses the no-argument constructor and then fills fields, so the fragment has no constructor
    // dependencies.
    WeatherFragment result = new WeatherFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects dependencies into the fields and methods of {@code object}.
   */
  @Override
  public void injectMembers(WeatherFragment object) {
    // Sets this class's own field, then lets the supertype binding fill the inherited fields of
    // BaseControllerFragment.
    object.restTemplate = restTemplate.get();
    supertype.injectMembers(object);
  }

}
