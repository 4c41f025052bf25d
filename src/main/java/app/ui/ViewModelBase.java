package app.ui;

import android.graphics.drawable.Drawable;

/**
 * Base of the section items. The hooks do nothing unless a section overrides them; subtitle starts
 * empty, and title and icon start null.
 */
public abstract class ViewModelBase {

  public boolean checked = false;
  public boolean enabled = false;
  public boolean selected = false;

  public String title;
  public String subtitle = "";

  public Drawable icon = null;

  public ActiveConfig host;

  /** Opens the section (the sections that open override it). */
  public void expand() {
  }

  /** Shows the section's views as its state says (the sections override it). */
  public void updateVisibility() {
  }

  /** A weather answer for the section (the weather section shows it). */
  public void processWeather(String res, String title) {
  }


}
