package preview;

/** The surface a camera preview draws to. */
public interface PreviewSurface {
}
