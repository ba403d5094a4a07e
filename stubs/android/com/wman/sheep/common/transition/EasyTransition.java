// Stands in for the com.wman.sheep framework (start a screen with a shared-element transition).
package com.wman.sheep.common.transition;

import android.content.Intent;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the intent from the options' activity with a scene transition in which each shared view
 * travels to the next screen's view of the same transition name (its id's name unless it has one).
 */
public class EasyTransition {

    @SuppressWarnings("unchecked")
    public static void startActivity(Intent intent, EasyTransitionOptions options) {
        List<Pair<View, String>> shared = new ArrayList<>();
        for (View view : options.getViews()) {
            if (ViewCompat.getTransitionName(view) == null) {
                ViewCompat.setTransitionName(view, view.getResources().getResourceEntryName(view.getId()));
            }
            shared.add(Pair.create(view, ViewCompat.getTransitionName(view)));
        }
        ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(options.getActivity(),
                shared.toArray(new Pair[0]));
        options.getActivity().startActivity(intent, compat.toBundle());
    }
}
