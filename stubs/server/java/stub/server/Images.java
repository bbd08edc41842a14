package stub.server;

import javax.imageio.ImageIO;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.MultipleGradientPaint;
import java.awt.RadialGradientPaint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/** Image work of the stand-in server (java.awt, headless): cut-outs, compositions, print sheets, catalogue art. */
final class Images {

    /** Colour distance to the key colour up to which a pixel is fully transparent, and from which fully kept. */
    private static final double NEAR = 48, FAR = 80;

    private Images() {
    }

    static BufferedImage read(byte[] bytes) {
        if (bytes == null || bytes.length == 0) return null;
        try {
            return ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    static byte[] png(BufferedImage img) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static Graphics2D g(BufferedImage img) {
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        return g;
    }

    /** {@code src} scaled to cover w×h, centre-cropped, as ARGB. */
    static BufferedImage cover(BufferedImage src, int w, int h) {
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        double s = Math.max((double) w / src.getWidth(), (double) h / src.getHeight());
        double dw = src.getWidth() * s, dh = src.getHeight() * s;
        Graphics2D g = g(out);
        g.drawImage(src, (int) Math.floor((w - dw) / 2), (int) Math.floor((h - dh) / 2),
                (int) Math.ceil(dw) + 1, (int) Math.ceil(dh) + 1, null);
        g.dispose();
        return out;
    }

    /**
     * Plain cut-out: the photo scaled and centre-cropped to w×h; pixels whose colour is near the top-left corner's
     * colour become transparent (a soft edge between {@link #NEAR} and {@link #FAR}).
     */
    static BufferedImage cutout(BufferedImage src, int w, int h) {
        BufferedImage img = cover(src, w, h);
        int[] px = img.getRGB(0, 0, w, h, null, 0, w);
        int key = px[0];
        for (int i = 0; i < px.length; i++) {
            int p = px[i];
            double d = dist(p, key);
            int a = d <= NEAR ? 0 : d >= FAR ? 255 : (int) Math.round((d - NEAR) * 255 / (FAR - NEAR));
            a = Math.min(a, p >>> 24);
            px[i] = (a << 24) | (p & 0xFFFFFF);
        }
        img.setRGB(0, 0, w, h, px, 0, w);
        return img;
    }

    private static double dist(int p, int q) {
        int dr = ((p >> 16) & 0xFF) - ((q >> 16) & 0xFF);
        int dg = ((p >> 8) & 0xFF) - ((q >> 8) & 0xFF);
        int db = (p & 0xFF) - (q & 0xFF);
        return Math.sqrt(dr * dr + dg * dg + db * db);
    }

    /** Beauty on the visible pixels: skinwhite (0–100) lightens, skinsoft (0–100) blends in a 3×3 blur. */
    static void beautify(BufferedImage img, int skinwhite, int skinsoft) {
        double kw = Math.max(0, Math.min(100, skinwhite)) / 100.0 * 0.35;
        double ks = Math.max(0, Math.min(100, skinsoft)) / 100.0 * 0.6;
        if (kw == 0 && ks == 0) return;
        int w = img.getWidth(), h = img.getHeight();
        int[] px = img.getRGB(0, 0, w, h, null, 0, w);
        int[] out = px.clone();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = px[y * w + x];
                if ((p >>> 24) == 0) continue;
                double[] c = {(p >> 16) & 0xFF, (p >> 8) & 0xFF, p & 0xFF};
                if (ks > 0) {
                    double[] sum = new double[3];
                    int n = 0;
                    for (int dy = -1; dy <= 1; dy++) {
                        for (int dx = -1; dx <= 1; dx++) {
                            int xx = x + dx, yy = y + dy;
                            if (xx < 0 || yy < 0 || xx >= w || yy >= h) continue;
                            int q = px[yy * w + xx];
                            sum[0] += (q >> 16) & 0xFF;
                            sum[1] += (q >> 8) & 0xFF;
                            sum[2] += q & 0xFF;
                            n++;
                        }
                    }
                    for (int k = 0; k < 3; k++) c[k] = c[k] * (1 - ks) + sum[k] / n * ks;
                }
                for (int k = 0; k < 3; k++) c[k] = Math.min(255, c[k] + (255 - c[k]) * kw);
                out[y * w + x] = (p & 0xFF000000) | ((int) c[0] << 16) | ((int) c[1] << 8) | (int) c[2];
            }
        }
        img.setRGB(0, 0, w, h, out, 0, w);
    }

    /** Draws formal wear over the lower part of a portrait (tie &lt; 0 = no tie). */
    static void dress(BufferedImage img, int coat, int shirt, int tie) {
        Graphics2D g = g(img);
        garment(g, img.getWidth(), img.getHeight(), img.getHeight() * 0.74, coat, shirt, tie);
        g.dispose();
    }

    private static void garment(Graphics2D g, double w, double h, double y0, int coat, int shirt, int tie) {
        double d = h - y0;
        Path2D body = new Path2D.Double();
        body.moveTo(0.02 * w, h);
        body.lineTo(0.06 * w, y0 + 0.14 * d);
        body.quadTo(0.1 * w, y0, 0.32 * w, y0);
        body.lineTo(0.68 * w, y0);
        body.quadTo(0.9 * w, y0, 0.94 * w, y0 + 0.14 * d);
        body.lineTo(0.98 * w, h);
        body.closePath();
        g.setColor(new Color(coat));
        g.fill(body);
        Path2D v = new Path2D.Double();
        v.moveTo(0.38 * w, y0);
        v.lineTo(0.62 * w, y0);
        v.lineTo(0.5 * w, y0 + 0.6 * d);
        v.closePath();
        g.setColor(new Color(shirt));
        g.fill(v);
        if (tie >= 0) {
            Path2D t = new Path2D.Double();
            t.moveTo(0.475 * w, y0 + 0.03 * d);
            t.lineTo(0.525 * w, y0 + 0.03 * d);
            t.lineTo(0.55 * w, y0 + 0.5 * d);
            t.lineTo(0.5 * w, y0 + 0.62 * d);
            t.lineTo(0.45 * w, y0 + 0.5 * d);
            t.closePath();
            g.setColor(new Color(tie));
            g.fill(t);
        }
        g.setColor(new Color(coat).darker());
        g.setStroke(new BasicStroke((float) Math.max(1, w / 150)));
        g.draw(new java.awt.geom.Line2D.Double(0.38 * w, y0, 0.47 * w, y0 + 0.62 * d));
        g.draw(new java.awt.geom.Line2D.Double(0.62 * w, y0, 0.53 * w, y0 + 0.62 * d));
    }

    /** A cut-out over a vertical gradient start→end (RGB ints), opaque. */
    static BufferedImage onColor(BufferedImage cut, int start, int end) {
        int w = cut.getWidth(), h = cut.getHeight();
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = g(out);
        g.setPaint(new GradientPaint(0, 0, new Color(start), 0, h, new Color(end)));
        g.fillRect(0, 0, w, h);
        g.drawImage(cut, 0, 0, null);
        g.dispose();
        return out;
    }

    /** A cut-out over a background image of the same size, opaque. */
    static BufferedImage onImage(BufferedImage cut, BufferedImage bg) {
        BufferedImage out = new BufferedImage(cut.getWidth(), cut.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = g(out);
        g.drawImage(bg, 0, 0, cut.getWidth(), cut.getHeight(), null);
        g.drawImage(cut, 0, 0, null);
        g.dispose();
        return out;
    }

    /** A copy with a diagonal band pattern: the preview of a photo not yet paid for. */
    static BufferedImage watermark(BufferedImage img) {
        int w = img.getWidth(), h = img.getHeight();
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = g(out);
        g.drawImage(img, 0, 0, null);
        int step = Math.max(24, Math.min(w, h) / 5);
        g.setStroke(new BasicStroke(Math.max(2, step / 6f)));
        for (int x = -h; x < w + h; x += step) {
            g.setColor(new Color(255, 255, 255, 90));
            g.drawLine(x, 0, x + h, h);
            g.setColor(new Color(0, 0, 0, 40));
            g.drawLine(x + step / 2, 0, x + step / 2 - h, h);
        }
        g.dispose();
        return out;
    }

    /** A background image: vertical gradient with an optional pattern (plain, stripes, dots, vignette). */
    static BufferedImage background(int w, int h, int top, int bottom, String pattern) {
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = g(out);
        g.setPaint(new GradientPaint(0, 0, new Color(top), 0, h, new Color(bottom)));
        g.fillRect(0, 0, w, h);
        int unit = Math.max(8, Math.min(w, h) / 16);
        switch (pattern == null ? "plain" : pattern) {
            case "stripes" -> {
                g.setColor(new Color(255, 255, 255, 28));
                g.setStroke(new BasicStroke(unit / 3f));
                for (int x = -h; x < w; x += unit) g.drawLine(x, h, x + h, 0);
            }
            case "dots" -> {
                g.setColor(new Color(255, 255, 255, 36));
                for (int y = unit / 2; y < h; y += unit) {
                    for (int x = (y / unit % 2) * unit / 2 + unit / 2; x < w; x += unit) {
                        g.fill(new Ellipse2D.Double(x - unit / 6.0, y - unit / 6.0, unit / 3.0, unit / 3.0));
                    }
                }
            }
            case "vignette" -> {
                float r = (float) Math.hypot(w, h) / 2;
                g.setPaint(new RadialGradientPaint(new Point2D.Float(w / 2f, h / 2.5f), r, new float[]{0.4f, 1f},
                        new Color[]{new Color(0, 0, 0, 0), new Color(0, 0, 0, 90)},
                        MultipleGradientPaint.CycleMethod.NO_CYCLE));
                g.fillRect(0, 0, w, h);
            }
            default -> {
            }
        }
        g.dispose();
        return out;
    }

    /** The head-and-shoulders part of a half-body photo, fitted to tw×th (the extra ID photo). */
    static BufferedImage headCrop(BufferedImage photo, BufferedImage cut, int tw, int th) {
        int w = photo.getWidth(), h = photo.getHeight();
        int[] px = cut.getRGB(0, 0, w, h, null, 0, w);
        int top = -1;
        for (int y = 0; y < h && top < 0; y++) {
            int n = 0;
            for (int x = 0; x < w; x++) if ((px[y * w + x] >>> 24) > 128) n++;
            if (n >= 3) top = y;
        }
        if (top < 0) top = 0;
        long sx = 0, n = 0;
        for (int y = top; y < Math.min(h, top + h / 6); y++) {
            for (int x = 0; x < w; x++) {
                if ((px[y * w + x] >>> 24) > 128) {
                    sx += x;
                    n++;
                }
            }
        }
        double cx = n == 0 ? w / 2.0 : (double) sx / n;
        double rw = w * 0.62, rh = rw * th / tw;
        if (rh > h * 0.9) {
            rh = h * 0.9;
            rw = rh * tw / th;
        }
        double x0 = Math.max(0, Math.min(w - rw, cx - rw / 2));
        double y0 = Math.max(0, Math.min(h - rh, top - rh * 0.1));
        BufferedImage out = new BufferedImage(tw, th, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = g(out);
        g.drawImage(photo, 0, 0, tw, th, (int) x0, (int) y0, (int) (x0 + rw), (int) (y0 + rh), null);
        g.dispose();
        return out;
    }

    /** Tiling of a mmW×mmH photo on a 6-inch sheet (152×102 mm): {cols, rows, landscape?1:0}. */
    static int[] sheetLayout(double mmW, double mmH) {
        double margin = 3, gap = 2;
        int colsL = (int) ((152 - 2 * margin + gap) / (mmW + gap)), rowsL = (int) ((102 - 2 * margin + gap) / (mmH + gap));
        int colsP = (int) ((102 - 2 * margin + gap) / (mmW + gap)), rowsP = (int) ((152 - 2 * margin + gap) / (mmH + gap));
        return colsL * rowsL >= colsP * rowsP ? new int[]{colsL, rowsL, 1} : new int[]{colsP, rowsP, 0};
    }

    /** The photo tiled on a white 6-inch sheet at {@code ppi}, with light cut lines. */
    static BufferedImage printSheet(BufferedImage photo, double mmW, double mmH, int ppi) {
        int[] lay = sheetLayout(mmW, mmH);
        double k = ppi / 25.4;
        int sw = (int) Math.round((lay[2] == 1 ? 152 : 102) * k), sh = (int) Math.round((lay[2] == 1 ? 102 : 152) * k);
        int tw = (int) Math.round(mmW * k), th = (int) Math.round(mmH * k), gap = (int) Math.round(2 * k);
        int gw = lay[0] * tw + (lay[0] - 1) * gap, gh = lay[1] * th + (lay[1] - 1) * gap;
        int x0 = (sw - gw) / 2, y0 = (sh - gh) / 2;
        BufferedImage out = new BufferedImage(sw, sh, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = g(out);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, sw, sh);
        g.setColor(new Color(0xCCCCCC));
        for (int r = 0; r < lay[1]; r++) {
            for (int c = 0; c < lay[0]; c++) {
                int x = x0 + c * (tw + gap), y = y0 + r * (th + gap);
                g.drawImage(photo, x, y, tw, th, null);
                g.drawRect(x - 1, y - 1, tw + 1, th + 1);
            }
        }
        g.dispose();
        return out;
    }

    /** Silhouette: head ellipse at (cx, cy) with radii rx, ry, shoulders of width sw starting at sy. */
    private static Shape person(double w, double h, double cx, double cy, double rx, double ry, double sw, double sy) {
        Area a = new Area(new Ellipse2D.Double(cx - rx, cy - ry, 2 * rx, 2 * ry));
        a.add(new Area(new Rectangle2D.Double(cx - rx * 0.45, cy, rx * 0.9, sy - cy + h * 0.02)));
        Path2D b = new Path2D.Double();
        double l = w / 2 - sw / 2, r = w / 2 + sw / 2;
        b.moveTo(l, h);
        b.lineTo(l, sy + h * 0.08);
        b.quadTo(l, sy, l + sw * 0.25, sy);
        b.lineTo(r - sw * 0.25, sy);
        b.quadTo(r, sy, r, sy + h * 0.08);
        b.lineTo(r, h);
        b.closePath();
        a.add(new Area(b));
        return a;
    }

    /** Spec icon: the spec's aspect ratio, first background colour, a head-and-shoulders silhouette. */
    static BufferedImage specIcon(int pxW, int pxH, int start, int end) {
        int h = 160, w = Math.max(40, (int) Math.round(160.0 * pxW / pxH));
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = g(out);
        g.setPaint(new GradientPaint(0, 0, new Color(start), 0, h, new Color(end)));
        g.fillRect(0, 0, w, h);
        g.setColor(new Color(0x4A4A4A));
        g.fill(person(w, h, w / 2.0, h * 0.4, w * 0.2, h * 0.17, w * 0.86, h * 0.72));
        g.setColor(new Color(0xBBBBBB));
        g.drawRect(0, 0, w - 1, h - 1);
        g.dispose();
        return out;
    }

    /** Half-body model picture (filled figure on a light ground) or its contour (dashed outline, transparent). */
    static BufferedImage model(int color, double headDx, double shoulder, boolean contour) {
        int w = 360, h = 480;
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = g(out);
        Shape s = person(w, h, w / 2.0 + headDx * w, h * 0.27, w * 0.13, h * 0.13, w * shoulder, h * 0.45);
        if (contour) {
            g.setColor(Color.WHITE);
            g.setStroke(new BasicStroke(4, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1, new float[]{14, 10}, 0));
            g.draw(s);
        } else {
            g.setColor(new Color(0xF2F2F2));
            g.fillRect(0, 0, w, h);
            g.setColor(new Color(color));
            g.fill(s);
        }
        g.dispose();
        return out;
    }

    /** Clothes thumbnail on a transparent ground. */
    static BufferedImage clothesIcon(int coat, int shirt, int tie) {
        BufferedImage out = new BufferedImage(200, 200, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = g(out);
        garment(g, 200, 200, 30, coat, shirt, tie);
        g.dispose();
        return out;
    }
}
