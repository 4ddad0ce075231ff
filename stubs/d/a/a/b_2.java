// Stand-in for the material dialogs library's button kind (the served version needs the old support library).
package d.a.a;

/** Which dialog button was pressed. */
public enum b_2 {
    POSITIVE, NEGATIVE
}
