package camera;

/** How a camera back end shows its preview. */
public interface PreviewConfig {
}
