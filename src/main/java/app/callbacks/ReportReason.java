/*
 * An immutable id and title pair for one report reason, compared by value.
 */
package app.callbacks;

public final class ReportReason {

    public final int id;

    public final String title;

    public ReportReason(int id, String title) {
        this.id = id;
        this.title = title;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj != this) {
            if (obj instanceof ReportReason) {
                ReportReason reportReason = (ReportReason) obj;
                if (this.id == reportReason.id && this.title.equals(reportReason.title)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode(id) is id, so id 2 with title t hashes to 62 + t.hashCode(). The title
        // must be non-null here and in equals, or both throw NullPointerException.
        return this.title.hashCode() + (Integer.hashCode(this.id) * 31);
    }

    @Override
    public final String toString() {
        return "ReportReason(id=" + this.id + ", title=" + this.title + ")";
    }
}
