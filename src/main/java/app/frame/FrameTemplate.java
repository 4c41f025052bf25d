package app.frame;

/** The frame template that app.ipc.DefaultHolders shares; nothing reads members of it. */
public final class FrameTemplate {
}
