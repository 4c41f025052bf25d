package app.ui;

import android.graphics.drawable.Drawable;

public abstract class ViewModelBase {

  public boolean checked = false;
  public boolean enabled = false;
  public boolean selected = false;

  public String title;
  public String subtitle = "";

  public Drawable icon = null;

  public ActiveConfig host;


}
