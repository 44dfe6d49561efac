/*
 * The backend stand-in's starting data: the demo shop account and what its screens list.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

class Seed {
    /** A 1x1 PNG: what the stand-in serves for the pictures it seeds. */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    static JSONObject json(String text) {
        return JSON.parseObject(text);
    }

    static void fill(Backend b) {
        String img = b.base + "files/";
        for (String name : Arrays.asList("shop.png", "facade1.png", "facade2.png", "banner1.png", "banner2.png",
                "ad.png", "grid1.png", "grid2.png", "splash.png", "avatar.png", "bank.png")) {
            b.files.put(name, PNG);
        }
        b.files.put("page.html", "<html><body><h1>业务数据</h1></body></html>".getBytes(StandardCharsets.UTF_8));

        b.constants = json("{"
                + "'FrontConstant':{"
                + "'STOCK_TIME_LIST':[{'text':'近一个月','value':1},{'text':'近三个月','value':3},{'text':'近半年','value':6},{'text':'全部','value':0}],"
                + "'EARN_LIST':[{'text':'全部','value':0},{'text':'新租','value':1},{'text':'续租','value':2}],"
                + "'RENT_TYPE_LIST':[{'text':'全部','value':0},{'text':'新租','value':1},{'text':'续租','value':2},{'text':'换电','value':3},{'text':'退租','value':4}],"
                + "'STOCK_LIMIT_TYPE_LIST':[{'text':'全部','value':0},{'text':'租赁','value':1},{'text':'换电','value':2}]},"
                + "'ServiceConstant':{'CLASS_MIN_LEAGUE_LIST':[{'text':'3000','value':1},{'text':'2000','value':2}]},"
                + "'ServiceRechargeLogsConstant':{"
                + "'REASON_LIST':[{'text':'全部','value':0},{'text':'充值','value':1},{'text':'扣除','value':2},{'text':'提现至余额','value':3}],"
                + "'REASON_GIVING_LIST':[{'text':'全部','value':0},{'text':'平台赠送','value':1},{'text':'使用','value':2}]}}");
        b.appVersion = json("{'version_code':303,'version_name':'3.0.3','url':'" + img + "app.apk','content':'修复已知问题','is_force':0}");
        b.splash = json("{'id':1,'picture':'" + img + "splash.png','action':{'type':'native','route':'myWallet'}}");

        String[] bankNames = {"中国工商银行", "中国建设银行", "中国农业银行", "招商银行"};
        for (int i = 0; i < bankNames.length; i++) {
            b.banks.add(json("{'id':'" + (i + 1) + "','name':'" + bankNames[i] + "','picture':'" + img
                    + "bank.png','sort':" + i + ",'created_at':'2024-01-01 00:00:00','updated_at':'2024-01-01 00:00:00'}"));
        }

        b.qrCodes.put("100000000001", json("{'url':'app/battery/detail.weex','page_attributes':{'title':'电池详情','name':'battery.detail','bar':'1'},'params':{'battery_id':1}}"));
        b.qrCodes.put("100000000002", json("{'url':'app/cabinet/detail.weex','page_attributes':{'title':'换电柜','name':'cabinet.detail','bar':'0'},'params':{'cabinet_id':7}}"));

        b.adverts.put("service_homeTop", JSON.parseArray("[{'id':1,'picture':'" + img + "banner1.png','action':{'type':'native','route':'shopComment'}},"
                + "{'id':2,'picture':'" + img + "banner2.png','action':{'type':'url','url':'" + img + "page.html'}}]"));
        b.adverts.put("service_homeCounter", JSON.parseArray("[{'id':3,'picture':'" + img + "ad.png','action':{'type':'native','route':'myWallet'}}]"));
        b.adverts.put("service_homeBottom", JSON.parseArray("[{'id':4,'picture':'" + img + "grid1.png','action':{'type':'native','route':'shopInfo'}},"
                + "{'id':5,'picture':'" + img + "grid2.png','action':{'type':'weex','url':'app/activity/index.weex','extra':{'title':'活动','bar':'1'}}}]"));
        b.news.add(json("{'title':'春节期间换电柜正常营业','params':{'type':'native','route':'article','extra':{'id':1}}}"));
        b.news.add(json("{'title':'新款电池上线，欢迎租赁','params':{'type':'txt'}}"));
        b.news.add(json("{'title':'门店结算规则调整','params':{'type':'url','url':'" + img + "page.html'}}"));

        b.articles.add(json("{'id':1,'code':'guide','title':'新手指南','content':'<p>扫码租赁电池，按月续租。</p>'}"));
        b.articles.add(json("{'id':2,'code':'service_about_me','title':'关于我们','content':'<p>我们是一家电池租赁服务网络。</p>'}"));
        b.articles.add(json("{'id':3,'code':'site_rent_service_protocol','title':'租点服务协议','content':'<p>第一条 双方权利与义务……</p>'}"));

        b.areas.add(json("{'id':'11','pid':'0','name':'北京市'}"));
        b.areas.add(json("{'id':'44','pid':'0','name':'广东省'}"));
        b.areas.add(json("{'id':'4401','pid':'44','name':'广州市'}"));
        b.areas.add(json("{'id':'4403','pid':'44','name':'深圳市'}"));

        Backend.Shop s = new Backend.Shop(Backend.MOBILE, Backend.PASSWORD, Backend.PAY_PASSWORD);
        s.profile.putAll(json("{'id':1,'encode_id':'S0001','mobile':'" + Backend.MOBILE + "','owner_name':'王小明','service_name':'城东换电站',"
                + "'address':'广东省深圳市南山区','score':'4.6','is_pay_password':1,'photos':'" + img + "shop.png',"
                + "'detailed_address':'科技园路1号','status_text':'营业中','is_verified':1,'service_type':1,'city_id':4403,"
                + "'service_type_text':'A类','recharge_type':1,'sign_out':0,'lease_limit':'12','service_district_id':440305,"
                + "'service_city_id':4403,'service_province_id':44,'agent_id':0,'first_league_recharge':'2025-01-01',"
                + "'contract':'2025-01-01至2027-01-31','is_show_renew_button':1,"
                + "'facades':['" + img + "facade1.png','" + img + "facade2.png']}"));
        s.balance = new BigDecimal("1280.50");
        s.totalEarn = new BigDecimal("5230.00");
        s.bail = new BigDecimal("5000.00");
        s.league = new BigDecimal("3000.00");
        s.usableMoney = new BigDecimal("4200.00");
        s.giving = new BigDecimal("500.00");
        s.stockNum = 2;

        JSONObject icbc = b.banks.get(0), cmb = b.banks.get(3);
        s.cards.add(Backend.Shop.card(1, icbc, "6222020200112233", "王小明", Backend.MOBILE, "广东省", "深圳市"));
        s.cards.add(Backend.Shop.card(2, cmb, "6225880112345678", "王小明", Backend.MOBILE, "广东省", "广州市"));
        s.withdrawals.add(Backend.Shop.withdrawal(11, s.cards.get(0), new BigDecimal("300.00"), 1, Backend.daysAgo(1)));
        s.withdrawals.add(Backend.Shop.withdrawal(12, s.cards.get(1), new BigDecimal("500.00"), 3, Backend.daysAgo(10)));
        s.withdrawals.add(Backend.Shop.withdrawal(13, s.cards.get(0), new BigDecimal("200.00"), 4, Backend.daysAgo(40)));
        s.freeze = new BigDecimal("300.00");

        String[] models = {"48V20Ah", "60V24Ah", "72V30Ah"};
        for (int i = 0; i < 12; i++) {
            JSONObject contract = contract(i % 2 == 0 ? "新租" : "续租", "HT2025" + (1000 + i), models[i % 3], "1个月");
            if (i % 3 == 2) {
                s.balanceLog.add(Backend.Shop.balanceRow(100 + i, new BigDecimal("100.00"), 2, 2, "提现", Backend.daysAgo(i * 9), null));
            } else {
                JSONObject row = Backend.Shop.balanceRow(100 + i, new BigDecimal(60 + i * 5), 1, 4, "租赁收入", Backend.daysAgo(i * 9), contract);
                row.put("lease_type", i % 2 == 0 ? "1" : "2");
                s.balanceLog.add(row);
            }
            JSONObject detail = json("{'contract_id':" + (2000 + i) + ",'created_at':'" + Backend.daysAgo(i * 7) + "','id':" + (300 + i)
                    + ",'mobile':'1391234" + String.format("%04d", i) + "','model_name':'" + models[i % 3] + "','type_symbol':'+',"
                    + "'type_text':'" + (i % 2 == 0 ? "新租" : "续租") + "','rent_type':'" + (i % 2 + 1) + "'}");
            s.businessDetail.add(detail);
        }
        String[] reasons = {"", "充值", "扣除", "提现至余额"};
        for (int i = 0; i < 6; i++) {
            int reason = i % 3 + 1;
            JSONObject row = Backend.Shop.cashRow(400 + i, new BigDecimal(1000 + i * 100), reason == 1 ? 1 : 2, reason, reasons[reason], Backend.daysAgo(i * 20));
            s.rechargeLog.add(row);
            JSONObject give = Backend.Shop.cashRow(500 + i, new BigDecimal(50 + i * 10), i % 2 == 0 ? 1 : 2, i % 2 + 1, i % 2 == 0 ? "平台赠送" : "使用", Backend.daysAgo(i * 20));
            give.put("type_text", "免押额度");
            s.givingLog.add(give);
        }
        String[] batteryTypes = {"锂电池", "铅酸电池"};
        for (int i = 0; i < 4; i++) {
            s.batteries.add(json("{'battery_type_text':'" + batteryTypes[i % 2] + "','created_at':'" + Backend.daysAgo(i) + "',"
                    + "'lease_type_text':'" + (i % 2 == 0 ? "租赁" : "换电") + "','lease_type':'" + (i % 2 + 1) + "','model_name':'" + models[i % 3] + "',"
                    + "'sku':" + (i + 2) + ",'stock_amount':'" + (800 + i * 100) + ".00','unit':'组'}"));
        }
        for (String time : Arrays.asList("0", "1", "2", "3")) {
            int f = time.equals("0") ? 12 : time.equals("1") ? 4 : time.equals("2") ? 2 : 1;
            s.business.put(time, json("{'exchange_count':" + 6 * f + ",'income':'" + (320 * f) + ".00','new_count':" + 3 * f
                    + ",'new_income':'" + (200 * f) + ".00','renew_count':" + 2 * f + ",'renew_income':'" + (120 * f) + ".00','retire_count':" + f + "}"));
        }
        s.leaseFeed.add(json("{'nickname':'李先生','mobile':'13912340001','num':2,'avatar':'" + img + "avatar.png'}"));
        s.leaseFeed.add(json("{'nickname':null,'mobile':'13912340002','num':1,'avatar':'" + img + "avatar.png'}"));

        String[][] tags = {{"1", "服务态度好"}, {"2", "电池耐用"}, {"3", "换电速度快"}};
        for (String[] t : tags) s.commentTags.add(json("{'tag_id':" + t[0] + ",'tags':'" + t[1] + "'}"));
        for (int i = 0; i < 13; i++) {
            String[] t = tags[i % 3];
            JSONObject c = json("{'nickname':'用户" + (i + 1) + "','content':'第" + (i + 1) + "条评价','tags':'" + t[1] + "','score':'" + (5 - i % 4)
                    + "','created_at':'" + Backend.daysAgo(i) + "','praise':" + i + ",'avatar':'" + img + "avatar.png','tag_id':'" + t[0] + "'}");
            c.put("images", i % 4 == 0 ? new JSONArray(Arrays.asList(img + "facade1.png", img + "facade2.png")) : new JSONArray());
            s.comments.add(c);
        }
        for (int i = 0; i < 12; i++) {
            s.messages.add(json("{'id':'" + (i + 1) + "','status':" + (i < 3 ? 0 : 1) + ",'title':'提现通知" + (i + 1) + "','content':'您的提现申请已处理',"
                    + "'created_at':'" + Backend.daysAgo(i * 6) + "','params':{'type':'native','route':'myWallet'}}"));
            s.notices.add(json("{'id':'" + (i + 101) + "','status':" + (i < 2 ? 0 : 1) + ",'title':'系统公告" + (i + 1) + "','content':'平台将于周末维护',"
                    + "'created_at':'" + Backend.daysAgo(i * 6) + "','params':{'type':'native','route':'article','extra':{'id':1}}}"));
        }
        s.orders.add(json("{'text':'租赁中','model_name':'48V20Ah','single_model':'48V20Ah','single_num':'BT0001','user_mobile':'13912340001','contract_term_text':'2026-12-01至2027-01-01','label_text':'新租'}"));
        s.orders.add(json("{'text':'已退租','model_name':'60V24Ah','single_model':'60V24Ah','single_num':'BT0002','user_mobile':'13912340001','contract_term_text':'2026-10-01至2026-11-01','label_text':'续租'}"));
        s.orders.add(json("{'text':'租赁中','model_name':'72V30Ah','single_model':'72V30Ah','single_num':'BT0003','user_mobile':'13912340002','contract_term_text':'2026-12-05至2027-01-05','label_text':'新租'}"));
        s.customers.add(json("{'user_avatar':'" + img + "avatar.png','user_mobile':'13912340001','user_nickname':'李先生'}"));
        s.customers.add(json("{'user_avatar':'" + img + "avatar.png','user_mobile':'13912340002','user_nickname':'张女士'}"));
        b.shops.put(s.mobile, s);
    }

    static JSONObject contract(String leaseType, String no, String model, String term) {
        JSONObject c = new JSONObject(true);
        c.put("lease_type_text", leaseType);
        c.put("contract_no", no);
        c.put("model_name", model);
        c.put("contract_term_text", term);
        return c;
    }

    static JSONObject service() {
        return json("{'id':1,'service_name':'城东换电站'}");
    }

    /** The OCR stand-in's reading of the ID card front it is sent. */
    static JSONObject idCardReading() {
        // The same six fields come back whatever image was sent, each with a fixed 1x1 box at the
        // origin, where a real OCR service reads the words and their positions from the image;
        // only log_id changes from call to call, taking the current time in milliseconds.
        JSONObject r = new JSONObject(true);
        String[][] fields = {{"姓名", "王小明"}, {"性别", "男"}, {"民族", "汉"}, {"出生", "19900101"},
                {"住址", "广东省深圳市南山区科技园路1号"}, {"公民身份号码", "440305199001011234"}};
        for (String[] f : fields) r.put(f[0], json("{'words':'" + f[1] + "','location':{'left':0,'top':0,'width':1,'height':1}}"));
        JSONObject o = new JSONObject(true);
        o.put("log_id", System.currentTimeMillis());
        o.put("words_result", r);
        o.put("words_result_num", fields.length);
        return o;
    }
}
