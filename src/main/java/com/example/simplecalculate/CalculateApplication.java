/*
 * Runs once per process before any activity starts, so LitePal and the LaTeX renderer are ready by
 * the time screens query records or draw formulas.
 */
package com.example.simplecalculate;

import android.app.Application;

import org.litepal.LitePal;

import ru.noties.jlatexmath.JLatexMathAndroid;
import timber.log.Timber;

/** Sets up what every screen needs before the first one starts: logging, the database, LaTeX. */
public class CalculateApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Keeps a second DebugTree from being planted, which would log every line twice.
        if (Timber.treeCount() == 0) {
            Timber.plant(new Timber.DebugTree());
        }
        LitePal.initialize(this);
        JLatexMathAndroid.init(this);
    }
}
