package com.sky.core.player.addon.common.util

class UrlComponents(val url: String){

    /**
     * UrlComponents.scheme returns the scheme component of this URL.
     */
    val scheme: String? = url.takeIf { it.contains("://") }
        ?.substringAfter("://")
        ?.takeIf { it.isNotEmpty() }
        ?.let { url.substringBefore("://") }
        ?.takeIf { it.isNotEmpty() }

    /**
     * UrlComponents.authority returns the authority component of this URL.
     */
    val authority: String? = url.takeIf { scheme != null }
        ?.substringAfter("://")
        ?.substringBefore("?")
        ?.substringBefore("/")

    /**
     * UrlComponents.path returns the path component of this URL.
     */
    val path: String? = authority?.let { url.substringAfter(it) }
        ?.substringAfter("/")
        ?.substringBefore("?")

    /**
     * UrlComponents.query returns the query component of this URL.
     */
    val query: String? = url.takeIf { it.contains("?") && authority != null }?.substringAfter("?")

    /**
     * appendQuery appends a query string to the query component of this URL.
     * @param queryString a valid query string to append e.g. param=true&boolParam=false
     * @return new UrlComponents object containing a copy of the URL, with the query string appended
     */
    fun appendQuery(queryString: String): UrlComponents{
        return if(queryString.isEmpty())
            this
        else
            when(query){
                // A query that is empty but present means the URL already ends with "?", so no
                // separator is added.
                null -> UrlComponents("$url?$queryString")
                "" -> UrlComponents("$url$queryString")
                else -> UrlComponents("$url&$queryString")
            }
    }

    /**
     * Compares raw url strings, so equivalent URLs written differently are unequal.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is UrlComponents -> false
            else -> this.url == other.url
        }
    }

    override fun hashCode(): Int {
        return url.hashCode()
    }

    override fun toString(): String {
        return "URLComponents(url=$url)"
    }


}
