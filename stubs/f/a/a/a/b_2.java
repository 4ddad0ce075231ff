// Stand-in for the permission helper library's callback (obfuscated name kept as the callers write it).
package f.a.a.a;

/**
 * Answer to {@link a_2#J(String[], b_2)}: exactly one of the three is called per request.
 */
public interface b_2 {

    /** All the permissions asked for are granted. */
    void a();

    /** At least one was denied, and the system will still show the request next time. */
    void b();

    /** At least one was denied for good ("don't ask again"); only the settings screen can grant it. */
    void c();
}
