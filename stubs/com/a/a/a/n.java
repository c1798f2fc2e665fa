// Stand-in for the event-analytics event class (release name com.a.a.a.n), which no registry
// serves. A plain holder for action, category and label with fluent setters.
package com.a.a.a;

public class n {
    private String action;
    private String category;
    private String label;

    public n() {
    }

    /** Sets the action; returns this. */
    public n b(String action) {
        this.action = action;
        return this;
    }

    /** Sets the category; returns this. */
    public n c(String category) {
        this.category = category;
        return this;
    }

    /** Sets the label; returns this. */
    public n a(String label) {
        this.label = label;
        return this;
    }

    @Override
    public String toString() {
        return "event{action=" + action + ", category=" + category + ", label=" + label + "}";
    }
}
