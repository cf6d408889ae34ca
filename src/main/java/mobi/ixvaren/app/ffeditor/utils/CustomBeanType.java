/*
 * Gives Gson the runtime type of CustomBean, which this TypeToken subclass keeps through its type
 * argument.
 */
package mobi.ixvaren.app.ffeditor.utils;

import com.google.gson.reflect.TypeToken;

import mobi.ixvaren.app.ffeditor.beans.CustomBean;

class CustomBeanType extends TypeToken<CustomBean> {
    final CustomToolCallback holder;

    CustomBeanType(CustomToolCallback holder) {
        this.holder = holder;
    }
}
