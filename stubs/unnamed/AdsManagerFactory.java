// Stand-in for an outside ad service's factory: makes the do-nothing manager.
package unnamed;

import android.content.Context;

public final class AdsManagerFactory {

    public static DefaultAdsManager create(final Context context) {
        return new DefaultAdsManager();
    }
}
