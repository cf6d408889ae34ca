// Stand-in for the unserved ActiveAndroid ORM (com.activeandroid.query.Select): starts a query.
package com.activeandroid.query;

import com.activeandroid.Model;

public class Select {
    public <T extends Model> From<T> from(Class<T> table) {
        return new From<>(table);
    }
}
