/*
 * Shared sentinel index, -1, meaning that no item is selected.
 */
package app.ui;

public class SelectionDefaults {
    public static int unselectedIndex = -1;
}
