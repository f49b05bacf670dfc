/*
 * An immutable progress snapshot holding total rows, completed rows and error count. equals,
 * hashCode and toString all use the three counts, and the string names the type
 * FileGeocodingProgress.
 */
package app.core;

public final class ProgressEvent {
    public final int totalRows;
    public final int completeCount;
    /**
     * Has no getter and is read through the public field.
     */
    public final int errorCount;

    public ProgressEvent(int totalRows, int completeCount, int errorCount) {
        this.totalRows = totalRows;
        this.completeCount = completeCount;
        this.errorCount = errorCount;
    }

    public final int getCompleteCount() {
        return this.completeCount;
    }

    public final int getTotalRows() {
        return this.totalRows;
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj) {
            return true;
        }

        if(!(obj instanceof ProgressEvent)) {
            return false;
        }

        ProgressEvent other = (ProgressEvent)obj;
        if(this.totalRows != other.totalRows) {
            return false;
        }

        if(this.completeCount != other.completeCount) {
            return false;
        }

        return this.errorCount == other.errorCount;
    }

    @Override
    public int hashCode() {
        // Combines the fields in order with the usual multiplier of 31. For example, 10, 4 and 1
        // give (10*31+4)*31+1 = 9735.
        return (Integer.hashCode(this.totalRows) * 31 + Integer.hashCode(this.completeCount)) * 31 + Integer.hashCode(this.errorCount);
    }

    @Override
    public String toString() {
        // Prints as, for example, FileGeocodingProgress(totalRows=10, completeCount=4,
        // errorCount=1).
        return "FileGeocodingProgress(totalRows=" + this.totalRows + ", completeCount=" + this.completeCount + ", errorCount=" + this.errorCount + ")";
    }
}
