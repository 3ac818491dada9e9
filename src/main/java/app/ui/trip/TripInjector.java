/*
 * Hands a BookingOptionsFragment its DataManager through the setTripRepository setter rather than
 * by writing a field.
 */
package app.ui.trip;

import app.booking2.DataManager;
import dk.dorvevo.app.ui.monitor_trip.BookingOptionsFragment;

public final class TripInjector {
    public static void injectRepository(BookingOptionsFragment instance, DataManager repository) {
        instance.setTripRepository(repository);
    }
}
