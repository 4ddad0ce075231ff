// Stand-in for the material dialogs library's button kind (see MaterialDialog for why it is not the served one).
package com.afollestad.materialdialogs;

/** Which dialog button was pressed. */
public enum DialogAction {
    POSITIVE, NEGATIVE
}
