/*
 * Names six detail fields of a point, from Location to UserNotes.
 */
package app.ui;

public enum PointDetailField {
    Location,
    Function,
    AppliedTo,
    Operation,
    Notes,
    UserNotes;
}
