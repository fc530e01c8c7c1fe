/*
 * Holds the picker kind constants; the private constructor keeps the class from being
 * instantiated.
 */
package handler;

/**
 * Kinds of picker a {@link picker.PickerBuilder} can ask for.
 */
public final class PickerTypes {
    /** Year, month and day, picked with the framework's DatePicker. */
    public static final int DATE = 1;

    private PickerTypes() {
    }
}
