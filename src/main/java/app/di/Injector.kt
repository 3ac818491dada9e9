package app.di

import androidx.fragment.app.FragmentActivity
import app.di.modules.ActivityModule
import dk.dorvevo.app.DorvevoApplication
import dk.dorvevo.app.ui.business.BusinessActivity
import dk.dorvevo.app.ui.edit_profile.EditProfileActivity
import dk.dorvevo.app.ui.intro.IntroActivityCompose
import dk.dorvevo.app.ui.launch.LaunchActivity
import dk.dorvevo.app.ui.signup.SignUpActivity

/**
 * What the screens' `inject(this)` calls reach: one overload per screen, each setting the
 * screen's injected fields from the app's graph (through the generated activity and screen
 * components where they cover the screen).
 */
class Injector(val activity: FragmentActivity) {

    val app: AppComponent = DorvevoApplication.from(activity).getOrCreateComponent()

    private val activityComponent: ActivityComponent by lazy {
        DaggerActivityComponent.builder().setAppComponent(app).build().createActivityComponent(ActivityModule(activity))
    }

    fun inject(target: LaunchActivity) = activityComponent.injectLaunchActivity(target)

    fun inject(target: IntroActivityCompose) = activityComponent.injectIntroActivity(target)

    fun inject(target: SignUpActivity) = activityComponent.injectSignUpActivity(target)

    fun inject(target: BusinessActivity) = activityComponent.injectBusinessActivity(target)

    fun inject(target: EditProfileActivity) = activityComponent.injectEditProfileActivity(target)
}
