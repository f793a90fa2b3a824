/*
 * Stand-in for the androidplayer animation library (not served here): animates a view's
 * translationY and alpha to the given values over the given duration. See README.
 */
package com.eftimoff.androidplayer.actions.property;

import android.view.View;

public class PropertyAction {

    private final View view;
    private float translationY;
    private float alpha = 1f;
    private long duration;

    private PropertyAction(View view) {
        this.view = view;
    }

    public static Builder newPropertyAction(View view) {
        return new Builder(view);
    }

    public void play() {
        view.animate().translationY(translationY).alpha(alpha).setDuration(duration).start();
    }

    public static class Builder {

        private final PropertyAction action;

        private Builder(View view) {
            action = new PropertyAction(view);
        }

        public Builder translationY(float translationY) {
            action.translationY = translationY;
            return this;
        }

        public Builder alpha(float alpha) {
            action.alpha = alpha;
            return this;
        }

        public Builder duration(long duration) {
            action.duration = duration;
            return this;
        }

        public PropertyAction build() {
            return action;
        }
    }
}
