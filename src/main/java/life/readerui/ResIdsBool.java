/*
 * Holds one fixed resource identifier literal in a public static field that any code can reassign.
 */
package life.readerui;

public abstract class ResIdsBool {
	public static int resIdA = 0x7F100000;
}
