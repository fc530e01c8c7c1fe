/*
 * Reads out text collected in MainActivity's speechBuffer, one batch at a time. The constructor
 * raises speakingFlag, and run clears it in finally on every way out. Keys pressed while a batch
 * is being spoken are picked up on the next pass of the loop.
 */
package tasks;

import android.speech.tts.TextToSpeech;

import com.example.simplecalculate.ui.activity.MainActivity;

/**
 * 语音播报任务：读出 speechBuffer 中积累的文本，播完后清除 speakingFlag。
 */
public class SpeechTask implements Runnable {
    private final MainActivity activity;

    public SpeechTask(MainActivity activity) {
        this.activity = activity;
        // 在主线程上置位，避免线程启动前再开一个播报线程
        activity.speakingFlag = true;
    }

    @Override
    public void run() {
        try {
            while (activity.speechBuffer.length() > 0) {
                String text = activity.speechBuffer.toString();
                // Exactly the length of the snapshot is deleted, so text appended after toString
                // stays for the next pass.
                activity.speechBuffer.delete(0, text.length());
                TextToSpeech textToSpeech = activity.textToSpeech;
                if (textToSpeech == null) {
                    // Without an engine the batch is dropped, and the loop goes on until the
                    // buffer is empty.
                    continue;
                }
                textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, null);
                // 播完一段再读取期间新按下的键
                while (textToSpeech.isSpeaking()) {
                    // Polls the engine every 20 ms until it stops speaking.
                    Thread.sleep(20);
                }
            }
        } catch (InterruptedException e) {
            // Restores the interrupt status so the thread's owner can still see it.
            Thread.currentThread().interrupt();
        } finally {
            activity.speakingFlag = false;
        }
    }
}
