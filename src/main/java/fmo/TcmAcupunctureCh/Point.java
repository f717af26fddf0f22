/*
 * Holds one acupuncture point's fourteen fields and carries it between screens either as a
 * Parcelable or through Java serialization, which the search tests read back from an intent extra.
 * The parcel constructor must read fields in exactly the order writeToParcel writes them, and
 * CREATOR ties the two together. isSameAs compares every field one by one.
 */
package fmo.TcmAcupunctureCh;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Objects;

/**
 * One acupuncture point, built-in (custom 0) or custom (custom 1).
 */
public class Point implements Parcelable, Serializable {
    public int id;
    public int meridianId;
    public String pointNum;
    public String name;
    public String location;
    public String function;
    public String alias;
    public String appliedTo;
    public String keywords;
    public String operation;
    public String figure;
    public String notes;
    public int status;
    public int custom;

    /**
     * Leaves every string null and every int 0, so callers fill the fields themselves.
     */
    public Point() {
    }

    /**
     * True when every field holds the same value.
     */
    public boolean isSameAs(Point other) {
        // A null other gives false; strings go through Objects.equals, so two null fields count as
        // equal.
        return other != null && id == other.id && meridianId == other.meridianId
                && Objects.equals(pointNum, other.pointNum) && Objects.equals(name, other.name)
                && Objects.equals(location, other.location) && Objects.equals(function, other.function)
                && Objects.equals(alias, other.alias) && Objects.equals(appliedTo, other.appliedTo)
                && Objects.equals(keywords, other.keywords) && Objects.equals(operation, other.operation)
                && Objects.equals(figure, other.figure) && Objects.equals(notes, other.notes)
                && status == other.status && custom == other.custom;
    }

    /**
     * Reads two ints, ten strings, then two ints, mirroring writeToParcel; a field added to one
     * side only would shift every later value, putting, for example, location's text into
     * function.
     */
    public Point(Parcel in) {
        id = in.readInt();
        meridianId = in.readInt();
        pointNum = in.readString();
        name = in.readString();
        location = in.readString();
        function = in.readString();
        alias = in.readString();
        appliedTo = in.readString();
        keywords = in.readString();
        operation = in.readString();
        figure = in.readString();
        notes = in.readString();
        status = in.readInt();
        custom = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(id);
        out.writeInt(meridianId);
        out.writeString(pointNum);
        out.writeString(name);
        out.writeString(location);
        out.writeString(function);
        out.writeString(alias);
        out.writeString(appliedTo);
        out.writeString(keywords);
        out.writeString(operation);
        out.writeString(figure);
        out.writeString(notes);
        out.writeInt(status);
        out.writeInt(custom);
    }

    /**
     * Returns 0 because no field carries special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static field by name when it rebuilds a Point from a parcel;
     * newArray serves parcelled arrays of points.
     */
    public static final Parcelable.Creator<Point> CREATOR = new Parcelable.Creator<Point>() {
        @Override
        public Point createFromParcel(Parcel in) {
            return new Point(in);
        }

        @Override
        public Point[] newArray(int size) {
            return new Point[size];
        }
    };
}
