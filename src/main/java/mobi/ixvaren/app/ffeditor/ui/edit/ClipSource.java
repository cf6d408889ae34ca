/*
 * Callback interface: getIndex returns an index and setOnClipChange receives a MediaEntry.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import mobi.ixvaren.app.ffeditor.ui.model.MediaEntry;

public interface ClipSource {
    int getIndex();

    void setOnClipChange(MediaEntry clip);
}
