/*
 * Groups two pages of one customer's data. The policy page holds small DatasBean rows, while the
 * visit page reuses VisitData, the same bean as a work log entry. Every level has getters only. A
 * page or its list that was never filled is null, so callers check each step before iterating.
 */
package com.galravel.insurance.module.customer.bean;

import java.util.List;

/**
 * A customer's policies (insuredList) and visit records (visitList), each a page of datas.
 */
public class CustomerDetailData {
    private InsuredListBean insuredList;
    private VisitListBean visitList;

    public InsuredListBean getInsuredList() {
        return insuredList;
    }

    public VisitListBean getVisitList() {
        return visitList;
    }

    public static class InsuredListBean {
        private List<DatasBean> datas;

        public List<DatasBean> getDatas() {
            return datas;
        }

        /**
         * One policy row with its id, product name, status and gmtCreate, all kept as strings and
         * never parsed here.
         */
        public static class DatasBean {
            private String id;
            private String productName;
            private String status;
            private String gmtCreate;

            public String getId() {
                return id;
            }

            public String getProductName() {
                return productName;
            }

            public String getStatus() {
                return status;
            }

            public String getGmtCreate() {
                return gmtCreate;
            }
        }
    }

    public static class VisitListBean {
        /**
         * Reuses VisitData, so a visit row here carries the same fields and meanings as a work log
         * entry.
         */
        private List<VisitData> datas;

        public List<VisitData> getDatas() {
            return datas;
        }
    }
}
