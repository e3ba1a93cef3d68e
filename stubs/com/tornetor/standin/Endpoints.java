package com.tornetor.standin;

import com.tornetor.standin.StandInServer.Reply;
import com.tornetor.standin.StandInServer.Req;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * Stand-in for the app server: the endpoints the app's code calls, answered in the formats its
 * callers parse (XML read by XmlDom, or plain text), computed from the request, from the data
 * files (whose column names are the reply's element names) and from what earlier requests
 * stored (users, messages, friends, comments, purchases, tasks). Endpoint list: project notes.
 */
final class Endpoints {

    static final class User {
        final Map<String, String> f = new LinkedHashMap<>();
        String password = "", invitedBy, taskDay = "";
        byte[] avatar;
        final Set<String> owned = new HashSet<>(), friends = new LinkedHashSet<>(), favorites = new HashSet<>(), guids = new HashSet<>();
        final Map<String, Integer> tasksToday = new HashMap<>();

        String name() {
            return f.get("UserName");
        }

        String nick() {
            return f.get("NickName");
        }

        int modou() {
            return Integer.parseInt(f.get("Modou"));
        }

        void modou(int v) {
            f.put("Modou", String.valueOf(v));
        }
    }

    /** A stored chat message, comment (to = theme id) or sign-in (to = day). */
    record Note(int id, String from, String to, String text, long time) {
        Note(int id, String from, String to, String text) {
            this(id, from, to, text, System.currentTimeMillis() + id); // + id keeps same-millisecond entries in order
        }
    }

    static final String[] USER_FIELDS = {"UserName", "NickName", "Email", "CellPhoneNumber", "WeiXin", "QQ", "Sex",
            "Signature", "BirthDay", "Address", "FilePath", "Modou", "Level", "VipLevel", "Integral", "CurrentHeartNum", "InviteCode", "UserId"};
    static final String[] PROFILE_FIELDS = {"NickName", "CellPhoneNumber", "Email", "WeiXin", "QQ", "Sex", "Signature", "BirthDay", "Address"};

    final File dir;
    final Map<String, String> cfg = new HashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final List<Map<String, String>> themes, subjects, wallpapers, fonts, keywords, apps, weather, goods, charge, tasks;
    final List<Note> messages = new ArrayList<>(), comments = new ArrayList<>(), signIns = new ArrayList<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    int seq;

    Endpoints(File dir) {
        this.dir = dir;
        for (Map<String, String> kv : t("config")) {
            cfg.put(kv.get("key"), kv.get("value"));
        }
        themes = t("themes");
        subjects = t("subjects");
        wallpapers = t("wallpapers");
        fonts = t("fonts");
        keywords = t("keywords");
        apps = t("apps");
        weather = t("weather");
        goods = t("goods");
        charge = t("charge");
        tasks = t("tasks");
        for (Map<String, String> row : t("users")) {
            newUser(row.get("UserName"), row.get("Email"), row.get("password")).f.putAll(row);
            user(row.get("UserName")).f.remove("password");
        }
    }

    private List<Map<String, String>> t(String name) {
        return StandInServer.table(dir, name + ".txt");
    }

    User newUser(String name, String email, String password) {
        User u = new User();
        for (String k : USER_FIELDS) {
            u.f.put(k, "");
        }
        u.f.putAll(Map.of("UserName", name, "NickName", name, "Email", email, "Sex", "0", "Level", "0", "VipLevel", "0",
                "Integral", "0", "CurrentHeartNum", "0", "UserId", name, "InviteCode", Integer.toString(1000 + users.size())));
        u.modou(Integer.parseInt(cfg.getOrDefault("startModou", "0")));
        u.password = password == null ? "" : password;
        users.put(name.toLowerCase(Locale.ROOT), u);
        return u;
    }

    User user(String name) {
        return name == null ? null : users.get(name.trim().toLowerCase(Locale.ROOT));
    }

    User user(Req r) {
        return user(r.p("UserName"));
    }

    Reply serve(Req r) throws java.io.IOException {
        String p = r.path;
        Reply reply = p.endsWith(".aspx") ? aspx(r, p.substring(p.lastIndexOf('/') + 1, p.length() - 5))
                : p.equals("s") ? suggestPage(r) : StaticFiles.file(this, r);
        return reply != null ? reply : notFound(p);
    }

    private Reply aspx(Req r, String name) {
        switch (name) {
            case "getsearchkeylist": return keywordList(r);
            case "getdownloadads": return downloadAds(r);
            case "getsortedappslist": return sortedApps(r);
            case "geturl": return redirect(r.base + "s?wd=" + enc(r.p("w")));
            case "functions": return function(r);
            case "getcity": return city(r);
            case "getweather": return weather(r);
            case "registeruser": return register(r);
            case "newlogin": case "login": return login(r);
            case "newfindpassword": return findPassword(r);
            case "newupdatepassword": return updatePassword(r);
            case "updateuserinfo": return updateUserInfo(r);
            case "getuserdetail": return userDetail(r);
            case "getthemelist": return themeList(r, false);
            case "thememaster": return themeList(r, true);
            case "getthemesubjectlist": return subjectList(r, "theme");
            case "getwallpapersubjectlist": return subjectList(r, "wallpaper");
            case "getkeywordlist": return decorKeywords(r);
            case "getwallpaperlist": case "getwallpapersubjectimagelist": return wallpaperList(r);
            case "getfontlist": return fontList(r);
            case "getthemedetail": return themeDetail(r);
            case "getcommentlist": return commentList(r);
            case "collectstyle": return collect(r, true);
            case "cancelcollectstyle": return collect(r, false);
            case "buytheme": return buyTheme(r);
            case "buyfont": return buyFont(r);
            case "getmemberchargeinfo": return chargeInfo(r, "member");
            case "getmodouchargeinfo": return chargeInfo(r, "modou");
            case "getpaysign": return user(r) == null || r.p("OrderInfo").isEmpty() ? null
                    : new X().e("Result", digest(r.p("UserName") + "\n" + r.p("OrderInfo"))).done(); // signs; marks nothing paid
            case "paypalreq": return StaticFiles.page("cmd:Unpaid", "Order " + X.esc(r.p("para")) + " is not paid.");
            case "getgoodslist": return goodsList(r);
            case "exchange": return exchange(r);
            case "sendmesssage": return sendMessage(r);
            case "getusertalkrecord": return talkRecord(r);
            case "getmessages": return messageList(r);
            case "getuserrecently": return recentContacts(r);
            case "getfriends": return friendList(r);
            case "addfriends": return friend(r, true);
            case "deletefriends": return friend(r, false);
            case "addtask": return addTask(r);
            case "signinrank": return signInRank(r);
            case "getusercount": return userCount(r);
            case "setinvitation": return setInvitation(r);
            case "uploadwallpaper": return uploadWallpaper(r);
            case "getnewtheme": return newTheme(r);
            case "getversion": return new X().e("VersionCode", cfg.get("versionCode")).e("VersionMemo", cfg.get("versionMemo")).done();
            case "getapplist": return appList(r);
            case "getappdetail": return appDetail(r);
            default: return StaticFiles.aspxPage(this, r, name);
        }
    }

    // ---------------------------------------------------------------- search, keywords, apps

    private Reply keywordList(Req r) {
        String type = r.p("type").isEmpty() ? "hot" : r.p("type").toLowerCase(Locale.ROOT);
        X x = new X();
        for (Map<String, String> k : page(filter(keywords, k -> k.get("type").equals(type)), 0, r.n("pagesize", 10))) {
            x.e("keyword", k.get("text"));
        }
        return x.done();
    }

    private Reply downloadAds(Req r) {
        X x = new X();
        for (Map<String, String> a : filter(apps, a -> !a.get("category").equals("plugins"))) {
            x.open("ad").e("title", a.get("title")).e("description", a.get("intro")).e("path", apkUrl(r, a))
                    .e("package", a.get("package")).e("headimage", r.base + "img/app_" + a.get("id") + ".png")
                    .e("image", r.base + "img/ad_" + a.get("id") + ".jpg").e("downloadimage", "").close("ad");
        }
        return x.done();
    }

    private Reply sortedApps(Req r) {
        Map<String, List<String>> sorts = new LinkedHashMap<>();
        for (String pkg : r.p("package").split(",")) {
            for (Map<String, String> a : filter(apps, a -> a.get("package").equals(pkg.trim()))) {
                sorts.computeIfAbsent(a.get("sort"), s -> new ArrayList<>()).add(a.get("title"));
            }
        }
        X x = new X();
        sorts.forEach((sort, titles) -> x.raw("<sort name=\"" + X.esc(sort) + "\">" + X.esc(String.join(",", titles)) + "</sort>"));
        return x.done();
    }

    private List<String> suggestions(String w) {
        Map<String, String> out = new LinkedHashMap<>();
        String q = w.toLowerCase(Locale.ROOT);
        for (Map<String, String> k : keywords) {
            if (k.get("text").toLowerCase(Locale.ROOT).contains(q)) out.putIfAbsent(k.get("text").toLowerCase(Locale.ROOT), k.get("text"));
        }
        for (Map<String, String> a : apps) {
            if ((a.get("title") + " " + a.get("intro")).toLowerCase(Locale.ROOT).contains(q)) {
                out.putIfAbsent(a.get("title").toLowerCase(Locale.ROOT), a.get("title"));
            }
        }
        return new ArrayList<>(out.values());
    }

    /** A search result page as the suggestion scraper reads it: "相关搜索", then one link a suggestion. */
    private Reply suggestPage(Req r) {
        StringBuilder b = new StringBuilder("<div>相关搜索</div>");
        suggestions(r.p("wd")).forEach(s -> b.append("<a href=\"s?wd=").append(enc(s)).append("\">").append(X.esc(s)).append("</a>"));
        return StaticFiles.page(r.p("wd"), b.toString());
    }

    private static String apkUrl(Req r, Map<String, String> a) {
        return r.base + "resource/download/" + a.get("file") + ".apk";
    }

    /**
     * A page of the catalogue (category, sub, sort and key filter it). Asked for the whole
     * catalogue, it first lists its categories as {@code <group>} entries (title, category, count,
     * icon), the recommend grid's category cells.
     */
    private Reply appList(Req r) {
        String key = r.p("key").toLowerCase(Locale.ROOT);
        List<Map<String, String>> list = filter(apps, a -> match(a.get("category"), r.p("category")) && match(a.get("sub"), r.p("sub"))
                && match(a.get("sort"), r.p("sort")) && (a.get("title") + a.get("intro")).toLowerCase(Locale.ROOT).contains(key));
        X x = new X();
        if (r.p("category").isEmpty() && r.p("sub").isEmpty() && key.isEmpty()) {
            Map<String, Integer> groups = new LinkedHashMap<>();
            list.forEach(a -> groups.merge(a.get("category"), 1, Integer::sum));
            groups.forEach((c, n) -> x.open("group").e("id", c).e("title", c.substring(0, 1).toUpperCase(Locale.ROOT) + c.substring(1))
                    .e("category", c).e("count", n).e("icon", r.base + "img/cat_" + c + ".png").close("group"));
        }
        return paged(x, r, list, 10, (y, a) -> y.row("app", a, "icon", r.base + "img/app_" + a.get("id") + ".png", "url", apkUrl(r, a),
                "detailurl", r.base + "tools/GetAppDetail.aspx?id=" + a.get("id")).close("app"));
    }

    private Reply appDetail(Req r) {
        Map<String, String> a = first(apps, x -> x.get("id").equals(r.p("id")) || x.get("package").equals(r.p("package")));
        if (a == null) return null;
        X x = new X().row("app", a, "icon", r.base + "img/app_" + a.get("id") + ".png", "url", apkUrl(r, a),
                "codeimage", r.base + "img/code_" + a.get("id") + ".png",
                "extra", a.get("title") + " " + a.get("size") + ", " + a.get("downloads") + " downloads");
        for (int i = 1; i <= 3; i++) {
            x.e("screenshot", r.base + "img/shot_" + a.get("id") + "_" + i + ".jpg");
        }
        return x.close("app").done();
    }

    // ---------------------------------------------------------------- counters (reply: root text = new count)

    private Reply function(Req r) {
        Map<String, String> t = theme(r.p("para1"));
        switch (r.p("function")) {
            case "AddThemeDownloadNum":
                return t == null ? null : new X().t(inc(t, "DownloadNum", 1)).done();
            case "AddThemeSurpportNum":
                return t == null ? null : new X().t(inc(t, "Attention", "-1".equals(r.p("para2")) ? -1 : 1)).done();
            case "AddThemeComment": {
                User u = byToken(r.p("para4"));
                if (t == null || u == null || r.p("para3").isEmpty()) return Reply.of(403, "text/plain", new byte[0]);
                comments.add(new Note(++seq, u.name(), t.get("id"), r.p("para3")));
                return new X().t(filter(comments, c -> c.to().equals(t.get("id"))).size()).done();
            }
            case "AddWallDownloadNum": {
                String file = r.p("para1");
                Map<String, String> w = first(wallpapers, x -> x.get("id").equals(r.p("para2"))
                        || (x.get("PhotoName").equals(r.p("para2")) && x.get("DirName").equals(r.p("para3"))) // the detail's name + folder
                        || (!file.isEmpty() && file.contains(x.get("DirName") + "/" + x.get("PhotoName"))));
                return w == null ? null : new X().t(inc(w, "DownloadNum", 1)).done();
            }
            default:
                return Reply.of(400, "text/plain", ("unknown function " + r.p("function")).getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- weather

    /** "City:Code" of the city whose address prefix the caller's address has (else the first city). */
    private Reply city(Req r) {
        Map<String, String> c = first(weather, w -> r.ip.startsWith(w.get("ip")));
        c = c != null ? c : weather.isEmpty() ? null : weather.get(0);
        return Reply.text(c == null ? "" : c.get("city") + ":" + c.get("code"));
    }

    /** "cmd:" then one day a '|': date,detail link,state,wind,temperature,day flag. */
    private Reply weather(Req r) {
        String q = r.p("city");
        String[] parts = q.split(":");
        Map<String, String> c = first(weather, w -> w.get("code").equals(parts[parts.length - 1]) || w.get("city").equalsIgnoreCase(parts[0]));
        if (c == null) return Reply.text("error:unknown city " + q);
        String[] flags = {"today", "nexttoday", "aftertoday", "day3", "day4"}, days = c.get("days").split(";");
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        Calendar cal = Calendar.getInstance();
        StringBuilder b = new StringBuilder("cmd:");
        for (int i = 0; i < days.length && i < flags.length; i++, cal.add(Calendar.DAY_OF_MONTH, 1)) {
            b.append(i > 0 ? "|" : "").append(df.format(cal.getTime())).append(',').append(r.base).append("Tools/GetWeather.aspx?city=")
                    .append(c.get("code")).append(',').append(days[i]).append(',').append(flags[i]);
        }
        return Reply.text(b.toString());
    }

    // ---------------------------------------------------------------- account

    private X userXml(X x, User u) {
        for (String k : USER_FIELDS) {
            x.e(k, u.f.get(k));
        }
        return x.e("MakedStyleCount", filter(themes, t -> t.get("UserName").equalsIgnoreCase(u.name())).size());
    }

    private static X fp(Req r) {
        return new X().e("FingerPrint", r.p("FingerPrint"));
    }

    private Reply register(Req r) {
        String name = r.p("UserName");
        if (name.isEmpty() || r.p("Password").isEmpty() || r.p("Email").isEmpty()) return fp(r).e("success", 5).done();
        if (user(name) != null) return fp(r).e("success", 2).done();
        User u = newUser(name, r.p("Email"), r.p("Password"));
        u.f.put("Token", UUID.randomUUID().toString());
        return userXml(fp(r).e("success", 1), u).e("Token", u.f.get("Token")).done();
    }

    private Reply login(Req r) {
        User u = user(r);
        if (u == null || u.password.isEmpty() || !u.password.equals(r.p("Password"))) return fp(r).e("success", 2).done();
        u.f.put("Token", UUID.randomUUID().toString());
        return userXml(fp(r).e("success", 1), u).e("Token", u.f.get("Token")).done();
    }

    private Reply findPassword(Req r) {
        User u = user(r);
        return fp(r).e("success", u == null ? 3 : u.f.get("Email").equalsIgnoreCase(r.p("Email")) ? 1 : 4).done();
    }

    private Reply updatePassword(Req r) {
        User u = user(r);
        if (u == null) return fp(r).e("success", 3).done();
        if (u.password.isEmpty() || !u.password.equals(r.p("OldPassword")) || r.p("NewPassword").isEmpty()) return fp(r).e("success", 2).done();
        u.password = r.p("NewPassword");
        return fp(r).e("success", 1).done();
    }

    private Reply updateUserInfo(Req r) {
        User u = user(r);
        if (u == null) return fp(r).e("success", 3).done();
        for (String k : PROFILE_FIELDS) {
            if (r.params.containsKey(k.toLowerCase(Locale.ROOT))) u.f.put(k, r.p(k));
        }
        byte[] avatar = r.files.get("dsdfsfs");
        if (avatar != null && avatar.length > 0) {
            u.avatar = avatar;
            u.f.put("FilePath", r.base + "Resource/head/" + enc(u.name()) + "_" + (++seq) + ".jpg");
        }
        return fp(r).e("success", "ok").e("FilePath", u.f.get("FilePath")).done();
    }

    private Reply userDetail(Req r) {
        User u = user(r), viewer = user(r.p("FromName"));
        return u == null ? null : userXml(new X(), u).e("IsFriend", viewer != null && viewer.friends.contains(u.name()) ? 1 : 0).done();
    }

    User byToken(String token) {
        return first(new ArrayList<>(users.values()), u -> !token.isEmpty() && token.equals(u.f.get("Token")));
    }

    // ---------------------------------------------------------------- decor center

    Map<String, String> theme(String key) {
        String k = key == null ? "" : key.trim();
        return first(themes, t -> !k.isEmpty() && (t.get("id").equals(k) || t.get("package").equalsIgnoreCase(k)));
    }

    /** The theme a detail or comment URL names: id=, ThemeID=, package= or a bare id or package. */
    private Map<String, String> themeOf(Req r) {
        for (String k : new String[]{"id", "themeid", "package", ""}) {
            Map<String, String> t = theme(r.params.get(k));
            if (t != null) return t;
        }
        return null;
    }

    /** "make" for the author, "buy" once bought, else "". */
    private static String status(Map<String, String> t, User u) {
        return u == null ? "" : t.get("UserName").equalsIgnoreCase(u.name()) ? "make" : u.owned.contains("theme:" + t.get("id")) ? "buy" : "";
    }

    /** The app's colour names (decor_theme_types) in order: its colour popup sends 259 + the place. */
    private static final String[] COLORS = {"red", "orange", "yellow", "green", "cyan", "blue", "purple", "pink", "black", "white"};

    private Reply themeList(Req r, boolean top) {
        User u = user(r);
        String type = r.p("type"), key = r.p("key").toLowerCase(Locale.ROOT);
        int code = (int) num(r.p("color")) - 259;
        String color = code >= 0 && code < COLORS.length ? COLORS[code] : r.p("color");
        List<Map<String, String>> list = filter(themes, t -> {
            switch (type) {
                case "buy": return u != null && u.owned.contains("theme:" + t.get("id"));
                case "make": return u != null && t.get("UserName").equalsIgnoreCase(u.name());
                case "mine": return u != null && (u.owned.contains("theme:" + t.get("id")) || u.favorites.contains(t.get("id")));
                case "free": if (num(t.get("Price")) > 0) return false; break;
                case "pay": if (num(t.get("Price")) == 0) return false; break;
                case "new": case "hot": case "": break;
                default: if (!t.get("type").equalsIgnoreCase(type)) return false;
            }
            return match(t.get("color"), color) && match(t.get("style"), r.p("style"))
                    && (t.get("title") + "," + t.get("Keyword") + "," + t.get("content") + "," + t.get("type")).toLowerCase(Locale.ROOT).contains(key);
        });
        if (top || type.equals("hot")) list.sort(Comparator.comparingDouble(t -> -num(t.get("DownloadNum"))));
        if (type.equals("new")) list.sort(Comparator.comparing((Map<String, String> t) -> t.get("PublishDate")).reversed());
        return paged(new X(), r, list, 12, (x, t) -> {
            x.row("theme", t, "code", t.get("id"), "status", status(t, u), "resource", t.get("type"));
            if (top) { // the masters page shows each theme's author
                User a = user(t.get("UserName"));
                x.e("NickName", a != null ? a.nick() : t.get("UserName")).e("FilePath", a != null ? a.f.get("FilePath") : "");
            }
            x.close("theme");
        });
    }

    private Reply subjectList(Req r, String kind) {
        X x = new X();
        for (Map<String, String> s : page(filter(subjects, s -> s.get("kind").equals(kind) && match(s.get("style"), r.p("style"))),
                r.n("page", 0), r.n("pagesize", 10))) {
            Map<String, String> row = new LinkedHashMap<>(s);
            if (kind.equals("theme")) row.remove("dir"); // a theme subject opens a keyword search, not a wallpaper folder
            x.row("subject", row).close("subject");
        }
        return x.done();
    }

    private Reply decorKeywords(Req r) {
        X x = new X();
        for (Map<String, String> k : page(filter(keywords, k -> k.get("type").equals("decor")), 0, r.n("pagesize", 20))) {
            x.open("keyword").e("title", k.get("text")).close("keyword");
        }
        return x.done();
    }

    /** Wallpapers of a type (dir absent; the app sends a letter, then its type name: "aScenery"), or of the subject named by dir. */
    private Reply wallpaperList(Req r) {
        String dir = r.p("dir"), type = r.p("type").isEmpty() ? "" : r.p("type").substring(1);
        List<Map<String, String>> list = filter(wallpapers, w -> dir.isEmpty()
                ? w.get("subject").isEmpty() && match(w.get("type"), type) : w.get("subject").equals(dir));
        return paged(new X(), r, list, 12, (x, w) -> x.row("wallpaper", w).close("wallpaper"));
    }

    /** Fonts; one the user owns is listed at no cost. */
    private Reply fontList(Req r) {
        User u = user(r);
        List<Map<String, String>> list = filter(fonts, f -> match(f.get("type"), r.p("type")));
        return paged(new X(), r, list, 12, (x, f) -> {
            Map<String, String> row = new LinkedHashMap<>(f);
            if (u != null && u.owned.contains("font:" + f.get("FontName"))) {
                row.putAll(Map.of("Price", "0", "Modou", "0", "FavorablePrice", "0", "Favorablemodou", "0"));
            }
            x.row("font", row).close("font");
        });
    }

    private Reply themeDetail(Req r) {
        Map<String, String> t = themeOf(r);
        if (t == null) return null;
        User u = user(r), author = user(t.get("UserName"));
        X x = new X();
        t.forEach(x::e);
        return x.e("code", t.get("id")).e("status", status(t, u)).e("resource", t.get("type"))
                .e("NickName", author != null ? author.nick() : t.get("UserName")).e("FilePath", author != null ? author.f.get("FilePath") : "")
                .e("IsFavorites", u != null && u.favorites.contains(t.get("id")) ? 1 : 0).done();
    }

    private Reply commentList(Req r) {
        Map<String, String> t = themeOf(r);
        if (t == null) return null;
        List<Note> list = newestFirst(filter(comments, c -> c.to().equals(t.get("id"))));
        return paged(new X(), r, list, 9, (x, c) -> {
            User u = user(c.from());
            x.open("comment").e("id", c.id()).e("UserName", c.from()).e("NickName", u.nick()).e("CommentDate", date(c.time()))
                    .e("ContentText", c.text()).e("FilePath", u.f.get("FilePath")).close("comment");
        });
    }

    private Reply collect(Req r, boolean add) {
        User u = user(r);
        Map<String, String> t = theme(r.p("StyleId"));
        boolean changed = u != null && t != null && (add ? u.favorites.add(t.get("id")) : u.favorites.remove(t.get("id")));
        return fp(r).e("success", changed ? 1 : 2).done();
    }

    /** Root text 1: too few modou; 2: owned, own or free (nothing taken); 3: bought now, server price taken. */
    private Reply buyTheme(Req r) {
        User u = user(r.p("username"));
        Map<String, String> t = theme(r.p("themeid"));
        if (u == null || t == null) return null;
        int price = Integer.parseInt(t.get("modou"));
        if (!status(t, u).isEmpty() || price == 0) return new X().t(2).done();
        if (u.modou() < price) return new X().t(1).done();
        u.modou(u.modou() - price);
        u.owned.add("theme:" + t.get("id"));
        return new X().t(3).done();
    }

    /** Success 3: bought now or owned before; 1: too few modou; 4: unknown user or font. */
    private Reply buyFont(Req r) {
        User u = user(r.p("username"));
        Map<String, String> f = first(fonts, x -> x.get("FontName").equalsIgnoreCase(r.p("FontName")));
        if (u == null || f == null) return fp(r).e("Success", 4).done();
        int price = Integer.parseInt(f.get("Modou"));
        if (u.owned.add("font:" + f.get("FontName"))) {
            if (u.modou() < price) {
                u.owned.remove("font:" + f.get("FontName"));
                return fp(r).e("Success", 1).e("Modou", u.modou()).done();
            }
            u.modou(u.modou() - price);
        }
        return fp(r).e("Success", 3).e("Modou", u.modou()).done();
    }

    /** Charge items; IsEnglish=0 (overseas) takes the dollar prices. */
    private Reply chargeInfo(Req r, String kind) {
        boolean en = "0".equals(r.p("IsEnglish"));
        X x = fp(r);
        for (Map<String, String> c : filter(charge, c -> c.get("kind").equals(kind))) {
            Map<String, String> row = new LinkedHashMap<>(c);
            if (en) row.putAll(Map.of("Price", c.get("PriceEn"), "OriginalPrice", c.get("OriginalPriceEn")));
            x.row("ChargeItem", row, "IconUrl", r.base + "img/charge_" + c.get("Id") + ".png").close("ChargeItem");
        }
        return x.done();
    }

    private Reply goodsList(Req r) {
        return paged(new X(), r, goods, 10,
                (x, g) -> x.row("Goods", g, "PreviewFile", r.base + "img/goods_" + g.get("id") + ".jpg").close("Goods"));
    }

    /** success 1: exchanged (points taken, stock lowered); 2: too few points; 4: none left; 3: unknown. */
    private Reply exchange(Req r) {
        User u = user(r);
        String id = r.p("GoodsId").isEmpty() ? r.p("id") : r.p("GoodsId");
        Map<String, String> g = first(goods, x -> x.get("id").equals(id));
        if (u == null || g == null) return fp(r).e("success", 3).done();
        int price = Integer.parseInt(g.get("Price"));
        if (Integer.parseInt(g.get("RemainNum")) <= 0) return fp(r).e("success", 4).done();
        if (u.modou() < price) return fp(r).e("success", 2).done();
        u.modou(u.modou() - price);
        inc(g, "RemainNum", -1);
        inc(g, "SaleNum", 1);
        return fp(r).e("success", 1).e("Modou", u.modou()).done();
    }

    // ---------------------------------------------------------------- messages, friends, tasks

    private Reply sendMessage(Req r) {
        User from = user(r), to = user(r.p("ToName"));
        String text = r.p("ContentText").isEmpty() ? r.p("Content") : r.p("ContentText");
        if (from == null || to == null || text.isEmpty()) return new X().e("success", 3).done();
        messages.add(new Note(++seq, from.name(), to.name(), text));
        return new X().e("success", 1).done();
    }

    private X recently(X x, Note n, String other, boolean self) {
        User o = user(other);
        return x.open("Recently").e("UserName", other).e("NickName", o == null ? other : o.nick()).e("CommentDate", date(n.time()))
                .e("ContentText", n.text()).e("IsSelf", self ? 1 : 0).e("FilePath", o == null ? "" : o.f.get("FilePath")).close("Recently");
    }

    /** The talk between UserName and ToName, newest first; UserName/NickName name the other one. */
    private Reply talkRecord(Req r) {
        User me = user(r), other = user(r.p("ToName"));
        if (me == null || other == null) return null;
        List<Note> list = newestFirst(filter(messages, m -> (m.from().equals(me.name()) && m.to().equals(other.name()))
                || (m.from().equals(other.name()) && m.to().equals(me.name()))));
        return paged(new X(), r, list, 10, (x, m) -> recently(x, m, other.name(), m.from().equals(me.name())));
    }

    /** Messages to the user, newest first; ContentText is "sender nick%text". */
    private Reply messageList(Req r) {
        User me = user(r);
        if (me == null) return null;
        List<Note> list = newestFirst(filter(messages, m -> m.to().equals(me.name())));
        return paged(new X(), r, list, 10, (x, m) -> {
            User from = user(m.from());
            x.open("Message").e("UserName", m.from()).e("NickName", from.nick()).e("CommentDate", date(m.time()))
                    .e("FilePath", from.f.get("FilePath")).e("ContentText", from.nick() + "%" + m.text()).close("Message");
        });
    }

    /** One entry a contact, with the last message, newest first. */
    private Reply recentContacts(Req r) {
        User me = user(r);
        if (me == null) return null;
        Map<String, Note> last = new LinkedHashMap<>();
        for (Note m : newestFirst(filter(messages, m -> m.to().equals(me.name()) || m.from().equals(me.name())))) {
            last.putIfAbsent(m.from().equals(me.name()) ? m.to() : m.from(), m);
        }
        return paged(new X(), r, new ArrayList<>(last.entrySet()), 10,
                (x, e) -> recently(x, e.getValue(), e.getKey(), e.getValue().from().equals(me.name())));
    }

    private Reply friendList(Req r) {
        User me = user(r);
        if (me == null) return null;
        return paged(new X(), r, new ArrayList<>(me.friends), 20, (x, name) -> {
            User f = user(name);
            x.open("Friend").e("UserName", name).e("NickName", f.nick()).e("Signature", f.f.get("Signature"))
                    .e("FilePath", f.f.get("FilePath")).close("Friend");
        });
    }

    /** success 1: done; 3: already a friend (add) or not one (delete); 2: unknown user. */
    private Reply friend(Req r, boolean add) {
        User me = user(r), other = user(r.p("ToName"));
        if (me == null || other == null || me == other) return fp(r).e("success", 2).done();
        return fp(r).e("success", (add ? me.friends.add(other.name()) : me.friends.remove(other.name())) ? 1 : 3).done();
    }

    /** Awards a task's points from tasks.txt, at most "perday" times a day (0: no limit) and once a Guid. */
    private Reply addTask(Req r) {
        User u = user(r);
        String name = r.p("TaskName").toLowerCase(Locale.ROOT), today = day(), guid = r.p("Guid");
        Map<String, String> task = first(tasks, t -> t.get("name").equals(name));
        if (u == null || task == null) return fp(r).e("success", "fail").done();
        if (!today.equals(u.taskDay)) {
            u.taskDay = today;
            u.tasksToday.clear();
        }
        int done = u.tasksToday.getOrDefault(name, 0), limit = Integer.parseInt(task.get("perday"));
        if ((limit > 0 && done >= limit) || (!guid.isEmpty() && !u.guids.add(name + ":" + guid))) {
            return fp(r).e("success", "fail").e("Modou", u.modou()).done();
        }
        u.tasksToday.put(name, done + 1);
        u.modou(u.modou() + Integer.parseInt(task.get("points")));
        if (name.equals("signin")) {
            signIns.add(new Note(++seq, u.name(), today, r.p("TaskDesc").isEmpty() ? cfg.getOrDefault("signinText", "") : r.p("TaskDesc")));
        }
        return fp(r).e("success", "ok").e("Modou", u.modou()).done();
    }

    private Reply signInRank(Req r) {
        User u = user(r);
        List<Note> list = filter(signIns, s -> s.to().equals(day()));
        X x = new X().e("IsSignIn", u != null && first(list, s -> s.from().equals(u.name())) != null ? 1 : 0);
        return paged(x, r, list, 10, (y, s) -> {
            User who = user(s.from());
            y.open("Recently").e("UserName", s.from()).e("NickName", who.nick()).e("CommentDate", date(s.time()))
                    .e("ContentText", s.text()).e("FilePath", who.f.get("FilePath")).close("Recently");
        });
    }

    private Reply userCount(Req r) {
        User u = user(r);
        return u == null ? null : new X().e("Invited", u.invitedBy != null ? 1 : 0).e("FriendCount", u.friends.size()).done();
    }

    /** Entering another user's invitation code, once a user; both get a heart. Status 1 ok, 2 refused. */
    private Reply setInvitation(Req r) {
        User u = user(r);
        String code = r.p("InvitationCode").isEmpty() ? r.p("code") : r.p("InvitationCode");
        User inviter = first(new ArrayList<>(users.values()), o -> !code.isEmpty() && code.equalsIgnoreCase(o.f.get("InviteCode")));
        if (u == null || inviter == null || inviter == u || u.invitedBy != null) {
            return fp(r).e("CurrentHeartNum", u == null ? 0 : u.f.get("CurrentHeartNum")).e("Status", 2).done();
        }
        u.invitedBy = inviter.name();
        inc(inviter.f, "CurrentHeartNum", 1);
        inc(u.f, "CurrentHeartNum", 1);
        return fp(r).e("CurrentHeartNum", u.f.get("CurrentHeartNum")).e("Status", 1).done();
    }

    private Reply uploadWallpaper(Req r) {
        byte[] file = r.files.isEmpty() ? null : r.files.values().iterator().next();
        if (file == null || file.length == 0) return new X().e("success", 2).done();
        String name = "upload_" + (++seq) + ".jpg";
        uploads.put(name, file);
        return new X().e("success", 1).e("FilePath", r.base + "Resource/upload/" + name).done();
    }

    /** The newest theme, as the notify service reads it: cmd:getthemeinfo:title^icon^index^count. */
    private Reply newTheme(Req r) {
        Map<String, String> t = themes.stream().max(Comparator.comparing((Map<String, String> x) -> x.get("PublishDate"))).orElse(null);
        return t == null ? null : Reply.of(200, "text/html; charset=utf-8", ("<title>cmd:getthemeinfo:" + t.get("title") + "^" + r.base
                + "ThemeFile/" + t.get("package") + "/Thumb/s_01.jpg^" + (themes.indexOf(t) + 1) + "^" + themes.size() + "</title>")
                .getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- helpers

    static <T> List<T> filter(List<T> in, Predicate<T> keep) {
        List<T> out = new ArrayList<>();
        for (T t : in) {
            if (keep.test(t)) out.add(t);
        }
        return out;
    }

    static <T> T first(List<T> in, Predicate<T> keep) {
        List<T> all = filter(in, keep);
        return all.isEmpty() ? null : all.get(0);
    }

    /** Zero-based page of a list. */
    static <T> List<T> page(List<T> in, int page, int size) {
        int n = Math.max(1, size), from = Math.max(0, page) * n;
        return from >= in.size() ? new ArrayList<>() : in.subList(from, Math.min(in.size(), from + n));
    }

    /** count, then the request's page ("page" from 0, "pagesize") of the list, each item written by each. */
    static <T> Reply paged(X x, Req r, List<T> all, int size, java.util.function.BiConsumer<X, T> each) {
        x.e("count", all.size());
        page(all, r.n("page", 0), r.n("pagesize", size)).forEach(t -> each.accept(x, t));
        return x.done();
    }

    static List<Note> newestFirst(List<Note> in) {
        in.sort((a, b) -> Long.compare(b.time(), a.time()));
        return in;
    }

    /** An empty filter matches everything; otherwise case-insensitive equality. */
    static boolean match(String value, String filter) {
        return filter.isEmpty() || filter.equalsIgnoreCase(value);
    }

    static String inc(Map<String, String> row, String key, int by) {
        String v = String.valueOf(Math.max(0, (int) num(row.get(key)) + by));
        row.put(key, v);
        return v;
    }

    static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String day() {
        return new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date());
    }

    static String date(long ms) {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ROOT).format(new Date(ms));
    }

    static String enc(String s) {
        return java.net.URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20");
    }

    static String digest(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static Reply redirect(String to) {
        Reply r = Reply.of(302, "text/plain", new byte[0]);
        r.location = to;
        return r;
    }

    static Reply notFound(String what) {
        return Reply.of(404, "text/plain", ("not found: " + what).getBytes(StandardCharsets.UTF_8));
    }

    /** XML reply builder: {@code <root>…</root>}. */
    static final class X {
        private final StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><root>");

        X e(String tag, Object v) {
            b.append('<').append(tag).append('>').append(esc(v)).append("</").append(tag).append('>');
            return this;
        }

        X open(String tag) {
            b.append('<').append(tag).append('>');
            return this;
        }

        X close(String tag) {
            b.append("</").append(tag).append('>');
            return this;
        }

        /** Opens tag and writes every column of the row, then the extra name/value pairs (left open). */
        X row(String tag, Map<String, String> row, String... extra) {
            open(tag);
            row.forEach(this::e);
            for (int i = 0; i < extra.length; i += 2) {
                e(extra[i], extra[i + 1]);
            }
            return this;
        }

        X t(Object text) {
            b.append(esc(text));
            return this;
        }

        X raw(String xml) {
            b.append(xml);
            return this;
        }

        Reply done() {
            return Reply.of(200, "text/xml; charset=utf-8", b.append("</root>").toString().getBytes(StandardCharsets.UTF_8));
        }

        static String esc(Object v) {
            return v == null ? "" : v.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        }
    }
}
