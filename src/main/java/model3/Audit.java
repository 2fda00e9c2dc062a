package model3;

import java.io.BufferedWriter;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Comparator;
import java.util.Date;
import java.util.StringJoiner;

import org.apache.commons.lang3.StringUtils;

/** Who created, modified (description) and updated (data) a record, and when: one date and user per stage. */
public class Audit implements Comparable<Audit> {

    private static final int CREATED = 0, MODIFIED = 1, UPDATED = 2;
    private static final String[] DATE_COLS = {"CREATED", "MODIFIED", "UPDATED"};
    private static final String[] USER_COLS = {"CREATOR", "MODIFIER", "UPDATER"};
    private static final Comparator<Date> NULLS_FIRST = Comparator.nullsFirst(Comparator.naturalOrder());

    private final Date[] dates = new Date[3];
    private final int[] users = new int[3];

    public Audit() {
    }

    public Audit(Audit a) {
        System.arraycopy(a.dates, 0, dates, 0, 3);
        System.arraycopy(a.users, 0, users, 0, 3);
    }

    public static String sqlFieldString() {
        return "CREATED,CREATOR,MODIFIED,MODIFIER,UPDATED,UPDATER";
    }

    /** Values for the sqlFieldString() columns of a new row: created and modified now by the current user. */
    public String sqlInsert(SBdb sbdb, Statement stmt) {
        stamp(CREATED, sbdb);
        stamp(MODIFIED, sbdb);
        dates[UPDATED] = null;
        users[UPDATED] = 0;
        return literal(CREATED) + "," + users[CREATED] + "," + literal(MODIFIED) + "," + users[MODIFIED] + ",NULL,NULL";
    }

    /** SET clause marking the row modified (or, when dataUpdate, updated) now by the current user. */
    public String sqlUpdate(SBdb sbdb, Statement stmt, boolean dataUpdate) {
        int i = dataUpdate ? UPDATED : MODIFIED;
        stamp(i, sbdb);
        return DATE_COLS[i] + "=" + literal(i) + "," + USER_COLS[i] + "=" + users[i];
    }

    private void stamp(int stage, SBdb sbdb) {
        dates[stage] = new Date();
        users[stage] = sbdb.getUserID();
    }

    private String literal(int stage) {
        return "TIMESTAMP '" + new Timestamp(dates[stage].getTime()) + "'";
    }

    /** Sets the six parameters from first on to the sqlFieldString() values (null for unset ones). */
    void setValues(PreparedStatement ps, int first) throws SQLException {
        for (int i = 0; i < 3; i++) {
            ps.setTimestamp(first + 2 * i, dates[i] == null ? null : new Timestamp(dates[i].getTime()));
            ps.setObject(first + 2 * i + 1, users[i] == 0 ? null : users[i]);
        }
    }

    public static Audit read(ResultSet rs) throws SQLException {
        Audit a = new Audit();
        for (int i = 0; i < 3; i++) {
            Timestamp t = rs.getTimestamp(DATE_COLS[i]);
            a.dates[i] = t == null ? null : new Date(t.getTime());
            a.users[i] = rs.getInt(USER_COLS[i]);
        }
        return a;
    }

    public Date getCreated() {
        return dates[CREATED];
    }

    public Date getModified() {
        return dates[MODIFIED];
    }

    public Date getUpdated() {
        return dates[UPDATED];
    }

    public int getCreator() {
        return users[CREATED];
    }

    public int getModifier() {
        return users[MODIFIED];
    }

    public int getUpdater() {
        return users[UPDATED];
    }

    /** e.g. "Created 2024-05-01 10:00 by user 3; modified 2024-05-02 09:30 by user 4". */
    public String toString(SBdb sbdb, boolean includeCreated) {
        StringJoiner sj = new StringJoiner("; ");
        for (int i = includeCreated ? CREATED : MODIFIED; i < 3; i++) {
            if (dates[i] != null) {
                sj.add(String.format("%s %tF %<tR by user %d", DATE_COLS[i].toLowerCase(), dates[i], users[i]));
            }
        }
        return StringUtils.capitalize(sj.toString());
    }

    /** Writes e.g. &lt;audit created="..." creator="3" .../&gt;; a non-zero singleUserID stands for every user. */
    public void writeXML(BufferedWriter out, int indent, int singleUserID) throws IOException {
        out.write(" ".repeat(indent) + "<audit");
        for (int i = 0; i < 3; i++) {
            if (dates[i] != null) {
                out.write(String.format(" %s=\"%tFT%<tT\" %s=\"%d\"", DATE_COLS[i].toLowerCase(), dates[i],
                        USER_COLS[i].toLowerCase(), singleUserID != 0 ? singleUserID : users[i]));
            }
        }
        out.write("/>");
        out.newLine();
    }

    /** By modified date, then created date (missing dates first). */
    @Override
    public int compareTo(Audit o) {
        int c = NULLS_FIRST.compare(getModified(), o.getModified());
        return c != 0 ? c : NULLS_FIRST.compare(getCreated(), o.getCreated());
    }
}
