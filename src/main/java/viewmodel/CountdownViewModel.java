/*
 * Keeps the countdown list in LiveData so it outlives the activity: load fills it from the JSON
 * under countdown_list only while it is still unset, then writes every value it holds back under
 * the same key.
 */
package viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.example.simplecalculate.ui.activity.DateActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import app.calc.listeners.DateListType;
import data.CountdownItem;
import prefs.PreferenceHelper;

/**
 * Holds DateActivity's countdown list for its fragments. The list is read from "countdown_list"
 * once and written back there each time a new value is set.
 */
public class CountdownViewModel extends ViewModel {

    private final MutableLiveData<List<CountdownItem>> items = new MutableLiveData<>();

    public MutableLiveData<List<CountdownItem>> getItems() {
        return items;
    }

    /**
     * Loads the stored list if this view model holds none yet, then saves every later value while
     * the activity is started.
     */
    public void load(DateActivity activity) {
        PreferenceHelper helper = PreferenceHelper.getInstance(activity);
        // Only an unset list is read, so a recreated activity keeps the list in memory rather than
        // reloading the stored copy over it.
        if (items.getValue() == null) {
            List<CountdownItem> list = new Gson().fromJson(
                    helper.preferences.getString("countdown_list", ""), new DateListType(activity).getType());
            // When Gson yields null because nothing is stored, an empty list is set instead, so
            // observers of getItems always get a list.
            items.setValue(list == null ? new ArrayList<>() : list);
        }
        // Each call adds one more observer bound to this activity, and LiveData hands it the
        // current value once the activity is active, so the list just loaded is written straight
        // back.
        items.observe(activity, list -> helper.putString("countdown_list", new Gson().toJson(list)));
    }
}
