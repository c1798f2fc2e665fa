// Stand-in for the pull-to-refresh library's refresh listener (release name
// uk.co.senab.actionbarpulltorefresh.library.a.b), which no registry serves.
package uk.co.senab.actionbarpulltorefresh.library.a;

import android.view.View;

public interface b {
    /** Called once when a pull starts a refresh; view is the view that was pulled. */
    void a(View view);
}
