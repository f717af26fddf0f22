/*
 * Plain holder for one bookmark row: the bookmarked point, user notes, favorite flag, custom-point
 * flag and custom figure.
 */
package app.ui;

public class Bookmark {
    public int id;
    public int pointId;
    public String notes;
    public int favorite;
    public int customPoint;
    public String customFigure;

    public Bookmark() {
        id = 0;
        pointId = 0;
        notes = "";
        favorite = 0;
        customPoint = 0;
        customFigure = "";
    }

    /**
     * id stays 0 here; insertBookmark fills it with the row ID SQLite assigns.
     */
    public Bookmark(int pointId, String notes, int favorite, int customPoint, String customFigure) {
        this.pointId = pointId;
        this.notes = notes;
        this.favorite = favorite;
        this.customPoint = customPoint;
        this.customFigure = customFigure;
    }
}
