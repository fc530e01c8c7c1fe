/*
 * Gson TypeToken subclass that carries the full Map<String, String> type, for parsing JSON into a
 * string map.
 */
package app.calc.listeners;

import com.example.simplecalculate.ui.activity.FeedbackActivity;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class FeedbackMapLoader extends TypeToken<Map<String, String>> {
    public FeedbackMapLoader(FeedbackActivity activity) {
        super();
    }
}
