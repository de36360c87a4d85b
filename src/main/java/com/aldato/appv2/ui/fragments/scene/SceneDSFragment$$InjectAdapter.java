package com.aldato.appv2.ui.fragments.scene;

import com.aldato.model.typereport.TypeReportRepository;
import com.aldato.translation.LanguageManager;
import com.aldato.v2.client.ApiV2RestTemplate;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link com.aldato.appv2.ui.fragments.scene.SceneDSFragment}'s
 * constructor parameters and fields. Note that this implementation
 * satisfies both the convenience {@code Provider<P>} binding for the
 * type and the {@code MembersInjector<T>} binding for the instance.
 *
 * <p>In addition to any type-safe dependencies as specified by {@code @Inject},
 * this binding provides dependencies for all {@code @Inject} fields and methods
 * declared up the class hierarchy.
 */
@javax.annotation.Generated(
    value = "dagger.internal.codegen.InjectAdapterProcessor",
    comments = "https://github.com/square/dagger"
)
@SuppressWarnings("all")
public final class SceneDSFragment$$InjectAdapter extends Binding<SceneDSFragment>
    implements Provider<SceneDSFragment>, MembersInjector<SceneDSFragment> {
  private Binding<ApiV2RestTemplate> restTemplate;
  private Binding<TypeReportRepository> typeReportRepository;
  private Binding<LanguageManager> languageManager;
  private Binding<BaseSceneFragment> supertype;

  /**
   * Creates a binding for Dagger to inject
   * {@link com.aldato.appv2.ui.fragments.scene.SceneDSFragment}'s members.
   * This constructor does not support instances as {@code Binding<SceneDSFragment>} members.
   */
  public SceneDSFragment$$InjectAdapter() {
    super("com.aldato.appv2.ui.fragments.scene.SceneDSFragment", "members/com.aldato.appv2.ui.fragments.scene.SceneDSFragment", false, SceneDSFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    restTemplate = (Binding<ApiV2RestTemplate>) linker.requestBinding("com.aldato.v2.client.ApiV2RestTemplate", SceneDSFragment.class, getClass().getClassLoader());
    typeReportRepository = (Binding<TypeReportRepository>) linker.requestBinding("com.aldato.model.typereport.TypeReportRepository", SceneDSFragment.class, getClass().getClassLoader());
    languageManager = (Binding<LanguageManager>) linker.requestBinding("com.aldato.translation.LanguageManager", SceneDSFragment.class, getClass().getClassLoader());
    supertype = (Binding<BaseSceneFragment>) linker.requestBinding("members/com.aldato.appv2.ui.fragments.scene.BaseSceneFragment", SceneDSFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Returns the binding for the injectable dependencies of the given set.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(restTemplate);
    injectMembersBindings.add(typeReportRepository);
    injectMembersBindings.add(languageManager);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-injected instance of {@code com.aldato.appv2.ui.fragments.scene.SceneDSFragment}.
   */
  @Override
  public SceneDSFragment get() {
    SceneDSFragment result = new SceneDSFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the dependencies of all injectable constructors and fields.
   *
   * @param object An object whose members were not constructed via
   *               {@code @Inject} constructors that should be injected.
   */
  @Override
  public void injectMembers(SceneDSFragment object) {
    object.restTemplate = restTemplate.get();
    object.typeReportRepository = typeReportRepository.get();
    object.languageManager = languageManager.get();
    supertype.injectMembers(object);
  }

}
