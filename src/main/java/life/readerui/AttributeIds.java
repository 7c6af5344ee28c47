/*
 * Holds six hand-written int literals and two array ids copied from R.array when the class loads;
 * none are final, so any assignment changes the value for every reader.
 */
package life.readerui;

/**
 * Attribute resource identifier constants.
 */
public abstract class AttributeIds {

    // region Declaration

    public static int attributeIdA = 2130903041;

    public static int attributeIdB = 2130903042;

    public static int attributeIdC = 2130903045;

    public static int attributeIdD = 2130903046;

    public static int attributeIdE = 2130903047;

    public static int attributeIdF = 2130903048;

    // endregion Declaration

    public static int darkModeEntries = R.array.darkModeEntries;
    public static int darkModeValues = R.array.darkModeValues;
}
