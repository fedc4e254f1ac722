/*
 * Stand-in for the B4A runtime's BA, which the B4A host program hands to this library and no
 * registry serves. It keeps the application context and package name, and raises an event by
 * calling the handler's public method named like the event in lower case.
 */
package anywheresoftware.b4a;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BA {
    public static Context applicationContext;
    public static String packageName;
    private final Object handler;

    public BA(Context context, Object handler) {
        applicationContext = context.getApplicationContext();
        packageName = context.getPackageName();
        this.handler = handler;
    }

    private Method find(String sub) {
        for (Method m : handler.getClass().getMethods()) {
            if (m.getName().equals(sub.toLowerCase())) return m;
        }
        return null;
    }

    public boolean subExists(String sub) {
        return find(sub) != null;
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub, Object... params) {
        Method m = find(event);
        if (m == null) {
            if (throwErrorIfMissingSub) throw new RuntimeException("Sub " + event.toLowerCase() + " was not found.");
            return null;
        }
        try {
            return m.invoke(handler, params);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        }
    }
}
