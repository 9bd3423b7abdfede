// Stand-in for the sites the app calls by name (its config host, the search site, the thumbnail
// host and the four converter sites), which can't be reached here. One HTTPS server on this
// machine's port 443 answers for all of them by the request's host name, with pages built from
// stubs/sites/catalogue.tsv. The JVM settings in pom.xml point the names here (stubs/sites/hosts)
// and trust its certificate (made by keytool during the build).
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import javax.net.ssl.SSLContext;

public class SiteServer {
    static final String DIR = "stubs/sites/";
    private static HttpsServer server;
    /** ID to {sites, title}, in the catalogue's order. */
    private static final Map<String, String[]> videos = new LinkedHashMap<>();
    /** The file served as the splash's config. */
    public static String config = DIR + "config.json";

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        videos.clear();
        for (String line : Files.readAllLines(Paths.get(DIR + "catalogue.tsv"))) {
            String[] f = line.split("\t");
            if (!line.startsWith("#") && f.length == 3) {
                videos.put(f[0], new String[] {f[1], f[2]});
            }
        }
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/", SiteServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        String path = ex.getRequestURI().getRawPath();
        String query = ex.getRequestURI().getRawQuery();
        byte[] body = null;
        String type = "text/html; charset=utf-8";
        switch (host) {
            case "splash-config.example":
                if (path.equals("/siteytb.php")) {
                    body = Files.readAllBytes(Paths.get(config));
                    type = "application/json";
                } else if (path.equals("/promo.png")) {
                    body = Files.readAllBytes(Paths.get(DIR + "promo.png"));
                    type = "image/png";
                }
                break;
            case "www.youtube.com":
                if (path.equals("/results") && query != null && query.startsWith("search_query=")) {
                    body = results(URLDecoder.decode(query.substring(13), "UTF-8")).getBytes(StandardCharsets.UTF_8);
                }
                break;
            case "i.ytimg.com":
                if (path.matches("/vi/[^/]+/default\\.jpg") && videos.containsKey(path.split("/")[2])) {
                    body = Files.readAllBytes(Paths.get(DIR + "thumb.png"));
                    type = "image/png";
                }
                break;
            default:
                body = converter(host, path, query);
                if (host.equals("ytgrabber.glitch.me")) {
                    type = "application/json";
                }
        }
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A results page linking each video whose title holds every word of the query. */
    private static String results(String q) {
        StringBuilder page = new StringBuilder("<html><body>");
        String[] words = q.toLowerCase(Locale.ROOT).trim().split("\\s+");
        for (Map.Entry<String, String[]> v : videos.entrySet()) {
            String title = v.getValue()[1].toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : words) {
                all &= title.contains(word);
            }
            if (all) {
                page.append("<a href=\"/watch?v=").append(v.getKey()).append("\" title=\"")
                        .append(escape(v.getValue()[1])).append("\">").append(escape(v.getValue()[1])).append("</a>\n");
            }
        }
        return page.append("</body></html>").toString();
    }

    /** The converter sites' pages, or null where the site doesn't have the video. */
    private static byte[] converter(String host, String path, String query) {
        String site;
        String id;
        if (host.equals("youtube-mp3.site")) {
            site = "1";
            id = path.substring(1);
        } else if (host.equals("ytgrabber.glitch.me") && path.equals("/info") && query != null
                && query.startsWith("url=https://www.youtube.com/watch?v=")) {
            site = "2";
            id = query.substring(36);
        } else if (host.equals("www.320youtube.com") && path.equals("/watch") && query != null
                && query.startsWith("v=")) {
            site = "3";
            id = query.substring(2);
        } else if (host.equals("youtube2convert.com") && path.startsWith("/Converted/")) {
            site = "4";
            id = path.substring(11);
        } else {
            return null;
        }
        String[] video = videos.get(id);
        if (video == null || !video[0].contains(site)) {
            return null;
        }
        String title = escape(video[1]);
        String page;
        if (site.equals("1")) {
            page = "<html><head><title>" + title + " - Youtube Mp3</title></head><body>"
                    + "<div id=\"button_box3\"><div id=\"button_h3\">"
                    + "<a id=\"download_link\" onclick=\"o('https://youtube-mp3.site/dl/" + id + ".mp3')\">MP3</a>"
                    + (video[0].contains("a") ? "" : "<a id=\"download_link44\" onclick=\"o('https://youtube-mp3.site/dl/" + id + ".mp4')\">MP4</a>")
                    + "</div></div></body></html>";
        } else if (site.equals("2")) {
            StringBuilder json = new StringBuilder("{\"formats\":[");
            for (String itag : new String[] {"17", "18", "22", "140"}) {
                json.append(itag.equals("17") ? "" : ",").append("{\"itag\":\"").append(itag)
                        .append("\",\"url\":\"https://ytgrabber.glitch.me/stream/").append(id).append("/").append(itag).append("\"}");
            }
            page = json.append("]}").toString();
        } else if (site.equals("3")) {
            page = "<html><head><title>" + title + " | 320YouTube</title></head><body>"
                    + "<a class=\"btn btn-success\" href=\"https://www.320youtube.com/dl/" + id + ".mp3\">Download</a>"
                    + "</body></html>";
        } else {
            page = "<html><head><title>" + title + "</title></head><body>"
                    + "<a id=\"toConvert\" href=\"/dl/" + id + ".mp3\">Convert</a></body></html>";
        }
        return page.getBytes(StandardCharsets.UTF_8);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
