/*
 * Provides a minimal reflection-based event bus as a process-wide singleton. register stores each
 * object with the string from the method() value of the first EventHandler annotation found among
 * its declared methods. post(name) calls, on every subscriber registered under that name, a
 * no-argument declared method whose name is that same string. Registration and removal are keyed
 * by object identity and equality in a plain HashMap.
 */
package app.bitmap.cache;

import android.text.TextUtils;

import app.diy.annotation.EventHandler;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 类描述: 实现EventBus的注册、解注册、通知方法的封装
 */
public class EventBusHelper {

    public HashMap<Object, String> subscribers = new HashMap<>();

    public volatile static EventBusHelper instance;

    /**
     * Double-checked locking on the volatile field creates at most one instance.
     */
    public static EventBusHelper getInstance() {
        if (null == instance) {
            synchronized (EventBusHelper.class) {
                if (null == instance) {
                    instance = new EventBusHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Only methods declared on the object's own class are searched, not inherited ones. The
     * annotation's method() value is returned, not the annotated method's name.
     */
    public String findSubscriberMethodName(Object subscriber) {
        try {
            // 反射查找当前对象带注解的方法
            Method[] methods = subscriber.getClass().getDeclaredMethods();
            for (Method method : methods) {
                EventHandler annotation = method.getAnnotation(EventHandler.class);
                if (null != annotation) {
                    return annotation.method();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 注册
     */
    public void register(Object object) {
        String methodName = findSubscriberMethodName(object);
        // An object already registered, or one with no annotation or an empty name, is left
        // unchanged.
        if (!subscribers.containsKey(object)
                && !TextUtils.isEmpty(methodName)) {
            subscribers.put(object, methodName);
        } else {
            // 拼接的提示信息未被使用
            String info = "EventBusUtils : method  : "
                    + (TextUtils.isEmpty(methodName) ? null : methodName);
        }
    }

    /**
     * 通知订阅者
     *
     * @param methodName 方法名
     */
    public void post(String methodName) {
        // Subscribers are visited in HashMap order, which is unspecified.
        for (Map.Entry<Object, String> event : subscribers.entrySet()) {
            // 按条件筛选
            if (null != event && methodName.equals(event.getValue())) {
                try {
                    Object subscriber = event.getKey();
                    String subscriberName = findSubscriberMethodName(subscriber);
                    if (!TextUtils.isEmpty(subscriberName)) {
                        // The method is looked up by the annotation string with no parameters, so
                        // the target method must be declared on the class with that exact name and
                        // no arguments.
                        Method method = subscriber.getClass().getDeclaredMethod(
                                subscriberName);
                        method.setAccessible(true);
                        method.invoke(subscriber);
                    }
                } catch (Exception e) {
                    // Failures are caught per subscriber and only logged, so the remaining
                    // subscribers are still notified.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 解注册
     */
    public void unregister(Object object) {
        if (subscribers.containsKey(object)) {
            subscribers.remove(object);
        }
    }

}
