/*
 * Names the four partner programs, builds their default UI entries lazily on first access, and
 * maps each partner name to the attribute string used for it.
 */
package booking.model

import app.res.ImageResources
import app.res.TextResources

const val SAS_EUROBONUS = "sas_eurobonus"
const val OLD_AGE = "ÆS"
const val PLUS_CARD = "Pluskortet"
const val STUDENT = "STU"

const val EUROBONUS_ATTRIB = "F6"
const val OTHER_PARTNERSHIP_ATTRIBS = "VP,F5,10"

/**
 * Each entry starts active with an empty activation date, and the list is created only once, on
 * the first access to its value.
 */
val dorvevoPartnersList: Lazy<List<PartnersUiInfo>> = lazy {
    mutableListOf<PartnersUiInfo>().apply {
        add(PartnersUiInfo(SAS_EUROBONUS, TextResources.eurobonusTitle, TextResources.eurobonusDescription, ImageResources.eurobonusBackground, true, ""))
        add(PartnersUiInfo(OLD_AGE, TextResources.oldAgeTitle, TextResources.oldAgeDescription, ImageResources.oldAgeBackground, true, ""))
        add(PartnersUiInfo(PLUS_CARD, TextResources.plusCardTitle, TextResources.plusCardDescription, ImageResources.plusCardBackground, true, ""))
        add(PartnersUiInfo(STUDENT, TextResources.studentTitle, TextResources.studentDescription, ImageResources.studentBackground, true, ""))
    }
}

/**
 * For example, "Pluskortet" yields "VP,F5,10", while a name not listed here yields an empty
 * string.
 */
fun getAttributesFor(partnerName: String): String {
    return when (partnerName) {
        SAS_EUROBONUS -> EUROBONUS_ATTRIB
        OLD_AGE, STUDENT, PLUS_CARD -> OTHER_PARTNERSHIP_ATTRIBS
        else -> ""
    }
}
