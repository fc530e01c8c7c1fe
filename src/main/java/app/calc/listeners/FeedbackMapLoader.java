package app.calc.listeners;

import com.example.simplecalculate.ui.activity.FeedbackActivity;

import java.util.Map;

import reflect.GenericType;

/**
 * Subclassing fixes Map<String, String> in the generic superclass, so the type argument is still
 * available at runtime.
 */
public class FeedbackMapLoader extends GenericType<Map<String, String>> {
    public FeedbackMapLoader(FeedbackActivity activity) {
        super();
    }
}
