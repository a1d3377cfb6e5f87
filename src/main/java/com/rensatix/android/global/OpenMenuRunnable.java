/*
 * Opens the map activity's menu; it is the action of the welcome tour's third step.
 */
package com.rensatix.android.global;

class OpenMenuRunnable implements Runnable {
    final FirstRunTask parent;

    OpenMenuRunnable(FirstRunTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.setMenuOpen(true);
    }
}
