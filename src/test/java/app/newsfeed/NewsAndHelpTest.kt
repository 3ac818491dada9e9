/*
 * Runs the app from a signed-in start through AppRun's helpers and checks the news feed and the
 * help screens. Each test first adds one card to the account and starts the booking screen. News
 * is then reached either through the menu sheet's pager or as the NewsFeedDialog child of
 * BookTripFragment, and help through the menu's help button. Reading a news item is confirmed in
 * the repository, where item 1's isAlreadyShown flag must turn true. A second start proves that
 * the flag suppresses the dialog.
 */
package app.newsfeed

import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.booking.BookTripFragment
import app.help.HelpFragment
import app.readmore.ReadMoreDialog
import app.ui.binding.ImageTextPairBinding
import app.ui.binding.InfoPanelBinding
import backend.Card
import dk.dorvevo.app.R
import dk.dorvevo.app.ui.read_more.ReadMoreActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import testing.AppRun

/** News in the menu and on the booking screen, and help, from a signed-in start. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NewsAndHelpTest : AppRun() {

    /** Signed in with a card, as the booking screen's news asks, and started. */
    private fun booking(): FragmentActivity {
        // The card goes on the account before start, so the start loads it.
        signedIn().cards += Card(1, "Visa", true, "XXXXXXXXXXXX1111", "12-30", "visa")
        return start() as FragmentActivity
    }

    /**
     * Null when no NewsFeedDialog is among the fragment's children.
     */
    private fun BookTripFragment.news() = childFragmentManager.fragments.filterIsInstance<NewsFeedDialog>().firstOrNull()

    @Test
    fun aNewsCardInTheMenuOpensTheItemWhichIsThenRead() {
        val sheet = openMenu(booking())
        val pager = sheet.childFragmentManager.fragments.first().requireView().findViewById<ViewPager2>(R.id.viewPager)
        // A ViewPager2's only child is its internal RecyclerView; clicking before a page row is
        // bound would find no child to click.
        assertTrue(waitFor { (pager.getChildAt(0) as RecyclerView).childCount > 0 })
        (pager.getChildAt(0) as RecyclerView).getChildAt(0).performClick()

        assertTrue(waitFor { sheet.childFragmentManager.fragments.lastOrNull() is NewsDetailFragment })
        // The flag is stored asynchronously, so it is polled rather than read once.
        assertTrue(waitFor { repository.getAllNewsFeeds().blockingGet().first { it.id == 1 }.isAlreadyShown })
        // Its image loads; it reads from its title and date down to its text.
        val item = InfoPanelBinding.bind(sheet.childFragmentManager.fragments.last().requireView())
        assertTrue(waitFor { item.logo.drawable != null })
        save(sheet.requireDialog().window!!.decorView, "news-detail")
        // Index 1 of getLocationInWindow is the y coordinate. A list equal to its sorted copy,
        // such as [120, 180, 240, 300], means the four views run from top to bottom.
        val order = listOf(item.boardPhone, item.clientText, item.noteText, item.pointText).map { IntArray(2).also(it::getLocationInWindow)[1] }
        assertEquals(order.sorted(), order)
    }

    @Test
    fun theBookingScreenShowsTheLaunchNewsOnceAndNotWhenRead() {
        val screen = booking()
        val trip = screen.supportFragmentManager.fragments.first { it is BookTripFragment } as BookTripFragment
        assertTrue(waitFor { trip.news() != null })
        val shown = ImageTextPairBinding.bind(trip.news()!!.requireView())
        assertEquals("Ny app", shown.secondText.text.toString())
        // Closed, it is stored as read, and the next start shows no news.
        shown.secondImage.performClick()
        assertTrue(waitFor { repository.getAllNewsFeeds().blockingGet().first { it.id == 1 }.isAlreadyShown })
        val again = start() as FragmentActivity
        val next = again.supportFragmentManager.fragments.first { it is BookTripFragment } as BookTripFragment
        // Its result is ignored: the wait only gives a dialog time to appear before the null
        // check.
        waitFor { next.news() != null }
        assertEquals(null, next.news())
    }

    @Test
    fun helpOpensTheSupportMailAndTheDialler() {
        val screen = booking()
        val sheet = openMenu(screen)
        sheet.childFragmentManager.fragments.first().requireView().findViewById<View>(R.id.help_btn).performClick()
        assertTrue(waitFor { sheet.childFragmentManager.fragments.lastOrNull() is HelpFragment })
        val help = sheet.childFragmentManager.fragments.last()

        click(help.requireView(), context.getString(R.string.label_help_email))
        val support = follow(screen)
        assertTrue(support is ReadMoreActivity)
        support.findViewById<View>(R.id.primaryButton).performClick()
        // A chooser carries the send intent in EXTRA_INTENT; without one, the started intent
        // itself is checked.
        assertEquals(Intent.ACTION_SEND, startedScreen(support)!!.let { it.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: it }.action)

        click(help.requireView(), context.getString(R.string.label_help_call))
        // single fails unless exactly one ReadMoreDialog is open.
        val dialog = help.childFragmentManager.fragments.filterIsInstance<ReadMoreDialog>().single()
        click(dialog.requireView(), context.getString(R.string.support_phone_number))
        // The dialler intent is started from the booking activity, not from the dialog.
        assertEquals(Intent.ACTION_DIAL, startedScreen(screen)!!.action)
    }
}
