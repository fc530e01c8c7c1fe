/*
 * Click handler shared by three dialogs, and the constructor that ran decides which one it serves.
 * Kind 0 deletes a history record, kind 1 opens the note editor for a record, and kind 2 applies
 * an option picked in a settings choice dialog. owner, index and extra are typed Object so each
 * kind can hold its own objects; each branch casts them back, so they must match the constructor
 * that set the kind. The note editor hands its buttons to HistoryDialogClickListener (cancel) and
 * NoteSaveClickListener (save), which finish that flow.
 */
package app.calc.listeners;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.calculate.R;
import com.example.simplecalculate.data.DataBaseCalculate;
import com.example.simplecalculate.ui.activity.HistoryActivity;
import com.example.simplecalculate.ui.activity.MainActivity;
import com.example.simplecalculate.ui.activity.SettingsActivity;

import org.litepal.LitePal;

import timber.log.Timber;
import util.ColorUtils;
import util.DialogUtils;

public final class HistoryItemDialogListener implements View.OnClickListener {
    /**
     * 0, 1 or 2, fixed by the constructor; onClick treats any value other than 0 and 1 as the
     * settings branch.
     */
    public final int kind;
    public final Object owner;
    public final int index;
    public final Object extra;

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0 -> {
                HistoryActivity it = (HistoryActivity) owner;
                int position = index;
                androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) extra;
                // Adapter positions count from the end of records. With historyCount 5, position 0
                // maps to record 4 and position 4 to record 0. A position at or past historyCount
                // gives a negative index, and then nothing is deleted.
                int recordIndex = it.historyCount - position - 1;
                if (recordIndex >= 0) {
                    Timber.d("历史记录onLongItemClick: %s", it.records.get(recordIndex).getId());
                    LitePal.delete(DataBaseCalculate.class, it.records.get(it.historyCount - position - 1).getId());
                    // Records are reloaded from the database after the delete, so the list and the
                    // adapter match the stored rows again.
                    it.loadRecords();
                    it.historyAdapter.notifyDataSetChanged();
                }
                dialog.dismiss();
            }
            case 1 -> {
                HistoryActivity activity = (HistoryActivity) owner;
                androidx.appcompat.app.AlertDialog menuDialog = (androidx.appcompat.app.AlertDialog) extra;
                int position = index;
                menuDialog.dismiss();
                HistoryActivity it = activity;
                // Uses the same reversed mapping as kind 0. This record index, not the adapter
                // position, is what NoteSaveClickListener receives.
                int recordIndex = it.historyCount - position - 1;
                try {
                    View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_history_note_layoyt, null, false);

                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                    builder.setView(inflate);
                    /** 创建AlertDialog对象*/
                    androidx.appcompat.app.AlertDialog noteDialog = builder.create();

                    TextView titleView = (TextView) inflate.findViewById(R.id.history_dialog_add_note_title_tv);
                    EditText editText = (EditText) inflate.findViewById(R.id.history_dialog_add_note_content_et);
                    Button cancelButton = (Button) inflate.findViewById(R.id.history_dialog_add_note_cancel_Btn);
                    Button enterButton = (Button) inflate.findViewById(R.id.history_dialog_add_note_enter_Btn);
                    titleView.setGravity(Gravity.LEFT);
                    cancelButton.setText(it.getString(R.string.cancel));
                    enterButton.setText(it.getString(R.string.enter));
                    editText.setText(it.records.get(recordIndex).getNoteStr());
                    DialogUtils.showKeyboard(noteDialog, editText);


                    cancelButton.setOnClickListener(new HistoryDialogClickListener(activity, noteDialog, 1));
                    enterButton.setOnClickListener(new NoteSaveClickListener(activity, recordIndex, editText, noteDialog));

                    // When getThemeColor returns 0, the enter button keeps its default text color.
                    if (ColorUtils.getThemeColor(it.themeType, it.themeStyle, it) != 0) {
                        enterButton.setTextColor(ColorUtils.getThemeColor(it.themeType, it.themeStyle, it));
                    }
                    // Touches outside do not close the editor, but the dialog stays cancelable, so
                    // the back key still closes it.
                    noteDialog.setCanceledOnTouchOutside(false);
                    noteDialog.show();

                    // Background and size are set on the window after show(). The width is five
                    // sixths of the screen with integer division done first: 1080 px gives 1080 /
                    // 6 = 180, times 5 = 900 px. The height wraps the content.
                    Window window = noteDialog.getWindow();
                    window.setBackgroundDrawableResource(android.R.color.transparent);
                    int[] layoutSize = {it.getResources().getDisplayMetrics().widthPixels / 6 * 5, ViewGroup.LayoutParams.WRAP_CONTENT};
                    window.setLayout(layoutSize[0], layoutSize[1]);
                    noteDialog.setCancelable(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            default -> {
                // Only SettingsChoiceState works as owner here, although the constructor accepts
                // any OptionCallback; any other implementation fails at this cast.
                SettingsChoiceState state = (SettingsChoiceState) owner;
                int selected = index;
                Button[] buttons = (Button[]) extra;
                // state.kind picks the setting: 0 key height, 1 theme mode, 2 scale, 3
                // trigonometric, 4 separator spacing, and any other value language. Each case
                // stores the chosen index on the activity, shows its label from the matching
                // string array and closes the dialog.
                switch (state.kind) {
                    case 0:
                        SettingsActivity heightScreen = state.activity;
                        AlertDialog heightDialog = state.dialog;
                        heightScreen.heightLevel = selected;
                        heightScreen.setLevelText(heightScreen.keyHeightText, selected, R.array.height_level);
                        heightDialog.dismiss();
                        break;
                    case 1:
                        SettingsActivity modeScreen = state.activity;
                        AlertDialog modeDialog = state.dialog;
                        ColorUtils.applyThemeMode(selected);
                        modeScreen.themeMode = selected;
                        modeScreen.setLevelText(modeScreen.themeModeText, selected, R.array.themeMode);
                        modeDialog.dismiss();
                        break;
                    case 2:
                        SettingsActivity scaleScreen = state.activity;
                        AlertDialog scaleDialog = state.dialog;
                        scaleScreen.scaleLevel = selected;
                        scaleScreen.setLevelText(scaleScreen.decimalPointText, selected, R.array.scale_level);
                        scaleDialog.dismiss();
                        break;
                    case 3:
                        SettingsActivity trigScreen = state.activity;
                        AlertDialog trigDialog = state.dialog;
                        trigScreen.trigonometricLevel = selected;
                        trigScreen.setLevelText(trigScreen.trigonometricText, selected, R.array.trigonometric);
                        trigDialog.dismiss();
                        break;
                    case 4:
                        SettingsActivity spaceScreen = state.activity;
                        AlertDialog spaceDialog = state.dialog;
                        spaceScreen.spaceLevel = selected;
                        spaceScreen.setLevelText(spaceScreen.separatorText, selected, R.array.space_level);
                        spaceDialog.dismiss();
                        break;
                    default:
                        SettingsActivity languageScreen = state.activity;
                        AlertDialog languageDialog = state.dialog;
                        languageScreen.languageType = selected;
                        languageScreen.setLevelText(languageScreen.languageTypeText, selected, R.array.languageType);
                        // The locale is set first. Then the settings screen is finished and
                        // MainActivity is started, so the main screen opens with the new language.
                        SettingsActivity.setAppLocale(languageScreen, languageScreen.languageType);
                        languageDialog.dismiss();
                        Intent intent = new Intent(languageScreen, MainActivity.class);
                        languageScreen.finish();
                        languageScreen.startActivity(intent);
                        break;

                }
                // Marks only the chosen button as selected. With four buttons and selected 2, only
                // buttons[2] is selected; an index outside the array leaves none selected. This
                // runs for every state.kind, the language case included.
                int j = 0;
                while (j < buttons.length) {
                    buttons[j].setSelected(j == selected);
                    j++;
                }
            }

        }
    }

    /**
     * Kind 0: delete the record at the given adapter position, then dismiss the dialog.
     */
    public HistoryItemDialogListener(HistoryActivity it, int position, androidx.appcompat.app.AlertDialog dialog) {
        this.kind = 0;
        this.owner = it;
        this.index = position;
        this.extra = dialog;
    }

    /**
     * Kind 1: same argument types as the delete constructor in another order, and the argument
     * order alone decides between deleting and editing a note.
     */
    public HistoryItemDialogListener(HistoryActivity it, androidx.appcompat.app.AlertDialog dialog, int position) {
        this.kind = 1;
        this.owner = it;
        this.extra = dialog;
        this.index = position;
    }

    /**
     * Kind 2: position is the option index, and buttons holds every option button of that dialog.
     */
    public HistoryItemDialogListener(SettingsActivity.OptionCallback it, int position, Button[] buttons) {
        this.kind = 2;
        this.owner = it;
        this.index = position;
        this.extra = buttons;
    }
}
