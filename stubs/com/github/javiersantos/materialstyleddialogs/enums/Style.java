// Stand-in for the styled dialogs library's header style (the library is not served by any registry).
package com.github.javiersantos.materialstyleddialogs.enums;

/** What the dialog's coloured header shows. */
public enum Style {
    HEADER_WITH_TITLE, HEADER_WITH_ICON
}
