package app.state

/**
 * The state of one route request; NewRouteStateFactory hands out a fresh one for each use.
 */
class RouteState
