package app.calc.listeners;

import com.example.simplecalculate.ui.activity.FeedbackActivity;

import java.util.List;

import model.CountdownItem;
import reflect.GenericType;

/**
 * Subclassing fixes List<CountdownItem> in the class's generic superclass, which Java keeps at
 * runtime despite erasure.
 */
public class FeedbackListLoader extends GenericType<List<CountdownItem>> {
    public FeedbackListLoader(FeedbackActivity activity) {
        super();
    }
}
