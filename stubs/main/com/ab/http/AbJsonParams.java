// Replaces AndBase's com.ab.http.AbJsonParams for this app: a request whose body is the JSON text of getJson().
package com.ab.http;

public abstract class AbJsonParams {

    public abstract String getJson();

    @Override
    public String toString() {
        return getJson();
    }
}
