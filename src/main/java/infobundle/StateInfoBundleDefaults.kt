package infobundle

import app.res.Drawables

/**
 * An instance with the default icon, every string empty and dismissOnSecondary true.
 */
val stateInfoBundleDefault = StateInfoBundle(
    iconResId = Drawables.stateInfoIcon,
    title = "",
    spannableTitle = "",
    description = "",
    primaryLabel = "",
    secondaryLabel = "",
    dismissOnSecondary = true,
)
