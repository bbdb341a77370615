package app.res.theme;

// Attribute id array used for styled attribute lookups.
public abstract class ThemeAttrs {
    /**
     * Entries are read by position, so order must stay fixed.
     */
    public static final int[] windowAttrs = {16842948, 16842987, 16842993, 2130903510, 2130903511, 2130903512, 2130903513, 2130903514, 2130903667, 2130903971, 2130904029, 2130904041};
}
