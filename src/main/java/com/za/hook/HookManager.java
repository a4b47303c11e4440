/*
 * Installs the SDK's interception points by reflection and is kept as one instance per process.
 * hookInstrumentation puts a PointInstrumentation in place of ActivityThread's Instrumentation;
 * its lifecycle callbacks then call attachActivity and scheduleHook. attachActivity finds the
 * activity's content root, and traverseAndHook walks the view tree depth first. On the way it tags
 * each child with its index and wraps each view's existing click listener in a HookHandler proxy.
 * hookWebView proxies the web view factory provider, so newly created web views also pass through
 * HookHandler.
 */
package com.za.hook;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.za.log.LogUtil;
import com.za.res.ResourceIds;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 事件监听处理类
 *
 */
@SuppressWarnings({"ResultOfMethodCallIgnored", "unchecked", "UnusedDeclaration"})
public class HookManager {

    // Created on the first getInstance call and reused after that.
    private static HookManager instance = null;

    // 延迟扫描 activity 中所有的 view
    private Handler handler = new Handler() {
        // Messages with what 1 carry an activity in obj and rescan it. Because the Handler is
        // built with no Looper argument, it binds to the thread that creates HookManager, which
        // must have a Looper.
        @Override
        public void handleMessage(Message message) {
            if (message.what == 1) {
                try {
                    Activity activity = (Activity) message.obj;
                    attachActivity(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public static HookManager getInstance() {
        if (instance == null) {
            instance = new HookManager();
        }
        return instance;
    }

    // Only activities created after this call pass through PointInstrumentation. Reflection
    // failures propagate to the caller.
    public void hookInstrumentation() throws Exception {
        // Hook Instrumentation
        Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
        Field activityThreadField = activityThreadClass.getDeclaredField("sCurrentActivityThread");
        activityThreadField.setAccessible(true);
        // sCurrentActivityThread is static, so get(null) returns the current process's
        // ActivityThread.
        Object activityThread = activityThreadField.get(null);

        // 获取ActivityThread里面原始的 mInstrumentation,
        Field mInstrumentationField = activityThreadClass.getDeclaredField("mInstrumentation");
        mInstrumentationField.setAccessible(true);
        Instrumentation mInstrumentation = (Instrumentation) mInstrumentationField.get(activityThread);
        // The previous instrumentation is passed to the wrapper, which keeps it as
        // baseInstrumentation.
        mInstrumentationField.set(activityThread, new PointInstrumentation(mInstrumentation));
    }

    /**
     * 对activity中所有view进行hook
     *
     * @param activity 待hook的activity
     */
    public void attachActivity(Activity activity) {
        LogUtil.debug("HookUtil", "activity:" + activity);
        if (activity == null) {
            LogUtil.error("HookUtil", "attachActivity: null == activity");
            return;
        }
        try {
            // findField starts at the activity's runtime class and walks up to superclasses,
            // because mWindow is declared in Activity, not in the app's subclass.
            Field mWindowFiled = findField(activity, "mWindow");
            mWindowFiled.setAccessible(true);
            Window window = (Window) mWindowFiled.get(activity);


            // The content frame's first child is the layout set by setContentView, and only that
            // subtree is walked. A count of zero, as before any content is set, ends the attach
            // early.
            View rootView = window.getDecorView().findViewById(android.R.id.content);

            int count = ((ViewGroup) rootView).getChildCount();
            LogUtil.verbose("HookUtil", "count:" + count);
            if (count <= 0) {
                LogUtil.info("HookUtil", "activity: count <= 0");
                return;
            }
            View contentView = ((ViewGroup) rootView).getChildAt(0);
            traverseAndHook(contentView);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Checks the runtime class and then each superclass in turn, returning the first declared
    // field with the given name.
    private Field findField(Object instance, String filedName) {
        Class clazz = instance.getClass();
        Field field = null;
        while (clazz != Class.class) {
            try {
                field = clazz.getDeclaredField(filedName);
                if (field != null) {
                    return field;
                }
            } catch (NoSuchFieldException e) {
                // ignore, if not find, will loop super class
            }
            clazz = clazz.getSuperclass();
        }

        return field;
    }

    /**
     * 处理View的事件
     */
    public void traverseAndHook(View view) {
        if (view == null) {
            LogUtil.debug("HookUtil", "Traversal: null == view");
            return;
        }
        try {
            // Children are handled before the view itself, so the walk is depth first and each
            // child is given its index before its own subtree is walked.
            if ((view) instanceof ViewGroup) {

                view.toString();
                ViewGroup viewGroup = (ViewGroup) view;
                int count = viewGroup.getChildCount();

                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        View subView = viewGroup.getChildAt(i);
                        // The index is the child's position in its parent, stored under the
                        // alertTheme tag key. For example, the third child gets 2.
                        setViewIndex(subView, i);
                        traverseAndHook(subView);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.error("HookUtil", "err Traversal:" + view.toString());
            e.printStackTrace();
        }

        // This type check only logs views outside the listed kinds. Every view, listed or not,
        // still goes on to the listener step below.
        String viewStr = view.toString();
        if (viewStr.contains("android.widget.Button{")
                || viewStr.contains("android.widget.TextView{")
                || viewStr.contains("android.widget.ImageView{")
                || viewStr.contains("android.widget.ImageButton{")
                || viewStr.contains("Layout")
                || viewStr.contains("ListView")
                || viewStr.contains("RecyclerView")) {
        } else {
            LogUtil.verbose("HookUtil", "other type:" + viewStr);
        }

        try {
            if ((view) instanceof ViewGroup) {
                LogUtil.verbose("HookUtil", viewStr + " instanceof ViewGroup");
            }
            if (!((view) instanceof View)) {
                LogUtil.info("HookUtil", "not view:" + viewStr);
                return;
            }
            LogUtil.verbose("HookUtil", viewStr + " instanceof View");
        } catch (Exception e) {
            LogUtil.error("HookUtil", "instanceof error...");
            e.printStackTrace();
        }

        // View has no public getter for its click listener, so it is read through the hidden
        // View.getListenerInfo and the ListenerInfo.mOnClickListener field.
        try {
            Class<?> viewClass = Class.forName("android.view.View");
            Method getListenerInfoMethod = viewClass.getDeclaredMethod("getListenerInfo");
            getListenerInfoMethod.setAccessible(true);
            Object mListenerInfo = getListenerInfoMethod.invoke(view);

            Class<?> listenerInfoClass = Class.forName("android.view.View$ListenerInfo");
            Field mOnClickListenerField = listenerInfoClass.getDeclaredField("mOnClickListener");
            mOnClickListenerField.setAccessible(true);
            View.OnClickListener mOnClickListener = (View.OnClickListener) mOnClickListenerField.get(mListenerInfo);

            // 如果当前的监听器存在，并且没有被事件监听代理过
            if (mOnClickListener != null && view.getTag(ResourceIds.ThemeIds.dialogTheme) == null) {
                view.setTag(ResourceIds.ThemeIds.dialogTheme, true);
                // 注入代理
                View.OnClickListener proxy = (View.OnClickListener) Proxy.newProxyInstance(View.OnClickListener.class.getClassLoader(),
                        new Class[]{View.OnClickListener.class}, new HookHandler(mOnClickListener));
                // 设置代理
                mOnClickListenerField.set(mListenerInfo, proxy);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // for recycler view item
    public void hookChildren(View rootView) {
        // Walks each direct child of the root, but gives those children no index tag. The root
        // must be a ViewGroup; otherwise the cast fails and the exception is caught.
        if (rootView == null) {
            LogUtil.debug("HookUtil", "null == view");
            return;
        }
        try {
            ViewGroup viewGroup = (ViewGroup) rootView;
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                View subView = viewGroup.getChildAt(i);
                traverseAndHook(subView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hookWebView() {
        // Below KITKAT (API 19), nothing is hooked.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }

        try {
            // 通过getProvider获取到 WebViewFactoryProvider 实例
            Class<?> factoryClass = Class.forName("android.webkit.WebViewFactory");
            Method method = factoryClass.getDeclaredMethod("getProvider");
            if (!method.isAccessible()) {
                method.setAccessible(true);
            }
            // getProvider is static, so it is invoked with a null receiver and returns the
            // provider instance in use.
            Object sProviderInstance = method.invoke(null);

            // 查找 WebViewFactoryProvider 类 , 用于生成 sProviderInstance 的代理类
            Field providerInstanceField = factoryClass.getDeclaredField("sProviderInstance");
            providerInstanceField.setAccessible(true);

            Class<?> providerClass = Class.forName("android.webkit.WebViewFactoryProvider");
            if (providerClass == null) {
                LogUtil.error("HookUtil", "interfaces is null");
                return;
            }

            Object providerInstance = Proxy.newProxyInstance(factoryClass.getClassLoader(),
                    new Class[]{providerClass}, new WebViewProviderHandler(sProviderInstance));
            // sProviderInstance is static, so the object argument is ignored and the proxy
            // replaces the provider for later lookups.
            providerInstanceField.set(sProviderInstance, providerInstance);

        } catch (Exception e) {
            LogUtil.error("HookUtil", "hookWebView failed!");
            e.printStackTrace();
        }
    }

    /**
     * 给view赋tag值，记录其在父view中的位置
     */
    private void setViewIndex(View view, int index) {
        try {
            // setTag with an int key needs a resource id as the key. The IllegalArgumentException
            // thrown otherwise is caught here.
            view.setTag(ResourceIds.ThemeIds.alertTheme, index);
        } catch (Exception e) {
            LogUtil.error("HookUtil", "setViewTag:" + e.getMessage());
            e.printStackTrace();
        }
    }

    // Two rescans are queued, at 1 s and at 3 s, so views added after resume are still reached
    // through attachActivity. The queued messages hold the activity until they run or are removed.
    public void scheduleHook(Activity activity) {
        Message message1 = new Message();
        message1.what = 1;
        message1.obj = activity;
        handler.sendMessageDelayed(message1, 1000);

        Message message2 = new Message();
        message2.what = 1;
        message2.obj = activity;
        handler.sendMessageDelayed(message2, 3000);
    }

    // Removes every pending what=1 message, whichever activity it carries.
    public void cancelScheduledHooks() {
        if (handler != null) {
            LogUtil.verbose("HookUtil", "hasMessages 1:" + handler.hasMessages(1));
            handler.removeMessages(1);
            LogUtil.verbose("HookUtil", "hasMessages 2:" + handler.hasMessages(1));
        }

    }
}
