/*
 * Gson TypeToken subclass that keeps the generic type List<CountdownItem> at runtime for
 * deserialising; the activity argument is not stored.
 */
package app.calc.listeners;

import data.CountdownItem;
import com.example.simplecalculate.ui.activity.FeedbackActivity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class FeedbackListLoader extends TypeToken<List<CountdownItem>> {
    public FeedbackListLoader(FeedbackActivity activity) {
        super();
    }
}
