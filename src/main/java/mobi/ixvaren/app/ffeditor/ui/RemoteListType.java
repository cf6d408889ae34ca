/*
 * TypeToken subclass whose getType() yields List<RemoteCustomBean>, which lets Gson deserialize
 * the remote list with its element type.
 */
package mobi.ixvaren.app.ffeditor.ui;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import mobi.ixvaren.app.ffeditor.beans.RemoteCustomBean;

class RemoteListType extends TypeToken<List<RemoteCustomBean>> {
    final RemoteResultHandler outer;

    RemoteListType(RemoteResultHandler outer) {
        this.outer = outer;
    }
}
