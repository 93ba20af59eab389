/*
 * Starts each push module named in a fixed list by loading the class reflectively, calling its
 * static newInstance(Context) factory and passing the API key to init on the returned PushEntry.
 * Classes absent at runtime are tolerated, because every reflective failure is caught and dropped.
 */
package app.account;

import android.content.Context;

import app.module.PushEntry;

import java.lang.reflect.Method;

public class PushBootstrap {
    public static void initPushServices(Context context, String apiKey) {
        try {
            String[] classNames = getPushClassNames();
            if (classNames != null) {
                for (int i = 0; i < classNames.length; i++) {
                    String className = classNames[i];
                    if (className != null && className.length() > 0) {
                        Class<?> clazz = Class.forName(className);
                        Method newInstanceMethod = clazz.getMethod("newInstance", Context.class);
                        if (newInstanceMethod != null) {
                            // invoke gets null as the receiver because newInstance is static;
                            // since the try wraps the whole loop, one exception here also skips
                            // the remaining names.
                            PushEntry entry = (PushEntry)newInstanceMethod.invoke(null, context);
                            if (entry != null) {
                                entry.init(apiKey);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Ignore
        }
    }
    
    public static String[] getPushClassNames() {
        String[] classNames = new String[] {
                "com.baidu.frontia.api.FrontiaPush",
          };
        return classNames;
    }
}
