/*
 * Stand-in for the Readium toolkit (org.readium.r2.*), which no registry serves: font family declarations
 * the EPUB navigator turns into @font-face rules, and the mutable declarations the callers build them with.
 */
package org.readium.r2.navigator.epub.css

import org.readium.r2.navigator.preferences.FontFamily

class FontFaceDeclaration(val fontFamily: String, val sources: List<String>) {
    /** The @font-face rule; sources are paths served by the navigator (e.g. "/assets/..."). */
    fun toCss(): String =
        "@font-face { font-family: \"$fontFamily\"; src: " +
            sources.joinToString(", ") { "url(\"$it\")" } + "; }"
}

class FontFamilyDeclaration(val fontFamily: String, val fontFaces: List<FontFaceDeclaration>)

class MutableFontFaceDeclaration(private val fontFamily: String) {
    private val sources = mutableListOf<String>()

    /** Adds a source path of the font file. */
    fun addSource(path: String) {
        sources.add(path)
    }

    fun toFontFace(): FontFaceDeclaration = FontFaceDeclaration(fontFamily, sources.toList())
}

class MutableFontFamilyDeclaration(private val fontFamily: FontFamily) {
    private val faces = mutableListOf<FontFaceDeclaration>()

    /** Adds a font face built by [builder]. */
    fun addFontFace(builder: MutableFontFaceDeclaration.() -> Unit) {
        faces.add(MutableFontFaceDeclaration(fontFamily.name).apply(builder).toFontFace())
    }

    fun toFontFamilyDeclaration(): FontFamilyDeclaration = FontFamilyDeclaration(fontFamily.name, faces.toList())
}
