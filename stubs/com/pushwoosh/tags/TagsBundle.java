/*
 * Stand-in for Pushwoosh's tag bundle (see com.pushwoosh.Pushwoosh): the tags sent with an event.
 */
package com.pushwoosh.tags;

import java.util.HashMap;
import java.util.Map;

public class TagsBundle {

    private final Map<String, Object> map;

    private TagsBundle(Map<String, Object> map) {
        this.map = map;
    }

    public Map<String, Object> getMap() {
        return map;
    }

    public static class Builder {
        private final Map<String, Object> map = new HashMap<>();

        public Builder putString(String key, String value) {
            map.put(key, value);
            return this;
        }

        public TagsBundle build() {
            return new TagsBundle(map);
        }
    }
}
