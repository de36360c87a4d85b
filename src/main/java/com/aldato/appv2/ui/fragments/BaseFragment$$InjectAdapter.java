package com.aldato.appv2.ui.fragments;

import com.actionbarsherlock.app.SherlockFragment;
import com.aldato.helper.InternetConnectionHelper;
import com.aldato.translation.LanguageManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Dagger adapter for the {@link com.aldato.appv2.ui.fragments.BaseFragment} class.
 *
 * @generated
 */
public final class BaseFragment$$InjectAdapter extends Binding<BaseFragment> implements Provider<BaseFragment>, MembersInjector<BaseFragment> {
  private Binding<InternetConnectionHelper> internetConnectionHelper;
  private Binding<LanguageManager> languageManager;
  private Binding<SherlockFragment> supertype;

  public BaseFragment$$InjectAdapter() {
    super("com.aldato.appv2.ui.fragments.BaseFragment<T, V>", "members/com.aldato.appv2.ui.fragments.BaseFragment", false, BaseFragment.class);
  }

  /**
   * {@inheritDoc}
   *
   * @generated
   */
  @Override 
  public void attach(Linker linker) {
    internetConnectionHelper = (Binding<InternetConnectionHelper>) linker.requestBinding("com.aldato.helper.InternetConnectionHelper", BaseFragment.class, getClass().getClassLoader());
    languageManager = (Binding<LanguageManager>) linker.requestBinding("com.aldato.translation.LanguageManager", BaseFragment.class, getClass().getClassLoader());
    supertype = (Binding<SherlockFragment>) linker.requestBinding("members/com.actionbarsherlock.app.SherlockFragment", BaseFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * {@inheritDoc}
   *
   * @generated
   */
  @Override 
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(internetConnectionHelper);
    injectMembersBindings.add(languageManager);
    injectMembersBindings.add(supertype);
  }

  /**
   * {@inheritDoc}
   *
   * @generated
   */
  @Override 
  public BaseFragment get() {
    BaseFragment result = new BaseFragment();
    injectMembers(result);
    return result;
  }

  /**
   * {@inheritDoc}
   *
   * @generated
   */
  @Override 
  public void injectMembers(BaseFragment object) {
    object.internetConnectionHelper = internetConnectionHelper.get();
    object.languageManager = languageManager.get();
    supertype.injectMembers(object);
  }

}
