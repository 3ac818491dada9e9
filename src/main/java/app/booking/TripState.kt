/*
 * Holds one process-wide mutable flag marking a trip in progress, initially false.
 */
package app.booking

object TripState {
    var tripInProgress = false
}
