// Stand-in for Socialize's action bar options (a social SDK no registry serves).
package com.socialize.ui.actionbar;

public class ActionBarOptions {
    private boolean addScrollView = true;

    public void setAddScrollView(boolean addScrollView) {
        this.addScrollView = addScrollView;
    }
}
