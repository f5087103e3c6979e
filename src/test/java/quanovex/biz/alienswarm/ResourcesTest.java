/*
 * Checks by reflection that the int constants in the resources and app.resids holder classes name
 * real resources of R, and that every layout they list inflates. fields collects a class's static
 * int fields by name. The first test pairs each holder with the R nested class for its type in
 * HOLDERS, and the second inflates the layouts and the game menu under AppTheme.
 */
package quanovex.biz.alienswarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static quanovex.biz.alienswarm.Device.app;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.widget.PopupMenu;

import androidx.appcompat.view.ContextThemeWrapper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** R and the id holders agree, and every layout the code uses inflates. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    /** Each holder and the resource type its numbers name. */
    private static final Object[][] HOLDERS = {
            {resources.IdRes.class, "drawable"}, {resources.DrawableRes.class, "id"}, {app.resids.ViewIds.class, "id"},
            {resources.TextRes.class, "string"}, {app.resids.StringIds.class, "string"},
            {resources.LayoutRes.class, "layout"}, {app.resids.LayoutIds.class, "layout"},
            {resources.DimenRes.class, "dimen"}, {resources.StringRes.class, "raw"}, {resources.StyleRes.class, "xml"},
            {resources.ColorRes.class, "mipmap"}, {app.resids.ColorIds.class, "color"},
    };

    /**
     * Only static int fields are read, so fields of other types such as int arrays are skipped,
     * and getInt(null) works because the fields are static.
     */
    private static Map<String, Integer> fields(Class<?> type) throws IllegalAccessException {
        Map<String, Integer> values = new HashMap<>();
        for (Field field : type.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == int.class) {
                values.put(field.getName(), field.getInt(null));
            }
        }
        return values;
    }

    @Test
    public void holdersNameTheResourcesOfRUnderTheirNumbers() throws Exception {
        Resources res = app().getResources();
        Map<Integer, String> seen = new HashMap<>();
        for (Object[] holder : HOLDERS) {
            String type = (String) holder[1];
            // The paired type picks R's nested class, for example "id" loads R$id. Each constant
            // must have that resource type and be the number R gives its entry name. It must equal
            // R's field of the same name if there is one, and it must not be used by any earlier
            // holder.
            Map<String, Integer> r = fields(Class.forName("quanovex.biz.alienswarm.R$" + type));
            for (Map.Entry<String, Integer> field : fields((Class<?>) holder[0]).entrySet()) {
                String name = ((Class<?>) holder[0]).getSimpleName() + "." + field.getKey();
                int id = field.getValue();
                assertEquals(name, type, res.getResourceTypeName(id));
                assertEquals(name, (Integer) id, r.get(res.getResourceEntryName(id)));
                if (r.containsKey(field.getKey())) {
                    assertEquals(name, r.get(field.getKey()), (Integer) id);
                }
                // seen maps each number to the first holder field that used it, and put returns
                // that earlier name, so a duplicate fails with both names in the message.
                String other = seen.put(id, name);
                assertTrue(name + " and " + other, other == null);
            }
        }
    }

    @Test
    public void everyLayoutTheCodeUsesInflates() throws Exception {
        ((GalaxianApp) app()).prepareBitmapCache(false);
        // Layouts inflate under AppTheme with a null parent, so no container's layout params
        // apply.
        ContextThemeWrapper context = new ContextThemeWrapper(app(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        for (Class<?> holder : new Class<?>[] {resources.LayoutRes.class, app.resids.LayoutIds.class}) {
            for (Map.Entry<String, Integer> layout : fields(holder).entrySet()) {
                assertNotNull(layout.getKey(), inflater.inflate(layout.getValue(), null));
            }
        }
        // A PopupMenu with no anchor only supplies a Menu to inflate into, which must then hold
        // the music and sound items.
        PopupMenu popup = new PopupMenu(context, null);
        new MenuInflater(context).inflate(R.menu.menu_game, popup.getMenu());
        assertNotNull(popup.getMenu().findItem(R.id.itemMusic));
        assertNotNull(popup.getMenu().findItem(R.id.itemSound));
    }
}
