package utils

object UrlNormalizer {
    /** Adds "http://" where the url has no scheme, and a closing "/". */
    fun normalize(url: String): String {
        val full = if (url.contains("://")) url else "http://$url"
        return if (full.endsWith("/")) full else "$full/"
    }
}
