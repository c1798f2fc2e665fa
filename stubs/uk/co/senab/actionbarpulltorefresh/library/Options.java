// Stand-in for the pull-to-refresh library's options (release name
// uk.co.senab.actionbarpulltorefresh.library.Options), which no registry serves.
// Only the refresh distance is kept: the fraction of the layout's height to pull.
package uk.co.senab.actionbarpulltorefresh.library;

public final class Options {
    final float refreshScrollDistance;

    private Options(float refreshScrollDistance) {
        this.refreshScrollDistance = refreshScrollDistance;
    }

    /** Returns a new options builder. */
    public static Builder a() {
        return new Builder();
    }

    public static final class Builder {
        private float refreshScrollDistance = 0.5f;

        Builder() {
        }

        /** Sets the pull distance needed to refresh, as a fraction of the layout's height. */
        public Builder a(float fraction) {
            refreshScrollDistance = fraction;
            return this;
        }

        /** Builds the options. */
        public Options a() {
            return new Options(refreshScrollDistance);
        }
    }
}
