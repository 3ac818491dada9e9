/*
 * Pairs an event name with a map of parameter values by key.
 */
package analytics

data class Event(val name:String, val params: Map<String, Any >)
