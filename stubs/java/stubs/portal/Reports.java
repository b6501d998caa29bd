// Part of the stand-in for the portal API server, which can't be had here: the in-memory report store.
package stubs.portal;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Reports {

    public static final int IN_PROGRESS = 1;
    public static final int PENDING = 2;
    public static final int CLOSED = 3;

    public static class Report {
        public String id;
        public String ownerId;
        public String infoNote;
        public String battery;
        public int reportType;
        public String lat;
        public String lng;
        public String address;
        public Date createdAt;
        // Report image, served at the path the app builds; null when none.
        public byte[] image;
        public String imageType;
        public volatile int status = PENDING;
        public volatile Users.User operator;
        // The doctor and start of the report's appointment; null when none is given.
        public volatile Users.User doctor;
        public volatile Date appointment;
    }

    private final List<Report> list = new ArrayList<>();

    public synchronized Report add(Report report) {
        report.id = String.valueOf(list.size() + 1);
        list.add(report);
        return report;
    }

    public synchronized Report byId(String id) {
        for (Report report : list) {
            if (report.id.equals(id)) {
                return report;
            }
        }
        return null;
    }

    // The owner's reports, newest first, at most limit of them.
    public synchronized List<Report> forOwner(String ownerId, int limit) {
        List<Report> result = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0 && result.size() < limit; i--) {
            if (list.get(i).ownerId.equals(ownerId)) {
                result.add(list.get(i));
            }
        }
        return result;
    }
}
