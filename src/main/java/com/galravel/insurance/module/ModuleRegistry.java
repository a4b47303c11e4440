/*
 * Lazily created singleton that holds one implementation of each app service. The first
 * getInstance call builds all six services at once in the private constructor, and every later
 * getter hands back those same objects. Callers share the instances, so any state kept inside a
 * service is shared across the whole app.
 */
package com.galravel.insurance.module;

import com.galravel.insurance.module.customer.repository.CustomerService;
import com.galravel.insurance.module.customer.repository.CustomerServiceImpl;
import com.galravel.insurance.module.main.repository.MainRepository;
import com.galravel.insurance.module.main.repository.MainRepositoryImpl;
import com.galravel.insurance.module.search.api.SearchApi;
import com.galravel.insurance.module.search.api.SearchPresenter;
import com.galravel.insurance.module.secret.data.SecretDataSource;
import com.galravel.insurance.module.secret.data.SecretDataSourceImpl;
import com.galravel.insurance.module.setting.api.SettingService;
import com.galravel.insurance.module.setting.api.SettingServiceImpl;
import com.galravel.insurance.module.user.auth.UserAuthService;
import com.galravel.insurance.module.user.auth.UserAuthServiceImpl;

import java.util.HashMap;
import java.util.Map;

public class ModuleRegistry {

    private Map<Class, Object> services = new HashMap();

    private UserAuthService userModule;
    private SecretDataSource secretModule;
    private MainRepository mainModule;
    private CustomerService customerModule;
    private SearchApi searchModule;
    private SettingService settingModule;

    /**
     * volatile lets the double-checked lock below publish a fully built registry to other threads.
     */
    private static volatile ModuleRegistry instance;

    /**
     * Every service is created here, eagerly, when the registry is first requested.
     */
    private ModuleRegistry() {
        userModule = new UserAuthServiceImpl();
        secretModule = new SecretDataSourceImpl();
        mainModule = new MainRepositoryImpl();
        customerModule = new CustomerServiceImpl();
        searchModule = new SearchPresenter();
        settingModule = new SettingServiceImpl();
    }

    public static ModuleRegistry getInstance() {
        // The first check skips the lock once the registry exists. The second check, inside the
        // lock, stops two racing threads from each building one.
        if (instance == null) {
            synchronized (ModuleRegistry.class) {
                if (instance == null) {
                    instance = new ModuleRegistry();
                }
            }
        }
        return instance;
    }

    public SecretDataSource getSecretModule() {
        return secretModule;
    }

    public UserAuthService getUserModule() {
        return userModule;
    }

    public SearchApi getSearchModule() {
        return searchModule;
    }

    public SettingService getSettingModule() {
        return settingModule;
    }

    public MainRepository getMainModule() {
        return mainModule;
    }

    public CustomerService getCustomerModule() {
        return customerModule;
    }
}
