package map;

/** Target of a ClickDispatcher2 of kind 11: data is the TableReportDialog whose route question it asks. */
public class MapController {
    public Object data;
}
