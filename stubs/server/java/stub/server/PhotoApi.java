package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stub.server.StubServer.Req;
import stub.server.StubServer.User;

import java.awt.image.BufferedImage;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import static stub.server.StubServer.arr;
import static stub.server.StubServer.bool;
import static stub.server.StubServer.fail;
import static stub.server.StubServer.integer;
import static stub.server.StubServer.map;
import static stub.server.StubServer.obj;
import static stub.server.StubServer.ok;
import static stub.server.StubServer.str;
import static stub.server.StubServer.toInt;

/**
 * The main API: users, catalogue (specs, half-body, clothes, service texts), uploads, photo making, orders and payment.
 * Data files: app_switch.json, specs.json, half_body.json, clothes.json, service.json.
 */
@SuppressWarnings("unchecked")
final class PhotoApi {

    /** Extra photo spec a half-body serial gets when the request names none. */
    private static final int DEFAULT_HEAD_SPEC = 10005;

    private final StubServer s;
    private final Map<String, Object> appSwitch;
    private final Map<Integer, Map<String, Object>> specs = new LinkedHashMap<>();
    private final Map<Integer, Map<String, Object>> halfSpecs = new LinkedHashMap<>();
    private final List<Map<String, Object>> backgrounds;
    private final List<Map<String, Object>> modelGroups;
    private final List<Map<String, Object>> clothesGroups;
    private final Map<String, Map<String, Object>> clothes = new LinkedHashMap<>();
    private final Map<String, Object> service;
    private final Map<String, Cut> cuts = new HashMap<>();
    private final Map<String, Task> tasks = new HashMap<>();
    private final Map<String, Serial> serials = new HashMap<>();
    private final Map<String, byte[]> staticCache = new ConcurrentHashMap<>();
    /** Polls of an async task answered 482 before the result (system property stub.server.pendingPolls). */
    private final int pendingPolls = Integer.getInteger("stub.server.pendingPolls", 1);

    /** A cut-out (or pose) image the server made, by key. */
    private record Cut(BufferedImage img, int specId, String originalKey, String clothesKey) {
    }

    private static final class Task {
        final Map<String, Object> result;
        int pending;

        Task(Map<String, Object> result, int pending) {
            this.result = result;
            this.pending = pending;
        }
    }

    /** A finished photo set: one image per background (clean and preview), print sheets, extra photos. */
    static final class Serial {
        String number;
        boolean half;
        int specId;
        String specName;
        int[] px;
        List<Object> mm;
        String ppi;
        boolean isPrint;
        int unitPerPrint;
        boolean clothes;
        int baseFee;
        final List<Map<String, Object>> backs = new ArrayList<>();
        final List<String> urls = new ArrayList<>(), previews = new ArrayList<>();
        final List<String> prints = new ArrayList<>(), printPreviews = new ArrayList<>();
        final List<List<String>> extras = new ArrayList<>(), extraPreviews = new ArrayList<>();
    }

    /** An electronic photo order. Unpaid until StubServer.markPaid. */
    static final class Order {
        String id;
        Serial serial;
        int back;
        boolean clothes;
        boolean fair;
        int fee;
        boolean paid;
        long createTime;
        long payTime;
        String extractionCode;
        List<Map<String, Object>> composition;
        /** Invoice that covers this order, if any. */
        String invoiceId;

        List<String> url() {
            return pick(paid ? serial.urls : serial.previews, back);
        }

        /** InfoOrderEle shape. Before payment the photos are watermarked previews. */
        Map<String, Object> json() {
            Serial sn = serial;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("order_id", id);
            m.put("spec_name", sn.specName);
            m.put("px_size", List.of(String.valueOf(sn.px[0]), String.valueOf(sn.px[1])));
            m.put("mm_size", List.of(String.valueOf(sn.mm.get(0)), String.valueOf(sn.mm.get(1))));
            m.put("fee", fee);
            m.put("order_state", paid);
            m.put("is_print", sn.isPrint);
            m.put("ppi", sn.ppi);
            m.put("create_time", createTime);
            m.put("serial_number", sn.number);
            m.put("back_number", back);
            m.put("extraction_code", extractionCode);
            m.put("url", url());
            m.put("url_print", sn.isPrint ? pick(paid ? sn.prints : sn.printPreviews, back) : List.of());
            List<Object> extra = new ArrayList<>();
            if (!sn.extras.isEmpty()) {
                List<String> urls = new ArrayList<>();
                for (List<String> l : paid ? sn.extras : sn.extraPreviews) urls.addAll(pick(l, back));
                extra.add(map("type", "extra_photo", "urls", urls));
            }
            m.put("url_extra", extra);
            m.put("spec_add_params", sn.half
                    ? map("background_img", pick(sn.backs, back), "background_color", null)
                    : map("background_img", null, "background_color", pick(sn.backs, back)));
            m.put("composition", map("additional_composition", composition));
            return m;
        }
    }

    /** All items for back = -1, else the one at back. */
    static <T> List<T> pick(List<T> all, int back) {
        return back < 0 ? new ArrayList<>(all) : back < all.size() ? List.of(all.get(back)) : List.of();
    }

    PhotoApi(StubServer s) {
        this.s = s;
        appSwitch = (Map<String, Object>) StubServer.loadData("app_switch.json");
        for (Object o : (List<Object>) ((Map<String, Object>) StubServer.loadData("specs.json")).get("specs")) {
            Map<String, Object> m = (Map<String, Object>) o;
            specs.put(toInt(m.get("spec_id")), m);
        }
        Map<String, Object> half = (Map<String, Object>) StubServer.loadData("half_body.json");
        for (Object o : (List<Object>) half.get("specs")) {
            Map<String, Object> m = (Map<String, Object>) o;
            halfSpecs.put(toInt(m.get("specId")), m);
        }
        backgrounds = (List<Map<String, Object>>) half.get("backgrounds");
        modelGroups = (List<Map<String, Object>>) half.get("models");
        clothesGroups = (List<Map<String, Object>>) ((Map<String, Object>) StubServer.loadData("clothes.json")).get("groups");
        for (Map<String, Object> g : clothesGroups) {
            for (Object o : (List<Object>) g.get("value")) {
                Map<String, Object> c = (Map<String, Object>) o;
                clothes.put((String) c.get("clothes_key"), c);
            }
        }
        service = (Map<String, Object>) StubServer.loadData("service.json");
        routes();
    }

    private void routes() {
        // users and switches
        s.route("GET", "user_key", r -> {
            User u = s.newUser();
            return with(ok(), "user_key", u.key, "user_id", u.id);
        });
        s.route("POST", "user/cancellation", r -> {
            s.forget(r.user());
            return ok();
        });
        s.route("GET", "app_switch", r -> {
            Map<String, Object> m = ok();
            m.putAll(appSwitch);
            return m;
        });
        s.route("GET", "version_check", r -> {
            Map<String, Object> v = new LinkedHashMap<>((Map<String, Object>) service.get("version"));
            String have = r.header("Software-Version");
            v.put("need_update", have != null && compareVersions(have, String.valueOf(v.get("version_name"))) < 0);
            return with(ok(), "result", v);
        });
        s.route("GET", "link_resources/{src_type}", r -> {
            Object url = ((Map<String, Object>) service.get("links")).get(r.param(0));
            if (url == null) throw fail(404, "没有该资源：" + r.param(0));
            return with(ok(), "result", map("src_type", r.param(0), "url", url));
        });
        s.route("GET", "adver", r -> {
            String type = r.query.getOrDefault("type", "");
            Object list = ((Map<String, Object>) service.get("adverts")).getOrDefault(type, List.of());
            return with(ok(), "result", list);
        });
        s.route("GET", "phonenumber", r -> with(ok(), "phone_number", service.get("phone_number")));
        s.route("GET", "problem/{problem_type}", r -> {
            Object list = ((Map<String, Object>) service.get("problems")).get(r.param(0));
            if (list == null) throw fail(404, "没有该类问题：" + r.param(0));
            return with(ok(), "result", list);
        });

        // ID photo specs
        s.route("GET", "hot_specs", r -> {
            List<Object> names = new ArrayList<>();
            for (Map<String, Object> sp : specs.values()) if (Boolean.TRUE.equals(sp.get("hot"))) names.add(sp.get("spec_name"));
            return with(ok(), "result", names);
        });
        s.route("GET", "hot_specs_app", r -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> sp : specs.values()) {
                if (Boolean.TRUE.equals(sp.get("hot"))) list.add(map("photo_params", photoParams(sp, r.base())));
            }
            return with(ok(), "result", list);
        });
        s.route("GET", "specs/{keyword}", r -> {
            String kw = r.param(0).trim().toLowerCase(Locale.ROOT);
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> sp : specs.values()) {
                String name = String.valueOf(sp.get("spec_name")).toLowerCase(Locale.ROOT);
                int[] px = size(sp.get("px_size")), mm = size(sp.get("mm_size"));
                boolean sized = (px[0] + "x" + px[1]).contains(kw) || (mm[0] + "x" + mm[1]).contains(kw);
                if (kw.isEmpty() || name.contains(kw) || kw.contains(name) || sized) list.add(map("photo_params", photoParams(sp, r.base())));
            }
            return with(ok(), "result", list);
        });
        s.route("GET", "specs_by_id/{spec_id}", r -> {
            Map<String, Object> sp;
            try {
                sp = specs.get(Integer.parseInt(r.param(0).trim()));
            } catch (NumberFormatException e) {
                sp = null;
            }
            if (sp == null) throw fail(404, "规格不存在：" + r.param(0));
            return with(ok(), "result", map("photo_params", photoParams(sp, r.base()), "face_params", sp.get("face_params")));
        });
        s.route("GET", "specs_group", r -> {
            Map<String, List<Object>> groups = new LinkedHashMap<>();
            for (Map<String, Object> sp : specs.values()) {
                groups.computeIfAbsent(String.valueOf(sp.get("group")), k -> new ArrayList<>()).add(photoParams(sp, r.base()));
            }
            List<Object> list = new ArrayList<>();
            groups.forEach((name, l) -> list.add(map("group_name", name, "specs", l)));
            return with(ok(), "result", list);
        });

        // half-body catalogue and clothes
        s.route("GET", "body/specs", r -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> h : halfSpecs.values()) {
                list.add(map("name", h.get("name"), "specId", h.get("specId"), "pxSize", h.get("pxSize"), "mmSize", h.get("mmSize")));
            }
            return with(ok(), "result", list);
        });
        s.route("GET", "body/background", r -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> b : backgrounds) list.add(backgroundBean(b, r.base()));
            return with(ok(), "result", list);
        });
        s.route("GET", "body/models", r -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> g : modelGroups) {
                List<Object> values = new ArrayList<>();
                for (Object o : (List<Object>) g.get("value")) {
                    Object id = ((Map<String, Object>) o).get("id");
                    values.add(map("modelUrl", r.base() + "static/model/" + id + ".png",
                            "contourUrl", r.base() + "static/contour/" + id + ".png"));
                }
                list.add(map("groupName", g.get("groupName"), "value", values));
            }
            return with(ok(), "result", list);
        });
        s.route("GET", "clothes", r -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> g : clothesGroups) {
                List<Object> values = new ArrayList<>();
                for (Object o : (List<Object>) g.get("value")) {
                    String key = (String) ((Map<String, Object>) o).get("clothes_key");
                    values.add(map("clothes_key", key, "url", r.base() + "static/clothes/" + enc(key) + ".png"));
                }
                list.add(map("group_name", g.get("group_name"), "value", values));
            }
            return with(ok(), "data", list);
        });

        // uploads
        s.route("GET", "original_oss_url", r -> {
            Map<String, Object> m = ok();
            m.putAll(s.issueUpload(r));
            return m;
        });
        s.route("GET", "multi_make_oss_url/{url_number}", r -> {
            int n;
            try {
                n = Integer.parseInt(r.param(0).trim());
            } catch (NumberFormatException e) {
                n = 0;
            }
            if (n < 1 || n > 9) throw fail(400, "上传地址数量应为 1 到 9");
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < n; i++) list.add(s.issueUpload(r));
            return with(ok(), "result", list);
        });

        // ID photo making
        s.route("POST", "cutout_beauty_cut", this::manufacture);
        s.route("POST", "cutout_beauty_cut/async", r -> {
            Map<String, Object> result = manufacture(r);
            String id = "task_" + s.hex(8);
            tasks.put(id, new Task(result, pendingPolls));
            return with(ok(), "task_id", id);
        });
        s.route("GET", "cutout_beauty_cut/async/{task_id}", r -> {
            Task t = tasks.get(r.param(0));
            if (t == null) throw fail(404, "任务不存在：" + r.param(0));
            if (t.pending > 0) {
                t.pending--;
                return with(StubServer.err(482, "任务处理中"), "result", null);
            }
            return t.result;
        });
        s.route("POST", "cutout_beauty_cut/serial_number", this::idSerial);

        // half-body making
        s.route("POST", "body/pic", r -> {
            JsonObject b = r.json();
            Map<String, Object> hs = halfSpec(integer(b, "specId", "spec_id"));
            String key = origin(str(b, "key", "original_key"));
            int[] px = size(hs.get("pxSize"));
            BufferedImage pose = Images.cutout(uploadedImage(key), px[0], px[1]);
            String poseKey = "pose_" + s.hex(8);
            cuts.put(poseKey, new Cut(pose, toInt(hs.get("specId")), key, null));
            String url = s.putFile(r.base(), poseKey + ".png", "image/png", () -> Images.png(pose));
            return with(ok(), "result", map("key", key, "posePic", url));
        });
        s.route("POST", "body/pic/refer", r -> {
            JsonObject b = r.json();
            String key = origin(str(b, "key", "original_key"));
            Integer sid = integer(b, "specId", "spec_id");
            Map<String, Object> sp = spec(sid == null ? DEFAULT_HEAD_SPEC : sid);
            int[] px = size(sp.get("px_size"));
            BufferedImage head = Images.cutout(uploadedImage(key), px[0], px[1]);
            String headKey = "head_" + s.hex(8);
            cuts.put(headKey, new Cut(head, toInt(sp.get("spec_id")), key, null));
            String url = s.putFile(r.base(), headKey + ".png", "image/png", () -> Images.png(head));
            return with(ok(), "result", map("key", headKey, "url", url));
        });
        s.route("POST", "body/serial_number", this::halfSerial);

        // orders and payment
        s.route("POST", "ele_order", this::createOrder);
        s.route("GET", "multi_back_ele_order", r -> {
            User u = r.user();
            String state = r.query.getOrDefault("state", "all");
            Boolean want = switch (state) {
                case "all", "" -> null;
                case "paid", "1", "true" -> true;
                case "unpaid", "0", "false" -> false;
                default -> throw fail(400, "state 应为 all、paid 或 unpaid");
            };
            List<Order> all = new ArrayList<>(u.orders.values());
            List<Object> list = new ArrayList<>();
            for (int i = all.size() - 1; i >= 0; i--) {
                if (want == null || all.get(i).paid == want) list.add(all.get(i).json());
            }
            return with(ok(), "order_list_final_ordered", list);
        });
        s.route("GET", "multi_back_ele_order/{order_id}", r -> with(ok(), "result", order(r).json()));
        s.route("GET", "delete_ele_order/{order_id}", r -> {
            Order o = order(r);
            r.user().orders.remove(o.id);
            return ok();
        });
        s.route("GET", "order_state/{order_id}", r -> {
            Order o = order(r);
            return with(ok(), "order_id", o.id, "order_state", o.paid);
        });
        s.route("GET", "alipay/{order_id}", r -> with(ok(), "result", alipayOrderString(unpaid(order(r)))));
        s.route("GET", "wechat_pay/{order_id}", r -> with(ok(), "result", wechatPrepay(unpaid(order(r)))));
        s.route("POST", "email/{order_id}", this::sendOrderMail);
        s.route("POST", "print_platform_picture_key", this::printPicture);
        s.route("GET", "personal_info/excel", this::personalInfo);
        s.route("POST", "feedback", r -> {
            User u = r.userOrNull();
            JsonObject b = r.json();
            if (!hasText(b)) throw fail(400, "反馈内容不能为空");
            s.feedbacks.add(map("user_key", u == null ? null : u.key, "create_time", StubServer.now(),
                    "body", StubServer.plain(b), "raw", b.toString()));
            return ok();
        });
    }

    // ---------------------------------------------------------------- making photos

    /** cutout_beauty_cut (and the async task's result): ManufactureBean. */
    private Map<String, Object> manufacture(Req r) {
        JsonObject b = r.json();
        Map<String, Object> sp = spec(integer(b, "spec_id", "specId"));
        int specId = toInt(sp.get("spec_id"));
        String key = origin(str(b, "original_key", "key", "up_key", "upKey"));
        BufferedImage src = uploadedImage(key);
        String ck = str(b, "clothes_key", "clothesKey");
        Map<String, Object> cloth = null;
        if (ck != null && !ck.isBlank() && !ck.equals("-1") && !ck.equals("null")) {
            cloth = clothes.get(ck);
            if (cloth == null) throw fail(404, "服装不存在：" + ck);
        }
        JsonObject fl = obj(b, "fair_level", "fairLevel", "level", "beauty");
        int white = fl == null ? 0 : orZero(integer(fl, "skinwhite"));
        int soft = fl == null ? 0 : orZero(integer(fl, "skinsoft"));

        int[] px = size(sp.get("px_size"));
        BufferedImage cut = Images.cutout(src, px[0], px[1]);
        Images.beautify(cut, white, soft);
        if (cloth != null) {
            Images.dress(cut, toInt(cloth.get("coat")), toInt(cloth.get("shirt")), toInt(cloth.getOrDefault("tie", -1)));
        }
        String cutKey = "cut_" + s.hex(8);
        cuts.put(cutKey, new Cut(cut, specId, key, cloth == null ? null : ck));
        String url = s.putFile(r.base(), cutKey + ".png", "image/png", () -> Images.png(cut));

        Map<String, Object> intermediate = map("spec_id", specId, "width", px[0], "height", px[1],
                "skinwhite", white, "skinsoft", soft, "clothes_key", cloth == null ? null : ck);
        return with(ok(), "result", List.of(map("key", cutKey, "image_url", url)),
                "dress_up_message", cloth == null ? null : "已换装：" + ck,
                "beauty_intermediate_result",
                Base64.getEncoder().encodeToString(StubServer.bytes(s.gson.toJson(intermediate))));
    }

    /** cutout_beauty_cut/serial_number {img_key, original_key, spec_id}: ManufactureDoneBean. */
    private Map<String, Object> idSerial(Req r) {
        JsonObject b = r.json();
        Cut cut = cuts.get(str(b, "img_key", "imgKey"));
        if (cut == null) throw fail(404, "抠图结果不存在：" + str(b, "img_key", "imgKey"));
        Integer sid = integer(b, "spec_id", "specId");
        Map<String, Object> sp = spec(sid == null ? cut.specId() : sid);
        String orig = str(b, "original_key", "originalKey");
        if (orig != null && !orig.isBlank() && s.uploaded(origin(orig)) == null) throw fail(404, "原图不存在：" + orig);

        Serial sn = new Serial();
        sn.number = serialNumber();
        sn.specId = toInt(sp.get("spec_id"));
        sn.specName = (String) sp.get("spec_name");
        sn.px = size(sp.get("px_size"));
        sn.mm = (List<Object>) sp.get("mm_size");
        sn.ppi = String.valueOf(sp.get("ppi"));
        sn.isPrint = Boolean.TRUE.equals(sp.get("is_print"));
        sn.clothes = cut.clothesKey() != null;
        sn.baseFee = price("ele_price");
        double mmW = Double.parseDouble(String.valueOf(sn.mm.get(0))), mmH = Double.parseDouble(String.valueOf(sn.mm.get(1)));
        int[] lay = Images.sheetLayout(mmW, mmH);
        sn.unitPerPrint = lay[0] * lay[1];
        int ppi = Integer.parseInt(sn.ppi);
        BufferedImage photo = cut.img().getWidth() == sn.px[0] && cut.img().getHeight() == sn.px[1]
                ? cut.img() : Images.cover(cut.img(), sn.px[0], sn.px[1]);
        List<Map<String, Object>> colors = (List<Map<String, Object>>) sp.get("background_color");
        for (int i = 0; i < colors.size(); i++) {
            Map<String, Object> c = colors.get(i);
            sn.backs.add(c);
            Supplier<BufferedImage> composed = memo(() -> Images.onColor(photo, toInt(c.get("start_color")), toInt(c.get("enc_color"))));
            addImages(sn, r.base(), i, composed, sn.isPrint ? () -> Images.printSheet(composed.get(), mmW, mmH, ppi) : null);
        }
        serials.put(sn.number, sn);
        return with(ok(), "result", map("serial_number", sn.number, "url", sn.previews, "url_print", sn.printPreviews,
                "fee", sn.baseFee));
    }

    /** body/serial_number {specId, key, backNumber, extraPhotoKey: [{specId}]}: RpShapeSerialNumber. */
    private Map<String, Object> halfSerial(Req r) {
        JsonObject b = r.json();
        Map<String, Object> hs = halfSpec(integer(b, "specId", "spec_id"));
        String key = origin(str(b, "key", "original_key"));
        BufferedImage src = uploadedImage(key);
        Integer back = integer(b, "backNumber", "back_number");
        int bk = back == null ? 0 : back;
        if (bk < -1 || bk >= backgrounds.size()) throw fail(400, "背景序号无效：" + bk);
        List<Map<String, Object>> extraSpecs = new ArrayList<>();
        JsonArray extra = arr(b, "extraPhotoKey", "extra_photo_key");
        if (extra != null) {
            for (JsonElement e : extra) {
                Integer id = e.isJsonObject() ? integer(e.getAsJsonObject(), "specId", "spec_id")
                        : e.isJsonPrimitive() ? e.getAsInt() : null;
                extraSpecs.add(spec(id));
            }
        }

        Serial sn = new Serial();
        sn.number = serialNumber();
        sn.half = true;
        sn.specId = toInt(hs.get("specId"));
        sn.specName = (String) hs.get("name");
        sn.px = size(hs.get("pxSize"));
        sn.mm = (List<Object>) hs.get("mmSize");
        sn.ppi = "300";
        sn.baseFee = price("half_body_price");
        BufferedImage pose = Images.cutout(src, sn.px[0], sn.px[1]);
        for (int j = 0; j < extraSpecs.size(); j++) {
            sn.extras.add(new ArrayList<>());
            sn.extraPreviews.add(new ArrayList<>());
        }
        for (int i = 0; i < backgrounds.size(); i++) {
            Map<String, Object> bg = backgrounds.get(i);
            sn.backs.add(backgroundBean(bg, r.base()));
            Supplier<BufferedImage> composed = memo(() -> Images.onImage(pose, backgroundImage(bg, sn.px[0], sn.px[1])));
            addImages(sn, r.base(), i, composed, null);
            for (int j = 0; j < extraSpecs.size(); j++) {
                int[] epx = size(extraSpecs.get(j).get("px_size"));
                Supplier<BufferedImage> head = memo(() -> Images.headCrop(composed.get(), pose, epx[0], epx[1]));
                String name = sn.number + "_" + i + "_extra" + j;
                sn.extras.get(j).add(s.putFile(r.base(), name + ".png", "image/png", () -> Images.png(head.get())));
                sn.extraPreviews.get(j).add(s.putFile(r.base(), name + "_preview.png", "image/png",
                        () -> Images.png(Images.watermark(head.get()))));
            }
        }
        serials.put(sn.number, sn);
        List<Object> urlExtra = new ArrayList<>();
        for (List<String> l : sn.extraPreviews) urlExtra.add(map("url", pick(l, bk)));
        return with(ok(), "result", map("serialNumber", sn.number, "url", pick(sn.previews, bk), "urlExtra", urlExtra));
    }

    /**
     * Registers the clean and preview files of background i (and of its print sheet). Files render on first GET; a
     * blob drops its supplier once rendered, so big sheets are not kept as images.
     */
    private void addImages(Serial sn, String base, int i, Supplier<BufferedImage> photo, Supplier<BufferedImage> sheet) {
        String name = sn.number + "_" + i;
        sn.urls.add(s.putFile(base, name + ".png", "image/png", () -> Images.png(photo.get())));
        sn.previews.add(s.putFile(base, name + "_preview.png", "image/png", () -> Images.png(Images.watermark(photo.get()))));
        if (sheet != null) {
            sn.prints.add(s.putFile(base, name + "_print.png", "image/png", () -> Images.png(sheet.get())));
            sn.printPreviews.add(s.putFile(base, name + "_print_preview.png", "image/png",
                    () -> Images.png(Images.watermark(sheet.get()))));
        }
    }

    // ---------------------------------------------------------------- orders

    /** ele_order {serial_number, back_number, change_clothes, is_fair?}: ConfirmElectronicOrderBean. */
    private Map<String, Object> createOrder(Req r) {
        User u = r.user();
        JsonObject b = r.json();
        String number = str(b, "serial_number", "serialNumber");
        Serial sn = number == null ? null : serials.get(number);
        if (sn == null) throw fail(404, "流水号不存在：" + number);
        Integer back = integer(b, "back_number", "backNumber");
        int bk = back == null ? 0 : back;
        if (bk < -1 || bk >= sn.urls.size()) throw fail(400, "背景序号无效：" + bk);

        Order o = new Order();
        o.id = "E" + StubServer.stamp() + s.digits(6);
        o.serial = sn;
        o.back = bk;
        o.clothes = !sn.half && (bool(b, "change_clothes") || sn.clothes);
        o.fair = bool(b, "is_fair");
        o.createTime = StubServer.now();
        o.extractionCode = s.hex(2).toUpperCase(Locale.ROOT);
        boolean multi = bk == -1;
        List<Map<String, Object>> parts = new ArrayList<>();
        if (sn.half) {
            parts.add(map("exp", "半身形象照", "price", price("half_body_price")));
            o.fee = price(multi ? "half_body_multi_background_price" : "half_body_price");
            if (multi) parts.add(map("exp", "多背景（" + sn.backs.size() + "种）", "price", o.fee - price("half_body_price")));
            if (!sn.extras.isEmpty()) parts.add(map("exp", "附赠证件照", "price", 0));
        } else {
            parts.add(map("exp", "电子证件照", "price", sn.baseFee));
            o.fee = o.clothes
                    ? price(multi ? "change_clothe_multi_background_price" : "change_clothe_price")
                    : multi ? price("multiple_background_price") : sn.baseFee;
            int multiPart = multi ? (o.clothes ? Math.max(0, price("multiple_background_price") - sn.baseFee) : o.fee - sn.baseFee) : 0;
            if (multi) parts.add(map("exp", "多底色（" + sn.backs.size() + "种）", "price", multiPart));
            if (o.clothes) parts.add(map("exp", "智能换正装", "price", o.fee - sn.baseFee - multiPart));
        }
        o.composition = parts;
        u.orders.put(o.id, o);
        return with(ok(), "order_id", o.id);
    }

    private Order order(Req r) {
        Order o = r.user().orders.get(r.param(0));
        if (o == null) throw fail(404, "订单不存在：" + r.param(0));
        return o;
    }

    private static Order unpaid(Order o) {
        if (o.paid) throw fail(400, "订单已支付");
        return o;
    }

    private String alipayOrderString(Order o) {
        String biz = s.gson.toJson(map("out_trade_no", o.id, "total_amount", String.format(Locale.ROOT, "%.2f", o.fee / 100.0),
                "subject", o.serial.specName + "电子照", "product_code", "QUICK_MSECURITY_PAY"));
        String unsigned = "app_id=2021000000000000&biz_content=" + enc(biz) + "&charset=utf-8&method=alipay.trade.app.pay"
                + "&sign_type=RSA2&timestamp="
                + enc(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())) + "&version=1.0";
        // Alipay signs an app-pay order string with SHA256withRSA, using the app's private key,
        // over the sorted parameters with their values not yet URL-encoded. This stub instead
        // Base64-encodes a plain SHA-256 digest of the already-encoded string, even though the
        // string declares sign_type=RSA2, so the result cannot be checked with an Alipay public
        // key.
        return unsigned + "&sign=" + enc(Base64.getEncoder().encodeToString(digest("SHA-256", unsigned)));
    }

    private Map<String, Object> wechatPrepay(Order o) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("appid", "wx0000000000000000");
        m.put("partnerid", "1900000000");
        m.put("prepayid", "wx" + StubServer.stamp() + s.hex(8));
        m.put("package", "Sign=WXPay");
        m.put("noncestr", s.hex(16));
        m.put("timestamp", String.valueOf(StubServer.now()));
        StringBuilder sb = new StringBuilder();
        m.forEach((k, v) -> sb.append(k).append('=').append(v).append('&'));
        sb.append("out_trade_no=").append(o.id).append("&total_fee=").append(o.fee);
        StringBuilder sign = new StringBuilder();
        // WeChat Pay's MD5 app-pay signature covers the returned parameters sorted by name,
        // followed by &key= and the merchant API key. This stub hashes them in insertion order,
        // adds out_trade_no and total_fee, which are not among the returned fields, and uses no
        // key.
        for (byte x : digest("MD5", sb.toString())) sign.append(String.format("%02X", x));
        m.put("sign", sign.toString());
        return m;
    }

    /** email/{order_id} {is_print, user_email, filename, custom_data: {title, content}}: records the mail. */
    private Map<String, Object> sendOrderMail(Req r) {
        User u = r.user();
        Order o = order(r);
        if (!o.paid) throw fail(403, "订单未支付，无法发送照片");
        JsonObject b = r.json();
        String to = str(b, "user_email", "email");
        if (!StubServer.isEmail(to)) throw fail(400, "邮箱地址不正确");
        JsonObject custom = obj(b, "custom_data");
        List<String> attachments = new ArrayList<>(o.url());
        if (bool(b, "is_print") && o.serial.isPrint) attachments.addAll(pick(o.serial.prints, o.back));
        for (List<String> l : o.serial.extras) attachments.addAll(pick(l, o.back));
        s.sentEmails.add(map("kind", "order", "user_key", u.key, "order_id", o.id, "to", to,
                "subject", custom == null ? null : str(custom, "title"),
                "content", custom == null ? null : str(custom, "content"),
                "filename", str(b, "filename"), "attachments", attachments));
        return ok();
    }

    /** print_platform_picture_key (PlatformRequestBean): PlatformBean for a serial in one of the user's paid orders. */
    private Map<String, Object> printPicture(Req r) {
        User u = r.user();
        JsonObject b = r.json();
        String number = str(b, "serial_number", "serialNumber");
        Serial sn = number == null ? null : serials.get(number);
        if (sn == null) throw fail(404, "流水号不存在：" + number);
        if (!sn.isPrint) throw fail(400, "该规格不支持冲印");
        boolean paid = false;
        for (Order o : u.orders.values()) paid |= o.paid && o.serial == sn;
        if (!paid) throw fail(403, "订单未支付，无法冲印");
        Integer back = integer(b, "back_number", "backNumber");
        int bk = back == null ? 0 : back;
        if (bk < 0 || bk >= sn.prints.size()) throw fail(400, "请选择一种底色冲印");
        return with(ok(), "image_key", sn.number + "_" + bk + "_print", "image_url", sn.prints.get(bk),
                "spec_name", sn.specName, "unit_per_printing", sn.unitPerPrint);
    }

    /** personal_info/excel: TaskCode whose url is a CSV of what the server holds about the user. */
    private Map<String, Object> personalInfo(Req r) {
        User u = r.user();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        StringBuilder csv = new StringBuilder("\uFEFF项目,内容\n");
        csv.append("用户ID,").append(u.id).append('\n');
        csv.append("用户标识,").append(u.key).append('\n');
        csv.append("首次使用时间,").append(f.format(new Date(u.created * 1000))).append('\n');
        csv.append("订单数,").append(u.orders.size()).append('\n');
        csv.append("发票抬头数,").append(u.titles.size()).append("\n\n");
        csv.append("订单号,规格,金额(元),状态,下单时间,流水号\n");
        for (Order o : u.orders.values()) {
            csv.append(String.join(",", o.id, cell(o.serial.specName), String.format(Locale.ROOT, "%.2f", o.fee / 100.0),
                    o.paid ? "已支付" : "待支付", f.format(new Date(o.createTime * 1000)), o.serial.number)).append('\n');
        }
        csv.append("\n抬头,类型,税号,邮箱\n");
        for (Map<String, Object> t : u.titles.values()) {
            csv.append(String.join(",", cell(t.get("rise_name")), toInt(t.get("rise_type")) == 0 ? "企业单位" : "个人/非企业单位",
                    cell(t.get("rise_key")), cell(t.get("email")))).append('\n');
        }
        byte[] data = StubServer.bytes(csv.toString());
        String url = s.putFile(r.base(), "personal_info_" + u.id + "_" + s.hex(4) + ".csv", "text/csv; charset=utf-8", () -> data);
        return with(ok(), "url", url);
    }

    // ---------------------------------------------------------------- catalogue images

    /** /static/{spec|clothes|model|contour|background}/{id}.png, or null. */
    byte[] staticImage(String path) {
        byte[] cached = staticCache.get(path);
        if (cached != null) return cached;
        byte[] png;
        try {
            png = renderStatic(path);
        } catch (RuntimeException e) {
            png = null;
        }
        if (png != null) staticCache.put(path, png);
        return png;
    }

    private byte[] renderStatic(String path) {
        String[] p = path.split("/");
        if (p.length != 2 || !p[1].endsWith(".png")) return null;
        String id = p[1].substring(0, p[1].length() - 4);
        switch (p[0]) {
            case "spec" -> {
                Map<String, Object> sp = specs.get(Integer.parseInt(id));
                if (sp == null) return null;
                int[] px = size(sp.get("px_size"));
                Map<String, Object> c = ((List<Map<String, Object>>) sp.get("background_color")).get(0);
                return Images.png(Images.specIcon(px[0], px[1], toInt(c.get("start_color")), toInt(c.get("enc_color"))));
            }
            case "clothes" -> {
                Map<String, Object> c = clothes.get(id);
                return c == null ? null : Images.png(Images.clothesIcon(toInt(c.get("coat")), toInt(c.get("shirt")),
                        toInt(c.getOrDefault("tie", -1))));
            }
            case "model", "contour" -> {
                for (Map<String, Object> g : modelGroups) {
                    for (Object o : (List<Object>) g.get("value")) {
                        Map<String, Object> m = (Map<String, Object>) o;
                        if (id.equals(String.valueOf(m.get("id")))) {
                            return Images.png(Images.model(toInt(m.get("color")), num(m.get("head_dx")), num(m.get("shoulder")),
                                    p[0].equals("contour")));
                        }
                    }
                }
                return null;
            }
            case "background" -> {
                for (Map<String, Object> bg : backgrounds) {
                    if (id.equals(String.valueOf(bg.get("id")))) return Images.png(backgroundImage(bg, 600, 800));
                }
                return null;
            }
            default -> {
                return null;
            }
        }
    }

    private static BufferedImage backgroundImage(Map<String, Object> bg, int w, int h) {
        return Images.background(w, h, toInt(bg.get("top")), toInt(bg.get("bottom")), (String) bg.get("pattern"));
    }

    private static Map<String, Object> backgroundBean(Map<String, Object> bg, String base) {
        return map("name", bg.get("name"), "url", base + "static/background/" + bg.get("id") + ".png");
    }

    // ---------------------------------------------------------------- helpers

    private Map<String, Object> photoParams(Map<String, Object> sp, String base) {
        Map<String, Object> p = new LinkedHashMap<>();
        for (String k : List.of("spec_id", "spec_name", "px_size", "mm_size", "background_color", "file_size", "is_print", "format", "ppi")) {
            p.put(k, sp.get(k));
        }
        p.put("icon_url", base + "static/spec/" + sp.get("spec_id") + ".png");
        return p;
    }

    private Map<String, Object> spec(Integer id) {
        if (id == null) throw fail(400, "缺少规格 spec_id");
        Map<String, Object> sp = specs.get(id);
        if (sp == null) throw fail(404, "规格不存在：" + id);
        return sp;
    }

    private Map<String, Object> halfSpec(Integer id) {
        if (id == null) throw fail(400, "缺少规格 specId");
        Map<String, Object> hs = halfSpecs.get(id);
        if (hs == null) throw fail(404, "半身照规格不存在：" + id);
        return hs;
    }

    /** The upload key behind a key this server made from it (pose/cut/head), else the key itself. */
    private String origin(String key) {
        Cut c = key == null ? null : cuts.get(key);
        return c != null && c.originalKey() != null ? c.originalKey() : key;
    }

    private BufferedImage uploadedImage(String key) {
        if (key == null || key.isBlank()) throw fail(400, "缺少原图 key");
        byte[] bytes = s.uploaded(key);
        if (bytes == null) throw fail(404, "原图不存在或尚未上传：" + key);
        BufferedImage img = Images.read(bytes);
        if (img == null) throw fail(400, "无法识别的图片格式");
        return img;
    }

    private int price(String name) {
        Object v = appSwitch.get(name);
        return v == null ? 0 : toInt(v);
    }

    private String serialNumber() {
        return "SN" + StubServer.stamp() + s.digits(4);
    }

    private static int[] size(Object list) {
        List<Object> l = (List<Object>) list;
        return new int[]{toInt(l.get(0)), toInt(l.get(1))};
    }

    private static double num(Object o) {
        return o == null ? 0 : ((Number) o).doubleValue();
    }

    private static int orZero(Integer i) {
        return i == null ? 0 : i;
    }

    private static Map<String, Object> with(Map<String, Object> m, Object... kv) {
        m.putAll(map(kv));
        return m;
    }

    private static <T> Supplier<T> memo(Supplier<T> make) {
        return new Supplier<>() {
            private T value;

            @Override
            public synchronized T get() {
                if (value == null) value = make.get();
                return value;
            }
        };
    }

    private static boolean hasText(JsonObject o) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonPrimitive() && !v.getAsString().isBlank()) return true;
            if (v.isJsonArray() && v.getAsJsonArray().size() > 0) return true;
            if (v.isJsonObject() && hasText(v.getAsJsonObject())) return true;
        }
        return false;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parseOr0(x[i]) : 0, q = i < y.length ? parseOr0(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int parseOr0(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String cell(Object o) {
        String v = o == null ? "" : String.valueOf(o);
        return v.contains(",") || v.contains("\"") || v.contains("\n") ? "\"" + v.replace("\"", "\"\"") + "\"" : v;
    }

    private static String enc(String v) {
        return URLEncoder.encode(v, StandardCharsets.UTF_8);
    }

    private static byte[] digest(String alg, String text) {
        try {
            return MessageDigest.getInstance(alg).digest(StubServer.bytes(text));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
