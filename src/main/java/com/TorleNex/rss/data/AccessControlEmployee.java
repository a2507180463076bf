/*
 * Holds one access-control card holder's name, card number, validity start and end, and active
 * flag as read-only strings for RecycleAdapter1 to show.
 */
package com.TorleNex.rss.data;

public class AccessControlEmployee {
    private String empName, validityStart, validityEnd, cardNo, activeFlag;

    /**
     * All arguments are strings taken by position in this order, so swapping two of them still
     * compiles.
     */
    public AccessControlEmployee(String empName, String validityStart, String validityEnd, String weekTimeZone,
                                 String cardNo, String activeFlag, String empId) {
        this.empName = empName;
        this.validityStart = validityStart;
        this.validityEnd = validityEnd;
        this.cardNo = cardNo;
        this.activeFlag = activeFlag;
    }

    public String getEmpName() {
        return empName;
    }

    public String getValidityStart() {
        return validityStart;
    }

    public String getValidityEnd() {
        return validityEnd;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getActiveFlag() {
        return activeFlag;
    }
}
