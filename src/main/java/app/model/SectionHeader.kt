/*
 * Label-only section marker whose equality and hash follow the label text, so two headers with the
 * same label compare equal.
 */
package app.model

class SectionHeader(
    val sectionLabel: String
) {
    override fun toString(): String {
        return "Section(sectionLabel=$sectionLabel)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SectionHeader) return false

        if (sectionLabel != other.sectionLabel) return false

        return true
    }

    override fun hashCode(): Int {
        return sectionLabel.hashCode()
    }
}
