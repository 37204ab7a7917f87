package app.ids;

/**
 * Holds one resource id; a static final int, so every use inlines it.
 */
public final class ResourceIds {
    // An application resource id
    public static final int resourceId = 2131492926;
}
