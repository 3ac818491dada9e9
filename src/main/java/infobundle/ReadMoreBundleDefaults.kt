package infobundle

/**
 * An instance with empty strings, isShowDialer true and the other flags false.
 */
val readMoreBundleDefault = ReadMoreBundle(
    title = "",
    description = "",
    primaryLabel = "",
    secondaryLabel = "",
    showGdprScreen = false,
    isSupportScreen = false,
    isShowDialer = true,
)
