/*
 * Builds SceneRunFragment instances and fills their injected fields through Dagger's linker.
 * attach must run first: it requests one binding for each of the five injected fields, plus a
 * members-only binding for BaseFragment. getDependencies reports all six to the graph. get
 * constructs the fragment with its no-argument constructor and hands it to injectMembers.
 * injectMembers copies a value from each field binding into the fragment, then lets the
 * BaseFragment binding fill the inherited fields. Every binding field stays null until attach has
 * run, so get and injectMembers depend on that order.
 */
package com.aldato.appv2.ui.fragments.scene;

import android.graphics.Typeface;

import com.aldato.appv2.ui.fragments.BaseFragment;
import com.aldato.model.scene.SceneRepository;
import com.aldato.v2.client.ApiV2RestTemplate;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;
import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

/**
 * A {@code javax.inject.Provider} for {@code com.aldato.appv2.ui.fragments.scene.SceneRunFragment}
 * instances with {@code @Inject}-annotated members and a no-arguments
 * constructor.
 */
public final class SceneRunFragment$$InjectAdapter extends Binding<SceneRunFragment>
    implements Provider<SceneRunFragment>, MembersInjector<SceneRunFragment> {

  /**
   * Each field holds the linker's binding for one injected member and is set only in attach.
   */
  private Binding<EventBus> eventBus;
  private Binding<ExecutorService> executor;
  private Binding<ApiV2RestTemplate> restTemplate;
  private Binding<SceneRepository> sceneRepository;
  /**
   * Binding for BaseFragment's own injected fields, used for members injection only and never to
   * construct a BaseFragment.
   */
  private Binding<BaseFragment> supertype;
  private Binding<Typeface> typeface;

  public SceneRunFragment$$InjectAdapter() {
    // The first key is the one used to provide the fragment and the second is its
    // members-injection key; false marks the binding as not a singleton, so each get returns a new
    // fragment.
    super("com.aldato.appv2.ui.fragments.scene.SceneRunFragment",
        "members/com.aldato.appv2.ui.fragments.scene.SceneRunFragment", false,
        SceneRunFragment.class);
  }

  /**
   * Requests the bindings for the injected members and the supertype.
   *
   * @param linker the linker used to request the bindings
   */
  @Override
  public void attach(Linker linker) {
    // Each request uses the requested type's fully qualified name as its key and names
    // SceneRunFragment as the class that needs it.
    typeface = (Binding<Typeface>) linker.requestBinding("android.graphics.Typeface",
        SceneRunFragment.class, getClass().getClassLoader());
    sceneRepository = (Binding<SceneRepository>) linker.requestBinding(
        "com.aldato.model.scene.SceneRepository", SceneRunFragment.class,
        getClass().getClassLoader());
    executor = (Binding<ExecutorService>) linker.requestBinding(
        "java.util.concurrent.ExecutorService", SceneRunFragment.class,
        getClass().getClassLoader());
    restTemplate = (Binding<ApiV2RestTemplate>) linker.requestBinding(
        "com.aldato.v2.client.ApiV2RestTemplate", SceneRunFragment.class,
        getClass().getClassLoader());
    eventBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus",
        SceneRunFragment.class, getClass().getClassLoader());
    // The members/ prefix asks only for BaseFragment's field injection, and
    // mustHaveInjections=false lets BaseFragment have no injected fields.
    supertype = (Binding<BaseFragment>) linker.requestBinding(
        "members/com.aldato.appv2.ui.fragments.BaseFragment", SceneRunFragment.class,
        getClass().getClassLoader(),
        /* mustHaveInjections=*/false, /* library=*/true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    // All six go into the members-injection set because they are used only to fill fields;
    // getBindings stays empty since the constructor takes no arguments.
    injectMembersBindings.add(typeface);
    injectMembersBindings.add(sceneRepository);
    injectMembersBindings.add(executor);
    injectMembersBindings.add(restTemplate);
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SceneRunFragment get() {
    // The instance comes from the plain constructor, so every injected field is null until
    // injectMembers returns.
    SceneRunFragment result = new SceneRunFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SceneRunFragment object) {
    object.typeface = typeface.get();
    object.sceneRepository = sceneRepository.get();
    object.executor = executor.get();
    object.restTemplate = restTemplate.get();
    object.eventBus = eventBus.get();
    // Runs after the subclass fields are set and fills the fields declared in BaseFragment on the
    // same object.
    supertype.injectMembers(object);
  }


}
