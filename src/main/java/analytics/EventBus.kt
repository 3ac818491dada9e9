/*
 * A process-wide EventsProvider: publish pushes an event into a PublishSubject that events
 * exposes, so only observers already subscribed at publish time receive it.
 */
package analytics

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

object EventBus : EventsProvider {



    private val eventSubject: PublishSubject<Event> = PublishSubject.create()
    private val anySubject : PublishSubject<Any> =  PublishSubject.create()

    const val bufferSize : Int = 8

    override val events: Observable<Event> get() = this.eventSubject

    fun publish(event: Event) {
        this.eventSubject.onNext(event)
    }



}
