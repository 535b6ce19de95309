// Stand-in for the native crash capture library's tombstone parser (xcrash.k; the real one comes
// with the library's AAR). Reads the "Key: 'value'" head lines, the "pid: .., tid: .., name: ..
// >>> pname <<<" line, and the "section:" blocks (a block ends at an empty line).
package xcrash;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class k {
    private static final Pattern HEAD = Pattern.compile("^([A-Za-z ]+): '(.*)'$");
    private static final Pattern PID = Pattern.compile("^pid: (\\d+), tid: (\\d+), name: (.*?)  >>> (.*) <<<$");

    public static Map<String, String> a(String logPath, String emergency) throws Exception {
        Map<String, String> map = new HashMap<>();
        try (BufferedReader r = new BufferedReader(new FileReader(logPath))) {
            String line;
            String section = null;
            StringBuilder sb = new StringBuilder();
            while ((line = r.readLine()) != null) {
                if (section != null) {
                    if (line.isEmpty()) {
                        map.put(section, sb.toString());
                        section = null;
                    } else {
                        sb.append(sb.length() > 0 ? "\n" : "").append(line);
                    }
                    continue;
                }
                Matcher h = HEAD.matcher(line);
                Matcher p = PID.matcher(line);
                if (h.matches()) {
                    map.put(h.group(1), h.group(2));
                } else if (p.matches()) {
                    map.put("pid", p.group(1));
                    map.put("tid", p.group(2));
                    map.put("tname", p.group(3));
                    map.put("pname", p.group(4));
                } else if (line.endsWith(":") && !line.contains(" :")) {
                    section = line.substring(0, line.length() - 1);
                    sb.setLength(0);
                }
            }
            if (section != null) map.put(section, sb.toString());
        }
        if (emergency != null) map.put("emergency", emergency);
        return map;
    }
}
