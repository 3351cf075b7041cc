package com.melrirex.project628x9.bean.event;

/**
 * Request body uploading one body check: the health report and the pain report.
 */
public class HealthAndPainEvent {
    private String typeCode;
    private HealthCheckReportEvent healthReport;
    private PainCheckReportEvent painReport;

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public void setHealthReport(HealthCheckReportEvent healthReport) {
        this.healthReport = healthReport;
    }

    public void setPainReport(PainCheckReportEvent painReport) {
        this.painReport = painReport;
    }
}
