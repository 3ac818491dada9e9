/*
 * Slide-to-confirm control built on an inflated MotionLayout. A touch listener flags when the
 * finger lifts, and the transition listener then snaps the slide to its end or back to its start.
 * Reaching the end state disables the slide and notifies onSlideListener. reset re-enables sliding
 * with the unlocked look, while setLockedAppearance disables it and shows the locked look. Both go
 * through updateTransition, which clears the touch listener, so snapping only happens after a
 * caller reattaches it.
 */
package dk.dorvevo.app.ui.custom

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.ImageViewCompat
import app.ui.binding.MotionLayoutBinding
import app.res.ColorRes
import res.DrawableRes
import app.res.ViewIds

class SlideToUnlock(context: Context, attrs: AttributeSet?) : MotionLayout(context, attrs) {
    private var dragging = false
    var label: String = ""
        set(value) {
            field = value
            binding?.text?.text = value
        }
    var font: Int = -1
        set(value) {
            field = value
            binding?.text?.typeface = ResourcesCompat.getFont(context, font)
        }
    private var binding: MotionLayoutBinding? = null
    /**
     * Last completed state id, read by updateTransition to decide how to disable a view that has
     * already been slid.
     */
    private var transitionState = -1
    var onSlideListener: OnSlideListener? = null

    /**
     * Sets dragging only when the finger lifts, and returns false so MotionLayout still receives
     * every touch event.
     */
    private val thumbTouchListener = OnTouchListener { _, event ->
        dragging = event.action == MotionEvent.ACTION_UP
        false
    }

    init {
        setup(context)
    }

    fun setup(context: Context) {
        binding = MotionLayoutBinding.inflate(LayoutInflater.from(context), this, true)
        updateTransition(true)
        setOnThumbTouchListener(thumbTouchListener)
        binding?.motionLayout?.setTransitionListener(object :
            MotionLayout.TransitionListener {
            override fun onTransitionStarted(
                layout: MotionLayout?,
                startId: Int,
                endId: Int
            ) {
            }

            override fun onTransitionTrigger(
                layout: MotionLayout?,
                triggerId: Int,
                positive: Boolean,
                progress: Float
            ) {
            }

            override fun onTransitionChange(
                layout: MotionLayout?,
                startId: Int,
                endId: Int,
                progress: Float,
            ) {
                // Snaps after release: progress 0.85 animates to the end and 0.6 returns to the
                // start. Clearing the flag stops later progress callbacks from snapping again.
                if (dragging) {
                    val value = layout?.progress!! >= 0.8f
                    if (value) binding?.motionLayout?.transitionToEnd()
                    else binding?.motionLayout?.transitionToStart()
                    dragging = false
                }
            }

            override fun onTransitionCompleted(
                layout: MotionLayout?,
                currentId: Int,
            ) {
                transitionState = currentId
                // Disabling the slide transition keeps a completed slide from being dragged back
                // before reset.
                if (currentId == ViewIds.endStateId) {
                    binding?.motionLayout?.getTransition(ViewIds.slideTransitionId)?.setEnable(false)
                    onSlideListener?.onSlide()
                }
            }

        })
    }

    fun reset() {
        binding?.let {
            dragging = false
            updateTransition(true)
            it.topView.setBackgroundResource(DrawableRes.topBackgroundReset)
            it.image.setBackgroundResource(DrawableRes.imageBackgroundReset)
            ImageViewCompat.setImageTintList(it.image, ColorStateList.valueOf(ContextCompat.getColor(context, ColorRes.unlockedTint)))
            // Reattached because updateTransition has just removed the touch listener.
            setOnThumbTouchListener(thumbTouchListener)
        }
    }

    /**
     * Set locked look and disable dragging
     */
    fun setLockedAppearance() {
        binding?.let {
            // No touch listener is reattached here, so a locked control never sets dragging.
            updateTransition(false)
            it.text.setAlpha(1f)
            it.topView.setBackgroundResource(DrawableRes.topBackgroundLocked)
            it.image.setBackgroundResource(DrawableRes.imageBackgroundLocked)
            ImageViewCompat.setImageTintList(it.image, ColorStateList.valueOf(ContextCompat.getColor(context, ColorRes.lockedTint)))
        }
    }

    private fun updateTransition(enabled: Boolean) {
        // With enabled true this wires start to end. With false it either animates back from the
        // end state or wires start to start, so dragging moves nothing.
        binding?.motionLayout?.getTransition(ViewIds.slideTransitionId)?.setEnable(enabled)
        // Check if current state is end state when unlocking so we can reset it properly when the view has already been slid
        if (enabled) binding?.motionLayout?.setTransition(ViewIds.startStateId, ViewIds.endStateId)
        else if (transitionState == ViewIds.endStateId) binding?.motionLayout?.transitionToStart()
        else binding?.motionLayout?.setTransition(ViewIds.startStateId, ViewIds.startStateId)
        // setup and reset reattach the listener after this call.
        setOnThumbTouchListener(null)
        binding?.motionLayout?.setProgress(0f)
    }

    private fun setOnThumbTouchListener(listener: OnTouchListener?) {
        binding?.motionLayout?.setOnTouchListener(listener)
    }

    interface OnSlideListener {
        fun onSlide()
    }
}
