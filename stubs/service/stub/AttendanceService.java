// Stand-in for the app's web service android.asmx (SOAP 1.1, namespace http://tempuri.org/), which can't be
// had here. One in-memory store loaded from one seed file (stubs/service/seed.xml); every answer is computed
// from the store and the request. Dispatches on the request body's method element (or the SOAPAction header),
// never on the ?op= query string.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public final class AttendanceService {

    // ---- Message texts (the app compares some of them) ----
    static final String ACTIVE = "Active", EXPIRED = "Your Account Is Expire Please Renew";
    static final String LOGIN_INVALID = "Invalid", TYPE_NO = "no", INVALID_LOGIN = "Invalid login";
    static final String INVALID_USER = "Invalid User", EMP_NOT_FOUND = "Employee Not Found";
    static final String UPDATE_DONE = "Update Done", MARKED = "Attendance Marked Successfully";
    static final String PHOTO_UPDATED = "Photo Updated Successfully", PUNCH_SAVED = "Punch Saved Successfully";
    static final String PWD_WRONG = "Old Password Is Wrong", PWD_CHANGED = "Password Changed Successfully";
    static final String LEAVE_APPLIED = "Leave Applied Successfully", LEAVE_NOT_FOUND = "Leave Not Found";
    static final String LEAVE_TYPE_NOT_FOUND = "Leave Type Not Found", LEAVE_STATUS = "Leave %s"; // Leave Approved
    static final String BAD_DATES = "To Date Is Before From Date";
    static final String SAVED = "%s Saved Successfully", EXISTS = "%s Already Exists"; // Company, Employee, Leave Type...
    static final String REQUIRED = "%s Code And Name Are Required";
    static final String NO_MACHINE = "No Machine Found With Serial No %s";
    static final String ADMIN_REMOVED = "Admin Removed From Machine %s";
    static final String USERS_CLEARED = "All Users Cleared From Machine %s";
    static final String LOGS_CLEARED = "All Logs Cleared From Machine %s";
    static final String UPLOADED = "%d Enrollment(s) Uploaded To Machine %s";
    static final String FINGER_DB_CLEARED = "Finger Database Cleared";
    static final String ENROLL_DELETED = "Enroll No %s Backup No %s Deleted From Machine %s";
    static final String ENROLL_NOT_FOUND = "Enroll No %s Backup No %s Not Found On Machine %s";
    static final String DEFAULT_INTERVAL = "15";

    // ---- Methods by answer shape ----
    private static final List<String> MASTERS =
            List.of("Company", "Branch", "Department", "Designation", "Shift", "OfficeTimePolicy", "Holiday", "Machine");
    private static final Set<String> TEXT = Set.of("EmpActiveGpsStatus", "UpdateActiveGps", "RemoveAdmint52",
            "Clearuser52", "ClearLog52", "uploadEnrollT52", "DeleteFingerDB", "DeleteEnrollT52", "GetAppVersion");
    private static final Set<String> TABLE = Set.of("DailyPresent", "DailyAbsent", "DailyAttendance", "AllEmployee",
            "DailyLateArrival", "GpsReport", "TimeZoneAlluserList", "LeaveTypeList", "EmployeeList",
            "LeaveApplicationList");
    private static final Set<String> COUNTED = Set.of("GetNotification", "DownloadAllEnrollT52", "loadEnrollT52");
    private static final Set<String> LIST = Set.of("Login", "AttendanceCount", "MarkGpsAttendance", "GetEmpPhoto",
            "UpdateEmpPhoto", "Insert_Leave", "Insert_Employee", "ChangePassword", "ApplyLeave", "UpdateLeaveStatus",
            "ManualPunch");
    private static final String[] DAY_COLS = {"EmpCode", "EmployeeName", "In1", "Out1", "Status", "HoursWorks"};

    // ---- Store ----
    /** A stored record: named fields plus a list (a machine's enrolled entries). */
    @SuppressWarnings("serial")
    private static final class Rec extends HashMap<String, String> {
        final List<String> list = new ArrayList<>();
        String get(String k) { return getOrDefault(k, ""); }
    }

    private record Punch(String user, LocalDateTime at, String lat, String lng, String address, String imei) {}

    private static final class Account {
        LocalDate validityEnd;
        final Map<String, List<Rec>> kinds = new HashMap<>(); // "user", the masters, "LeaveType", "LeaveApplication"
        final List<String> dbEnroll = new ArrayList<>();
        final List<Punch> punches = new ArrayList<>();

        List<Rec> kind(String k) { return kinds.computeIfAbsent(k, x -> new ArrayList<>()); }

        Rec find(String kind, String field, String value) {
            for (Rec r : kind(kind)) if (r.get(field).equalsIgnoreCase(value == null ? "" : value.trim())) return r;
            return null;
        }

        Rec user(String name) { return name == null ? null : find("user", "name", name); }

        Rec employee(String code) { Rec u = user(code); return u != null && isEmp(u) ? u : null; }

        List<Rec> employees(boolean inactiveToo) {
            List<Rec> out = new ArrayList<>();
            for (Rec u : kind("user")) if (isEmp(u) && (inactiveToo || u.get("active").equals("1"))) out.add(u);
            return out;
        }
    }

    private final Map<String, Account> accounts = new HashMap<>();
    private final List<Rec> notifications = new ArrayList<>();
    private String appVersion;
    private HttpServer server;

    private AttendanceService() {}

    // ---- Public API ----
    public static AttendanceService start(int port) throws Exception {
        return start(port, Path.of("stubs", "service", "seed.xml"));
    }

    public static AttendanceService start(int port, Path seed) throws Exception {
        AttendanceService s = new AttendanceService();
        try (InputStream in = Files.newInputStream(seed)) { s.load(parse(in)); }
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    public static void main(String[] args) throws Exception {
        AttendanceService s = start(Integer.parseInt(args[0]));
        System.out.println("android.asmx stand-in listening on http://127.0.0.1:" + s.port() + "/android.asmx");
    }

    // ---- Seed ----
    private void load(Document d) {
        Element root = d.getDocumentElement();
        appVersion = root.getAttribute("appVersion");
        for (Element e : children(root)) {
            if (e.getTagName().equals("notification")) { notifications.add(rec(e)); continue; }
            Account a = new Account();
            a.validityEnd = date(e.getAttribute("validityEnd"));
            accounts.put(e.getAttribute("loginname"), a);
            for (Element c : children(e)) {
                switch (c.getTagName()) {
                    case "enroll" -> a.dbEnroll.add(c.getTextContent().trim());
                    case "punch" -> a.punches.add(new Punch(c.getAttribute("user"), dateTime(c.getAttribute("at")),
                            c.getAttribute("lat"), c.getAttribute("lng"), c.getAttribute("address"),
                            c.getAttribute("imei")));
                    default -> a.kind(c.getTagName()).add(rec(c));
                }
            }
        }
    }

    private static Rec rec(Element e) {
        Rec r = new Rec();
        NamedNodeMap at = e.getAttributes();
        for (int i = 0; i < at.getLength(); i++) r.put(at.item(i).getNodeName(), at.item(i).getNodeValue());
        for (Element c : children(e)) r.list.add(c.getTextContent().trim());
        return r;
    }

    // ---- HTTP and SOAP ----
    private synchronized void handle(HttpExchange ex) {
        try {
            if (!ex.getRequestMethod().equalsIgnoreCase("POST")) { ex.sendResponseHeaders(405, -1); return; }
            String method;
            Map<String, String> p = new LinkedHashMap<>();
            int status = 200;
            String body;
            try {
                Element call = null;
                for (Element e : children(parse(ex.getRequestBody()).getDocumentElement()))
                    if ("Body".equals(e.getLocalName()) && !children(e).isEmpty()) call = children(e).get(0);
                if (call != null) {
                    method = call.getLocalName();
                    for (Element c : children(call)) p.put(c.getLocalName(), c.getTextContent().trim());
                } else {
                    String action = String.valueOf(ex.getRequestHeaders().getFirst("SOAPAction")).replace("\"", "");
                    method = action.substring(action.lastIndexOf('/') + 1);
                }
                if (!known(method)) throw new IllegalArgumentException("Unknown method " + method);
                String result = answer(method, p);
                body = "<" + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>" + result
                        + "</" + method + "Result></" + method + "Response>";
            } catch (Exception e) {
                // Every failure, whether an unknown method or an exception inside a method,
                // becomes a soap:Client fault with status 500, while an ASP.NET web service
                // reports an exception thrown by a method as a soap:Server fault.
                status = 500;
                body = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + esc(String.valueOf(e.getMessage()))
                        + "</faultstring></soap:Fault>";
            }
            byte[] out = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap="
                    + "\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>" + body + "</soap:Body></soap:Envelope>")
                    .getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            ex.sendResponseHeaders(status, out.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        } catch (Exception ignored) {
            // the client went away
        } finally {
            ex.close();
        }
    }

    private static boolean known(String m) {
        return TEXT.contains(m) || TABLE.contains(m) || COUNTED.contains(m) || LIST.contains(m)
                || (m.startsWith("Select_All_") && MASTERS.contains(m.substring(11)))
                || (m.startsWith("Insert_") && MASTERS.contains(m.substring(7)));
    }

    /** The answer for an unknown account or user, in the method's shape. */
    private static String invalid(String m) {
        if (m.equals("MarkGpsAttendance")) return list(INVALID_USER);
        if (m.equals("GetEmpPhoto")) return list("", DEFAULT_INTERVAL);
        if (TEXT.contains(m)) return text(INVALID_LOGIN);
        if (TABLE.contains(m)) return table(new String[0], List.of());
        if (COUNTED.contains(m) || m.startsWith("Select_All_")) return list("0");
        return list(INVALID_LOGIN);
    }

    // ---- Methods ----
    private String answer(String m, Map<String, String> p) {
        Account a = accounts.get(p.getOrDefault("loginname", ""));
        Rec me = a == null ? null : a.user(p.get("username"));
        if (m.equals("Login")) {
            if (me == null || !me.get("password").equals(p.getOrDefault("pwd", "")))
                return list(LOGIN_INVALID, TYPE_NO, "", "");
            String status = a.validityEnd.isBefore(LocalDate.now()) ? EXPIRED : ACTIVE;
            return list(status, me.get("type"), me.get("display"), me.get("manual"));
        }
        if (a == null || (p.containsKey("username") && me == null)) return invalid(m);
        if (m.startsWith("Select_All_")) {
            String kind = m.substring(11);
            List<String> out = new ArrayList<>();
            for (Rec r : a.kind(kind)) out.add(r.get(kind.equals("Machine") ? "code" : "name"));
            return counted(out);
        }
        if (m.startsWith("Insert_") && MASTERS.contains(m.substring(7))) {
            String kind = m.substring(7);
            return list(insert(a, kind, kind.equals("Machine") ? "code" : "name", kind, p.get("code"), p.get("name")));
        }
        Rec machine = p.containsKey("srno") ? a.find("Machine", "code", p.get("srno")) : null;
        if (p.containsKey("srno") && machine == null)
            return COUNTED.contains(m) ? list("0") : text(String.format(NO_MACHINE, p.get("srno")));
        String srno = machine == null ? "" : machine.get("code");
        switch (m) {
            case "AttendanceCount": {
                int present = 0, late = 0;
                List<Rec> emps = a.employees(false);
                for (Rec e : emps) {
                    Day d = day(a, e, LocalDate.now());
                    if (d.present) present++;
                    if (d.late) late++;
                }
                return list("" + present, "" + (emps.size() - present), "" + emps.size(), "" + late);
            }
            case "DailyPresent": return dayTable(a, me, p.get("Date1"), false, d -> d.present);
            case "DailyAbsent": return dayTable(a, me, p.get("Date1"), false, d -> !d.present);
            case "DailyAttendance": return dayTable(a, me, p.get("Date1"), false, d -> true);
            case "AllEmployee": return dayTable(a, me, p.get("Date1"), true, d -> true);
            case "DailyLateArrival": return dayTable(a, me, p.get("Date1"), false, d -> d.late);
            case "GpsReport": {
                String who = p.getOrDefault("Employeename", "");
                Rec e = a.find("user", "display", who);
                if (e == null || !isEmp(e)) e = a.employee(who);
                LocalDate day = date(p.get("Date1"));
                List<String[]> rows = new ArrayList<>();
                if (e != null) for (Punch x : sorted(a, e, day))
                    rows.add(new String[]{e.get("cardNo"), e.get("display"), hm(x.at.toLocalTime())
                            + String.format(":%02d", x.at.getSecond()), x.address});
                return table(new String[]{"Cardno", "empname", "Time", "Location"}, rows);
            }
            case "EmpActiveGpsStatus": {
                Rec u = a.user(p.get("Empcode"));
                return text(u == null ? EMP_NOT_FOUND : u.getOrDefault("tracking", "0"));
            }
            case "UpdateActiveGps": {
                Rec u = a.user(p.get("empcode"));
                if (u == null) return text(EMP_NOT_FOUND);
                u.put("tracking", p.getOrDefault("status", "0"));
                return text(UPDATE_DONE);
            }
            case "MarkGpsAttendance":
                a.punches.add(new Punch(me.get("name"), dateTime(p.get("date")), p.getOrDefault("lan", ""),
                        p.getOrDefault("log", ""), p.getOrDefault("Address", ""), p.getOrDefault("imei", "")));
                return list(MARKED);
            case "GetEmpPhoto": {
                Rec u = a.user(p.get("Empcode"));
                return u == null ? list("", DEFAULT_INTERVAL)
                        : list(u.get("photo"), u.getOrDefault("interval", DEFAULT_INTERVAL));
            }
            case "UpdateEmpPhoto": {
                Rec u = a.user(p.get("EmpCode"));
                if (u == null) return list(EMP_NOT_FOUND);
                u.put("photo", p.getOrDefault("Photo", ""));
                return list(PHOTO_UPDATED);
            }
            case "GetNotification": {
                List<String> out = new ArrayList<>();
                for (Rec n : notifications)
                    if (n.get("mobile").equals(p.getOrDefault("Mobileno", "")) && !n.get("delivered").equals("1")) {
                        out.add(n.get("text"));
                        n.put("delivered", "1");
                    }
                return counted(out);
            }
            case "TimeZoneAlluserList": {
                List<String[]> rows = new ArrayList<>();
                for (Rec e : a.employees(true))
                    rows.add(new String[]{e.get("display"), e.get("validityStart"), e.get("validityEnd"),
                            e.get("weekTimeZone"), e.get("cardNo"), e.get("active"), e.get("name")});
                return table(new String[]{"EmpName", "Validitystart", "Validityend", "WeekTimeZone", "Cardno",
                        "ActiveFlag", "EmpId"}, rows);
            }
            case "LeaveTypeList": {
                List<String[]> rows = new ArrayList<>();
                for (Rec t : a.kind("LeaveType")) rows.add(new String[]{t.get("code"), t.get("name")});
                return table(new String[]{"LTypeCode", "LTypeName"}, rows);
            }
            case "Insert_Leave":
                return list(insert(a, "LeaveType", "code", "Leave Type", p.get("leavecode"), p.get("leavename")));
            case "EmployeeList": {
                List<String[]> rows = new ArrayList<>();
                for (Rec e : a.employees(true)) rows.add(new String[]{e.get("display"), e.get("cardNo"), e.get("name")});
                return table(new String[]{"EmpName", "CardNo", "EmpCode"}, rows);
            }
            case "Insert_Employee": return list(insertEmployee(a, p));
            case "RemoveAdmint52":
                machine.put("adminSet", "false");
                return text(String.format(ADMIN_REMOVED, srno));
            case "Clearuser52":
                machine.list.clear();
                machine.put("userCount", "0");
                return text(String.format(USERS_CLEARED, srno));
            case "ClearLog52":
                machine.put("logCount", "0");
                return text(String.format(LOGS_CLEARED, srno));
            case "DownloadAllEnrollT52": return counted(machine.list);
            case "loadEnrollT52": return counted(a.dbEnroll);
            case "uploadEnrollT52": {
                String type = p.getOrDefault("type", "");
                int n = 0;
                for (String entry : a.dbEnroll)
                    if ((type.equalsIgnoreCase("All") || sameEntry(entry, type)) && !contains(machine.list, entry)) {
                        machine.list.add(entry);
                        n++;
                    }
                machine.put("userCount", "" + machine.list.stream().map(x -> x.split(",")[0].trim()).distinct().count());
                return text(String.format(UPLOADED, n, srno));
            }
            case "DeleteFingerDB":
                a.dbEnroll.clear();
                return text(FINGER_DB_CLEARED);
            case "DeleteEnrollT52": {
                String en = p.getOrDefault("enrollno", ""), bk = p.getOrDefault("backupno", "");
                boolean removed = machine.list.removeIf(x -> sameEntry(x, en + "," + bk));
                return text(String.format(removed ? ENROLL_DELETED : ENROLL_NOT_FOUND, en, bk, srno));
            }
            case "GetAppVersion": return text(appVersion);
            case "ChangePassword":
                if (!me.get("password").equals(p.getOrDefault("oldpwd", ""))) return list(PWD_WRONG);
                me.put("password", p.getOrDefault("newpwd", ""));
                return list(PWD_CHANGED);
            case "ApplyLeave": {
                String lt = p.getOrDefault("leavetype", "");
                Rec t = a.find("LeaveType", "code", lt);
                if (t == null) t = a.find("LeaveType", "name", lt);
                if (t == null) return list(LEAVE_TYPE_NOT_FOUND);
                if (date(p.get("todate")).isBefore(date(p.get("fromdate")))) return list(BAD_DATES);
                int id = 0;
                for (Rec l : a.kind("LeaveApplication")) id = Math.max(id, Integer.parseInt(l.get("id")));
                Rec l = new Rec();
                l.put("id", "" + (id + 1));
                l.put("user", me.get("name"));
                l.put("type", t.get("name"));
                l.put("from", p.get("fromdate"));
                l.put("to", p.get("todate"));
                l.put("reason", p.getOrDefault("reason", ""));
                l.put("status", "Pending");
                a.kind("LeaveApplication").add(l);
                return list(LEAVE_APPLIED);
            }
            case "LeaveApplicationList": {
                List<String[]> rows = new ArrayList<>();
                for (Rec l : a.kind("LeaveApplication")) {
                    if (isEmp(me) && !l.get("user").equalsIgnoreCase(me.get("name"))) continue;
                    Rec u = a.user(l.get("user"));
                    rows.add(new String[]{l.get("id"), u == null ? l.get("user") : u.get("display"), l.get("type"),
                            l.get("from"), l.get("to"), l.get("reason"), l.get("status")});
                }
                return table(new String[]{"LeaveId", "EmpName", "LTypeName", "FromDate", "ToDate", "Reason",
                        "Status"}, rows);
            }
            case "UpdateLeaveStatus": {
                Rec l = a.find("LeaveApplication", "id", p.get("leaveid"));
                if (l == null) return list(LEAVE_NOT_FOUND);
                l.put("status", p.getOrDefault("status", ""));
                return list(String.format(LEAVE_STATUS, l.get("status")));
            }
            case "ManualPunch": {
                Rec e = a.employee(p.get("empcode"));
                if (e == null) return list(EMP_NOT_FOUND);
                a.punches.add(new Punch(e.get("name"), dateTime(p.get("date")), "", "", "Manual Punch", ""));
                return list(PUNCH_SAVED);
            }
            default: throw new IllegalArgumentException("Unknown method " + m);
        }
    }

    /** Adds a master-like record unless the value of {@code key} is already there. */
    private static String insert(Account a, String kind, String key, String label, String code, String name) {
        code = code == null ? "" : code.trim();
        name = name == null ? "" : name.trim();
        if (code.isEmpty() || name.isEmpty()) return String.format(REQUIRED, label);
        if (a.find(kind, key, key.equals("code") ? code : name) != null) return String.format(EXISTS, label);
        Rec r = new Rec();
        r.put("code", code);
        r.put("name", name);
        if (kind.equals("Machine")) { r.put("adminSet", "false"); r.put("userCount", "0"); r.put("logCount", "0"); }
        a.kind(kind).add(r);
        return String.format(SAVED, label);
    }

    private static String insertEmployee(Account a, Map<String, String> p) {
        String code = p.getOrDefault("Empcode", ""), name = p.getOrDefault("Employeename", "");
        if (code.isEmpty() || name.isEmpty()) return String.format(REQUIRED, "Employee");
        if (a.user(code) != null) return String.format(EXISTS, "Employee");
        Rec e = new Rec();
        String[][] fields = {{"name", code}, {"password", code}, {"type", "Emp"}, {"display", name}, {"manual", "0"},
                {"cardNo", p.getOrDefault("Cardno", "")}, {"company", p.getOrDefault("Company", "")},
                {"branch", p.getOrDefault("Branch", "")}, {"department", p.getOrDefault("Department", "")},
                {"designation", p.getOrDefault("Designation", "")}, {"shift", p.getOrDefault("Shift", "")},
                {"officeTimePolicy", p.getOrDefault("OfficeTimePolicy", "")}, {"tracking", "0"},
                {"interval", DEFAULT_INTERVAL}, {"photo", ""}, {"validityStart", dmy(LocalDate.now())},
                {"validityEnd", dmy(a.validityEnd)}, {"weekTimeZone", "1"}, {"active", "1"}};
        for (String[] f : fields) e.put(f[0], f[1]);
        a.kind("user").add(e);
        return String.format(SAVED, "Employee");
    }

    // ---- Attendance of one employee on one day ----
    private record Day(String in, String out, String hours, boolean present, boolean late) {}

    private static List<Punch> sorted(Account a, Rec emp, LocalDate day) {
        List<Punch> out = new ArrayList<>();
        for (Punch x : a.punches)
            if (x.user.equalsIgnoreCase(emp.get("name")) && x.at.toLocalDate().equals(day)) out.add(x);
        out.sort((x, y) -> x.at.compareTo(y.at));
        return out;
    }

    private static Day day(Account a, Rec emp, LocalDate date) {
        List<Punch> ps = sorted(a, emp, date);
        if (ps.isEmpty()) return new Day("", "", "", false, false);
        LocalTime first = ps.get(0).at.toLocalTime(), last = ps.get(ps.size() - 1).at.toLocalTime();
        Rec shift = a.find("Shift", "name", emp.get("shift"));
        if (shift == null) shift = a.find("Shift", "code", emp.get("shift"));
        boolean late = shift != null && !shift.get("start").isEmpty() && first.isAfter(LocalTime.parse(shift.get("start")));
        if (ps.size() == 1) return new Day(hm(first), "", "", true, late);
        Duration w = Duration.between(first, last);
        return new Day(hm(first), hm(last), w.toHours() + ":" + String.format("%02d", w.toMinutesPart()), true, late);
    }

    private static String dayTable(Account a, Rec me, String date, boolean all, Predicate<Day> keep) {
        LocalDate d = date(date);
        List<String[]> rows = new ArrayList<>();
        for (Rec e : a.employees(all)) {
            if (isEmp(me) && e != me) continue;
            Day x = day(a, e, d);
            if (keep.test(x))
                rows.add(new String[]{e.get("name"), e.get("display"), x.in, x.out, x.present ? "P" : "A", x.hours});
        }
        return table(DAY_COLS, rows);
    }

    // ---- Answer shapes ----
    private static String list(String... items) { return list(List.of(items)); }

    private static String list(List<String> items) {
        StringBuilder sb = new StringBuilder();
        for (String s : items) sb.append("<string>").append(esc(s)).append("</string>");
        return sb.toString();
    }

    private static String counted(List<String> items) {
        List<String> out = new ArrayList<>();
        out.add("" + items.size());
        out.addAll(items);
        return list(out);
    }

    private static String text(String s) { return esc(s); }

    private static String table(String[] cols, List<String[]> rows) {
        StringBuilder sb = new StringBuilder("<NewDataSet>");
        for (String[] r : rows) {
            sb.append("<sharad>");
            for (int i = 0; i < cols.length; i++)
                sb.append('<').append(cols[i]).append('>').append(esc(r[i])).append("</").append(cols[i]).append('>');
            sb.append("</sharad>");
        }
        return esc(sb.append("</NewDataSet>").toString());
    }

    // ---- Helpers ----
    private static boolean isEmp(Rec u) { return u != null && u.get("type").equalsIgnoreCase("Emp"); }

    private static boolean sameEntry(String x, String y) {
        String[] a = x.split(","), b = y.split(",");
        if (a.length != b.length) return false;
        for (int i = 0; i < a.length; i++) if (!a[i].trim().equals(b[i].trim())) return false;
        return true;
    }

    private static boolean contains(List<String> entries, String e) {
        for (String x : entries) if (sameEntry(x, e)) return true;
        return false;
    }

    /** d/M/yyyy, with or without leading zeros, spaces around. */
    private static LocalDate date(String s) {
        if (s == null) throw new IllegalArgumentException("Missing date");
        String[] p = s.trim().split("/");
        if (p.length != 3) throw new IllegalArgumentException("Bad date " + s);
        return LocalDate.of(Integer.parseInt(p[2].trim()), Integer.parseInt(p[1].trim()), Integer.parseInt(p[0].trim()));
    }

    /** dd/MM/yyyy HH:mm:ss (seconds optional). */
    private static LocalDateTime dateTime(String s) {
        if (s == null) throw new IllegalArgumentException("Missing date");
        String[] p = s.trim().split("\\s+");
        if (p.length != 2) throw new IllegalArgumentException("Bad date and time " + s);
        String[] t = p[1].split(":");
        return date(p[0]).atTime(Integer.parseInt(t[0]), Integer.parseInt(t[1]), t.length > 2 ? Integer.parseInt(t[2]) : 0);
    }

    private static String hm(LocalTime t) { return String.format("%02d:%02d", t.getHour(), t.getMinute()); }

    private static String dmy(LocalDate d) { return d.getDayOfMonth() + "/" + d.getMonthValue() + "/" + d.getYear(); }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Document parse(InputStream in) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        f.setExpandEntityReferences(false);
        f.setXIncludeAware(false);
        return f.newDocumentBuilder().parse(new ByteArrayInputStream(in.readAllBytes()));
    }

    private static List<Element> children(Element e) {
        List<Element> out = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element c) out.add(c);
        return out;
    }
}
