/*
 * Builds a nested request. The outer object holds typeCode, a health report of any type and a
 * PainReportBean, which in turn holds a list of PainListBean entries, one per body part. Every
 * class here has only setters and toString, so values go in but cannot be read back.
 */
package com.melrirex.project628x9.bean.event;

import java.util.List;

/**
 * Request body asking the server for an exclusive program from a pain evaluation.
 */
public class EvaluationEvent {
    private String typeCode;
    private PainReportBean painReport;
    /**
     * Declared as Object, so any value fits, including null; its shape is not checked here.
     */
    private Object healthReport;

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public void setPainReport(PainReportBean painReport) {
        this.painReport = painReport;
    }

    public void setHealthReport(Object healthReport) {
        this.healthReport = healthReport;
    }

    @Override
    public String toString() {
        return "EvaluationEvent{typeCode=" + typeCode + ", painReport=" + painReport + ", healthReport=" + healthReport + "}";
    }

    public static class PainReportBean {
        private int fatigueResult;
        private int painResult;
        /**
         * setPainList stores the caller's list itself, so later changes to that list show up here.
         */
        private List<PainListBean> painList;
        private String serialNo;
        private int type;
        private String remark;

        public void setFatigueResult(int fatigueResult) {
            this.fatigueResult = fatigueResult;
        }

        public void setPainResult(int painResult) {
            this.painResult = painResult;
        }

        public void setPainList(List<PainListBean> painList) {
            this.painList = painList;
        }

        public void setSerialNo(String serialNo) {
            this.serialNo = serialNo;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        @Override
        public String toString() {
            // Leaves out type and remark; the list prints through each entry's own toString.
            return "PainReportBean{fatigueResult=" + fatigueResult + ", painResult=" + painResult
                    + ", painList=" + painList + ", serialNo=" + serialNo + "}";
        }

        public static class PainListBean {
            private int partId;
            private int painIndex;
            private String partName;
            private int painCheckResult;

            public void setPartId(int partId) {
                this.partId = partId;
            }

            public void setPainIndex(int painIndex) {
                this.painIndex = painIndex;
            }

            public void setPartName(String partName) {
                this.partName = partName;
            }

            public void setPainCheckResult(int painCheckResult) {
                this.painCheckResult = painCheckResult;
            }

            @Override
            public String toString() {
                // Prints only partId and painCheckResult, so an entry with partId 3 and
                // painCheckResult 2 shows as 3:2; painIndex and partName are not shown.
                return partId + ":" + painCheckResult;
            }
        }
    }
}
