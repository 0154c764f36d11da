/*
 * Groups a bulletin object with a block of four integer counters, each exposed through a getter
 * and setter with no logic.
 */
package com.miveza.ccasst.data.entity;

public class HomePageInfoBean {

    /**
     * Either part stays null until set, so readers must check before dereferencing.
     */
    private BulletinBean bulletinModel;
    private PageInfoModelBean pageInfoModel;

    public BulletinBean getBulletinModel() {
        return bulletinModel;
    }

    public void setBulletinModel(BulletinBean bulletinModel) {
        this.bulletinModel = bulletinModel;
    }

    public PageInfoModelBean getPageInfoModel() {
        return pageInfoModel;
    }

    public void setPageInfoModel(PageInfoModelBean pageInfoModel) {
        this.pageInfoModel = pageInfoModel;
    }

    /**
     * Nested counter holder; its ints read as 0 when never set, so a 0 cannot be told apart from a
     * missing value.
     */
    public static class PageInfoModelBean {

        private int planNums;
        private int calloperatorNums;
        private int todayCalls;
        private int sysNotifiNums;

        public int getPlanNums() {
            return planNums;
        }

        public void setPlanNums(int planNums) {
            this.planNums = planNums;
        }

        public int getCalloperatorNums() {
            return calloperatorNums;
        }

        public void setCalloperatorNums(int calloperatorNums) {
            this.calloperatorNums = calloperatorNums;
        }

        public int getTodayCalls() {
            return todayCalls;
        }

        public void setTodayCalls(int todayCalls) {
            this.todayCalls = todayCalls;
        }

        public int getSysNotifiNums() {
            return sysNotifiNums;
        }

        public void setSysNotifiNums(int sysNotifiNums) {
            this.sysNotifiNums = sysNotifiNums;
        }
    }
}
