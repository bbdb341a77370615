/*
 * Lets the bar manager show or dismiss a bar without holding the bar object itself.
 */
package bar;

/**
 * What the bar manager calls on a bar: show it, or take it away for the given dismiss event.
 */
public interface BarCallback {
    void show();

    void dismiss(int event);
}
