// Replaces AndBase's com.ab.http.AbRequestParams for this app: form fields, files and byte arrays of a POST.
package com.ab.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class AbRequestParams {
    final Map<String, String> strings = new LinkedHashMap<>();
    final Map<String, File> files = new LinkedHashMap<>();
    final Map<String, String> dataNames = new LinkedHashMap<>();
    final Map<String, byte[]> datas = new LinkedHashMap<>();

    public void put(String key, String value) {
        strings.put(key, value);
    }

    public void put(String key, File file) {
        files.put(key, file);
    }

    public void put(String key, String fileName, byte[] data) {
        dataNames.put(key, fileName);
        datas.put(key, data);
    }

    boolean hasParts() {
        return !files.isEmpty() || !datas.isEmpty();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : strings.entrySet()) {
            sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        for (Map.Entry<String, File> e : files.entrySet()) {
            sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append("=FILE:").append(e.getValue());
        }
        for (Map.Entry<String, String> e : dataNames.entrySet()) {
            sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append("=DATA:").append(e.getValue());
        }
        return sb.toString();
    }
}
