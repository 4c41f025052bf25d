package app.graph;

/** A graph of numbered nodes, sorted with its edges by app.device.Aggregate(Graph, Edge[]). */
public final class Graph {
    public int maxId;

    /** The highest node id. */
    public int maxId() {
        return maxId;
    }
}
