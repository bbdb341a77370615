package app.registry;

import android.content.Context;

import java.util.List;

/**
 * A startup component ComponentRegistry creates once, after the components it depends on. It needs
 * a no-argument constructor.
 */
public interface ComponentModule {

    /**
     * Builds the component with the application context.
     */
    Object create(Context context);

    /**
     * The ComponentModule classes to create first.
     */
    List dependencies();
}
