/*
 * Saves callers two appends and a toString when finishing a string; sb keeps the appended text.
 */
package strings;

/**
 * Ends a string being built: appends s and end and returns the whole.
 */
public final class StringBuilders {

    public static String finish(StringBuilder sb, String s, String end) {
        sb.append(s);
        sb.append(end);
        return sb.toString();
    }
}
