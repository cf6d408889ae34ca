/*
 * Gives Gson the runtime type of RegisterBean, which this TypeToken subclass keeps through its
 * type argument.
 */
package mobi.ixvaren.app.ffeditor.utils;

import com.google.gson.reflect.TypeToken;

import mobi.ixvaren.app.ffeditor.beans.RegisterBean;

class RegisterBeanType extends TypeToken<RegisterBean> {
    final RegisterResultCallback callback;

    RegisterBeanType(RegisterResultCallback callback) {
        this.callback = callback;
    }
}
