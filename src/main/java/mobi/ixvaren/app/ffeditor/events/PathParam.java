/*
 * Immutable pair of a path string and a boolean flag.
 */
package mobi.ixvaren.app.ffeditor.events;

public class PathParam {
    public final String path;
    public final boolean flag;

    public PathParam(String path, boolean flag) {
        this.path = path;
        this.flag = flag;
    }
}
