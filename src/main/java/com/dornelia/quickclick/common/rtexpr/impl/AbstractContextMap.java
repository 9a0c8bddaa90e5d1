package com.dornelia.quickclick.common.rtexpr.impl;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Set;

/**
 * 表达式上下文中的只读映射. Subclasses answer get(key) from their source (request, session,
 * bundle, ...); the map cannot be listed or changed.
 */
public abstract class AbstractContextMap extends AbstractMap {

    public abstract Object get(Object key);

    public boolean containsKey(Object key) {
        return get(key) != null;
    }

    public Set entrySet() {
        return Collections.EMPTY_SET;
    }
}
