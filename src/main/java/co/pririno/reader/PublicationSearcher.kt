package co.pririno.reader

import org.jsoup.Jsoup
import java.io.InputStream
import app.pririno.reader.newLocator
import org.readium.r2.shared.publication.Link
import org.readium.r2.shared.publication.Locator
import org.readium.r2.shared.publication.Publication
import org.readium.r2.shared.util.mediatype.MediaType

class PublicationSearcher(private val pub: Publication) {
    /**
     * Search a publication
     * Mainly call JSoup to do searching
     *
     * The keyword is searched in every non-file link; [cb] gets the results of each link,
     * followed by a final locator for "file:///".
     */
    fun search(
        keyword: String,
        cb: (List<Locator>) -> Unit
    ) {
        val startedTs = System.currentTimeMillis()

        for (link in pub.readingOrder) {
            // Links that resolve to local file URLs are not searched.
            if (HtmlSearchIndex.isFileUrl(link.href.resolve())) {
                // Skip file URLs
                continue
            }

            val res = mutableListOf<Locator>()
            val ts = System.currentTimeMillis()
            searchResource(res, keyword, link)
            val reason = "${link.href}: got ${res.size} results uses ${System.currentTimeMillis() - ts} ms"
            System.out.println(reason)
            System.out.flush()

            // The callback runs once per searched resource, even when it found nothing.
            cb(res)
        }

        // Sent after every resource as an end marker, so the callback can tell when the search is
        // finished.
        cb(listOf(newLocator("file:///", MediaType.XHTML.toString())))

        val useTs = System.currentTimeMillis() - startedTs
        System.out.println("search $keyword use $useTs ms")
    }

    /**
     * Search a resource
     *
     * Parses the resource of lnk and adds a locator for every match of keyword to res.
     */
    fun searchResource(res: MutableList<Locator>, keyword: String, lnk: Link) {
        val resource = pub.get(lnk)
        if (resource != null) {
            // A resource without a readable stream is skipped and adds no results.
            var inputStream: InputStream? = resource.openStream()
            if (inputStream != null) {
                val startedTs = System.currentTimeMillis()
                val beginTs = System.currentTimeMillis()
                val doc = Jsoup.parse(inputStream, "utf-8", "")
                val beginParse = System.currentTimeMillis()
                var title: String? = lnk.title
                // Falls back to the document's head title, which is empty when there is none.
                if (title == null) {
                    title = doc.select("head>title").text()
                }
                val searcher = HtmlSearchIndex(doc)
                searcher.collectResults(keyword, res, lnk, title)
                val endSearch = System.currentTimeMillis()
                val reason = "search stages:" + listOf(
                    (beginTs - startedTs),
                    (beginParse - beginTs),
                    (endSearch - beginParse)
                ).joinToString(",")
                System.out.println(reason)
            }
        }
    }
}
