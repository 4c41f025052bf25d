package app.ui;

/**
 * The place list the application holds while it is shown (Lev_ThisApplication.placeListScreen);
 * the journey dialog's place-SMS update reads it when the update is done.
 */
public interface PlaceListScreen {
}
