/*
 * Carries one OCDSReport, stored as given by the constructor and returned unchanged by getReport;
 * there is no setter.
 */
package tr.gov.dalrolix.ozelcocuklardestek.event;

import tr.gov.dalrolix.ozelcocuklardestek.data.pojo.OCDSReport;

public class ReportEvent {

    private OCDSReport report;

    public ReportEvent(OCDSReport report) {
        this.report = report;
    }

    public OCDSReport getReport() {
        return report;
    }
}
