// Stand-in for Google Play Games, not the real service: keeps each achievement's state; the
// achievements screen's intent carries one extra per achievement id.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class AchievementsClient {
    private static final Map<String, State> achievements = new HashMap<>();

    private static class State {
        boolean revealed;
        boolean unlocked;
        int steps;

        @Override
        public String toString() {
            return "revealed=" + revealed + " unlocked=" + unlocked + " steps=" + steps;
        }
    }

    private static State state(String id) {
        return achievements.computeIfAbsent(id, key -> new State());
    }

    public void reveal(String id) {
        state(id).revealed = true;
    }

    public void unlock(String id) {
        state(id).unlocked = true;
    }

    public void increment(String id, int numSteps) {
        // Adds with no cap and never unlocks, unlike Play Games, which unlocks at the total.
        state(id).steps += numSteps;
    }

    public void setSteps(String id, int numSteps) {
        // Sets the steps outright, even lower, whereas Play Games only ever raises them.
        state(id).steps = numSteps;
    }

    public Task<Intent> getAchievementsIntent() {
        Intent intent = new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
        for (Map.Entry<String, State> entry : achievements.entrySet()) intent.putExtra(entry.getKey(), entry.getValue().toString());
        return Task.forResult(intent);
    }
}
