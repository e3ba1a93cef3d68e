/*
 * Maps a lower-cased request path to stored or generated content. Avatars and uploads come from
 * Endpoints state. Theme zips and app packages are built with zip from catalogue rows. Fonts come
 * from the data folder's fonts directory, or from Fonts.ttf when that file is missing. Other png
 * or jpg paths get a 32×32 solid image only when known matches a catalogue item, and every other
 * path gives null. The colour's hue comes from the low eight bits of the key's hashCode, so a path
 * always yields the same colour. aspxPage builds the few HTML pages, escaping request values with
 * Endpoints.X.esc.
 */
package com.tornetor.standin;

import com.tornetor.standin.StandInServer.Reply;
import com.tornetor.standin.StandInServer.Req;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in server's files and pages: placeholder images of catalogue items (one solid colour
 * taken from the path), theme zips and app packages built from the catalogue, uploaded files,
 * fonts, and the small HTML pages the app opens.
 */
final class StaticFiles {

    private StaticFiles() {
    }

    static Reply file(Endpoints e, Req r) throws IOException {
        String p = r.path, name = p.substring(p.lastIndexOf('/') + 1);
        String base = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
        if (p.startsWith("resource/head/")) {
            Endpoints.User u = e.user(base.substring(0, Math.max(0, base.lastIndexOf('_'))));
            return u == null || u.avatar == null ? null : Reply.of(200, "image/jpeg", u.avatar);
        }
        if (p.startsWith("resource/upload/")) {
            return e.uploads.containsKey(name) ? Reply.of(200, "image/jpeg", e.uploads.get(name)) : null;
        }
        if (p.startsWith("theme_res/rarfile/") && name.endsWith(".zip")) {
            Map<String, String> t = e.theme(base);
            // flat entries: the app unpacks a theme zip straight into its theme folder (Setting.themeResPath)
            return t == null ? null : Reply.of(200, "application/zip", zip("fos_default_wallpaper.jpg",
                    image("wallpaper/" + t.get("package"), "jpg"), "preview.jpg", image("themefile/" + t.get("package"), "jpg"),
                    "fos_ic_allapps.png", image("icon/" + t.get("package"), "png")));
        }
        if (p.startsWith("resource/download/") && name.endsWith(".apk")) {
            Map<String, String> a = Endpoints.first(e.apps, x -> x.get("file").equalsIgnoreCase(base));
            return a == null ? null : Reply.of(200, "application/vnd.android.package-archive", zip("META-INF/MANIFEST.MF",
                    ("Manifest-Version: 1.0\r\nName: " + a.get("package") + "\r\nTitle: " + a.get("title") + "\r\n").getBytes(StandardCharsets.UTF_8)));
        }
        Map<String, String> font = Endpoints.first(e.fonts, f -> f.get("FontName").equalsIgnoreCase(base));
        if (p.startsWith("resource/fonts/") && name.endsWith(".ttf")) {
            File f = new File(e.dir, "fonts/" + base + ".ttf");
            return font == null ? null : Reply.of(200, "font/ttf", f.isFile() ? Files.readAllBytes(f.toPath()) : Fonts.ttf(font.get("FontName")));
        }
        boolean png = name.endsWith(".png");
        return (png || name.endsWith(".jpg")) && known(e, p, base, font) ? Reply.of(200, png ? "image/png" : "image/jpeg", image(p, png ? "png" : "jpg")) : null;
    }

    /** An image path names a catalogue item (theme, wallpaper, subject, font); img/ holds the app's own pictures. */
    private static boolean known(Endpoints e, String p, String base, Map<String, String> font) {
        String[] part = p.split("/");
        String photo = base.startsWith("hh_") ? base.substring(3) : base;
        return p.startsWith("img/") || (p.startsWith("themefile/") && e.theme(part[1]) != null)
                || (p.startsWith("resource/fonts/") && font != null)
                || (p.startsWith("resource/wallpapersubject/") && Endpoints.first(e.subjects, s -> s.get("dir").equalsIgnoreCase(part[2])) != null)
                || (p.startsWith("resource/") && Endpoints.first(e.wallpapers, w -> w.get("PhotoName").equalsIgnoreCase(photo)
                        && part[2].equalsIgnoreCase(w.get("DirName"))) != null);
    }

    /** A small solid image; the colour comes from the key, so items tell apart. */
    static byte[] image(String key, String format) throws IOException {
        BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((key.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        for (int i = 0; i < 32 * 32; i++) {
            img.setRGB(i % 32, i / 32, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        return out.toByteArray();
    }

    /** A zip of name, bytes, name, bytes… */
    static byte[] zip(Object... entries) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            for (int i = 0; i < entries.length; i += 2) {
                z.putNextEntry(new ZipEntry((String) entries[i]));
                z.write((byte[]) entries[i + 1]);
            }
        }
        return out.toByteArray();
    }

    static Reply page(String title, String bodyHtml) {
        return Reply.of(200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>" + Endpoints.X.esc(title)
                + "</title></head><body>" + bodyHtml + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /** The web pages the app opens: DIY editor, theme web detail, invitation. */
    static Reply aspxPage(Endpoints e, Req r, String name) {
        switch (name) {
            case "mobileindex":
                return page("DIY", "<p>Style editor (" + Endpoints.X.esc(r.p("lan")) + ")</p><script>var j=1,t=0,startmenuFlag=true;"
                        + "function ShowIframe(n){j=+n;document.title='panel '+n;}"
                        + "window.onload=function(){if(window.local_obj)local_obj.showSource(j,t,startmenuFlag);};"
                        + "function SetWallPaper(p){document.body.style.backgroundImage='url('+p+')';}</script>");
            case "themewebdetail": {
                Map<String, String> t = e.theme(r.p("ThemeID"));
                return t == null ? null : page(t.get("title"), "<img src=\"/ThemeFile/" + t.get("package") + "/Thumb/01.jpg\"><p>"
                        + Endpoints.X.esc(t.get("content")) + "</p>");
            }
            case "invite": {
                Endpoints.User u = Endpoints.first(new ArrayList<>(e.users.values()), x -> x.f.get("InviteCode").equalsIgnoreCase(r.p("id")));
                return u == null ? null : page("Invitation", Endpoints.X.esc(u.nick() + " invites you. Code: " + r.p("id")));
            }
            default:
                return null;
        }
    }
}
