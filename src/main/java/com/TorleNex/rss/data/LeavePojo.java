/*
 * Plain holder for one leave type's code and name, named like the LTypeCode and LTypeName columns
 * of the LeaveTypeList answer.
 */
package com.TorleNex.rss.data;

public class LeavePojo {
    private String LTypeCode, LTypeName;

    public String getLTypeCode() {
        return LTypeCode;
    }

    public void setLTypeCode(String lTypeCode) {
        LTypeCode = lTypeCode;
    }

    public String getLTypeName() {
        return LTypeName;
    }

    public void setLTypeName(String lTypeName) {
        LTypeName = lTypeName;
    }
}
