/*
 * Small view helpers for dp-to-pixel conversion, payment icon lookups by drawable name, keyboard
 * hiding and showing, text spans, compound drawables and visibility toggles. The icon lookups
 * resolve names like ic_visa through getResourceId, and createDrawableIds builds the id list that
 * setCompoundDrawableIds consumes. Apart from hide, the visibility helpers route through
 * setVisibleOrGone, and the JvmName variants give Java callers plain static forms.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import app.res.Icons

/**
 * Uses the system display density and rounds the result; for example, 3 dp at density 1.5 is 4.5,
 * which rounds to 5 px.
 */
fun dpToPx(dp: Int): Int {
    return Math.round(dp * android.content.res.Resources.getSystem().displayMetrics.density)
}

/**
 * A non-empty string puts the placeholder in the right slot of the left, top, right, bottom list.
 * An empty string gives an empty list, which setCompoundDrawableIds turns into no drawables.
 */
fun String.createDrawableIds(): List<Int> {
    return if (isNotEmpty()) {
        val noImage = 0
        listOf(noImage, noImage, Icons.placeholder, noImage)
    } else {
        emptyList()
    }
}

fun Context.getCardIconRes(cardType: String): Int {
    // Aliases collapse to one name; for example, "master_card" and "mastercard" both become
    // ic_master_card. An unknown type falls through to 0, which gives "ic_0" and a result of -1.
    val icon = when (cardType) {
        "fkk" -> "fkk"
        "visa_dk", "dankort" -> "dankort"
        "account" -> "account"
        "mastercard", "master_card" -> "master_card"
        "visa" -> "visa"
        "jcb" -> "jcb"
        "voucher" -> "voucher"
        "maestro" -> "maestro"
        "visa_elec" -> "visa_elec"
        "discover" -> "discover"
        "diners_club" -> "diners_club"
        "american_express" -> "american_express"
        else -> 0
    }
    val resName = "ic_$icon"
    // A known name whose drawable is missing still yields 0 from getIdentifier, so callers can see
    // either -1 or 0 for no icon.
    return if (resName == "ic_0") -1 else getResourceId(resName, "drawable")
}

fun Context.getProviderIconRes(cardProvider: String): Int {
    // Uses the same scheme as getCardIconRes, with both mobilepay keys sharing one icon.
    val icon = when (cardProvider) {
        "paypal" -> "paypal"
        "mobilepay", "mobilepay_subscriptions" -> "mobilepay"
        "vipps" -> "vipps"
        "swish" -> "swish"
        "wechatpay" -> "wechatpay"
        "viabill" -> "viabill"
        "paysafecard" -> "paysafecard"
        "applepay" -> "applepay"
        "googlepay" -> "googlepay"
        else -> 0
    }
    val resName = "ic_$icon"
    return if (resName == "ic_0") -1 else getResourceId(resName, "drawable")
}

fun Context.getResourceId(resName: String, resType: String): Int {
    return resources.getIdentifier(resName, resType, packageName)
}


fun Activity.hideKeyboard() {
    // Tries both the decor view's window token and the content view's window token.
    val view: View = this.findViewById(android.R.id.content)
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

fun Activity.hideKeyboardFor(view: View) {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

fun <T : TextView> T.applyBoldSpan(text: String, spanStart: Int, spanEnd: Int) {
    val span = SpannableString(text)
    // spanStart and spanEnd must fall within text, and spanEnd is exclusive.
    span.setSpan(StyleSpan(Typeface.BOLD),
            spanStart,
            spanEnd,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    setText(span)
}

/**
 * Sets the drawables (in the order of left, top, right, bottom) on the TextView with intrinsic bounds
 * for those drawables.
 * @param resIdsList The ids of the resources to set as the compound drawables on the TextView in the order of left,
 * top, right, and bottom.
 */
fun TextView.setCompoundDrawableIds(resIdsList: List<Int>) {

    // A non-empty list must hold at least four ids; an empty list clears all four drawables.
    if (resIdsList.isNotEmpty()){
        setCompoundDrawablesWithIntrinsicBounds(resIdsList[0], resIdsList[1], resIdsList[2], resIdsList[3])

    } else {
        setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)

    }
}


fun <T : TextView> T.applyUnderlineSpan(text: String, spanStart: Int, spanEnd: Int) {
    val span = SpannableString(text)
    span.setSpan(UnderlineSpan(),
            spanStart,
            spanEnd,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    setText(span)
}

fun <T : TextView> T.applyUnderlineRes(context: Context, resId: Int) {
    val span = SpannableString(context.getString(resId))
    span.setSpan(UnderlineSpan(),
            0,
            span.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    text = span
}

fun <T : View> T.setVisibleOrGone(isShow: Boolean = true) {
    visibility = if (isShow) View.VISIBLE else View.GONE
}

/**
 * The JvmName keeps this plain function from clashing on the JVM with the extension above, which
 * compiles to the same static signature.
 */
@JvmName("setVisibleOrGoneView")
fun setVisibleOrGone(view: View, isShow: Boolean) = view.setVisibleOrGone(isShow)

fun <T : View> T.show() = setVisibleOrGone(true)

@JvmName("showView")
fun show(view: View) = view.show()

fun showKeyboard(activity: Activity?, view: View? = null) {
    activity ?: return
    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Without a view, the decor view is used with no flags; a given view is shown with
    // SHOW_IMPLICIT.
    if (view == null) {
        imm.showSoftInput(activity.window.decorView, 0)
    } else {
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}

/**
 * Hides the view: INVISIBLE keeps its space, otherwise GONE.
 */
fun <T : View> T.hide(invisible: Boolean = false) {
    visibility = if (invisible) View.INVISIBLE else View.GONE
}

fun <T : View> T.makeVisible() = setVisibleOrGone(true)

/**
 * Renamed for the JVM for the same reason, since this extension would otherwise clash with
 * dpToPx(Int).
 */
@JvmName("dpToPxOf")
fun Int.dpToPx(): Int = dpToPx(this)

fun <T : View> T.setVisible(isShow: Boolean) = setVisibleOrGone(isShow)

/** The news pager's dots: fixed, centred tabs without an indicator line. */
fun com.google.android.material.tabs.TabLayout.applyTabStyle() {
    tabMode = com.google.android.material.tabs.TabLayout.MODE_FIXED
    tabGravity = com.google.android.material.tabs.TabLayout.GRAVITY_CENTER
    setSelectedTabIndicatorHeight(0)
}
