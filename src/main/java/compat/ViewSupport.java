/*
 * Weak keys let an entry disappear once nothing else holds its key.
 */
package compat;

import java.util.WeakHashMap;

/**
 * View helpers; viewMap is a static per-view map (read by the swipe code, never filled).
 */
public abstract class ViewSupport {
    public static final WeakHashMap viewMap = new WeakHashMap();
}
