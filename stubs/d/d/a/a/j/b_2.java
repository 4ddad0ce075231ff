// Stand-in for the styled dialogs library's header style (the served version needs the old support library).
package d.d.a.a.j;

/** What the dialog's coloured header shows. */
public enum b_2 {
    HEADER_WITH_TITLE, HEADER_WITH_ICON
}
