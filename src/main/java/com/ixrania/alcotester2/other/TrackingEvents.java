/*
 * Named methods that each log one analytics event with a fixed action and category through the two
 * track overloads. The two welcome-screen events use category "Welcome activity", and the rest use
 * "Main activity". Each track call builds an event by chaining b(action), c(category) and, when a
 * label is given, a(label), then passes it to com.a.a.a.a_2.c().a.
 */
package com.ixrania.alcotester2.other;

public class TrackingEvents
{
    public void goToFirstPref()
    {
        track("Go to first pref", "Welcome activity");
    }

    public void skipSettings()
    {
        track("Skip settings", "Welcome activity");
    }

    public void refreshInformation(String method)
    {
        // The only named event that carries a label; method is passed as that label.
        track("Refresh information", "Main activity", method);
    }

    public void openStatistics()
    {
        track("Open statistics", "Main activity");
    }

    public void openSettings()
    {
        track("Open settings", "Main activity");
    }

    public void deleteMagazine()
    {
        track("Delete magazine", "Main activity");
    }

    public void toggleMagazine()
    {
        track("Open/close magazine", "Main activity");
    }

    public void rateApp()
    {
        track("Rate app", "Main activity");
    }

    public void openTimeInformation()
    {
        track("Open time information", "Main activity");
    }

    public void openConcInformation()
    {
        track("Open conc information", "Main activity");
    }

    public void skipBuy()
    {
        track("Skip buy", "Main activity");
    }

    public void addDrink()
    {
        track("Add drink", "Main activity");
    }

    public void track(String action , String category, String label)
    {
        com.a.a.a.a_2.c().a(new com.a.a.a.n().b(action).c(category).a(label));
    }

    public void track(String action, String category)
    {
        // Same as the three-argument form, but no label is set on the event.
        com.a.a.a.a_2.c().a(new com.a.a.a.n().b(action).c(category));
    }
}
