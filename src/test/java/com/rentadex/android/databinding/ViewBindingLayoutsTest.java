/*
 * Loads every class ending in Binding from the databinding package on the test classpath, in
 * sorted order, and inflates each under an activity styled with AppTheme. It uses the binding's
 * widest static inflate, or else inflates the layout named after the binding and passes that to
 * bind(View). Errors raised inside bindings are collected, and the test fails if any were
 * collected or if 100 or fewer bindings inflated.
 */
package com.rentadex.android.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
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
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Runs in the program's own application (views such as SearchControlsView reach its session).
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
        // The sorted set drops names seen in two folders and keeps the failure report in a stable
        // order.
        Set<String> files = new TreeSet<>();
        for (URL folder : Collections.list(getClass().getClassLoader().getResources("com/rentadex/android/databinding"))) {
            files.addAll(Arrays.asList(new File(folder.toURI()).list()));
        }
        for (String file : files) {
            if (!file.endsWith("Binding.class")) {
                continue;
            }
            Class<?> type = Class.forName("com.rentadex.android.databinding." + file.replace(".class", ""));
            Method inflate = inflateMethod(type);
            if (inflate == null) {
                // bind(View) only: inflate the binding's layout (FooBarBinding -> foo_bar) and bind it
                String layout = type.getSimpleName().replace("Binding", "").replaceAll("([a-z0-9])([A-Z])", "$1_$2").replaceAll("([A-Z])([A-Z][a-z])", "$1_$2").toLowerCase();
                // A name with an acronym splits before its last capital: HotelURLInfoBinding gives
                // HotelURLInfo, then Hotel_URLInfo, then Hotel_URL_Info, so hotel_url_info. An
                // unknown name gives id 0, and inflating it throws and is recorded below.
                int id = activity.getResources().getIdentifier(layout, "layout", activity.getPackageName());
                Method bind;
                try {
                    bind = type.getMethod("bind", View.class);
                } catch (NoSuchMethodException e) {
                    continue;
                }
                FrameLayout parent = new FrameLayout(activity);
                try {
                    View root;
                    try {
                        // A layout whose root is a merge tag cannot inflate unattached and throws
                        // InflateException; it is then inflated into the frame, and the frame is
                        // the root that bind receives.
                        root = inflater.inflate(id, parent, false);
                    } catch (android.view.InflateException merge) {
                        inflater.inflate(id, parent, true);
                        root = parent;
                    }
                    // bind is static, so the receiver is null; an exception inside bind arrives
                    // wrapped, and its cause is what gets recorded.
                    assertNotNull(((ViewBinding) bind.invoke(null, root)).getRoot());
                    inflated++;
                } catch (InvocationTargetException e) {
                    failures.add(type.getSimpleName() + ": " + e.getCause());
                } catch (RuntimeException e) {
                    // Runtime errors from inflation itself, such as a missing layout, are recorded
                    // the same way instead of ending the loop.
                    failures.add(type.getSimpleName() + ": " + e);
                }
                continue;
            }
            try {
                // the parent the binding's inflate takes: a plain frame, or the layout class it names
                Class<?> parentType = inflate.getParameterCount() > 1 ? inflate.getParameterTypes()[1] : ViewGroup.class;
                ViewGroup parent = parentType == ViewGroup.class ? new FrameLayout(activity)
                        : (ViewGroup) parentType.getConstructor(Context.class).newInstance(activity);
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
        // Requiring more than 100 inflated bindings makes a run that found few or no binding
        // classes fail rather than pass with nothing checked.
        assertTrue(inflated > 100);
    }

    /**
     * Picks the public static inflate that takes a LayoutInflater first and has the most
     * parameters, or null when there is none.
     */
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
