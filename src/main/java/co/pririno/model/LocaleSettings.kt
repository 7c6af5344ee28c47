/*
 * Holds process-wide, locale-dependent text in companion-object state: a Locale plus five labels
 * and three texts, whose property setters are private while the named setter methods are public.
 * applyLocale stores the locale first, then overwrites all eight strings with one of several fixed
 * sets, chosen by the locale's language and, for one language, by its script. Every value comes
 * from StringCipher.transform, evaluated when the branch that uses it runs. Readers see whatever
 * the last applyLocale or setter call wrote.
 */
package co.pririno.model

import java.util.Locale

import life.readerui.StringCipher

/**
 * Abstract, with only a companion object, so all members are reached through the class name.
 */
abstract class LocaleSettings {
    companion object {
        /**
         * Null until applyLocale or setLocale is called.
         */
        var locale: Locale? = null
            private set
        /**
         * Each string starts as the StringCipher.transform result computed when the companion is
         * initialized, and keeps it until a setter replaces it.
         */
        var firstLabel: String = StringCipher.transform(byteArrayOf(), byteArrayOf())
            private set
        var secondLabel: String = StringCipher.transform(byteArrayOf(), byteArrayOf())
            private set
        var thirdLabel: String = StringCipher.transform(byteArrayOf(), byteArrayOf())
            private set
        var fourthLabel: String = StringCipher.transform(byteArrayOf(), byteArrayOf())
            private set
        var fifthLabel: String = StringCipher.transform(byteArrayOf(), byteArrayOf())
            private set
        var primaryText: String = StringCipher.transform(byteArrayOf(), byteArrayOf())
            private set
        var secondaryText: String = StringCipher.transform(byteArrayOf(), byteArrayOf())
            private set
        var tertiaryText: String = StringCipher.transform(byteArrayOf(), byteArrayOf())
            private set


        /**
         * A locale whose language matches neither compared value only updates locale; the eight
         * strings keep their previous values, so the last set stays in place.
         */
        fun applyLocale(loc: Locale) {
            // The locale is stored before any comparison, so it changes even when no text branch
            // matches.
            setLocale(loc)
            if (loc.language == StringCipher.transform(byteArrayOf(), byteArrayOf())) {
                var script = loc.script
                // Without an explicit script, derive it from the country; unknown countries leave it empty
                if (script.isEmpty()) {
                    // An explicit script is used as is, even if the country would map to a
                    // different one.
                    when (loc.country) {
                        StringCipher.transform(byteArrayOf(), byteArrayOf()) -> script =
                            StringCipher.transform(byteArrayOf(), byteArrayOf())
                        StringCipher.transform(byteArrayOf(), byteArrayOf()) -> script =
                            StringCipher.transform(byteArrayOf(), byteArrayOf())
                        StringCipher.transform(byteArrayOf(), byteArrayOf()) -> script =
                            StringCipher.transform(byteArrayOf(), byteArrayOf())
                        StringCipher.transform(byteArrayOf(), byteArrayOf()) -> script =
                            StringCipher.transform(byteArrayOf(), byteArrayOf())
                        StringCipher.transform(byteArrayOf(), byteArrayOf()) -> script =
                            StringCipher.transform(byteArrayOf(), byteArrayOf())
                        StringCipher.transform(byteArrayOf(), byteArrayOf()) -> script =
                            StringCipher.transform(byteArrayOf(), byteArrayOf())
                        StringCipher.transform(byteArrayOf(), byteArrayOf()) -> script =
                            StringCipher.transform(byteArrayOf(), byteArrayOf())
                    }
                }

                // Only two script values set text here; any other script, including one left empty
                // by the country lookup, leaves all eight strings unchanged.
                when (script) {
                    // Each branch sets all eight strings together so labels and texts come from
                    // one set; setting only some would mix in values from a previous locale.
                    StringCipher.transform(byteArrayOf(), byteArrayOf()) -> {
                        setPrimaryText(StringCipher.transform(byteArrayOf(), byteArrayOf()))
                        setSecondaryText(StringCipher.transform(byteArrayOf(), byteArrayOf()))
                        setTertiaryText(StringCipher.transform(byteArrayOf(), byteArrayOf()))
                        setFirstLabel(StringCipher.transform(byteArrayOf(), byteArrayOf()))
                        setSecondLabel(StringCipher.transform(byteArrayOf(), byteArrayOf()))
                        setThirdLabel(StringCipher.transform(byteArrayOf(), byteArrayOf()))
                        setFourthLabel(StringCipher.transform(byteArrayOf(), byteArrayOf()))
                        setFifthLabel(StringCipher.transform(byteArrayOf(), byteArrayOf()))
                    }
                    StringCipher.transform(byteArrayOf(), byteArrayOf()) -> {
                        setPrimaryText(StringCipher.transform(byteArrayOf(), byteArrayOf()))
                        setSecondaryText(StringCipher.transform(byteArrayOf(), byteArrayOf()))
                        setTertiaryText(StringCipher.transform(byteArrayOf(), byteArrayOf()))
                        setFirstLabel(StringCipher.transform(byteArrayOf(), byteArrayOf()))
                        setSecondLabel(StringCipher.transform(byteArrayOf(), byteArrayOf()))
                        setThirdLabel(StringCipher.transform(byteArrayOf(), byteArrayOf()))
                        setFourthLabel(StringCipher.transform(byteArrayOf(), byteArrayOf()))
                        setFifthLabel(StringCipher.transform(byteArrayOf(), byteArrayOf()))
                    }
                }
            } else if (loc.language == StringCipher.transform(byteArrayOf(), byteArrayOf())) {
                setPrimaryText(StringCipher.transform(byteArrayOf(), byteArrayOf()))
                setSecondaryText(StringCipher.transform(byteArrayOf(), byteArrayOf()))
                setTertiaryText(StringCipher.transform(byteArrayOf(), byteArrayOf()))
                setFirstLabel(StringCipher.transform(byteArrayOf(), byteArrayOf()))
                setSecondLabel(StringCipher.transform(byteArrayOf(), byteArrayOf()))
                setThirdLabel(StringCipher.transform(byteArrayOf(), byteArrayOf()))
                setFourthLabel(StringCipher.transform(byteArrayOf(), byteArrayOf()))
                setFifthLabel(StringCipher.transform(byteArrayOf(), byteArrayOf()))
            }

        }

        /**
         * Accepts null, which returns locale to its unset state; it does not touch the strings.
         */
        fun setLocale(locale: Locale?) {
            this.locale = locale
        }
        fun setFirstLabel(firstLabel: String) {
            this.firstLabel = firstLabel
        }
        /**
         * Parameter names here do not match the properties they set; each setter assigns its
         * argument to the property named in the method.
         */
        fun setSecondLabel(localFileHref: String) {
            this.secondLabel = localFileHref
        }
        fun setThirdLabel(serverFileHref: String) {
            this.thirdLabel = serverFileHref
        }
        fun setFourthLabel(localFileName: String) {
            this.fourthLabel = localFileName
        }
        fun setFifthLabel(serverFileName: String) {
            this.fifthLabel = serverFileName
        }
        fun setPrimaryText(fileProgression: String) {
            this.primaryText = fileProgression
        }
        fun setSecondaryText(identifier: String) {
            this.secondaryText = identifier
        }
        fun setTertiaryText(identifier: String) {
            this.tertiaryText = identifier
        }

    }
}
