/*
 * Stand-in for the androidplayer animation library (not served here): plays the property actions
 * it is given on their views. See README.
 */
package com.eftimoff.androidplayer;

import com.eftimoff.androidplayer.actions.property.PropertyAction;

import java.util.ArrayList;
import java.util.List;

public class Player {

    private final List<PropertyAction> actions = new ArrayList<>();

    public static Player init() {
        return new Player();
    }

    public Player animate(PropertyAction action) {
        actions.add(action);
        return this;
    }

    public void play() {
        for (PropertyAction action : actions) {
            action.play();
        }
    }
}
