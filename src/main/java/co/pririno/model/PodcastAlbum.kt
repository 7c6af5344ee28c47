/*
 * Serializable podcast album record with its text, cover URLs, ordering, counts and timestamps.
 * Its deleted and published flags are private Ints.
 */
package co.pririno.model

import java.io.Serializable

/**
 * 读书会列表：读书会标题、读书会作者、简介、封面、段数
 */
open class PodcastAlbum : Serializable {
    var podcastId: Int = 0 // ": "主键ID",
    var title: String = ""      // ": "主题"
    var authorName: String = ""   // ": "作者姓名"
    var description: String = ""  // ": "简介"
    var coverImageUrl: String = ""  // ": "封面图地址"
    var coverImageUrl2: String = ""  // ": "封面图地址"
    var displayOrder: Int = 0   // ": "显示序号"
    var episodeCount: Int = 0   // ": "节目段数"
    var publicationDate: Long = 0    // ": "出品日期"
    var createdAt: Long = 0  // ": "创建时间"
    var hasTopic: Boolean = false    // ": "是否有话题"
    /**
     * Both flags are reached only through the isDeleted()/setDeleted() and
     * isPublished()/setPublished() functions rather than Kotlin properties.
     */
    private var isDeleted: Int = 0 // ": "是否废弃"
    private var isPublished: Int = 0 // ": "是否发布"
    fun isDeleted(): Int = isDeleted
    fun isPublished(): Int = isPublished
    fun setDeleted(isDeleted: Int) {
        this.isDeleted = isDeleted
    }

    fun setPublished(isPublished: Int) {
        this.isPublished = isPublished
    }
}
