// Stand-in for the Facebook share SDK's ShareOpenGraphObject (named values of a share).
package com.facebook.share.model;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class ShareOpenGraphObject {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public Object get(String key) {
        return values.get(key);
    }

    public Set<String> keySet() {
        return values.keySet();
    }
}
