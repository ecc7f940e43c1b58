package com.rentadex.android.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Every view binding in the build inflates its own layout and finds each view it binds there: a
 * layout that lacks a bound view, or holds it as another class, fails here.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewBindingLayoutsTest {

    @Test
    public void everyBindingInflatesItsLayoutWithTheViewsItBinds() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(com.rentadex.android.prod.R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(activity);
        List<String> failures = new ArrayList<>();
        int inflated = 0;
        File folder = new File(ViewBindingLayoutsTest.class.getResource("/com/rentadex/android/databinding").toURI());
        for (String file : folder.list()) {
            if (!file.endsWith("Binding.class")) {
                continue;
            }
            Class<?> type = Class.forName("com.rentadex.android.databinding." + file.replace(".class", ""));
            Method inflate = inflateMethod(type);
            if (inflate == null) {
                continue;
            }
            FrameLayout parent = new FrameLayout(activity);
            try {
                Object[] arguments = inflate.getParameterCount() == 1 ? new Object[]{inflater}
                        : inflate.getParameterCount() == 2 ? new Object[]{inflater, parent}
                        : new Object[]{inflater, parent, false};
                ViewBinding binding = (ViewBinding) inflate.invoke(null, arguments);
                assertNotNull(binding.getRoot());
                inflated++;
            } catch (InvocationTargetException e) {
                failures.add(type.getSimpleName() + ": " + e.getCause());
            }
        }
        assertEquals(String.join("\n", failures), 0, failures.size());
        assertTrue(inflated > 100);
    }

    private static Method inflateMethod(Class<?> type) {
        Method best = null;
        for (Method method : type.getMethods()) {
            if (method.getName().equals("inflate") && Modifier.isStatic(method.getModifiers())
                    && method.getParameterTypes()[0] == LayoutInflater.class
                    && (best == null || method.getParameterCount() > best.getParameterCount())) {
                best = method;
            }
        }
        return best;
    }
}
