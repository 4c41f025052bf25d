package app.ui;

/** A session with the server that is closed after use (Lev_DB). */
public interface DbSession {
    void close(String tag);
}
