/*
 * Builds a log tag by appending a class's simple name to a prefix.
 */
package unnamed;

public final class Logs {

    public static String tag(final String prefix, final Class<?> type) {
        return prefix + type.getSimpleName();
    }
}
