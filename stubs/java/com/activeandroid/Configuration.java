// Stand-in for the unserved ActiveAndroid ORM (com.activeandroid.Configuration): the context and the
// model classes whose tables the database holds.
package com.activeandroid;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Configuration {
    /**
     * This stub fixes the name and the version here, whereas ActiveAndroid reads them from the
     * app's manifest meta-data.
     */
    static final String DATABASE_NAME = "ffeditor.db";
    static final int DATABASE_VERSION = 1;

    final Context context;
    final List<Class<? extends Model>> modelClasses;

    private Configuration(Context context, List<Class<? extends Model>> modelClasses) {
        this.context = context;
        this.modelClasses = modelClasses;
    }

    public static class Builder {
        private final Context context;
        private final List<Class<? extends Model>> modelClasses = new ArrayList<>();

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        @SafeVarargs
        public final Builder addModelClasses(Class<? extends Model>... classes) {
            Collections.addAll(modelClasses, classes);
            return this;
        }

        public Configuration create() {
            return new Configuration(context, new ArrayList<>(modelClasses));
        }
    }
}
