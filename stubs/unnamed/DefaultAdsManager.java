// Stand-in for an outside ad service's manager: attaches, starts and stops nothing.
package unnamed;

import android.view.View;

public class DefaultAdsManager implements AdsManager {

    @Override
    public void attach(final View view) {
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }
}
