/*
 * Exposes one colour resource id by name to Java and Kotlin code.
 */
package co.pririno.reader;

/** Colour resource ids under the names the code uses. */
public abstract class ReaderColors {
    public static int progressIndicator = R.color.progressIndicator;
}
