/*
 * Shows the terms and conditions fragment as a full screen, with its accept option turned off, and
 * closes on back or when the close frame is tapped. Callers start it with the intent from
 * createIntent, which carries no extras.
 */
package dk.dorvevo.app.ui.marketing_consent

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.ui.sheet.BaseActivity
import app.ui.binding.FrameLayoutsBinding
import garlevik.TermsAndConditionsFragment

class TermsAndConditionsActivity : BaseActivity() {

    /**
     * Set in onCreate and cleared in onDestroy; getBinding throws when it is null.
     */
    private var binding: FrameLayoutsBinding? = null

    override fun getScreenName(): String
        = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupWindow()

        binding = FrameLayoutsBinding.inflate(layoutInflater)
        setContentView(getBinding().root)

        // Passes showAcceptTerms = false, so this screen is only for reading.
        showFragment(TermsAndConditionsFragment.newInstance(showAcceptTerms = false))

        bindListeners()
    }

    /**
     * Back finishes right away instead of using the default back handling.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }

    private fun bindListeners() {
        // Set a click listener on the "close" button
        getBinding().endFrame.setOnClickListener { v -> onCloseClicked(v) }
    }

    private fun onCloseClicked(v: View) {
        finish()
    }

    private fun getBinding(): FrameLayoutsBinding {
        return binding!!
    }

    companion object {
        /**
         * Adds no extras; the activity needs none.
         */
        fun createIntent(context: Context): Intent {
            val intent = Intent(context, TermsAndConditionsActivity::class.java)
            return intent
        }
    }
}
