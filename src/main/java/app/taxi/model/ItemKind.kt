/*
 * Lists three item kinds, NONE, VEHICLE and ADDON, with no data attached.
 */
package app.taxi.model

enum class ItemKind {
    NONE,
    VEHICLE,
    ADDON
}
