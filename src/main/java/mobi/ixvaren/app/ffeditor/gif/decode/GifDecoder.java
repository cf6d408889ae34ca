package mobi.ixvaren.app.ffeditor.gif.decode;

/**
 * The decoder a FrameListener is told about with each frame. Nothing in the app decodes GIFs
 * through it yet, so it carries no state.
 */
public class GifDecoder {
}
