package com.rensatix.android.global;

class FirstRunFinishRunnable implements Runnable {
    final FirstRunTask parent;

    FirstRunFinishRunnable(FirstRunTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Opens the menu during the route step of the welcome tour.
        parent.activity.setMenuOpen(true);
    }
}
