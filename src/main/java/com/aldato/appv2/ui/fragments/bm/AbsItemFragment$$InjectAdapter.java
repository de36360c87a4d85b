/*
 * Fills an AbsItemFragment's injected fields from the Dagger object graph. attach looks up the
 * EventBus binding and the BaseFragment members binding. getDependencies reports both for graph
 * checks. injectMembers sets eventBus and then hands the fragment to the BaseFragment binding, so
 * attach has to run before injectMembers.
 */
package com.aldato.appv2.ui.fragments.bm;

import com.aldato.appv2.ui.fragments.BaseFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

public final class AbsItemFragment$$InjectAdapter extends Binding<AbsItemFragment> implements MembersInjector<AbsItemFragment> {
  private Binding<EventBus> eventBus;
  private Binding<BaseFragment> supertype;

  public AbsItemFragment$$InjectAdapter() {
    // Only a members key is registered, with no provide key and no singleton scope, so this
    // binding injects fragments that already exist rather than creating them.
    super(null, "members/com.aldato.appv2.ui.fragments.bm.AbsItemFragment", false, com.aldato.appv2.ui.fragments.bm.AbsItemFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    eventBus = (Binding<EventBus>)linker.requestBinding("de.greenrobot.event.EventBus", com.aldato.appv2.ui.fragments.bm.AbsItemFragment.class, getClass().getClassLoader());
    supertype = (Binding<BaseFragment>)linker.requestBinding("members/com.aldato.appv2.ui.fragments.BaseFragment", com.aldato.appv2.ui.fragments.bm.AbsItemFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(com.aldato.appv2.ui.fragments.bm.AbsItemFragment object) {
    object.eventBus = eventBus.get();
    // Delegating last lets the superclass binding fill the fields that BaseFragment itself
    // declares.
    supertype.injectMembers(object);
  }

}
