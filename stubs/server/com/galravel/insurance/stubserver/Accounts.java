// Stand-in for the app's backend: accounts, SMS codes, login/register/password, profile and account endpoints.
package com.galravel.insurance.stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/** Users with passwords and tokens; SMS codes per phone and smsType. */
class Accounts {

    static final String SEED_PHONE = "13800000000";
    static final String SEED_PASSWORD = "a123456";
    /** A subordinate of the seeded user (its inviter), for the work-log subordinate views. */
    static final String SEED_SUBORDINATE_PHONE = "13800000001";

    /** Wrong passwords in a row after which login answers with the captcha code. */
    static final int CAPTCHA_AFTER = 3;
    static final int CAPTCHA_REQUIRED = 10007;
    static final int SMS_TYPE_REGISTER = 1;

    static final class User {
        final JsonObject profile = new JsonObject();
        String password;
        String token;
        String inviterId;
        int failures;
        final List<JsonObject> bankCards = new ArrayList<>();
        String commissionSettleType;
        /** The mine tab's money block: account balance, income to date and commission not yet in force. */
        String balance = "0.00", incomeTotal = "0.00", commission = "0.00";

        String id() {
            return StubServer.text(profile.get("id"));
        }

        String loginName() {
            return StubServer.text(profile.get("loginName"));
        }
    }

    private final StubServer s;
    private final Random random = new Random();
    final Map<String, User> byName = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new LinkedHashMap<>();
    private final Map<String, Boolean> smsVerified = new LinkedHashMap<>();

    Accounts(StubServer s) {
        this.s = s;
        User seed = add(SEED_PHONE, SEED_PASSWORD, "张保险", "1");
        seed.profile.addProperty("sex", "M");
        seed.profile.addProperty("birthday", "1988-6-18");
        seed.balance = "1288.50";
        seed.incomeTotal = "35620.00";
        seed.commission = "860.00";
        User sub = add(SEED_SUBORDINATE_PHONE, SEED_PASSWORD, "李代理", "1");
        sub.inviterId = seed.id();

        s.post("/pluto/loginuser/login", false, this::login);
        s.post("/pluto/loginuser/login/sms", false, this::loginWithSms);
        s.get("/pluto/loginuser/captcha-image", false, c -> s.ok(Base64.getEncoder().encodeToString(
                StubServer.png(c.query("loginName"), 100, 40, captchaText()))));
        s.post("/pluto/sms", false, this::sendSms);
        s.post("/pluto/sms/validate", false, this::validateSms);
        s.get("/pluto/loginuser/isexist/{loginName}", false, c -> s.ok(byName.containsKey(c.var("loginName"))));
        s.post("/pluto/loginuser/register", false, this::register);
        s.post("/pluto/loginuser/forget/loginpwd", false, this::resetPassword);
        s.post("/pluto/loginuser/loginout", true, c -> {
            c.user.token = null;
            return s.ok("success");
        });
        s.get("/pluto/loginuser/user", true, c -> {
            User u = byName.get(c.query("loginName"));
            if (u == null) {
                return s.fail(StubServer.FAILURE, "用户不存在");
            }
            // The caller's own profile carries its session token (the app stores this answer as its profile).
            JsonObject p = publicProfile(u);
            if (u == c.user) {
                p.addProperty("token", u.token);
            }
            return s.ok(p);
        });
        s.post("/pluto/loginuser/userInfoEdit", true, c -> {
            User u = byId(c.str("id"));
            if (u == null) {
                return s.fail(StubServer.FAILURE, "用户不存在");
            }
            // An empty field means "unchanged" (the caller sends "" for the field it does not edit).
            if (!c.str("sex").isEmpty()) {
                u.profile.addProperty("sex", c.str("sex"));
            }
            if (!c.str("birthday").isEmpty()) {
                u.profile.addProperty("birthday", c.str("birthday"));
            }
            return s.ok(null);
        });
        s.post("/pluto/loginuser/headimage/upload", true, c -> {
            User u = byId(c.str("userId"));
            if (u == null || c.str("image").isEmpty()) {
                return s.fail(StubServer.FAILURE, u == null ? "用户不存在" : "图片为空");
            }
            String url = s.storeFile(c.str("suffix"), "image/jpeg", Base64.getMimeDecoder().decode(c.str("image")));
            u.profile.addProperty("headImage", url);
            return s.ok(url);
        });
        s.get("/pluto/account/acct", true, c -> {
            User u = byId(c.query("userId"));
            return u == null ? s.fail(StubServer.FAILURE, "用户不存在") : s.ok(account(u));
        });
        s.get("/pluto/commission/saas/type", true, c -> {
            User u = byId(c.query("userId"));
            return u == null ? s.fail(StubServer.FAILURE, "用户不存在")
                    : s.ok(StubServer.obj("commissionSettleType", u.commissionSettleType));
        });
        s.get("/pluto/prod/commission/ineffective/{userId}", true, c -> {
            User u = byId(c.var("userId"));
            return u == null ? s.fail(StubServer.FAILURE, "用户不存在") : s.ok(StubServer.obj("commission", u.commission));
        });
        s.get("/pluto/bill/bankCard/{userId}", true, c -> {
            User u = byId(c.var("userId"));
            return u == null ? s.fail(StubServer.FAILURE, "用户不存在") : s.ok(StubServer.array(u.bankCards));
        });
        s.get("/pluto/user/sign/message", true, c -> {
            User u = byId(c.query("userId"));
            if (u == null) {
                return s.fail(StubServer.FAILURE, "用户不存在");
            }
            String type = StubServer.text(u.profile.get("userType"));
            return s.ok(StubServer.obj("message", "4".equals(type) ? "签约资料未通过审核，请重新认证" : ""));
        });
        s.get("/stub/sms", false, c -> s.ok(smsCode(c.query("phone"), c.query("smsType"))));
    }

    User add(String phone, String password, String name, String userType) {
        User u = new User();
        u.password = password;
        u.commissionSettleType = "1";
        JsonObject p = u.profile;
        p.addProperty("id", s.nextId());
        p.addProperty("loginName", phone);
        p.addProperty("userName", name);
        p.addProperty("userType", userType);
        p.addProperty("tenantId", "T001");
        p.addProperty("agencyId", "A001");
        p.addProperty("subAgencyId", "SA001");
        p.addProperty("agentCompany", "示例保险代理有限公司");
        p.addProperty("headImage", s.img("avatar" + phone));
        p.add("company", StubServer.obj("id", 1, "code", "C001", "name", "示例保险代理有限公司",
                "linkname", "客服", "linkphone", "4000000000", "type", 1));
        byName.put(phone, u);
        return u;
    }

    User byToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (User u : byName.values()) {
            if (token.equals(u.token)) {
                return u;
            }
        }
        return null;
    }

    User byId(String id) {
        for (User u : byName.values()) {
            if (u.id().equals(id)) {
                return u;
            }
        }
        return null;
    }

    List<User> subordinatesOf(String inviterId) {
        List<User> out = new ArrayList<>();
        for (User u : byName.values()) {
            if (inviterId.equals(u.inviterId)) {
                out.add(u);
            }
        }
        return out;
    }

    String smsCode(String phone, String smsType) {
        return smsCodes.get(phone + "|" + smsType);
    }

    // ---- handlers ----

    private Object login(StubServer.Call c) {
        User u = byName.get(c.str("loginName"));
        if (u == null) {
            return s.fail(StubServer.FAILURE, "该手机号未注册");
        }
        if (!u.password.equals(c.str("password"))) {
            u.failures++;
            return u.failures >= CAPTCHA_AFTER
                    ? s.fail(CAPTCHA_REQUIRED, "密码错误次数过多，请输入图形验证码")
                    : s.fail(StubServer.FAILURE, "用户名或密码错误");
        }
        u.failures = 0;
        return s.ok(session(u));
    }

    private Object loginWithSms(StubServer.Call c) {
        User u = byName.get(c.str("loginName"));
        if (u == null) {
            return s.fail(StubServer.FAILURE, "该手机号未注册");
        }
        if (!takeCode(c.str("loginName"), "10", c.str("smsCode"))) {
            return s.fail(StubServer.FAILURE, "验证码错误");
        }
        u.failures = 0;
        return s.ok(session(u));
    }

    private Object sendSms(StubServer.Call c) {
        String phone = c.str("mobile");
        String type = c.str("smsType");
        if (phone.length() != 11 || !phone.matches("\\d+")) {
            return s.fail(StubServer.FAILURE, "手机号格式不正确");
        }
        boolean exists = byName.containsKey(phone);
        if (String.valueOf(SMS_TYPE_REGISTER).equals(type) && exists) {
            return s.fail(StubServer.FAILURE, "该手机号已注册");
        }
        if (!String.valueOf(SMS_TYPE_REGISTER).equals(type) && !exists) {
            return s.fail(StubServer.FAILURE, "该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone + "|" + type, code);
        smsVerified.remove(phone + "|" + type);
        return s.ok("验证码已发送");
    }

    private Object validateSms(StubServer.Call c) {
        String key = c.str("mobile") + "|" + c.str("smsType");
        if (!takeCode(c.str("mobile"), c.str("smsType"), c.str("smsCode"))) {
            return s.fail(StubServer.FAILURE, "验证码错误");
        }
        smsVerified.put(key, true);
        return s.ok("验证成功");
    }

    private Object register(StubServer.Call c) {
        String phone = c.str("loginName");
        if (byName.containsKey(phone)) {
            return s.fail(StubServer.FAILURE, "该手机号已注册");
        }
        if (c.str("password").isEmpty()) {
            return s.fail(StubServer.FAILURE, "密码不能为空");
        }
        if (!takeCode(phone, String.valueOf(SMS_TYPE_REGISTER), c.str("smsCode"))) {
            return s.fail(StubServer.FAILURE, "验证码错误");
        }
        add(phone, c.str("password"), phone, "2");
        return s.ok("注册成功");
    }

    /** Allowed once after the phone passed sms/validate with smsType 4. */
    private Object resetPassword(StubServer.Call c) {
        String phone = c.str("loginName");
        User u = byName.get(phone);
        if (u == null) {
            return s.fail(StubServer.FAILURE, "该手机号未注册");
        }
        if (smsVerified.remove(phone + "|4") == null) {
            return s.fail(StubServer.FAILURE, "请先完成短信验证");
        }
        if (c.str("password").isEmpty()) {
            return s.fail(StubServer.FAILURE, "密码不能为空");
        }
        u.password = c.str("password");
        u.failures = 0;
        u.token = null;
        return s.ok("密码修改成功");
    }

    // ---- helpers ----

    /** Checks and uses up a code. */
    private boolean takeCode(String phone, String type, String code) {
        String key = phone + "|" + type;
        String expected = smsCodes.get(key);
        if (expected == null || !expected.equals(code)) {
            return false;
        }
        smsCodes.remove(key);
        return true;
    }

    /** The profile with a session token; a user keeps one token until logout or password reset. */
    private JsonObject session(User u) {
        if (u.token == null) {
            u.token = UUID.randomUUID().toString().replace("-", "");
        }
        JsonObject p = publicProfile(u);
        p.addProperty("token", u.token);
        p.addProperty("lastLoginDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        return p;
    }

    private JsonObject publicProfile(User u) {
        return u.profile.deepCopy();
    }

    private JsonObject account(User u) {
        return StubServer.obj("acctId", "AC" + u.id(), "userId", u.id(), "mobile", u.loginName(),
                "realName", StubServer.text(u.profile.get("userName")), "payPswType", "0",
                "balance", u.balance, "incomeTotal", u.incomeTotal, "tenantId", StubServer.text(u.profile.get("tenantId")),
                "noNeedSign", false);
    }

    private String captchaText() {
        StringBuilder sb = new StringBuilder();
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        for (int i = 0; i < 4; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
