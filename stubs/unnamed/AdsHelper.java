// Stand-in for an outside ad service's helper: attaches no ad.
package unnamed;

import android.app.Activity;
import android.view.View;

public class AdsHelper {

    public AdsHelper(final Activity activity) {
    }

    public void attachTo(final View view) {
    }
}
