// Stand-in for the pull-to-refresh library's setup entry (release name
// uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh), which no registry serves.
// Usage: a(activity).a().a(options).a(listener).a(layout).
package uk.co.senab.actionbarpulltorefresh.library;

import android.app.Activity;

public final class ActionBarPullToRefresh {
    private ActionBarPullToRefresh() {
    }

    /** Starts a setup for a layout in the given activity. */
    public static Setup a(Activity activity) {
        // The activity is ignored here, unlike the library, which uses it to add its refresh
        // header to the activity's window.
        return new Setup();
    }

    public static final class Setup {
        private boolean allChildrenPullable;
        private Options options;
        private uk.co.senab.actionbarpulltorefresh.library.a.b listener;

        /** Makes all children of the layout pullable (without it nothing can be pulled). */
        public Setup a() {
            allChildrenPullable = true;
            return this;
        }

        /** Sets the options. */
        public Setup a(Options options) {
            this.options = options;
            return this;
        }

        /** Sets the listener told when a pull starts a refresh. */
        public Setup a(uk.co.senab.actionbarpulltorefresh.library.a.b listener) {
            this.listener = listener;
            return this;
        }

        /** Applies the setup to the layout. */
        public void a(PullToRefreshLayout layout) {
            Options applied = options != null ? options : Options.a().a();
            layout.setUp(allChildrenPullable, applied.refreshScrollDistance, listener);
        }
    }
}
