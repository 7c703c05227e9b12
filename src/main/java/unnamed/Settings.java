/*
 * Reports whether assertions are enabled for this class, using desiredAssertionStatus.
 */
package unnamed;

/**
 * Extra argument checks are on while the JVM runs with assertions enabled.
 */
public final class Settings {

    public static boolean checksEnabled() {
        return Settings.class.desiredAssertionStatus();
    }
}
