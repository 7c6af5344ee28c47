package app.styles;

/**
 * Three public, writable static style ids that any code can read or replace.
 */
public abstract class ThemeStyles {
    static public int primaryStyle = 2131952105;
    static public int accentStyle = 2131952106;
    static public int secondaryStyle = 2131952107;
}
