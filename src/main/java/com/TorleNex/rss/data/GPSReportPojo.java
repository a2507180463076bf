package com.TorleNex.rss.data;

public class GPSReportPojo {
    private String EmpCode, EmployeeName, In1, Out1;

    public void setEmpCode(String empCode) {
        EmpCode = empCode;
    }

    public String getEmployeeName() {
        return EmployeeName;
    }

    public void setEmployeeName(String employeeName) {
        EmployeeName = employeeName;
    }

    public String getIn1() {
        return In1;
    }

    public void setIn1(String in1) {
        In1 = in1;
    }

    public String getOut1() {
        return Out1;
    }

    public void setOut1(String out1) {
        Out1 = out1;
    }
}
