/*
 * Supplies a BaseItemAdapter's injected repositories, language manager and typeface from the
 * Dagger object graph. attach looks up one binding per field plus the MyBaseAdapter members
 * binding. getDependencies lists them for graph validation. injectMembers copies each current
 * value into the adapter and then hands it to the superclass binding, so attach has to finish
 * before injectMembers, because the binding fields start out null.
 */
package com.aldato.appv2.ui.fragments.bm;

import android.graphics.Typeface;

import com.aldato.appv2.MyBaseAdapter;
import com.aldato.model.attribute.AttributeRepository;
import com.aldato.model.attribute.AttributeValueRepository;
import com.aldato.model.device.DeviceStateRepository;
import com.aldato.model.endpoint.ClusterEndpointRepository;
import com.aldato.model.endpoint.EndpointRepository;
import com.aldato.translation.LanguageManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class BaseItemAdapter$$InjectAdapter extends Binding<BaseItemAdapter> implements MembersInjector<BaseItemAdapter> {
  /**
   * One binding per injected field of BaseItemAdapter; each is null until attach runs.
   */
  private Binding<LanguageManager> languageManager;
  private Binding<AttributeRepository> attributeRepository;
  private Binding<AttributeValueRepository> attributeValueRepository;
  private Binding<EndpointRepository> endpointRepository;
  private Binding<ClusterEndpointRepository> clusterEndpointRepository;
  private Binding<DeviceStateRepository> deviceStateRepository;
  private Binding<Typeface> typeface;
  /**
   * Members binding for MyBaseAdapter, used to fill the fields that class declares.
   */
  private Binding<MyBaseAdapter> supertype;

  public BaseItemAdapter$$InjectAdapter() {
    // Registered under a members key only, without a provide key or singleton scope, so it injects
    // adapters that already exist instead of creating them.
    super(null, "members/com.aldato.appv2.ui.fragments.bm.BaseItemAdapter", false, com.aldato.appv2.ui.fragments.bm.BaseItemAdapter.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // Each key is the type's fully qualified name, and BaseItemAdapter is passed as the requester
    // so that a missing binding is reported against it.
    languageManager = (Binding<LanguageManager>)linker.requestBinding("com.aldato.translation.LanguageManager", com.aldato.appv2.ui.fragments.bm.BaseItemAdapter.class, getClass().getClassLoader());
    attributeRepository = (Binding<AttributeRepository>)linker.requestBinding("com.aldato.model.attribute.AttributeRepository", com.aldato.appv2.ui.fragments.bm.BaseItemAdapter.class, getClass().getClassLoader());
    attributeValueRepository = (Binding<AttributeValueRepository>)linker.requestBinding("com.aldato.model.attribute.AttributeValueRepository", com.aldato.appv2.ui.fragments.bm.BaseItemAdapter.class, getClass().getClassLoader());
    endpointRepository = (Binding<EndpointRepository>)linker.requestBinding("com.aldato.model.endpoint.EndpointRepository", com.aldato.appv2.ui.fragments.bm.BaseItemAdapter.class, getClass().getClassLoader());
    clusterEndpointRepository = (Binding<ClusterEndpointRepository>)linker.requestBinding("com.aldato.model.endpoint.ClusterEndpointRepository", com.aldato.appv2.ui.fragments.bm.BaseItemAdapter.class, getClass().getClassLoader());
    deviceStateRepository = (Binding<DeviceStateRepository>)linker.requestBinding("com.aldato.model.device.DeviceStateRepository", com.aldato.appv2.ui.fragments.bm.BaseItemAdapter.class, getClass().getClassLoader());
    // Typeface is looked up by its platform class name, so the graph must bind exactly that key.
    typeface = (Binding<Typeface>)linker.requestBinding("android.graphics.Typeface", com.aldato.appv2.ui.fragments.bm.BaseItemAdapter.class, getClass().getClassLoader());
    // The two trailing flags ask for superclass injection without requiring injectable members and
    // mark the request as a library binding.
    supertype = (Binding<MyBaseAdapter>)linker.requestBinding("members/com.aldato.appv2.MyBaseAdapter", com.aldato.appv2.ui.fragments.bm.BaseItemAdapter.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency is a members-injection dependency; nothing goes into getBindings because
    // this binding provides no instances.
    injectMembersBindings.add(languageManager);
    injectMembersBindings.add(attributeRepository);
    injectMembersBindings.add(attributeValueRepository);
    injectMembersBindings.add(endpointRepository);
    injectMembersBindings.add(clusterEndpointRepository);
    injectMembersBindings.add(deviceStateRepository);
    injectMembersBindings.add(typeface);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(com.aldato.appv2.ui.fragments.bm.BaseItemAdapter object) {
    // The fields are set in declaration order, and the superclass binding runs only after all of
    // them are set.
    object.languageManager = languageManager.get();
    object.attributeRepository = attributeRepository.get();
    object.attributeValueRepository = attributeValueRepository.get();
    object.endpointRepository = endpointRepository.get();
    object.clusterEndpointRepository = clusterEndpointRepository.get();
    object.deviceStateRepository = deviceStateRepository.get();
    object.typeface = typeface.get();
    supertype.injectMembers(object);
  }

}
