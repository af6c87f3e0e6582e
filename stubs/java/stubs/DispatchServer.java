/*
 * Stand-in of the dispatch server, which is not part of this project. It answers the app's
 * GET /mssql2.php?QUERY requests as shared/PROTOCOL.md describes, from state kept in memory and
 * seeded from stubs/dispatch.txt: replies in Windows-1251, each command ended by '%', texts in the
 * ^code^ form the app's ASC2Str reads. Reached through a proxy setting, it also serves what the
 * app fetches from its fixed addresses: the update page (the data's version) and route images.
 *
 * Run: java stubs/java/stubs/DispatchServer.java [port]   (listens on 127.0.0.1, default 25008)
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public class DispatchServer {

    public static class Order {
        public final String id, from, to, tariff, type, filter, cls;
        final double lat, lng;
        final boolean offered;
        public String driver;        // who holds it
        public int state;            // 0 open, 1 taken, 2 arrived, 3 driving, 4 over, -1 cancelled
        public String minutes = "", price = "";
        int callstat;                // 0 none, 1 calling the client, 2 client answered
        final List<String> declined = new ArrayList<>();

        Order(String[] f) {
            id = f[0]; from = f[1]; to = f[2]; tariff = f[3]; type = f[4]; filter = f[5]; cls = f[6];
            lat = Double.parseDouble(f[7]); lng = Double.parseDouble(f[8]); offered = f[9].equals("1");
        }
    }

    static class Driver {
        final String login, password;
        String stand = "";
        boolean fed;                 // got the session's first feed (tariffs, interval, sms number)
        final List<String> pending = new ArrayList<>();   // commands for the next coord reply
        Driver(String login, String password) { this.login = login; this.password = password; }
    }

    static final Charset CP1251 = Charset.forName("windows-1251");

    final Map<String, List<String>> data = new LinkedHashMap<>();
    final Map<String, Driver> drivers = new HashMap<>();
    final Map<String, Driver> sessions = new HashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    /** Every query received, in order, for whoever watches the stand-in. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    final List<HttpServer> servers = new ArrayList<>();
    final AtomicInteger nextSid = new AtomicInteger(1000);

    public DispatchServer(Path dataFile) throws IOException {
        for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
            int eq = line.indexOf('=');
            if (line.startsWith("#") || eq < 0) continue;
            data.computeIfAbsent(line.substring(0, eq), k -> new ArrayList<>()).add(line.substring(eq + 1));
        }
        for (String d : list("driver")) {
            String[] f = d.split("\\|");
            drivers.put(f[0], new Driver(f[0], f[1]));
        }
        for (String o : list("order")) {
            Order order = new Order(o.split("\\|"));
            orders.put(order.id, order);
        }
    }

    public List<String> list(String key) {
        return data.getOrDefault(key, Collections.emptyList());
    }

    String one(String key) {
        return list(key).isEmpty() ? "" : list(key).get(0);
    }

    /** Listens on each address; all of them share this state. */
    public DispatchServer start(InetSocketAddress... addresses) throws IOException {
        for (InetSocketAddress address : addresses) {
            HttpServer server = HttpServer.create(address, 16);
            server.createContext("/", this::handle);
            server.start();
            servers.add(server);
        }
        return this;
    }

    public void stop() {
        for (HttpServer server : servers) server.stop(0);
        servers.clear();
    }

    /** The dispatcher cancels an order: its driver is told on the next feed. */
    public synchronized void cancelOrder(String id) {
        Order o = orders.get(id);
        if (o.driver != null) drivers.get(o.driver).pending.add("MsgOk" + asc("Заявка отменена"));
        o.driver = null;
        o.state = -1;
    }

    /** The dispatcher moves a driver to another server address: sent on the next feed. */
    public synchronized void redirect(String login, String host, int port) {
        drivers.get(login).pending.add("arrdess=ad~" + host + ";po~" + port + ";");
    }

    /** The dispatcher records a voice message for a driver: its address goes out on the next feed. */
    public synchronized void voiceMessage(String login, String url) {
        drivers.get(login).pending.add("RadioDisp" + url);
    }

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body;
        String type = "text/html; charset=windows-1251";
        try {
            if (path.endsWith("/updates.html")) {
                body = one("version").getBytes(StandardCharsets.US_ASCII);
            } else if (path.contains("/maproute/")) {
                body = routeImage();
                type = "image/png";
            } else if (path.endsWith("/mssql2.php")) {
                String query = ex.getRequestURI().getRawQuery();
                requests.add(decode(query));
                String a = answer(params(query));
                body = a.getBytes(CP1251);
            } else {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
        } catch (RuntimeException e) {
            body = new byte[0];
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static String decode(String s) {
        return s == null ? "" : URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    static Map<String, String> params(String query) {
        Map<String, String> p = new HashMap<>();
        if (query == null) return p;
        for (String part : query.split("&")) {
            int eq = part.indexOf('=');
            String key = decode(eq < 0 ? part : part.substring(0, eq));
            p.putIfAbsent(key, eq < 0 ? "" : decode(part.substring(eq + 1)));
        }
        return p;
    }

    /** The app's Str2ASC: every char outside printable ASCII, and the framing chars, as ^code^. */
    public static String asc(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c > 126 || c == '%' || c == '^') b.append('^').append((int) c).append('^');
            else b.append(c);
        }
        return b.toString();
    }

    synchronized String answer(Map<String, String> p) {
        String method = p.getOrDefault("method", "");
        if (method.equals("login")) return login(p);
        if (method.equals("gcmmsgok")) return "ok%";
        Driver d = sessions.get(p.getOrDefault("sid", ""));
        if (d == null) return "error sid%";
        Order o = orders.get(p.getOrDefault("ord_id", ""));
        String text1 = p.getOrDefault("text1", "");
        switch (method) {
            case "coord":
                return feed(d, p);
            case "MsgSendGet":
                switch (p.getOrDefault("cmd", "")) {
                    case "1": o.minutes = p.getOrDefault("tim", ""); return take(d, o);
                    case "0": return release(d, o);
                    case "2": return move(o, 2, "waitOk" + asc("Клиент оповещён о прибытии"));
                    case "3": return move(o, 3, "driveOk");
                    case "4": o.price = p.getOrDefault("tim", ""); return move(o, 4, "completeOk");
                }
                return "Error Recive%";
            case "order": return take(d, o);
            case "orderno": return release(d, o);
            case "wait": return move(o, 2, "waitOk" + asc("Клиент оповещён о прибытии"));
            case "drive": return move(o, 3, "driveOk");
            case "complete": o.price = p.getOrDefault("priceinfo", ""); return move(o, 4, "completeOk");
            case "registerPl": return register(d, p.getOrDefault("pl", ""));
            case "registerPlAirport": return register(d, "Аэропорт");
            case "registerPlDaln": return register(d, "Дальняк");
            case "registerPlTolguatty": return register(d, "Тольятти");
            case "registerPlSamara": return register(d, "Самара");
            case "endPl": d.stand = ""; return "endPlOk%";
            case "MsgSendSoob":
                if (text1.equals("Безнал")) return "BeznalOk" + asc("Безнал принят") + "%";
                if (text1.equals("Электронный_Чек")) return "CheckOk" + asc("Чек отправлен") + "%";
                if (text1.equals("Звонок клиенту") && o != null) {
                    o.callstat = 1;
                    return "RingKlientOk" + asc(one("phone")) + "%";
                }
                if (text1.equals("Мойка")) return "BonusOk" + asc("Мойка записана, " + one("bonus")) + "%";
                return "MsgOk" + asc("Сообщение доставлено") + "%";
            case "GetShablon": return "GetShablonOk" + asc(one("phone") + ">>" + String.join("~~", list("template"))) + "%";
            case "balans": return "BalansOk" + asc(one("balance")) + "%";
            case "bonus": return "BonusOk" + asc(one("bonus")) + "%";
            case "map": return "MapOk" + asc(one("map")) + "%";
            case "testord": return offer(orders.values().iterator().next());
            case "GetMoika": return "MoikaOk:" + asc(items("moika")) + "%";
            case "GetTariff": return "TariffOk" + asc(items("unlimited")) + "%";
            case "LoadMap": return "LoadMapOk2%dwnloadMapDone" + "route" + p.getOrDefault("ord_id", "0") + ".png<<%";
        }
        return "Error Recive%";
    }

    String login(Map<String, String> p) {
        Driver d = drivers.get(p.getOrDefault("poz", ""));
        String psw = p.getOrDefault("psw", "");
        if (psw.isEmpty()) return "no passw%";
        if (d == null || !d.password.equals(psw)) return "error login%";
        String sid = "s" + nextSid.getAndIncrement();
        sessions.put(sid, d);
        d.fed = false;
        return "sid=" + sid + "%";
    }

    String feed(Driver d, Map<String, String> p) {
        StringBuilder r = new StringBuilder();
        if (!d.fed) {
            d.fed = true;
            r.append("tarif=").append(String.join(";", list("tariff"))).append('%');
            r.append("NewInterv").append(one("interval")).append('%');
            r.append("smsnumb=").append(one("smsnumb")).append('%');
        }
        for (String c : d.pending) r.append(c).append('%');
        d.pending.clear();
        String filter = p.getOrDefault("modhot", "info");
        Order mine = null;
        for (Order o : orders.values()) if (d.login.equals(o.driver)) mine = o;
        if (mine == null && filter.equals("info")) {
            List<String> names = list("filter");
            List<String> counts = new ArrayList<>(), queues = new ArrayList<>();
            for (String f : names) {
                int n = 0, q = 0;
                for (Order o : orders.values()) if (o.state == 0 && o.filter.equals(f)) n++;
                for (Driver x : drivers.values()) if (f.contains(x.stand) && !x.stand.isEmpty()) q++;
                counts.add(String.valueOf(n));
                queues.add(String.valueOf(q));
            }
            r.append("InfoList").append(asc(String.join(">>", names) + "<<" + String.join(">>", counts) + "<<"
                    + String.join(">>", queues))).append('%');
        } else if (mine == null) {
            List<String> ids = new ArrayList<>(), texts = new ArrayList<>(), classes = new ArrayList<>();
            for (Order o : orders.values()) {
                if (o.state == 0 && o.filter.equals(filter) && !o.type.equals("2")) {
                    ids.add(o.id);
                    texts.add(o.from + ",,," + o.to);
                    classes.add(o.cls);
                }
            }
            if (!ids.isEmpty()) r.append("HotOrdList").append(asc(String.join(">>", ids) + "<<" + String.join(">>", texts)
                    + "<<" + String.join(">>", classes))).append('%');
        }
        if (mine != null) {
            r.append("rrder:").append(asc("id~" + mine.id + ";забрать~" + mine.from + ";отвезти~" + mine.to + ";idt~" + mine.tariff
                    + ";tid~" + mine.tariff + ";tar~0;rs~" + mine.state + ";typ~" + mine.type + ";")).append('%');
            r.append("FindFullAddrOk").append(asc(mine.lat + "<<" + mine.lng + "<<" + mine.from + "<<Ok")).append('%');
            r.append("LoadMapSetId").append("m").append(mine.id).append('%');
            if (mine.callstat > 0) r.append("callstat").append(mine.callstat).append('%');
            if (mine.callstat == 1) mine.callstat = 2;
            if (mine.state == 4) {
                mine.driver = null;
            }
            return r.toString();
        }
        for (Order o : orders.values()) {
            // a driver on a stand is offered the stand's orders (type 2), a free driver the dispatch's
            // orders within 2 km of the pickup
            boolean forDriver = d.stand.isEmpty() ? o.offered && km(p, o.lat, o.lng) < 2 : o.type.equals("2");
            if (o.state == 0 && forDriver && o.driver == null && !o.declined.contains(d.login)) {
                r.append(offer(o));
                break;
            }
        }
        String stand = nearestStand(p);
        if (!stand.isEmpty() && d.stand.isEmpty()) r.append("PLOk").append(asc(stand)).append('%');
        return r.toString();
    }

    String offer(Order o) {
        return "order:" + asc("id~" + o.id + ";забрать~" + o.from + ";отвезти~" + o.to + ";idt~" + o.tariff + ";typ~" + o.type
                + ";tar~0;") + "%";
    }

    String take(Driver d, Order o) {
        if (o.driver != null && !o.driver.equals(d.login)) return "MsgOk" + asc("Заявка не подтверждена") + "%";
        o.driver = d.login;
        o.state = 1;
        d.stand = "";
        return "ordOk" + asc("Заявка принята" + (o.minutes.isEmpty() ? "" : ", прибытие через " + o.minutes + " мин.")) + "%";
    }

    String release(Driver d, Order o) {
        if (d.login.equals(o.driver)) o.driver = null;
        o.state = 0;
        o.declined.add(d.login);
        return "orderNoOk%";
    }

    String move(Order o, int state, String reply) {
        o.state = state;
        return reply + "%";
    }

    String register(Driver d, String stand) {
        d.stand = stand;
        int place = 0;
        for (Driver x : drivers.values()) if (x.stand.equals(stand)) place++;
        return "registerPlOk" + asc("Площадка " + stand + ", вы " + place + " в очереди") + "%";
    }

    // distance from the reported position (locW latitude, locH longitude), in km
    static double km(Map<String, String> p, double lat, double lng) {
        try {
            double w = Double.parseDouble(p.get("locW")), h = Double.parseDouble(p.get("locH"));
            return 111.2 * Math.hypot(lat - w, (lng - h) * Math.cos(Math.toRadians(lat)));
        } catch (RuntimeException e) {
            return Double.MAX_VALUE;
        }
    }

    String nearestStand(Map<String, String> p) {
        String best = "";
        double bestDist = Double.MAX_VALUE;
        for (String s : list("stand")) {
            String[] f = s.split("\\|");
            double dist = km(p, Double.parseDouble(f[1]), Double.parseDouble(f[2]));
            if (dist < bestDist) { bestDist = dist; best = f[0]; }
        }
        return bestDist == Double.MAX_VALUE ? "" : best;
    }

    String items(String key) {
        List<String> out = new ArrayList<>();
        for (String s : list(key)) out.add(s.replace("|", ">>"));
        return String.join("~~", out);
    }

    static byte[] routeImage() throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x1E88E5));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 25008;
        new DispatchServer(Paths.get("stubs/dispatch.txt")).start(new InetSocketAddress("127.0.0.1", port));
        System.out.println("dispatch stand-in on 127.0.0.1:" + port);
    }
}
