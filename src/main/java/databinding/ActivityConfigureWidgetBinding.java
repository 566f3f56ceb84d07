package databinding;

/**
 * View binding of activity_configure_widget: primary is the OK button, secondary the theme
 * RadioGroup (also read as radioGroup).
 */
public final class ActivityConfigureWidgetBinding {
    public Object primary;
    public Object secondary;

    public Object getRadioGroup() {
        return secondary;
    }
}
