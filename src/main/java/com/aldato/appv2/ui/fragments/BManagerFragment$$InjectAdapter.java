/*
 * Lets Dagger fill the injected fields of a BManagerFragment that already exists, because the
 * graph does not build the fragment itself. The linker first calls attach, which looks up one
 * binding per injected field plus a members binding for BaseFragment. getDependencies then reports
 * all of them as members-injection dependencies. Finally injectMembers copies each binding's value
 * into the fragment and hands the same object to the BaseFragment binding. attach must run before
 * injectMembers, because the binding fields stay null until then.
 */
package com.aldato.appv2.ui.fragments;

import android.graphics.Typeface;

import com.aldato.model.attribute.AttributeRepository;
import com.aldato.model.attribute.AttributeValueRepository;
import com.aldato.model.device.DeviceStateRepository;
import com.aldato.model.endpoint.ClusterEndpointRepository;
import com.aldato.model.endpoint.EndpointRepository;
import com.aldato.model.typereport.TypeReportRepository;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

public final class BManagerFragment$$InjectAdapter extends Binding<BManagerFragment> implements MembersInjector<BManagerFragment> {
  private Binding<TypeReportRepository> typeReportRepository;
  private Binding<AttributeRepository> attributeRepository;
  private Binding<DeviceStateRepository> deviceStateRepository;
  private Binding<ClusterEndpointRepository> clusterEndpointRepository;
  private Binding<EndpointRepository> endpointRepository;
  private Binding<AttributeValueRepository> attributeValueRepository;
  private Binding<EventBus> eventBus;
  private Binding<Typeface> typeface;
  private Binding<BaseFragment> supertype;

  /**
   * The null provide key means this binding can only inject members and never supplies an
   * instance; false marks it as not a singleton, and BManagerFragment.class is recorded as the
   * requester.
   */
  public BManagerFragment$$InjectAdapter() {
    super(null, "members/com.aldato.appv2.ui.fragments.BManagerFragment", false, BManagerFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each key is the fully qualified type name, so a module must bind exactly that type; the
    // class loader of this adapter is used to resolve it.
    typeReportRepository = (Binding<TypeReportRepository>) linker.requestBinding("com.aldato.model.typereport.TypeReportRepository", BManagerFragment.class, getClass().getClassLoader());
    attributeRepository = (Binding<AttributeRepository>) linker.requestBinding("com.aldato.model.attribute.AttributeRepository", BManagerFragment.class, getClass().getClassLoader());
    deviceStateRepository = (Binding<DeviceStateRepository>) linker.requestBinding("com.aldato.model.device.DeviceStateRepository", BManagerFragment.class, getClass().getClassLoader());
    clusterEndpointRepository = (Binding<ClusterEndpointRepository>) linker.requestBinding("com.aldato.model.endpoint.ClusterEndpointRepository", BManagerFragment.class, getClass().getClassLoader());
    endpointRepository = (Binding<EndpointRepository>) linker.requestBinding("com.aldato.model.endpoint.EndpointRepository", BManagerFragment.class, getClass().getClassLoader());
    attributeValueRepository = (Binding<AttributeValueRepository>) linker.requestBinding("com.aldato.model.attribute.AttributeValueRepository", BManagerFragment.class, getClass().getClassLoader());
    eventBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", BManagerFragment.class, getClass().getClassLoader());
    typeface = (Binding<Typeface>) linker.requestBinding("android.graphics.Typeface", BManagerFragment.class, getClass().getClassLoader());
    // The "members/" key asks for the binding that injects BaseFragment's own fields, not one that
    // provides a BaseFragment.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.aldato.appv2.ui.fragments.BaseFragment", BManagerFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency goes into the members set and none into getBindings, since nothing is
    // passed to a constructor.
    injectMembersBindings.add(typeReportRepository);
    injectMembersBindings.add(attributeRepository);
    injectMembersBindings.add(deviceStateRepository);
    injectMembersBindings.add(clusterEndpointRepository);
    injectMembersBindings.add(endpointRepository);
    injectMembersBindings.add(attributeValueRepository);
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(typeface);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(BManagerFragment object) {
    // Fields are written directly, so they must stay visible to this adapter in the same package.
    object.typeReportRepository = typeReportRepository.get();
    object.attributeRepository = attributeRepository.get();
    object.deviceStateRepository = deviceStateRepository.get();
    object.clusterEndpointRepository = clusterEndpointRepository.get();
    object.endpointRepository = endpointRepository.get();
    object.attributeValueRepository = attributeValueRepository.get();
    object.eventBus = eventBus.get();
    object.typeface = typeface.get();
    // The subclass fields are set first, then the inherited BaseFragment fields are filled on the
    // same object.
    supertype.injectMembers(object);
  }

}
