/*
 * Shared base for holders built on GroupedTextBinding: subclasses return their binding through
 * getBinding, and setStatus uses it to show a status line.
 */
package holders

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import app.res.ColorRes
import app.ui.binding.GroupedTextBinding
import app.ui.sheet.BindingViewHolder

abstract class BaseHolder(private val binding: GroupedTextBinding) : BindingViewHolder(binding) {



    abstract fun getBinding(): GroupedTextBinding

    /**
     * Colors textFour with the active or inactive color, then sets its text from messageResId.
     */
    fun setStatus(active: Boolean, @StringRes messageResId: Int) {
        val colorRes = if (active) ColorRes.status_active else ColorRes.status_inactive
        val color = ContextCompat.getColor(itemView.context, colorRes)
        getBinding().textFour.setTextColor(color)
        getBinding().textFour.setText(messageResId)
    }
}
