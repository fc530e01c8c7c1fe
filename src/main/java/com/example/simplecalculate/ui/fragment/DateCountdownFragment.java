/*
 * Edits one countdown item, taken from the activity-scoped CountdownViewModel list at the "index"
 * argument. onCreateView builds a bottom date-picker dialog, fills the form from the item and
 * wires listeners built with this fragment; onResume tints the controls with the theme color.
 * saveItem writes the form into the item and puts it back into the list, moving it to the end when
 * the top switch is on, then republishes the list. The enter menu item saves and then navigates
 * up.
 */
package com.example.simplecalculate.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.example.calculate.R;
import com.example.simplecalculate.ui.activity.DateActivity;

import countdown.CountdownActionListener;
import countdown.CountdownClickListener;
import countdown.CountdownOptionListener;

import settings.AppSettings;
import data.CountdownItem;

import handler.PickerTypes;

import app.calc.listeners.ModeClickListener;

import picker.PickerBuilder;

import pickerview.PickerDialog;

import util.ColorUtils;
import util.DateUtils;
import util.DialogUtils;

import viewmodel.CountdownViewModel;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.angmarch.views.NiceSpinner;

public class DateCountdownFragment extends Fragment {

    public Calendar calendar;
    public PickerDialog pickerDialog;
    public NiceSpinner typeSpinner;
    public Toolbar toolbar;
    public Button enterButton;
    public Button deleteButton;
    public EditText nameEditText;
    public Button dateButton;
    public EditText numberEditText;
    public EditText remarkEditText;
    public SwitchCompat topSwitch;
    /**
     * Index of the edited item in items, read from the "index" argument; it stays 0 when there are
     * no arguments.
     */
    public int position;
    /**
     * List held by the ViewModel's LiveData; saveItem edits it and publishes it again with
     * setValue.
     */
    public List<CountdownItem> items;
    public CountdownViewModel viewModel;
    /**
     * The entry at position, set in onCreateView; saveItem writes the form into this object.
     */
    public CountdownItem item;

    public static final int DEFAULT_VALUE = 0;

    public int themeType;
    public int customColor;
    /**
     * Theme color, or the primary color when getThemeColor returns 0; it colors the top switch
     * track. onCreateView's picker colors use a separate local fallback.
     */
    public int color;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.themeType = AppSettings.themeType;
        this.customColor = AppSettings.customColor;
        this.color = ColorUtils.getThemeColor(this.themeType, this.customColor, requireContext())
                == DEFAULT_VALUE ? requireContext().getColor(R.color.colorPrimary) :
                ColorUtils.getThemeColor(this.themeType, this.customColor, requireContext());

        // Scoped to the activity, so other fragments of DateActivity get the same ViewModel and
        // list from their providers.
        viewModel = new ViewModelProvider(requireActivity()).get(CountdownViewModel.class);
        items = viewModel.getItems().getValue();

        Bundle bundle = getArguments();
        if (bundle != null) {
            position = bundle.getInt("index", DEFAULT_VALUE);
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.account_detail_menu, menu);
        MenuItem enterItem = menu.findItem(R.id.account_detail_enter_menu);
        // item is set in onCreateView, which also calls setHasOptionsMenu, so it exists here. An
        // item with id 0 gets no enter menu entry, just as it gets no enter button.
        enterItem.setVisible(item.id != 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.calendar = Calendar.getInstance();

        // Unlike the field, this local falls back to the orange background color; it colors the
        // picker's submit and cancel text.
        int color = ColorUtils.getThemeColor(themeType, customColor, requireContext());

        if (color == DEFAULT_VALUE) {
            color = requireContext().getColor(R.color.background_orange);
        }

        Context context = requireContext();
        CountdownOptionListener selectListener = new CountdownOptionListener(this, 1);
        PickerBuilder buildData = new PickerBuilder(2);
        buildData.context = context;
        buildData.selectListener = selectListener;
        buildData.type = PickerTypes.DATE;
        // Only the first three of the six flags are on.
        buildData.typeFlags = new boolean[]{true, true, true, false, false, false};
        buildData.cancelText = getString(R.string.cancel);
        buildData.submitText = getString(R.string.enter);
        buildData.submitColor = color;
        buildData.cancelColor = color;
        buildData.contentTextSize = 17;
        buildData.outSideCancelable = true;
        buildData.cancelListener = ModeClickListener.PICKER_CANCEL;
        buildData.visibleItem = 5;
        buildData.lineSpacingMultiplier = 4.5F;
        buildData.dividerVisible = true;

        this.pickerDialog = new PickerDialog(buildData);

        Dialog dialog = this.pickerDialog.dialog;
        // The Dialog itself is set not to cancel on outside taps.
        dialog.setCanceledOnTouchOutside(false);
        // The picker content spans the full width with no side margins and sits at the bottom.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        layoutParams.leftMargin = 0;
        layoutParams.rightMargin = 0;
        this.pickerDialog.contentView.setLayoutParams(layoutParams);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setDimAmount(0.3f);
        }

        // position must be below items.size(); with 3 items, position 3 makes List.get throw
        // IndexOutOfBoundsException.
        this.item = items.get(this.position);

        Date date = DateUtils.parseDate(item.date, "yyyy-MM-dd HH:mm:ss");

        // When parseDate returns null, the calendar keeps the current time from
        // Calendar.getInstance.
        if (date != null) {
            calendar.setTime(date);
        }

        View view = inflater.inflate(R.layout.fragment_date_countdown, container, false);
        enterButton = view.findViewById(R.id.countdown_detail_enter_btn);
        this.deleteButton = view.findViewById(R.id.countdown_detail_delete_btn);
        toolbar = view.findViewById(R.id.countdown_detail_bar);
        nameEditText = view.findViewById(R.id.countdown_detail_name_et);
        this.numberEditText = view.findViewById(R.id.countdown_detail_number_et);
        this.remarkEditText = view.findViewById(R.id.countdown_detail_remark_et);
        this.topSwitch = view.findViewById(R.id.countdown_detail_top_sw);
        dateButton = view.findViewById(R.id.countdown_detail_date_btn);
        typeSpinner = view.findViewById(R.id.countdown_detail_type_sp2);

        // The switch starts on only for the last entry: with 5 items, position 4 is checked and
        // positions 0 to 3 are not. saveItem reads this switch to decide whether the item moves to
        // the end.
        this.topSwitch.setChecked(items.size() == this.position + 1);

        if (this.topSwitch.isChecked()) {
            // The track is colored only when the switch starts checked. The casts require the
            // track to be a StateListDrawable whose current drawable is a GradientDrawable.
            StateListDrawable drawable = (StateListDrawable) topSwitch.getTrackDrawable();
            GradientDrawable current = (GradientDrawable) drawable.getCurrent();
            current.setColor(this.color);
        }

        nameEditText.setText(item.name);
        this.numberEditText.setText(item.remark);
        dateButton.setText(ColorUtils.formatCalendar(this.requireContext(), calendar));
        typeSpinner.setSelectedIndex(item.type);
        this.numberEditText.setText(String.valueOf(item.number));
        this.remarkEditText.setText(item.remark);
        enterButton.setVisibility(this.item.id == 0 ? View.GONE : View.VISIBLE);

        ((DateActivity) requireActivity()).setSupportActionBar(toolbar);
        toolbar.setTitle(requireContext().getString(R.string.countdown_hint_details));
        toolbar.setNavigationOnClickListener(new CountdownActionListener(this, 0));
        setHasOptionsMenu(true);
        enterButton.setOnClickListener(new CountdownClickListener(this, 0));

        this.deleteButton.setOnClickListener(new CountdownActionListener(this, 1));
        dateButton.setOnClickListener(new CountdownClickListener(this, 1));
        // The number field shows only for type index 1, the one type whose number saveItem reads.
        numberEditText.setVisibility(this.typeSpinner.getSelectedIndex() == 1 ? View.VISIBLE : View.GONE);
        typeSpinner.setOnSpinnerItemSelectedListener(new CountdownOptionListener(this, 0));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((DateActivity) requireActivity()).setSupportActionBar(null);
        // The action bar was cleared just above, so the activity no longer holds this view's
        // toolbar. The view fields are released because a fragment can outlive its view.
        toolbar = null;
        typeSpinner = null;
        enterButton = null;
        deleteButton = null;
        nameEditText = null;
        dateButton = null;
        numberEditText = null;
        remarkEditText = null;
        topSwitch = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        int color = ColorUtils.getThemeColor(this.themeType, this.customColor, requireContext());


        // A zero theme color leaves these controls in their layout colors.
        if (color != DEFAULT_VALUE) {
            enterButton.getBackground()
                    .setColorFilter(color, PorterDuff.Mode.SRC_OVER);
            deleteButton.setTextColor(color);
            nameEditText.setTextColor(color);
            dateButton.setTextColor(color);
            numberEditText.setTextColor(color);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        DialogUtils.hideKeyboard(requireContext(), this.getView());
        // An added item that was never saved still has no name; it leaves the list as its editor
        // closes (here, as onDestroyView runs after the list page has built its rows again).
        if (isRemoving() && !DialogUtils.isNotEmpty(item.name)) {
            items.remove(item);
        }
    }

    /**
     * An empty name, or an empty number for type 1, shows a toast and returns false before item
     * or the list is changed; otherwise the list is written and true is returned.
     */
    public final boolean saveItem() {
        String name = nameEditText.getText().toString();

        // 判断输入不能为空
        if (!DialogUtils.isNotEmpty(name)) {
            Toast.makeText(requireContext().getApplicationContext(), requireContext().getString(R.string.name_not_empty),
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        // 设置天数
        if (this.typeSpinner.getSelectedIndex() == 1) {
            if (DialogUtils.isNotEmpty(numberEditText.getText().toString())) {
                // Integer.parseInt throws NumberFormatException for non-empty text that is not an
                // int, such as 3000000000, which is beyond the int range.
                this.item.number = Integer.parseInt(numberEditText.getText().toString());
            } else {
                Toast.makeText(requireContext().getApplicationContext(),
                        requireContext().getString(R.string.fox_day_npt_empty),
                        Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        // 名称
        this.item.name = name;

        // 设置时间
        String dateStr = DateUtils.format(calendar.getTime(), "yyyy-MM-dd HH:mm:ss");
        // Uses the same pattern onCreateView parses, so the stored string reads back into the
        // calendar.
        this.item.setDate(dateStr);

        // expired is true whenever compareWithNow returns a negative value for the new date.
        this.item.expired = ColorUtils.compareWithNow(dateStr) < 0;

        // 设置类型
        this.item.type = this.typeSpinner.getSelectedIndex();

        String remark = this.remarkEditText.getText().toString();

        // A remark that isNotEmpty rejects is stored as an empty string.
        if (!DialogUtils.isNotEmpty(remark)) {
            remark = "";
        }

        this.item.remark = remark;

        // 设置是否置顶
        if (this.topSwitch.isChecked()) {
            // Appending first and then removing at position moves the item to the end without
            // shifting the index: [A, B, C] with position 0 becomes [A, B, C, A] and then [B, C,
            // A]. An item already last, at position 2, ends where it was.
            this.items.add(this.item);
            items.remove(this.position);
        } else {
            this.items.set(this.position, this.item);
        }

        // setValue hands the list to observers again; LiveData requires this call on the main
        // thread.
        viewModel.getItems().setValue(this.items);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Navigates up only once saveItem stored the item; a failed save keeps the editor open.
        if (item.getItemId() == R.id.account_detail_enter_menu && saveItem()) {
            this.navigateUp(getView());
        }
        // Returns true for every menu item, so all selections are consumed here.
        return true;
    }

    public final void navigateUp(View view) {
        // The view must sit inside a navigation host, or findNavController throws.
        Navigation.findNavController(view).navigateUp();
    }
}
