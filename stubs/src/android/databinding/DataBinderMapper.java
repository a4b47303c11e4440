// Stand-in for the data-binding compiler's generated android.databinding.DataBinderMapper (called by DataBindingUtil 1.3.1).
package android.databinding;

import android.view.View;

import com.galravel.insurance.R;
import com.galravel.insurance.binding.ContactServiceBinding;
import com.galravel.insurance.binding.CustomerListBinding;
import com.galravel.insurance.binding.HomeBinding;
import com.galravel.insurance.binding.HomeSecondaryBinding;
import com.galravel.insurance.binding.MyselfBinding;
import com.galravel.insurance.binding.PersonalInfoBinding;
import com.galravel.insurance.binding.SearchBinding;

/**
 * Maps a layout to its hand-written binding class. A layout is bound only when its root view
 * carries the data-binding tag "layout/NAME_0"; any other root gives null, so the caller falls
 * back to plain inflation.
 */
public class DataBinderMapper {
    /** The app's minSdkVersion; from 14 on ViewDataBinding keeps itself in the root's id-keyed tag. */
    public static final int TARGET_MIN_SDK = 16;

    private static final String[] LAYOUT_NAMES = {"fragment_myself", "activity_person_info", "fragment_search_all",
            "activity_customer", "activity_contact_us", "fragment_homepage", "fragment_homepage_baoa"};

    /** Variable names by BR id, as the bindings number them (MyselfBinding notifies 1, 4, 5 and 6). */
    private static final String[] BR_NAMES = {"_all", "showMoney", null, null, "effectiveMoney", "accountInfo", "userProfile"};

    private static int[] layoutIds() {
        return new int[]{R.layout.fragment_myself, R.layout.activity_person_info, R.layout.fragment_search_all,
                R.layout.activity_customer, R.layout.activity_contact_us, R.layout.fragment_homepage,
                R.layout.fragment_homepage_baoa};
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int[] ids = layoutIds();
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] != layoutId) {
                continue;
            }
            if (!("layout/" + LAYOUT_NAMES[i] + "_0").equals(view.getTag())) {
                return null;
            }
            switch (i) {
                case 0: return new MyselfBinding(bindingComponent, view);
                case 1: return new PersonalInfoBinding(bindingComponent, view);
                case 2: return new SearchBinding(bindingComponent, view);
                case 3: return new CustomerListBinding(bindingComponent, view);
                case 4: return new ContactServiceBinding(bindingComponent, view);
                case 5: return new HomeBinding(bindingComponent, view);
                default: return new HomeSecondaryBinding(bindingComponent, view);
            }
        }
        return null;
    }

    /** None of the bound layouts is a merge layout, so a root made of several views has no binding. */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    public int getLayoutId(String tag) {
        if (tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) {
            return 0;
        }
        String name = tag.substring("layout/".length(), tag.length() - 2);
        for (int i = 0; i < LAYOUT_NAMES.length; i++) {
            if (LAYOUT_NAMES[i].equals(name)) {
                return layoutIds()[i];
            }
        }
        return 0;
    }

    public String convertBrIdToString(int id) {
        return id >= 0 && id < BR_NAMES.length ? BR_NAMES[id] : null;
    }
}
