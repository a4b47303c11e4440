package com.galravel.insurance.customer;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galravel.insurance.AppTestBase;
import com.galravel.insurance.R;
import com.galravel.insurance.module.ModuleRegistry;
import com.galravel.insurance.module.customer.bean.LabelData;
import com.galravel.insurance.module.customer.bean.request.CustomerDataReq;
import com.galravel.insurance.module.customer.bean.request.LabelGroupDataReq;
import com.galravel.insurance.module.customer.repository.CustomerService;
import com.galravel.insurance.module.customer.ui.activity.CustomerActivity;
import com.galravel.insurance.module.main.ui.activity.SplashActivity;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the customer tests: the app started, an agent logged in, data made through the app's own services. */
abstract class CustomerScreens extends AppTestBase {

    /** Starts the app: the Splash, with its permissions granted, initialises it. */
    static void startApp() {
        grantPermissions();
        Robolectric.buildActivity(SplashActivity.class).setup();
    }

    /** Starts the app, registers a new agent (SMS code from the server) and logs in. */
    static void freshAgent() {
        startApp();
        login(registerUser(PASSWORD));
    }

    static CustomerService customers() {
        return ModuleRegistry.getInstance().getCustomerModule();
    }

    /** Adds a customer for the logged-in agent; returns its id. */
    static String addCustomer(String name, String phone, long birthday) {
        CustomerDataReq req = new CustomerDataReq();
        req.setCustomerName(name);
        req.setCustomerPhone(phone);
        req.setBirthday(birthday);
        return addCustomer(req);
    }

    static String addCustomer(CustomerDataReq req) {
        AtomicReference<String> id = new AtomicReference<>();
        customers().addCustomer(req, new HttpResponseListener<String>() {
            public void onSuccess(String data) {
                id.set(data);
            }
        });
        call(id);
        return id.get();
    }

    static void addLabelGroup(String name, String... customerIds) {
        LabelGroupDataReq req = new LabelGroupDataReq();
        LabelData label = new LabelData();
        label.setTagName(name);
        req.setTagIds(Collections.singletonList(label));
        req.setCustIds(Arrays.asList(customerIds));
        req.setDeleteCustIds(new ArrayList<String>());
        AtomicReference<String> answer = new AtomicReference<>();
        customers().saveLabelGroup(req, answerTo(answer));
        call(answer);
    }

    static void focus(String customerId) {
        AtomicReference<String> answer = new AtomicReference<>();
        customers().addFocusCustomer(customerId, answerTo(answer));
        call(answer);
    }

    /** Millis of a 1990 birthday that comes round in the given number of days. */
    static long birthdayInDays(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        c.set(Calendar.YEAR, 1990);
        return c.getTimeInMillis();
    }

    /** Waits for a service answer. */
    static <T> T call(AtomicReference<T> answer) {
        waitFor(() -> answer.get() != null);
        return answer.get();
    }

    static JsonArray stored(String kind) {
        return new JsonParser().parse(server.snapshot()).getAsJsonObject().getAsJsonArray(kind);
    }

    /** The customer with this phone as the server holds it. */
    static JsonObject serverCustomer(String phone) {
        for (JsonElement e : stored("customers")) {
            if (phone.equals(e.getAsJsonObject().get("customerPhone").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The names of the logged-in agent's labels on the server. */
    static List<String> serverLabels() {
        String me = ModuleRegistry.getInstance().getUserModule().getUserInfo().getUserId();
        List<String> out = new ArrayList<>();
        for (JsonElement e : stored("labels")) {
            if (me.equals(e.getAsJsonObject().get("brokerId").getAsString())) {
                out.add(e.getAsJsonObject().get("tagName").getAsString());
            }
        }
        return out;
    }

    /** Opens the customer home as the Mine tab does and waits for its customer count (any, if negative). */
    static CustomerActivity openHome(final int count) {
        CustomerActivity home = Robolectric.buildActivity(CustomerActivity.class).setup().get();
        waitFor(() -> {
            String shown = ((TextView) home.findViewById(R.id.tv_customerNumber)).getText().toString();
            return count < 0 ? !shown.isEmpty() : String.valueOf(count).equals(shown);
        });
        // The customer list that search and import are handed comes from a request of its own.
        waitFor(() -> {
            Field list = CustomerActivity.class.getDeclaredField("contacts");
            list.setAccessible(true);
            return list.get(home) != null;
        });
        return home;
    }

    /** Hands the finished child's result to the activity that started it. */
    static void returnResult(Activity child, Activity parent) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the action bar's right item. */
    static void tapRight(Activity activity) {
        ((ViewGroup) activity.findViewById(R.id.my_actionbar_panel_right)).getChildAt(0).findViewById(R.id.panel_layout).performClick();
    }

    /** The view showing exactly this text, or null. */
    static View text(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }
}
