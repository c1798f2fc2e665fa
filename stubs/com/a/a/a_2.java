// Stand-in for the crash-report SDK's kit class (release name com.a.a.a_2), which no registry
// serves. It carries no behaviour; it is only handed to a.a.a.a.f.a(Context, kits...).
package com.a.a;

public class a_2 {
    public a_2() {
    }
}
