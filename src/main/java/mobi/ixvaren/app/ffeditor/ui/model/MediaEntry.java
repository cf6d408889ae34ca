/*
 * Holds a tag, path and display label that never change once set. The int constructor looks up the
 * label in string resources through FFApp.getInstance().
 */
package mobi.ixvaren.app.ffeditor.ui.model;

import mobi.ixvaren.app.ffeditor.FFApp;

public class MediaEntry {

    public final String tag;
    public final String path;
    public final String label;

    public MediaEntry(String tag, String path, int labelId) {
        this.tag = tag;
        this.path = path;
        this.label = FFApp.getInstance().getResources().getString(labelId);
    }

    public MediaEntry(String tag, String path, String label) {
        this.tag = tag;
        this.path = path;
        this.label = label;
    }
}
