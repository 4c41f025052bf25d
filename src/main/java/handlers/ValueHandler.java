package handlers;

/** Takes the value an ActionRunnable of a kind other than 0-2 posts to it. */
public interface ValueHandler {
    void handle(int value);
}
