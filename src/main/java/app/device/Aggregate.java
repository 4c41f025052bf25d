/*
 * Aggregate reuses a few loosely typed fields for different jobs, chosen by the constructor and
 * recorded in kind. For running statistics, addDouble or addInteger update min, max, sum and
 * count, and compute then divides sum by count into result. The JSON writer form holds a
 * StringBuilder in min and a Util in max. Each write method calls writeKey first, and toJsonString
 * wraps the buffer in braces. The graph form buckets edges by source node so that visit can fill
 * min from the back in depth-first finishing order, while the remaining constructors hold a server
 * answer's code and text.
 */
package app.device;

import app.data.CursorReader;
import app.graph.Edge;
import app.graph.Graph;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Locale;

/**
 * Multi-purpose holder whose fields serve as running statistics, a JSON text writer
 * or an edge ordering, depending on how it was constructed.
 */
public final class Aggregate {
    /**
     * A kind of 1 makes compute average with Double; any other kind averages with Integer. The
     * constructors set 0 for JSON, 3 for answers, 4 for the graph, or the value passed in.
     */
    public final int kind;
    public Object max;
    public Serializable min;
    public int count;
    public Object sum;
    public Serializable result;
    // a server call's answer as the save tasks read it: ReturnCode (count) and ResultText (result)
    public int status;
    public Serializable message;

    public Aggregate() {
        this.kind = 3;
    }

    public void addDouble(Double value) {
        Double currentMin = (Double) min;
        // A null minimum is replaced even by a null value, but a null value never replaces a
        // non-null minimum, because the comparison requires a non-null value.
        min = currentMin == null || (value != null && value < currentMin) ? value : currentMin;

        Double currentMax = (Double) max;
        max = currentMax == null || (value != null && value > currentMax) ? value : currentMax;

        count++;
        Double currentSum = (Double) sum;
        if (currentSum != null) {
            // A null value still counts but leaves the sum unchanged: adding 2.0 and then null
            // gives sum 2.0 with count 2.
            value = value == null ? currentSum : value + currentSum;
        }
        sum = value;
    }

    public void addInteger(Integer value) {
        Integer currentMin = (Integer) min;
        // The value must not be null, since the comparisons and the addition unbox it.
        min = currentMin == null || (value < currentMin) ? value : currentMin;

        Integer currentMax = (Integer) max;
        max = currentMax == null || (value > currentMax) ? value : currentMax;

        count++;
        Integer currentSum = (Integer) sum;
        if (currentSum != null) {
            value = value + currentSum;
        }
        sum = value;
    }

    public void writeKey(String key) {
        int previousCount = count;
        StringBuilder sb = (StringBuilder) min;
        // Every key after the first is preceded by a comma, because count tallies the entries
        // already written.
        if (previousCount > 0) {
            sb.append(",");
        }
        count++;
        if (!key.isEmpty()) {
            // The result field holds the whitespace prefix built by the constructor. An empty key
            // writes no name, only the separator.
            sb.append((String) result).append("\"").append(key).append("\":");
        }
    }

    public void writeObject(String key, String value) {
        writeKey(key);
        if (value == null) {
            value = "{}";
        }
        ((StringBuilder) min).append(value);
    }

    public void writeLong(Long value, String key) {
        writeKey(key);
        String formatted;
        if (value == null) {
            formatted = "null";
        } else {
            // Numbers are formatted with the locale of the Util held in max.
            formatted = String.format(((Util) max).context.locale, "%d", value);
        }
        ((StringBuilder) min).append(formatted);
    }

    public void writeDouble(String key, Double value) {
        writeKey(key);
        String formatted;
        if (value == null) {
            formatted = "null";
        } else {
            formatted = String.format(((Util) max).context.locale, "%f", value);
        }
        ((StringBuilder) min).append(formatted);
    }

    public void writeInt(String key, Integer value) {
        writeKey(key);
        // A null value is printed as "null" by the %d conversion.
        String formatted = String.format(((Util) max).context.locale, "%d", value);
        ((StringBuilder) min).append(formatted);
    }

    public void writeString(String key, String value) {
        writeKey(key);
        if (value == null) {
            ((StringBuilder) min).append("null");
        } else {
            Locale locale = ((Util) max).context.locale;
            ((StringBuilder) min).append(JSONObject.quote(value));
        }
    }

    public boolean compute() {
        switch (this.kind) {
            case 1: {
                Double sumVal = (Double) sum;
                if (sumVal != null && count > 0) {
                    // For example, sum 7.0 with count 2 gives 3.5. With a zero count or a null
                    // sum, false is returned and result is left unchanged.
                    result = sumVal / count;
                    return true;
                }
                return false;
            }
            default: {
                Integer sumVal = (Integer) sum;
                if (sumVal != null && count > 0) {
                    // Integer division truncates, so sum 7 with count 2 gives 3.
                    result = sumVal / count;
                    return true;
                }
                return false;
            }
        }
    }

    public String toJsonString() {
        // The buffer is passed with a leading "{", together with the closing text in sum and "}".
        return SqlUtils.build(new StringBuilder("{").append(((StringBuilder) min).toString()), (String) sum, "}");
    }

    public Aggregate(int kind) {
        this.kind = kind;
        min = null;
        result = null;
        sum = null;
        max = null;
        count = 0;
    }

    public Aggregate(int count, String result, Long min) {
        this.kind = 3;
        sum = null;
        max = null;
        this.count = count;
        this.result = result;
        this.status = count;
        this.message = result;
        // Here min holds the Long rather than a statistic.
        this.min = min;
    }

    public Aggregate(int count, String result) {
        this.kind = 3;
        min = null;
        sum = null;
        max = null;
        this.count = count;
        this.result = result;
        this.status = count;
        this.message = result;
    }

    public Aggregate(int count, String result, CursorReader sum, CursorReader max) {
        this.kind = 3;
        min = null;
        this.count = count;
        this.result = result;
        this.status = count;
        this.message = result;
        this.sum = sum;
        this.max = max;
    }

    public Aggregate(Graph graph, Edge edges[]) {
        this.kind = 4;
        max = graph;
        min = new Edge[edges.length];
        // count starts at the last index, so visit places edges from the end toward the front.
        count = edges.length - 1;
        int size = graph.maxId() + 1;
        Edge[][] result = new Edge[size][];
        int[] counts = new int[size];
        for (int i = 0; i < edges.length; i++) {
            // The first pass counts the outgoing edges of each source node, and the second sizes
            // one bucket per node id, from 0 to maxId.
            ++counts[edges[i].link.from];
        }
        for (int i = 0; i < result.length; i++) {
            result[i] = new Edge[counts[i]];
        }
        // The counts are reset so they can serve as insertion cursors while the buckets are
        // filled.
        Arrays.fill(counts, 0);
        // Group the edges by their source node.
        for (Edge edge : edges) {
            int nbr = edge.link.from;
            result[nbr][counts[nbr]++] = edge;
        }
        this.result = result;
        int numVertices = ((Graph) max).maxId();
        // Every node starts in state 0, unvisited.
        sum = new int[numVertices + 1];
    }

    public Aggregate(Util context, String condition) {
        this.kind = 0;
        this.max = context;
        this.min = new StringBuilder();
        this.count = 0;
        // Every non-whitespace run is removed, so only the whitespace of condition remains as the
        // prefix for keys.
        String result = condition.replaceAll("\\S+", "");
        this.result = result;
        this.sum = result;
        // When the prefix starts with a newline and ends with a space, the closing text drops that
        // final space, so "\n  " becomes "\n ".
        if (result.startsWith("\n") && ((String) this.result).endsWith(" ")) {
            this.sum = ((String) this.result).substring(0, ((String) this.result).length() - 1);
        }
    }

    /**
     * Depth-first visit that fills the edge array from its end; node states are 0 unvisited, 1 in progress, 2 done.
     */
    public void visit(int n) {
        int i = ((int[]) sum)[n];
        // Nodes in state 1 or 2 return at once, so cycles do not recurse endlessly.
        if (i != 0) {
            return;
        }
        ((int[]) sum)[n] = 1;
        Edge[] edges = ((Edge[][]) result)[n];
        for (Edge edge : edges) {
            visit(edge.link.to);
            // The post-decrement stores the edge at the current index and then moves down. With
            // three edges, the first edge to finish lands at index 2, after every edge reachable
            // from its target has been placed.
            int i2 = count--;
            ((Edge[]) min)[i2] = edge;
        }
        ((int[]) sum)[n] = 2;
    }
}
