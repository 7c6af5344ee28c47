// Stand-in for the app's backend, which can't be had: builds the tiny files the server ships (EPUB, PDF, cover PNG, silent MP3 audio segments).
package stubserver

import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.zip.CRC32
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.imageio.ImageIO

object SeedFiles {

    /** A two-chapter EPUB 3 (mimetype, container, OPF with metadata/manifest/spine, nav, two XHTML chapters, cover). */
    fun epub(identifier: String, title: String, author: String, language: String, chapters: List<Pair<String, String>>, cover: ByteArray): ByteArray {
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { zip ->
            val mime = "application/epub+zip".toByteArray()
            val entry = ZipEntry("mimetype")
            entry.method = ZipEntry.STORED
            entry.size = mime.size.toLong()
            entry.compressedSize = mime.size.toLong()
            entry.crc = CRC32().also { it.update(mime) }.value
            zip.putNextEntry(entry)
            zip.write(mime)
            zip.closeEntry()
            fun put(name: String, data: ByteArray) {
                zip.putNextEntry(ZipEntry(name))
                zip.write(data)
                zip.closeEntry()
            }
            put("META-INF/container.xml", """<?xml version="1.0" encoding="UTF-8"?>
<container version="1.0" xmlns="urn:oasis:names:tc:opendocument:xmlns:container">
  <rootfiles>
    <rootfile full-path="OEBPS/content.opf" media-type="application/oebps-package+xml"/>
  </rootfiles>
</container>
""".toByteArray())
            val manifest = StringBuilder()
            val spine = StringBuilder()
            val navItems = StringBuilder()
            chapters.forEachIndexed { i, (heading, _) ->
                manifest.append("    <item id=\"ch${i + 1}\" href=\"ch${i + 1}.xhtml\" media-type=\"application/xhtml+xml\"/>\n")
                spine.append("    <itemref idref=\"ch${i + 1}\"/>\n")
                navItems.append("      <li><a href=\"ch${i + 1}.xhtml\">${xml(heading)}</a></li>\n")
            }
            put("OEBPS/content.opf", """<?xml version="1.0" encoding="UTF-8"?>
<package xmlns="http://www.idpf.org/2007/opf" version="3.0" unique-identifier="bookid">
  <metadata xmlns:dc="http://purl.org/dc/elements/1.1/">
    <dc:identifier id="bookid">${xml(identifier)}</dc:identifier>
    <dc:title>${xml(title)}</dc:title>
    <dc:creator>${xml(author)}</dc:creator>
    <dc:language>${xml(language)}</dc:language>
    <meta property="dcterms:modified">2024-01-01T00:00:00Z</meta>
    <meta name="cover" content="cover"/>
  </metadata>
  <manifest>
    <item id="nav" href="nav.xhtml" media-type="application/xhtml+xml" properties="nav"/>
    <item id="cover" href="cover.png" media-type="image/png" properties="cover-image"/>
$manifest  </manifest>
  <spine>
$spine  </spine>
</package>
""".toByteArray())
            put("OEBPS/nav.xhtml", """<?xml version="1.0" encoding="UTF-8"?>
<html xmlns="http://www.w3.org/1999/xhtml" xmlns:epub="http://www.idpf.org/2007/ops">
<head><title>${xml(title)}</title></head>
<body>
  <nav epub:type="toc" id="toc">
    <ol>
$navItems    </ol>
  </nav>
</body>
</html>
""".toByteArray())
            chapters.forEachIndexed { i, (heading, text) ->
                put("OEBPS/ch${i + 1}.xhtml", """<?xml version="1.0" encoding="UTF-8"?>
<html xmlns="http://www.w3.org/1999/xhtml">
<head><title>${xml(heading)}</title></head>
<body>
  <h1>${xml(heading)}</h1>
  <p>${xml(text)}</p>
</body>
</html>
""".toByteArray())
            }
            put("OEBPS/cover.png", cover)
        }
        return out.toByteArray()
    }

    /** A PDF with one page per entry of [pages], each showing its text in Helvetica. */
    fun pdf(title: String, pages: List<String>): ByteArray {
        val objects = ArrayList<String>()
        val n = pages.size
        // 1 catalog, 2 pages, 3 font, 4 info, then (page, content) pairs
        val kids = (0 until n).joinToString(" ") { "${5 + it * 2} 0 R" }
        objects.add("<< /Type /Catalog /Pages 2 0 R >>")
        objects.add("<< /Type /Pages /Kids [$kids] /Count $n >>")
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>")
        objects.add("<< /Title (${pdfText(title)}) >>")
        pages.forEachIndexed { i, text ->
            val stream = "BT /F1 18 Tf 72 720 Td (${pdfText(text)}) Tj ET"
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 3 0 R >> >> /Contents ${6 + i * 2} 0 R >>")
            objects.add("<< /Length ${stream.length} >>\nstream\n$stream\nendstream")
        }
        val sb = StringBuilder("%PDF-1.4\n")
        val offsets = ArrayList<Int>()
        objects.forEachIndexed { i, body ->
            offsets.add(sb.length)
            sb.append("${i + 1} 0 obj\n").append(body).append("\nendobj\n")
        }
        val xref = sb.length
        sb.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { sb.append(String.format("%010d 00000 n \n", it)) }
        sb.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R /Info 4 0 R >>\nstartxref\n$xref\n%%EOF\n")
        return sb.toString().toByteArray(Charsets.ISO_8859_1)
    }

    /** A small cover: a coloured field with a darker band. */
    fun png(rgb: Int, width: Int = 60, height: Int = 80): ByteArray {
        val img = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
        val g = img.createGraphics()
        g.color = Color(rgb)
        g.fillRect(0, 0, width, height)
        g.color = Color(rgb).darker()
        g.fillRect(0, height * 2 / 3, width, height / 6)
        g.dispose()
        val out = ByteArrayOutputStream()
        ImageIO.write(img, "png", out)
        return out.toByteArray()
    }

    /** Seconds of silence as MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz, mono; empty side info decodes to silence). */
    fun silentMp3(seconds: Double): ByteArray {
        val frameSize = 144 * 128000 / 44100 // 417 bytes, no padding
        val frames = Math.ceil(seconds * 44100 / 1152).toInt()
        val out = ByteArray(frameSize * frames)
        for (f in 0 until frames) {
            val o = f * frameSize
            out[o] = 0xFF.toByte()
            out[o + 1] = 0xFB.toByte()
            out[o + 2] = 0x90.toByte()
            out[o + 3] = 0xC4.toByte()
        }
        return out
    }

    private fun xml(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

    private fun pdfText(s: String) = s.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")
}
