package dk.dorvevo.app.data.remote

/**
 * The URL the app calls for [url]. The system property "dorvevo.backend" (e.g.
 * "http://127.0.0.1:8080") sends every host to that one server, with the host kept as the first
 * path segment: "https://maps.googleapis.com/maps/api/" becomes
 * "http://127.0.0.1:8080/maps.googleapis.com/maps/api/". Without the property the URL stays.
 */
fun backendUrl(url: String): String {
    val backend = System.getProperty("dorvevo.backend") ?: return url
    return backend.trimEnd('/') + "/" + url.substringAfter("://")
}
