// Stand-in for an outside analytics service: records nothing and sends nothing.
package unnamed;

public class Analytics {

    public static final Analytics instance = new Analytics();

    public void trackScreen(final String screen) {
    }
}
