/*
 * Robolectric tests check that the app's generated R identifiers agree with its packaged
 * resources: the application's label, icons and theme, the type and name of every R entry,
 * attributes of the app and splash themes, the splash layer drawable and the adaptive launcher
 * icons. Resources come from the shared res field, and theme attributes are read through
 * themeValue.
 */
package com.android.babskonnectng;

import static android.R.attr.*;
import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import android.graphics.drawable.*;
import android.util.TypedValue;
import android.view.Gravity;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    private final Resources res = RuntimeEnvironment.getApplication().getResources();

    @Test
    public void applicationTakesLabelIconsAndThemeFromR() {
        var info = RuntimeEnvironment.getApplication().getApplicationInfo();
        assertEquals(R.string.app_name, info.labelRes);
        assertEquals(R.mipmap.ic_launcher, info.icon);
        assertEquals(R.mipmap.ic_launcher_round, info.roundIconRes);
        assertEquals(R.style.AppTheme, info.theme);
    }

    @Test
    public void everyIdOfRNamesAndLoadsItsResource() throws Exception {
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getDeclaredFields()) {
                // R fields are static ints, so reading with a null instance works, and each nested
                // class's simple name must equal the resource type, e.g. R.color gives "color".
                int id = field.getInt(null);
                assertEquals(type.getSimpleName(), res.getResourceTypeName(id));
                assertEquals(field.getName(), res.getResourceEntryName(id));
                // Types not listed here, such as drawable and mipmap, fall to getDrawable, so any
                // other R type must hold loadable drawables.
                switch (type.getSimpleName()) {
                    case "color": res.getColor(id, null); break;
                    case "integer": res.getInteger(id); break;
                    // The stream is closed so each raw resource check leaves no open handle.
                    case "raw": res.openRawResource(id).close(); break;
                    case "string": res.getString(id); break;
                    case "style": res.newTheme().applyStyle(id, true); break;
                    default: res.getDrawable(id, null);
                }
            }
        }
    }

    @Test
    public void appThemeTakesColoursAndEditTextFromR() {
        int app = R.style.AppTheme;
        assertEquals(R.color.colorPrimary, themeValue(app, colorPrimary));
        assertEquals(R.color.colorPrimaryDark, themeValue(app, colorPrimaryDark));
        assertEquals(R.style.ResetEditText, themeValue(app, editTextStyle));
        assertEquals(R.drawable.rn_edit_text_material, themeValue(app, editTextBackground));
    }

    @Test
    public void splashScreenIsBackgroundColourWithCentredImage() {
        assertEquals(R.drawable.splashscreen, themeValue(R.style.Theme_App_SplashScreen, windowBackground));
        // Layer 0 must be a plain colour and layer 1 a centred bitmap, or the casts below throw.
        var layers = (LayerDrawable) res.getDrawable(R.drawable.splashscreen, null);
        assertEquals(res.getColor(R.color.splashscreen_background, null), ((ColorDrawable) layers.getDrawable(0)).getColor());
        assertEquals(Gravity.CENTER, ((BitmapDrawable) layers.getDrawable(1)).getGravity());
    }

    @Test
    public void launcherIconsAreAdaptiveOnIconBackground() {
        for (int id : new int[] {R.mipmap.ic_launcher, R.mipmap.ic_launcher_round}) {
            var icon = (AdaptiveIconDrawable) res.getDrawable(id, null);
            assertEquals(res.getColor(R.color.iconBackground, null), ((ColorDrawable) icon.getBackground()).getColor());
        }
    }

    /**
     * A fresh theme per call keeps styles from stacking between lookups.
     */
    private int themeValue(int style, int attr) {
        var theme = res.newTheme();
        theme.applyStyle(style, true);
        var value = new TypedValue();
        // With resolveRefs false, data keeps the referenced ID (e.g. R.color.colorPrimary), not
        // the colour itself; an unset attribute leaves data at 0, failing the caller's comparison.
        theme.resolveAttribute(attr, value, false);
        return value.data;
    }
}
