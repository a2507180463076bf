package com.TorleNex.rss.data;

/* A row of the GPS report: card no, name, time (In1) and location (Out1), as ReportPojo holds them. */
public class GPSReportPojo extends ReportPojo {
}
