package app.ui;

import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A panel of the Start screen (splash, PIN logo, PIN OK, right panel) in the form of the Start
 * screen's sections: host activity, the panel's container, whether the panel is added to it, and
 * two style switches. No caller uses a switch (all false), so the panel keeps the layout's style.
 */
public final class ViewStyler {
    public final AppCompatActivity hostActivity;
    public final ViewGroup container;
    public final boolean addToContainer;
    public final boolean firstStyle;
    public final boolean secondStyle;

    public ViewStyler(AppCompatActivity hostActivity, ViewGroup container, boolean addToContainer, boolean firstStyle, boolean secondStyle) {
        this.hostActivity = hostActivity;
        this.container = container;
        this.addToContainer = addToContainer;
        this.firstStyle = firstStyle;
        this.secondStyle = secondStyle;
    }
}
