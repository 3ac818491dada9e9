/*
 * Builds per-activity dependency graphs on top of an AppComponent. The Builder requires an
 * AppComponent before build, which returns a factory. Each createActivityComponent call wraps one
 * ActivityModule in a new ActivityComponentImpl that shares the factory's AppComponent. Inside it,
 * the activity Context comes from the module and the ProgressDialogController is cached per
 * component. Each inject method builds a fresh presenter from a Context and the AppComponent's
 * repository and hands it to that screen's injector.
 */
package app.di;

import android.content.Context;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import dk.dorvevo.app.ui.business.BusinessActivity;
import dk.dorvevo.app.ui.edit_profile.EditProfileActivity;
import dk.dorvevo.app.ui.intro.IntroActivityCompose;
import dk.dorvevo.app.ui.launch.LaunchActivity;
import dk.dorvevo.app.ui.signup.SignUpActivity;

import javax.inject.Provider;

import app.di.modules.ActivityContextModule_ProvideContextFactory;
import app.di.modules.ActivityModule;
import app.ui.business.BusinessActivityInjector;
import app.ui.business.BusinessPresenter;
import app.ui.editprofile.EditProfileActivityInjector;
import profile.ProfilePresenter;
import app.ui.intro.IntroActivityComposeInjector;
import auth.login.LoginPresenter;
import app.deeplink.DeepLinkPresenter;
import app.ui.launch.LaunchActivityInjection;
import app.ui.screens.ProgressDialogController;
import app.ui.screens.ProgressDialogControllerModule_ProvideProgressDialogContractFactory;
import app.ui.signup.SignUpActivityInjector;
import signup.SignUpPresenter;

public final class DaggerActivityComponent {

  /** Returns a new {@link Builder} for {@link ActivityComponentFactory}. */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * A builder for {@link ActivityComponentFactory}.
   */
  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    /**
     * Sets the {@link AppComponent} dependency.
     *
     * @param appComponent the dependency instance
     * @return this builder
     */
    public Builder setAppComponent(AppComponent appComponent) {
      // A null argument is rejected here at once with a NullPointerException, instead of later at
      // build time.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Returns a new {@link ActivityComponentFactory}.
     */
    public ActivityComponentFactory build() {
      // Fails if setAppComponent was never called, so every factory holds a non-null AppComponent.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new ActivityComponentFactoryImpl(appComponent);
    }
  }

  private static final class ActivityComponentFactoryImpl implements ActivityComponentFactory {
    private final AppComponent appComponent;

    private final ActivityComponentFactoryImpl self = this;

    private ActivityComponentFactoryImpl(AppComponent appComponentParam) {
      this.appComponent = appComponentParam;

    }

    @Override
    public ActivityComponent createActivityComponent(ActivityModule activityModule) {
      // A null module is rejected before any provider is created.
      Preconditions.checkNotNull(activityModule);
      return new ActivityComponentImpl(self, activityModule);
    }

    private static final class ActivityComponentImpl implements ActivityComponent {
      private final AppComponent appComponent;

      private final ActivityModule activityModule;

      private final ActivityComponentImpl self = this;
      private Provider<Context> provideContextProvider;
      private Provider<ProgressDialogController> provideProgressDialogContractProvider;

      private ActivityComponentImpl(
          ActivityComponentFactoryImpl activityComponentFactoryImpl,
          ActivityModule activityModuleParam) {
        // The AppComponent is read from the factory, so all components from one factory see the
        // same app-wide instances through its getters.
        this.appComponent = activityComponentFactoryImpl.appComponent;
        this.activityModule = activityModuleParam;

        initialize(activityModuleParam);
      }

      private void initialize(final ActivityModule activityModuleParam) {
        // The context provider must be assigned first because it is passed into the dialog
        // controller factory. DoubleCheck then caches the first controller it creates.
        this.provideContextProvider =
            ActivityContextModule_ProvideContextFactory.create(activityModuleParam);
        this.provideProgressDialogContractProvider =
            DoubleCheck.provider(
                ProgressDialogControllerModule_ProvideProgressDialogContractFactory.create(
                    provideContextProvider));
      }

      @Override
      public void injectLaunchActivity(LaunchActivity launchActivity) {
        injectLaunchActivity2(launchActivity);
      }

      @Override
      public void injectIntroActivity(IntroActivityCompose introActivityCompose) {
        injectIntroActivity2(introActivityCompose);
      }

      @Override
      public void injectSignUpActivity(SignUpActivity signUpActivity) {
        injectSignUpActivity2(signUpActivity);
      }

      @Override
      public void injectBusinessActivity(BusinessActivity businessActivity) {
        injectBusinessActivity2(businessActivity);
      }

      @Override
      public void injectEditProfileActivity(EditProfileActivity editProfileActivity) {
        injectEditProfileActivity2(editProfileActivity);
      }

      /**
       * Returns the same controller on every call within this component; a new component gets its
       * own.
       */
      @Override
      public ProgressDialogController getStore() {
        return provideProgressDialogContractProvider.get();
      }

      private LaunchActivity injectLaunchActivity2(LaunchActivity instance) {
        // A new DeepLinkPresenter is built on each call, and nothing is kept between activities.
        LaunchActivityInjection.injectHelper(instance, this.createHelper());
        return instance;
      }

      /**
       * checkNotNullFromComponent makes a null repository from the AppComponent fail here rather
       * than inside the presenter.
       */
      private DeepLinkPresenter createHelper() {
        return new DeepLinkPresenter(
            ActivityContextModule_ProvideContextFactory.getContext(activityModule),
            Preconditions.checkNotNullFromComponent(this.appComponent.getRepository()));
      }

      private IntroActivityCompose injectIntroActivity2(IntroActivityCompose instance) {
        IntroActivityComposeInjector.injectHelper(instance, this.createIntroHelper());
        return instance;
      }

      private LoginPresenter createIntroHelper() {
        return new LoginPresenter(
            ActivityContextModule_ProvideContextFactory.getContext(activityModule),
            Preconditions.checkNotNullFromComponent(this.appComponent.getRepository()));
      }

      private BusinessActivity injectBusinessActivity2(BusinessActivity instance) {
        BusinessActivityInjector.injectHelper(instance, this.createBusinessHelper());
        return instance;
      }

      private BusinessPresenter createBusinessHelper() {
        return new BusinessPresenter(
            ActivityContextModule_ProvideContextFactory.getContext(activityModule),
            Preconditions.checkNotNullFromComponent(this.appComponent.getRepository()));
      }

      private EditProfileActivity injectEditProfileActivity2(EditProfileActivity instance) {
        EditProfileActivityInjector.injectHelper(instance, this.createEditProfileHelper());
        return instance;
      }

      private ProfilePresenter createEditProfileHelper() {
        return new ProfilePresenter(
            ActivityContextModule_ProvideContextFactory.getContext(activityModule),
            Preconditions.checkNotNullFromComponent(this.appComponent.getRepository()));
      }

      private SignUpActivity injectSignUpActivity2(SignUpActivity instance) {
        SignUpActivityInjector.injectHelper(instance, this.createSignUpHelper());
        return instance;
      }

      /**
       * SignUpPresenter gets the application Context from the AppComponent instead of the activity
       * Context from the module, and it also receives the preference store.
       */
      private SignUpPresenter createSignUpHelper() {
        return new SignUpPresenter(
            Preconditions.checkNotNullFromComponent(this.appComponent.getContext()),
            Preconditions.checkNotNullFromComponent(this.appComponent.getLocalStore()),
            Preconditions.checkNotNullFromComponent(this.appComponent.getRepository()));
      }
    }
  }
}
