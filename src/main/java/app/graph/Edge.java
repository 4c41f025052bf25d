package app.graph;

/** An edge of a Graph; its link runs from one node id to another. */
public final class Edge {
    public Link link;

    public static final class Link {
        public int from;
        public int to;
    }
}
