// Stand-in for the app's backend, which can't be had: daily verses, blogs, book comments, and podcasts (home,
// albums, topics, episodes, favourites, likes, play token, play start/stop/end).
package stubserver


private fun BackendServer.verseJson(v: Verse) = linkedMapOf<String, Any?>("dataContent" to v.content, "bookTitle" to v.bookTitle, "bookAuthor" to v.bookAuthor,
    "bookId" to v.bookId, "dataImgUrl" to img("verse-${v.dataId}"), "dataId" to v.dataId, "dataAt" to v.dataAt, "likeCount" to v.likeCount)

private fun BackendServer.blogJson(b: Blog) = linkedMapOf<String, Any?>("blogTitle" to b.title, "blogAbstract" to b.abstract, "author" to b.author,
    "publisherId" to -1, "blogCover" to img("blog-${b.blogId}"), "blogId" to b.blogId, "toUrl" to baseUrl + "blog/${b.blogId}.html", "categoryId" to b.categoryId,
    "blogCoverApp" to img("blog-app-${b.blogId}"), "likeCount" to b.likeCount, "readCount" to b.readCount, "isDeleted" to 0,
    "recommendedOrder" to b.recommendedOrder, "createAt" to b.createAt)

private fun BackendServer.commentJson(c: Comment, u: User?) = linkedMapOf<String, Any?>("bookId" to c.bookId, "parentId" to c.parentId, "sex" to c.sex,
    "nickName" to c.nickName, "title" to c.title, "content" to c.content, "star" to c.star,
    "commentCount" to state.comments.values.count { it.parentId == c.dataId && it.isDeleted == 0 }, "isMine" to if (u != null && u.userId == c.userId) 1 else 0,
    "dataId" to c.dataId, "createAt" to c.createAt, "likeCount" to c.likeCount, "isDeleted" to c.isDeleted, "email" to c.email)

private fun BackendServer.published(e: Episode) = e.publishedAt <= state.now()

private fun BackendServer.albumJson(a: Album) = linkedMapOf<String, Any?>("podcastId" to a.podcastId, "title" to a.title, "authorName" to a.authorName,
    "description" to a.description, "coverImageUrl" to img("podcast-${a.podcastId}"), "coverImageUrl2" to img("podcast-wide-${a.podcastId}"),
    "displayOrder" to a.displayOrder, "episodeCount" to state.episodes.values.count { it.podcastId == a.podcastId && published(it) },
    "publicationDate" to a.publicationDate, "createdAt" to a.publicationDate, "hasTopic" to state.topics.values.any { it.podcastId == a.podcastId },
    "isDeleted" to 0, "isPublished" to 1)

private fun BackendServer.episodeJson(e: Episode, u: User?): MutableMap<String, Any?> = linkedMapOf("episodeId" to e.episodeId, "podcastId" to e.podcastId,
    "topicId" to e.topicId, "title" to e.title, "description" to e.description, "episodeNumber" to e.episodeNumber, "durationSeconds" to e.durationSeconds,
    "isPublished" to 1, "isCompleted" to if (u != null && e.episodeId in u.completedEpisodes) 1 else 0,
    "audioFileUrl" to baseUrl + "podcast/hls/${e.episodeId}/index.m3u8?user=", "coverImageUrl" to img("podcast-${e.podcastId}"),
    "coverImageUrl2" to img("podcast-wide-${e.podcastId}"), "publicationDate" to dateText(e.publishedAt), "createdAt" to dateText(e.publishedAt),
    "isDeleted" to 0, "listenCount" to e.listenCount, "likeCount" to e.likeCount,
    "episodeCount" to state.episodes.values.count { it.podcastId == e.podcastId && published(it) },
    "durationFormatted" to "%d:%02d".format(e.durationSeconds / 60, e.durationSeconds % 60), "orders" to emptyList<Any>())

private fun BackendServer.album(id: Int) = state.albums[id] ?: throw ApiError("podcast_not_found")
private fun BackendServer.episode(id: Int) = state.episodes[id]?.takeIf { published(it) } ?: throw ApiError("episode_not_found")

private fun BackendServer.sortEpisodes(list: List<Episode>, r: Req): List<Episode> {
    val sorted = when (r.int("orderBy")) {
        1 -> list.sortedBy { it.listenCount }
        2 -> list.sortedBy { it.likeCount }
        else -> list.sortedBy { it.episodeNumber }
    }
    return if ((r.str("sortOrder") ?: "").equals("asc", true)) sorted else sorted.reversed()
}

internal fun BackendServer.discoverRoutes() {
    routes["dailyWords/page"] = { r ->
        val today = state.ymd(state.now())
        // page 1 holds the newest verses; within a page the oldest comes first (the app prepends older pages)
        paged(state.verses.values.filter { it.dataAt <= today }.sortedByDescending { it.dataAt }, r.page()) { verseJson(it) }.also { it["result"] = (it["result"] as List<*>).reversed() }
    }
    routes["dailyWords/like"] = { r ->
        val u = r.me()
        val v = state.verses[r.int("dataId")]?.takeIf { it.dataAt <= state.ymd(state.now()) } ?: throw ApiError("verse_not_found")
        if (u.likedVerses.add(v.dataId)) v.likeCount++
        ok()
    }
    routes["blog/page"] = { r ->
        val list = when (r.int("orderBy", 1)) {
            1 -> state.blogs.values.sortedByDescending { it.createAt }
            2 -> state.blogs.values.sortedByDescending { it.likeCount }
            else -> state.blogs.values.sortedBy { it.recommendedOrder }
        }
        paged(list, r.page()) { blogJson(it) }
    }
    routes["blog/blogInfo"] = { r ->
        val b = state.blogs[r.int("blogId")] ?: throw ApiError("blog_not_found")
        b.readCount++
        ok(blogJson(b))
    }
    routes["blog/like"] = { r ->
        val u = r.me()
        val b = state.blogs[r.int("blogId")] ?: throw ApiError("blog_not_found")
        if (u.likedBlogs.add(b.blogId)) b.likeCount++
        ok()
    }
    routes["comment/page"] = { r ->
        val u = r.user
        val list = state.comments.values.filter { it.bookId == r.int("bookId") && it.parentId == r.int("parentId") && it.isDeleted == 0 }.sortedByDescending { it.dataId }
        paged(list, r.page()) { commentJson(it, u) }
    }
    routes["comment/add"] = { r ->
        val u = r.me()
        val bookId = r.int("bookId")
        if (!state.books.containsKey(bookId)) throw ApiError("book_not_found")
        val parentId = r.int("parentId")
        if (parentId != 0 && state.comments[parentId]?.takeIf { it.bookId == bookId && it.isDeleted == 0 } == null) throw ApiError("comment_not_found")
        val content = (r.str("content") ?: "").trim()
        if (content.isEmpty()) throw ApiError("comment_content_empty")
        val star = (r.str("star") ?: "").trim()
        if (star.isNotEmpty() && (star.toDoubleOrNull() ?: -1.0) !in 0.0..5.0) throw ApiError("comment_star_invalid")
        val c = Comment(state.nextId(), bookId, parentId, u.userId, u.email, (r.str("nickName") ?: "").trim().ifEmpty { u.name }, u.sex,
            (r.str("title") ?: "").trim(), content, star, state.now())
        state.comments[c.dataId] = c
        ok(commentJson(c, u))
    }
    routes["comment/like"] = { r ->
        val u = r.me()
        val c = state.comments[r.int("dataId")]?.takeIf { it.isDeleted == 0 } ?: throw ApiError("comment_not_found")
        if (u.likedComments.add(c.dataId)) c.likeCount++
        ok()
    }
    routes["comment/del"] = { r ->
        val u = r.me()
        val c = state.comments[r.int("dataId")]?.takeIf { it.isDeleted == 0 } ?: throw ApiError("comment_not_found")
        if (c.userId != u.userId) throw ApiError("comment_not_mine")
        c.isDeleted = 1
        ok()
    }
}

internal fun BackendServer.podcastRoutes() {
    routes["podcast/home"] = { r ->
        val u = r.user
        val n = maxOf(1, r.int("episodeCount", 2))
        val albums = state.albums.values.sortedBy { it.displayOrder }
        ok(linkedMapOf("latestEpisodes" to albums.flatMap { a ->
            state.episodes.values.filter { it.podcastId == a.podcastId && published(it) }.sortedByDescending { it.publishedAt }.take(n)
        }.map { episodeJson(it, u) }, "recommendedTopics" to albums.map { albumJson(it) }))
    }
    routes["podcast/podcastDetail"] = { r -> ok(albumJson(album(r.int("podcastId")))) }
    routes["podcast/podcastTopicList"] = { r ->
        val a = album(r.int("podcastId"))
        paged(state.topics.values.filter { it.podcastId == a.podcastId }.sortedBy { it.displayOrder }, r.page()) { t ->
            linkedMapOf("createdAt" to t.createdAt, "displayOrder" to t.displayOrder, "episodeCount" to state.episodes.values.count { it.topicId == t.topicId && published(it) },
                "podcastId" to t.podcastId, "topicId" to t.topicId, "title" to t.title, "description" to t.description, "orders" to emptyList<Any>())
        }
    }
    routes["podcast/podcastEpisodeList"] = { r ->
        val a = album(r.int("podcastId"))
        paged(sortEpisodes(state.episodes.values.filter { it.podcastId == a.podcastId && published(it) }, r), r.page()) { episodeJson(it, r.user) }
    }
    routes["podcast/topicEpisodeList"] = { r ->
        val t = state.topics[r.int("topicId")] ?: throw ApiError("topic_not_found")
        paged(sortEpisodes(state.episodes.values.filter { it.topicId == t.topicId && published(it) }, r), r.page()) { episodeJson(it, r.user) }
    }
    routes["podcast/episodeDetail"] = { r ->
        val e = episode(r.int("episodeId"))
        ok(episodeJson(e, r.user).also { it["podcastTitle"] = state.albums[e.podcastId]?.title ?: "" })
    }
    fun favJson(u: User, podcastId: Int): MutableMap<String, Any?> {
        val (id, at) = u.podcastFavorites[podcastId]!!
        return linkedMapOf("favoriteId" to id, "favoritedAt" to at, "podcastId" to podcastId, "userEmail" to u.email)
    }
    routes["podcast/favAdd"] = { r ->
        val u = r.me()
        val a = album(r.int("podcastId"))
        if (u.podcastFavorites.containsKey(a.podcastId)) throw ApiError("favorite_exists")
        u.podcastFavorites[a.podcastId] = state.nextId() to state.now()
        ok(favJson(u, a.podcastId))
    }
    routes["podcast/favCancel"] = { r ->
        val u = r.me()
        val id = r.int("podcastId")
        if (u.podcastFavorites.remove(id) == null) throw ApiError("favorite_not_found")
        ok(id.toString())
    }
    routes["podcast/favCancelBatch"] = { r ->
        val u = r.me()
        val ids = r.ints("list")
        if (ids.none { u.podcastFavorites.containsKey(it) }) throw ApiError("favorite_not_found")
        ids.forEach { u.podcastFavorites.remove(it) }
        ok()
    }
    routes["podcast/favCheck"] = { r -> ok(r.me().podcastFavorites.containsKey(album(r.int("podcastId")).podcastId)) }
    routes["podcast/favList"] = { r ->
        val u = r.me()
        paged(u.podcastFavorites.entries.sortedByDescending { it.value.second }.mapNotNull { state.albums[it.key] }, r.page()) { a ->
            val m = favJson(u, a.podcastId)
            val aj = albumJson(a)
            m["displayOrder"] = a.displayOrder; m["episodeCount"] = aj["episodeCount"]; m["publicationDate"] = a.publicationDate
            m["podcastTitle"] = a.title; m["podcastDescription"] = a.description; m["podcastCoverImageUrl"] = aj["coverImageUrl"]
            m["podcastCoverImageUrl2"] = aj["coverImageUrl2"]; m["authorName"] = a.authorName
            m
        }
    }
    routes["podcast/like"] = { r ->
        val u = r.me()
        val e = episode(r.int("episodeId"))
        if (u.likedEpisodes.add(e.episodeId)) e.likeCount++
        ok(episodeJson(e, u))
    }
    routes["podcast/getPlayToken"] = { r ->
        val u = r.me()
        val e = episode(r.int("episodeId"))
        val ttl = 60
        val t = playToken(u, e.episodeId, ttl)
        ok(linkedMapOf("token" to t, "episodeId" to e.episodeId, "episodeTitle" to e.title,
            "trackId" to baseUrl + "podcast/hls/${e.episodeId}/master.m3u8", "user" to u.email,
            "domain" to baseUrl.removePrefix("http://").trimEnd('/'), "ttlMinutes" to ttl))
    }
    routes["podcast/playStart"] = { r -> r.me(); episode(r.int("episodeId")).listenCount++; ok() }
    routes["podcast/playStop"] = { r -> r.me(); episode(r.int("episodeId")); ok() }
    routes["podcast/playEnd"] = { r -> val u = r.me(); u.completedEpisodes.add(episode(r.int("episodeId")).episodeId); ok() }
}

