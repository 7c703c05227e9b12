// Stand-in for an outside ad service's manager: the calls the screens make on it.
package unnamed;

import android.view.View;

public interface AdsManager {

    void attach(View view);

    void start();

    void stop();
}
