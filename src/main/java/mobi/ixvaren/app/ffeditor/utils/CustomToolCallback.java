/*
 * On result code 1, parses the response JSON as a CustomBean and, if it carries an id, stores that
 * id on the CustomToolModel and saves the model. Any other code only logs the message.
 */
package mobi.ixvaren.app.ffeditor.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import mobi.ixvaren.app.ffeditor.beans.CustomBean;
import mobi.ixvaren.app.ffeditor.db.model.CustomToolModel;

final class CustomToolCallback implements ResultCallback {
    final CustomToolModel model;

    CustomToolCallback(CustomToolModel model) {
        this.model = model;
    }

    @Override
    public void onResult(int what, String message) {

        if (what == 1) {
            Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
            CustomBean bean = gson.fromJson(message, new CustomBeanType(this).getType());
            //返回一个ID
            if (bean != null && bean.getId() > 0) {
                model.toolId = bean.getId();
                model.save();
            }
        } else {
            Log.w("xxx", message);
        }

    }
}
