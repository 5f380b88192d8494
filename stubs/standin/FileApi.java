// Stand-in for the backend's file server (unreachable): serves /files/<name>, the store's files
// (uploads, seeded pictures) and, for names the store doesn't hold, a generated picture (.png/.jpg)
// or update package (.apk) so the URLs the seed hands out load.
package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class FileApi implements Routes.Module {

    @Override
    public void register(Routes routes) {
        routes.add("GET", "/files/**", false, FileApi::file);
        routes.add("HEAD", "/files/**", false, FileApi::file);
    }

    static ApiReply file(ApiRequest request, Store store) throws IOException {
        String name = request.pathParams.get("**");
        byte[] content = store.file(name);
        String lower = name.toLowerCase();
        if (content == null) {
            if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
                content = picture(name, lower.endsWith(".png") ? "png" : "jpg");
            } else if (lower.endsWith(".apk")) {
                content = updatePackage(name);
            } else {
                return ApiReply.notFound(request.method, request.path);
            }
            store.putFile(name, content);
        }
        return ApiReply.bytes(contentType(lower), content);
    }

    static String contentType(String lower) {
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
        if (lower.endsWith(".apk")) return "application/vnd.android.package-archive";
        if (lower.endsWith(".json")) return "application/json;charset=utf-8";
        if (lower.endsWith(".txt")) return "text/plain;charset=utf-8";
        return "application/octet-stream";
    }

    /** A 96×96 square in a colour taken from the name, with a lighter inner square. */
    static byte[] picture(String name, String format) throws IOException {
        int hash = name.hashCode();
        Color color = new Color(64 + (hash & 0x7f), 64 + ((hash >> 8) & 0x7f), 64 + ((hash >> 16) & 0x7f));
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 96, 96);
        g.setColor(color.brighter());
        g.fillRect(24, 24, 48, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }

    /** A zip (as an APK is) holding a note of which package it stands for. */
    static byte[] updatePackage(String name) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("standin.txt"));
            zip.write(("stand-in update package " + name + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }
}
