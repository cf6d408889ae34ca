/*
 * Parses a code-1 register response as a RegisterBean; when its t value is 1, it stores 1 under
 * the sp_register preference. Failure codes and other t values change nothing.
 */
package mobi.ixvaren.app.ffeditor.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import mobi.ixvaren.app.ffeditor.beans.RegisterBean;

final class RegisterResultCallback implements ResultCallback {

    @Override
    public void onResult(int what, String message) {
         if (what == 1) {
                    Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
                    RegisterBean bean = gson.fromJson(message, new RegisterBeanType(this).getType());
                    // A null bean, which is what Gson returns for an empty body, is skipped.
                    if (bean != null && bean.getT() == 1) {
                        //注册成功
                        AppHelper.setPrefInt("sp_register", 1);
                    }
                }

    }
}
