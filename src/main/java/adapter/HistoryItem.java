/*
 * HistoryAdapter.onBindViewHolder reads all three fields; a null or empty note hides the note
 * view.
 */
package adapter;

/** One row of the history list: expression and result, calculation time and note. */
public class HistoryItem {
    public String text;
    public String time;
    public String note;
}
