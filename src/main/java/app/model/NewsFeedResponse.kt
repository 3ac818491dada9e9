/*
 * List wrapper for news feed items plus the shared response fields. Equality and hash depend only
 * on the list, which defaults to empty.
 */
package app.model

import com.google.gson.annotations.SerializedName

class NewsFeedResponse(@SerializedName("NewsFeeds") val newsFeeds: List<NewsFeedItem> = emptyList()) : ApiResponse() {
    override fun toString(): String {
        return "NewsFeed(newsFeeds=$newsFeeds)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NewsFeedResponse) return false

        if (newsFeeds != other.newsFeeds) return false

        return true
    }

    override fun hashCode(): Int {
        return newsFeeds.hashCode()
    }
}
