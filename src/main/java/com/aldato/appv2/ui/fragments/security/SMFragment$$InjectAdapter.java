/*
 * Supplies SMFragment instances and fills their injected fields for Dagger's object graph. attach
 * must run before get or injectMembers, because it fills the five binding fields that those
 * methods read. getDependencies then reports all five bindings to the graph as members-injection
 * dependencies. get builds a fragment with the no-arg constructor and passes it to injectMembers,
 * which sets the four SMFragment fields and then lets the BManagerFragment members binding fill
 * the inherited ones.
 */
package com.aldato.appv2.ui.fragments.security;

import com.aldato.appv2.ui.fragments.BManagerFragment;
import com.aldato.model.alarm.PartitionRepository;
import com.aldato.model.alarm.ZonesRepository;
import com.aldato.v2.client.ApiV2RestTemplate;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;
import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

/**
 * A class for Dagger to inject the dependencies of SMFragment, and to inject into its superclass.
 */
public final class SMFragment$$InjectAdapter extends Binding<SMFragment> implements Provider<SMFragment>, MembersInjector<SMFragment> {
	/**
	 * Each binding field stays null until attach runs, and injectMembers calls get on them, so
	 * injecting earlier throws a NullPointerException.
	 */
	private Binding<ExecutorService> executor;
	private Binding<ZonesRepository> zonesRepository;
	private Binding<ApiV2RestTemplate> restTemplate;
	private Binding<PartitionRepository> partitionRepository;
	private Binding<BManagerFragment> supertype;

	public SMFragment$$InjectAdapter() {
		// The first key lets the graph provide SMFragment itself and the "members/" key is for
		// members injection; false means no single shared instance is kept.
		super("com.aldato.appv2.ui.fragments.security.SMFragment", "members/com.aldato.appv2.ui.fragments.security.SMFragment", false, SMFragment.class);
	}

	/**
	 * Used internally to link bindings/providers together at run time
	 * according to their dependency graph.
	 */
	@SuppressWarnings("unchecked")
	@Override public void attach(Linker linker) {
		executor = (Binding<ExecutorService>) linker.requestBinding("java.util.concurrent.ExecutorService", SMFragment.class, getClass().getClassLoader());
		zonesRepository = (Binding<ZonesRepository>) linker.requestBinding("com.aldato.model.alarm.ZonesRepository", SMFragment.class, getClass().getClassLoader());
		restTemplate = (Binding<ApiV2RestTemplate>) linker.requestBinding("com.aldato.v2.client.ApiV2RestTemplate", SMFragment.class, getClass().getClassLoader());
		partitionRepository = (Binding<PartitionRepository>) linker.requestBinding("com.aldato.model.alarm.PartitionRepository", SMFragment.class, getClass().getClassLoader());
		// The "members/" key asks only for field injection of the superclass, not for a way to
		// construct a BManagerFragment.
		supertype = (Binding<BManagerFragment>) linker.requestBinding("members/com.aldato.appv2.ui.fragments.BManagerFragment", SMFragment.class, getClass().getClassLoader(), false, true);
	}

	/**
	 * Used internally get the reference to the dependencies of type instance.
	 */
	@Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(executor);
		injectMembersBindings.add(zonesRepository);
		injectMembersBindings.add(restTemplate);
		injectMembersBindings.add(partitionRepository);
		injectMembersBindings.add(supertype);
	}

	@Override
	public SMFragment get() {
		SMFragment result = new SMFragment();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(SMFragment object) {
		object.executor = executor.get();
		object.zonesRepository = zonesRepository.get();
		object.restTemplate = restTemplate.get();
		object.partitionRepository = partitionRepository.get();
		// Runs after the four own fields are set, so the superclass binding fills the inherited
		// injected fields of the same object.
		supertype.injectMembers(object);
	}
}
