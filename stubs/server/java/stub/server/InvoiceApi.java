package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stub.server.StubServer.Req;
import stub.server.StubServer.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.server.StubServer.arr;
import static stub.server.StubServer.bool;
import static stub.server.StubServer.fail;
import static stub.server.StubServer.integer;
import static stub.server.StubServer.map;
import static stub.server.StubServer.ok;
import static stub.server.StubServer.str;
import static stub.server.StubServer.toInt;

/**
 * The invoice API (same /api/V2/ prefix), per user key: titles ("rise"), invoices over paid orders, e-mail resends.
 * Invoice state: 0 issuing, 1 issued, 2 failed (with remark). An invoice is issued at once when its title is
 * complete (company titles need a 15–20 character tax number), otherwise it fails; a failed invoice frees its orders.
 */
final class InvoiceApi {

    private final StubServer s;

    InvoiceApi(StubServer s) {
        this.s = s;
        s.route("GET", "invoice", r -> {
            List<Object> list = new ArrayList<>();
            List<Map<String, Object>> all = new ArrayList<>(r.user().invoices.values());
            for (int i = all.size() - 1; i >= 0; i--) list.add(record(all.get(i)));
            return with(ok(), "data", list);
        });
        s.route("GET", "invoice/order", r -> {
            User u = r.user();
            List<Object> list = new ArrayList<>();
            for (PhotoApi.Order o : u.orders.values()) {
                if (o.paid && !invoiced(u, o)) {
                    list.add(map("order_id", o.id, "fee", o.fee, "spec_name", o.serial.specName, "create_time", o.createTime));
                }
            }
            return with(ok(), "data", list);
        });
        s.route("POST", "invoice", this::create);
        s.route("GET", "invoice/rise", r -> {
            List<Object> list = new ArrayList<>(r.user().titles.values());
            return with(ok(), "data", list);
        });
        s.route("POST", "invoice/rise", r -> {
            User u = r.user();
            Map<String, Object> body = new LinkedHashMap<>();
            fill(body, r.json());
            int id = u.nextRiseId++;
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("rise_id", id);
            t.putAll(body);
            boolean makeDefault = bool(r.json(), "is_default") || u.titles.isEmpty();
            u.titles.put(id, t);
            setDefault(u, t, makeDefault);
            return with(ok(), "rise_id", id);
        });
        s.route("POST", "invoice/rise/{rise_id}/update", r -> {
            User u = r.user();
            Map<String, Object> t = null;
            try {
                t = u.titles.get(Integer.parseInt(r.param(0).trim()));
            } catch (NumberFormatException ignored) {
                // unknown id
            }
            if (t == null) throw fail(404, "抬头不存在：" + r.param(0));
            fill(t, r.json());
            if (bool(r.json(), "is_default")) setDefault(u, t, true);
            return ok();
        });
        s.route("POST", "invoice/{invoice_id}/email", r -> {
            User u = r.user();
            Map<String, Object> inv = invoice(u, r.param(0));
            String email = str(r.json(), "email", "user_email");
            if (!StubServer.isEmail(email)) throw fail(400, "邮箱地址不正确");
            if (toInt(inv.get("state")) != 1) throw fail(400, "发票尚未开具成功，无法发送");
            inv.put("email", email);
            mail(u, inv);
            return ok();
        });
        s.route("GET", "invoice/{invoice_id}/details", r -> {
            User u = r.user();
            Map<String, Object> inv = invoice(u, r.param(0));
            Map<String, Object> d = record(inv);
            d.put("rise_id", inv.get("rise_id"));
            d.put("rise_type", inv.get("rise_type"));
            d.put("rise_key", inv.get("rise_key"));
            d.put("order_id", inv.get("order_id"));
            List<Object> orders = new ArrayList<>();
            for (Object id : (List<?>) inv.get("order_id")) {
                PhotoApi.Order o = u.orders.get(String.valueOf(id));
                if (o != null) orders.add(map("order_id", o.id, "fee", o.fee, "spec_name", o.serial.specName, "create_time", o.createTime));
            }
            d.put("orders", orders);
            return with(ok(), "data", d);
        });
    }

    /** POST invoice {rise_id, order_id: [..]}: BaseResponse. */
    private Object create(Req r) {
        User u = r.user();
        JsonObject b = r.json();
        Integer riseId = integer(b, "rise_id", "riseId", "id");
        Map<String, Object> t = riseId == null ? null : u.titles.get(riseId);
        if (t == null) throw fail(404, "抬头不存在：" + riseId);
        JsonArray ids = arr(b, "order_id", "order_ids", "orders", "orderId");
        if (ids == null || ids.size() == 0) throw fail(400, "请选择要开票的订单");
        List<String> orderIds = new ArrayList<>();
        int fee = 0;
        for (JsonElement e : ids) {
            String id = e.getAsString();
            PhotoApi.Order o = u.orders.get(id);
            if (o == null) throw fail(404, "订单不存在：" + id);
            if (!o.paid) throw fail(400, "订单未支付：" + id);
            if (invoiced(u, o) || orderIds.contains(id)) throw fail(400, "订单已开票：" + id);
            orderIds.add(id);
            fee += o.fee;
        }
        String invoiceId = "INV" + StubServer.stamp() + s.digits(4);
        Map<String, Object> inv = new LinkedHashMap<>();
        inv.put("invoice_id", invoiceId);
        inv.put("fee", fee);
        inv.put("rise_id", riseId);
        inv.put("rise_name", t.get("rise_name"));
        inv.put("rise_type", t.get("rise_type"));
        inv.put("rise_key", t.get("rise_key"));
        inv.put("create_time", StubServer.now());
        inv.put("email", t.get("email"));
        inv.put("order_id", orderIds);
        String problem = toInt(t.get("rise_type")) == 0 && !String.valueOf(t.get("rise_key")).matches("[0-9A-Za-z]{15,20}")
                ? "纳税人识别号格式不正确，请核对抬头后重新开票" : null;
        inv.put("state", problem == null ? 1 : 2);
        inv.put("remark", problem);
        u.invoices.put(invoiceId, inv);
        if (problem == null) {
            for (String id : orderIds) u.orders.get(id).invoiceId = invoiceId;
            mail(u, inv);
        }
        return ok();
    }

    /** Copies TitleBody fields into a title; rise_name and a valid email are required, a company needs rise_key. */
    private static void fill(Map<String, Object> t, JsonObject b) {
        Integer type = integer(b, "rise_type");
        String name = str(b, "rise_name");
        String key = str(b, "rise_key");
        String email = str(b, "email");
        int riseType = type == null ? t.containsKey("rise_type") ? toInt(t.get("rise_type")) : 1 : type;
        if (riseType != 0 && riseType != 1) throw fail(400, "抬头类型应为 0（企业）或 1（个人/非企业）");
        if (name == null || name.isBlank()) throw fail(400, "请填写抬头名称");
        if (riseType == 0 && (key == null || key.isBlank())) throw fail(400, "企业抬头需填写纳税人识别号");
        if (!StubServer.isEmail(email)) throw fail(400, "邮箱地址不正确");
        t.putIfAbsent("state", 0);
        t.put("rise_type", riseType);
        t.put("rise_name", name.trim());
        t.put("bank_name", str(b, "bank_name"));
        t.put("bank_id", str(b, "bank_id"));
        t.put("company_phone", str(b, "company_phone"));
        t.put("address", str(b, "company_address", "address"));
        t.put("rise_key", key == null ? null : key.trim());
        t.put("email", email.trim());
    }

    /** state 1 = default title; exactly one default. */
    private static void setDefault(User u, Map<String, Object> t, boolean makeDefault) {
        if (!makeDefault) return;
        for (Map<String, Object> x : u.titles.values()) x.put("state", x == t ? 1 : 0);
    }

    private static boolean invoiced(User u, PhotoApi.Order o) {
        Map<String, Object> inv = o.invoiceId == null ? null : u.invoices.get(o.invoiceId);
        return inv != null && toInt(inv.get("state")) != 2;
    }

    private static Map<String, Object> invoice(User u, String id) {
        Map<String, Object> inv = u.invoices.get(id);
        if (inv == null) throw fail(404, "发票不存在：" + id);
        return inv;
    }

    /** Invoice.DataBean shape. */
    private static Map<String, Object> record(Map<String, Object> inv) {
        return map("invoice_id", inv.get("invoice_id"), "fee", inv.get("fee"), "rise_name", inv.get("rise_name"),
                "create_time", inv.get("create_time"), "state", inv.get("state"), "email", inv.get("email"),
                "remark", inv.get("remark"));
    }

    private void mail(User u, Map<String, Object> inv) {
        s.sentEmails.add(map("kind", "invoice", "user_key", u.key, "invoice_id", inv.get("invoice_id"), "to", inv.get("email"),
                "subject", "电子发票 " + inv.get("invoice_id"),
                "content", "抬头：" + inv.get("rise_name") + "，金额：" + String.format(java.util.Locale.ROOT, "%.2f", toInt(inv.get("fee")) / 100.0) + " 元",
                "filename", inv.get("invoice_id") + ".pdf", "attachments", List.of()));
    }

    private static Map<String, Object> with(Map<String, Object> m, Object... kv) {
        m.putAll(map(kv));
        return m;
    }
}
