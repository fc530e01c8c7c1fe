/*
 * Captures List<CountdownItem> as a Gson TypeToken subclass, so the full generic type survives at
 * runtime and Gson can read JSON into that list.
 */
package app.calc.listeners;

import com.example.simplecalculate.ui.activity.DateActivity;
import com.example.simplecalculate.ui.activity.MainActivity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import data.CountdownItem;

public class DateListType extends TypeToken<List<CountdownItem>> {
    public DateListType(DateActivity dateActivity) {
        super();
    }

    public DateListType(MainActivity mainActivity) {
        super();
    }
}
