/*
 * Display-mode constants, plus a check that recognises a partnership news feed by either of two
 * fixed ids named live and dev.
 */
package app.model

object NewsFeedIds {
    const val SHOW_NEVER = 0
    const val SHOW_ONCE = 1
    const val SHOW_ALWAYS = 2

    private const val PartnershipNewsFeedIdLive = 4
    private const val PartnershipNewsFeedIdDev = 10079

    fun isPartnershipNewsFeed(newsFeedId: Int): Boolean  {
        return newsFeedId == PartnershipNewsFeedIdLive || newsFeedId == PartnershipNewsFeedIdDev
    }
}
