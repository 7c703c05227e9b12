// Stand-in for an outside statistics service: tracks nothing.
package unnamed;

import android.content.Context;

public class StatsTracker {

    public StatsTracker(final Context context) {
    }
}
