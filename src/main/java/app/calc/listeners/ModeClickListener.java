/*
 * Builds click listeners that swallow clicks; the two shared instances differ only by their stored
 * mode, 0 for NO_OP and 1 for PICKER_CANCEL.
 */
package app.calc.listeners;

import android.view.View;

public final class ModeClickListener implements View.OnClickListener {
    /**
     * Both shared instances are built once in the static block and can be set on any number of
     * views.
     */
    public static final ModeClickListener NO_OP;
    public static final ModeClickListener PICKER_CANCEL;
    static {
        PICKER_CANCEL = new ModeClickListener(1);
        NO_OP = new ModeClickListener(0);
    }
    private final int mode;

    public ModeClickListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        // Both modes only consume the click
        switch (mode) {
            case 0 -> {
            }
            default -> {
            }
        }
    }
}
