/*
 * A Runnable that places the cursor in MainActivity's input field using the activity's cursorMoved
 * and cursorOffset fields.
 */
package tasks;

import android.widget.EditText;

import com.example.simplecalculate.ui.activity.MainActivity;

/**
 * 按键后恢复输入框光标：点击过显示区时回到距末尾 cursorOffset 个字符处，否则放在末尾。
 */
public class CursorTask implements Runnable {
    private final MainActivity activity;

    public CursorTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        EditText editText = activity.inputEditText;
        int end = editText.length();
        // The offset counts back from the end and is clamped at 0. With a length of 5, an offset
        // of 2 gives 3, and an offset of 8 gives 0.
        editText.setSelection(activity.cursorMoved ? Math.max(0, end - activity.cursorOffset) : end);
    }
}
