/*
 * Part of the server stand-in (see StubServer): jobs and résumés (categories seeded from
 * stubs/data/job_categories.json, the job form's benefits from job_form.json), SMS codes and
 * companies (a company's profile holds its owner's coupons). What a call posts is stored and
 * later calls answer from it.
 */
package stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

final class ZhipinRoutes {
    private static final int PAGE = 20;

    private ZhipinRoutes() {
    }

    static void register(StubServer s) {
        s.route("zhipin/init", call -> {
            int type = call.getInt("type", 0);
            if (type != 1 && type != 2) {
                return StubServer.fail(1, "未知的身份");
            }
            call.user.put("occupation", type);
            return StubServer.ok(type == 1
                    ? List.of(menu("发布职位", "postJob"), menu("我的职位", "myJobs"))
                    : List.of(menu("找工作", "findJob"), menu("我的简历", "myResume")));
        });
        s.route("zhipin/job/category", call -> StubServer.ok(s.seed("job_categories.json")));
        s.route("zhipin/job/form", call -> s.seed("job_form.json"));
        s.route("zhipin/job/save", call -> {
            Map<String, Object> job = s.gson.fromJson(call.get("job", "{}"), LinkedHashMap.class);
            if (String.valueOf(job.getOrDefault("title", "")).isBlank()) {
                return StubServer.fail(1, "请选择职位名称");
            }
            String id = s.nextId();
            job.put("id", id);
            job.put("jobId", id);
            job.put("creatorId", call.userId());
            s.insert("job", job);
            return StubServer.ok(id);
        });
        s.route("zhipin/job/items", call -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> job : s.table("job")) {
                if (matches(call.get("type"), num(job.get("type"))) && matches(call.get("cateId"), job.get("categoryId"))) {
                    found.add(job);
                }
            }
            int from = call.getInt("next", 0);
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("articles", items(found, from));
            page.put("next", from + PAGE < found.size() ? String.valueOf(from + PAGE) : "-1");
            return page;
        });
        s.route("user/activities", call -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> job : s.table("job")) {
                if ("offerJobs".equals(call.get("type")) && String.valueOf(job.get("creatorId")).equals(call.get("userId"))) {
                    found.add(job);
                }
            }
            int from = call.getInt("offset", 0);
            int size = call.getInt("size", PAGE);
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("items", items(found, from).subList(0, Math.min(size, Math.max(0, found.size() - from))));
            page.put("next", from + size < found.size() ? from + size : -1);
            return page;
        });
        s.route("zhipin/resume/save", call -> {
            Map<String, Object> resume = s.gson.fromJson(call.get("resume", "{}"), LinkedHashMap.class);
            if (String.valueOf(resume.getOrDefault("name", "")).isBlank()) {
                return StubServer.fail(1, "请填写本人姓名");
            }
            String phone = String.valueOf(resume.getOrDefault("phone", ""));
            String code = (String) resume.remove("code");
            if (!phone.isEmpty() && !phone.equals(call.user.get("phone")) && code != null && !code.isEmpty()
                    && !code.equals(smsCode(s, phone))) {
                return StubServer.fail(2, "验证码错误");
            }
            resume.put("id", call.userId());
            s.table("resume").remove(s.find("resume", call.userId()));
            s.insert("resume", resume);
            call.user.put("resume", 1);
            return StubServer.ok(null);
        });
        s.route("zhipin/resume/flag", call -> {
            Map<String, Object> resume = s.find("resume", call.userId());
            if (resume == null) {
                return StubServer.fail(1, "请先创建简历");
            }
            resume.put("flag", call.getInt("flag", 0));
            return StubServer.ok(null);
        });
        s.route("zhipin/resume/updateCate", call -> {
            if (call.get("categoryIds", "").isBlank()) {
                return StubServer.fail(1, "请选择想看的职位");
            }
            call.user.put("wantCategoryIds", call.get("categoryIds"));
            return StubServer.ok(null);
        });
        s.route("tel/sendSms", call -> {
            String phone = call.get("phone", "");
            if (!phone.matches("1\\d{10}")) {
                return StubServer.fail(1, "手机号码格式不正确");
            }
            Map<String, Object> sms = new LinkedHashMap<>();
            sms.put("phone", phone);
            sms.put("code", String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000)));
            s.insert("sms", sms);
            return StubServer.ok(null);
        });
        s.route("tel/verifyCode", call -> {
            String code = smsCode(s, call.get("phone", ""));
            return code != null && code.equals(call.get("code")) ? StubServer.ok(null) : StubServer.fail(1, "验证码错误");
        });
        s.route("corporate/search", call -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> c : s.table("corporate")) {
                if (String.valueOf(c.get("name")).contains(call.get("keyword", ""))) {
                    found.add(c);
                }
            }
            return StubServer.ok(found);
        });
        s.route("corporate/save", call -> {
            if (call.get("name", "").isBlank()) {
                return StubServer.fail(1, "请填写公司名称");
            }
            Map<String, Object> corp = corporateOf(s, call.userId());
            if (corp == null) {
                corp = s.insert("corporate", new LinkedHashMap<>(Map.of("ownerId", call.userId())));
            }
            corp.put("name", call.get("name"));
            corp.put("telephone", call.get("telephone", ""));
            corp.put("address", call.get("address", ""));
            call.user.put("corp", corp);
            return StubServer.ok(null);
        });
        s.route("corporate/uplevel", call -> {
            if (corporateOf(s, call.userId()) == null) {
                Map<String, Object> answer = StubServer.ok(null);
                answer.put("result", 1);
                answer.put("message", "请先填写公司信息");
                return answer;
            }
            call.user.put("isCorporate", true);
            return StubServer.ok(null);
        });
        s.route("corporate/profile", call -> {
            String userId = call.get("userId", call.userId());
            Map<String, Object> profile = new LinkedHashMap<>();
            profile.put("corporate", corporateOf(s, userId));
            profile.put("tickets", HomePageRoutes.ofUser(s, "ticket", userId));
            return profile;
        });
    }

    private static Map<String, Object> menu(String name, String link) {
        return Map.of("name", name, "link", link);
    }

    /** A filter value matches when blank or equal to the field. */
    private static boolean matches(String filter, Object value) {
        return filter == null || filter.isBlank() || filter.equals(String.valueOf(value));
    }

    private static String num(Object n) {
        return n instanceof Number ? String.valueOf(((Number) n).intValue()) : String.valueOf(n);
    }

    /** Feed items (each {"job": ...}) of jobs from index from, at most a page. */
    private static List<Map<String, Object>> items(List<Map<String, Object>> jobs, int from) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = Math.max(0, from); i < Math.min(jobs.size(), from + PAGE); i++) {
            items.add(Map.of("job", jobs.get(i)));
        }
        return items;
    }

    private static Map<String, Object> corporateOf(StubServer s, String userId) {
        for (Map<String, Object> c : s.table("corporate")) {
            if (String.valueOf(c.get("ownerId")).equals(userId)) {
                return c;
            }
        }
        return null;
    }

    private static String smsCode(StubServer s, String phone) {
        String code = null;
        for (Map<String, Object> sms : s.table("sms")) {
            if (phone.equals(sms.get("phone"))) {
                code = (String) sms.get("code");
            }
        }
        return code;
    }
}
