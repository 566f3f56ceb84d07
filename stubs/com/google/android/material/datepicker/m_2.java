// Stand-in for Material's date picker dialog (its header toggle calls private members), as the
// shrinker merged that click into app.widget.ClickHandler kind 4: only the member called there.
package com.google.android.material.datepicker;

public class m_2 {
    /** Switches the picker between calendar and text input. */
    public void k0() {
    }
}
