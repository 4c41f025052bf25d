package app.ui;

/** A place offered by the journey dialog; its radio button carries it as tag. */
public final class PlaceEntry {
    public Long mode;
    public String placeName;
    public String placeMoreInfo;
    public String placeMoreInfoFull;
    public String placeAddress;
}
