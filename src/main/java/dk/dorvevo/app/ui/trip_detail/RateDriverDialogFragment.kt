/*
 * Shows four check boxes (driving, appearance, cleanliness, punctuality) and on submit passes
 * their states to the listener in one RatingInfo whose rating is 0. The fragment neither validates
 * nor closes itself on submit. Its binding exists only between onCreateView and onDestroyView.
 */
package dk.dorvevo.app.ui.trip_detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.R
import app.taxi.model.RatingInfo
import app.ui.binding.OptionsBinding
import app.ui.sheet.BaseDialogFragment

/**
 * Asks what the driver could do better after a rating below five stars. The stars themselves are
 * filled in by the listener.
 */
class RateDriverDialogFragment : BaseDialogFragment() {

    interface RatingListener {
        fun onRatingSubmitted(ratingInfo: RatingInfo)
    }

    var listener: RatingListener? = null

    private var _binding: OptionsBinding? = null
    /**
     * Throws a NullPointerException if read outside the view's lifetime, since _binding is null
     * before onCreateView and after onDestroyView.
     */
    private val binding get() = _binding!!

    override fun getScreenName(): String = "Rate Driver Screen"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = OptionsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.titleText.text = getString(R.string.title_rate_driver)
        binding.subtitleText.text = getString(R.string.text_rate_driver)
        binding.checkOne.text = getString(R.string.label_improve_driving)
        binding.checkTwo.text = getString(R.string.label_improve_appearance)
        binding.checkThree.text = getString(R.string.label_improve_cleanliness)
        binding.checkFour.text = getString(R.string.label_improve_punctuality)
        binding.submitButton.text = getString(R.string.label_submit_rating)
        binding.submitButton.setOnClickListener {
            // Boxes map by position: one to checkDriving, two to checkConditions, three to
            // checkCleanliness, four to checkDriver. With no listener set, a tap does nothing.
            listener?.onRatingSubmitted(
                RatingInfo(
                    rating = 0f,
                    checkDriving = binding.checkOne.isChecked,
                    checkConditions = binding.checkTwo.isChecked,
                    checkCleanliness = binding.checkThree.isChecked,
                    checkDriver = binding.checkFour.isChecked
                )
            )
        }
    }

    override fun onDestroyView() {
        // Cleared so the fragment does not hold the destroyed views while it lives on.
        _binding = null
        super.onDestroyView()
    }
}
