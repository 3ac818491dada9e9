package analytics

object EventBus : EventsProvider {



    private val eventSubject: mf.a_2<Event> = mf.a_2.k0()
    private val anySubject : mf.a_2<Any> =  mf.a_2.k0()

    const val bufferSize : Int = 8

    override val events: re.j_2<Event> get() = this.eventSubject

    /**
     * Every published event goes to events, which AnalyticsTracker subscribes to.
     */
    fun publish(event: Event) {
        this.eventSubject.f(event)
    }



}
