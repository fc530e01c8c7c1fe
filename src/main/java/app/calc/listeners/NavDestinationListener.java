/*
 * Reacts to navigation changes in AccountsActivity by showing its nav layout and action view on
 * four destinations and removing both everywhere else.
 */
package app.calc.listeners;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import com.example.calculate.R;
import com.example.simplecalculate.ui.activity.AccountsActivity;

public final class NavDestinationListener implements NavController.OnDestinationChangedListener {
    private final AccountsActivity activity;

    public NavDestinationListener(AccountsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDestinationChanged(NavController navController, NavDestination navDestination, Bundle bundle) {
        int id = navDestination.getId();
        // Only the top-level destinations show these views
        int visibility = id == R.id.navigation_expense || id == R.id.navigation_income
            || id == R.id.navigation_summary || id == R.id.navigation_config ? View.VISIBLE : View.GONE;
        // GONE, unlike INVISIBLE, also frees the views' layout space; both views always get the
        // same value, so they appear and disappear together.
        activity.navLayout.setVisibility(visibility);
        activity.actionView.setVisibility(visibility);
    }
}
