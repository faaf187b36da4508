/*
 * Holds one static share id that any code in the process can read or set.
 */
package d.f.b.p.a.b.a.a.n;

public class ShareSettings {
    public static int shareId;

}
