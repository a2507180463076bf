/*
 * Plain holder for an employee's name, card number and code, named like the EmpName, CardNo and
 * EmpCode columns of the EmployeeList answer; fields stay null until set.
 */
package com.TorleNex.rss.data;

public class EmployeePojo {
    private String EmpName, CardNo, EmpCode;

    public String getEmpName() {
        return EmpName;
    }

    public void setEmpName(String empName) {
        EmpName = empName;
    }

    public String getCardNo() {
        return CardNo;
    }

    public void setCardNo(String cardNo) {
        CardNo = cardNo;
    }

    public String getEmpCode() {
        return EmpCode;
    }

    public void setEmpCode(String empCode) {
        EmpCode = empCode;
    }
}
